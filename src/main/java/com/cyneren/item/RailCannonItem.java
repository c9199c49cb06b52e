/*
 * Implements a charge-and-release energy cannon. Use starts holding the item and plays a charge
 * sound; an empty cannon instead reloads on the server and fails. While the item is held, the
 * per-tick callback emits muzzle particles and plays a cue when the configured charge time is
 * reached. On release, the server checks the held time, spends one charge, fires a piercing beam,
 * plays the shot sound, pushes the player back and starts a 30-tick cooldown. chargeProgress
 * derives a 0-to-1 value from the same held-time arithmetic.
 */
package com.cyneren.item;

import com.cyneren.client.GunClientExtensions;
import com.cyneren.config.NeoConfig;
import com.cyneren.registry.NeoSounds;
import com.cyneren.util.LaserUtil;

import java.util.function.Consumer;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/** Charge up, then fire a piercing hitscan lance. */
public class RailCannonItem extends EnergyGunItem {

    public RailCannonItem(Item.Properties props) {
        super(props);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(GunClientExtensions.CANNON);
    }

    @Override
    public int maxCharge(ItemStack stack) {
        return NeoConfig.RAIL_CANNON_SHOTS_PER_CELL.get();
    }

    @Override
    public int m_8105_(ItemStack stack) { return 72000; }

    @Override
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; } // custom charge visuals

    /** 0..1 charge progress while the cannon is being held in use. */
    public static float chargeProgress(LivingEntity user, ItemStack stack) {
        // Returns 0 unless the user is currently using this very stack, compared by reference.
        if (!user.m_6117_() || user.m_21211_() != stack) return 0F;
        // Example: with a 40-tick charge time and 10 ticks held, progress is 10 / 40 = 0.25; from
        // 40 ticks on it stays clamped at 1.
        return Math.min(1F, (float) (stack.m_41779_() - user.m_21212_())
                / (float) NeoConfig.RAIL_CANNON_CHARGE_TICKS.get());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // An empty cannon reloads on the server only, and the use fails on both sides, so charging
        // never starts.
        if (getCharge(stack) <= 0 && !player.m_150110_().f_35937_) {
            if (!level.f_46443_) reload(player, stack);
            return InteractionResultHolder.m_19100_(stack);
        }
        player.m_6672_(hand);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                NeoSounds.RAILGUN_CHARGE.get(), SoundSource.PLAYERS, 0.9f, 1.3f);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity user, ItemStack stack, int remaining) {
        // Held ticks count up from 0 as the remaining count falls from 72000.
        int held = m_8105_(stack) - remaining;
        if (!(level instanceof ServerLevel sl)) return;
        Vec3 muzzle = user.m_146892_().m_82549_(user.m_20252_(1F).m_82490_(1.0))
                .m_82492_(0, 0.25, 0);
        // Particles spawn every third tick, and the count grows with hold time as 1 + held / 10,
        // so 25 ticks held spawns 3.
        if (held % 3 == 0) {
            sl.m_8767_(ParticleTypes.f_175830_, muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_,
                    1 + held / 10, 0.1, 0.1, 0.1, 0.02);
        }
        // The equality check plays the cue exactly once, on the tick the charge completes.
        if (held == NeoConfig.RAIL_CANNON_CHARGE_TICKS.get()) {
            level.m_6263_(null, user.m_20185_(), user.m_20186_(), user.m_20189_(),
                    NeoSounds.DRONE_TAG.get(), SoundSource.PLAYERS, 0.8f, 1.6f);
        }
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity user, int timeLeft) {
        if (!(level instanceof ServerLevel sl) || !(user instanceof Player player)) return;
        int held = m_8105_(stack) - timeLeft;
        // If released early, nothing fires and no charge is spent.
        if (held < NeoConfig.RAIL_CANNON_CHARGE_TICKS.get()) return;
        // With no charge to spend, the release does nothing.
        if (!consume(player, stack, 1)) return;

        Vec3 from = player.m_146892_();
        Vec3 dir = player.m_20252_(1F);
        LaserUtil.pierce(sl, player, from, dir, NeoConfig.RAIL_CANNON_RANGE.get(),
                NeoConfig.RAIL_CANNON_DAMAGE.get().floatValue(), e -> e != player,
                0xE8FFFF, 0.38F, NeoConfig.RAIL_CANNON_BREAKS_GLASS.get());
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                NeoSounds.RAILGUN_FIRE.get(), SoundSource.PLAYERS, 2.5f, 1.1f);
        // Recoil pushes the player opposite the horizontal look direction, scaled by 0.6, plus 0.1
        // upward; looking straight along +X gives (-0.6, 0.1, 0).
        player.m_5997_(-dir.f_82479_ * 0.6, 0.1, -dir.f_82481_ * 0.6); // recoil
        player.f_19864_ = true;
        // This 30-tick m_41524_ is only set after a shot has actually fired.
        player.m_36335_().m_41524_(this, 30);
        player.m_36246_(Stats.f_12982_.m_12902_(this));
        player.m_21011_(player.m_7655_(), true);
    }
}
