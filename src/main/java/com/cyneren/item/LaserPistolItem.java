package com.cyneren.item;

import com.cyneren.client.GunClientExtensions;
import com.cyneren.config.NeoConfig;
import com.cyneren.registry.NeoItems;
import com.cyneren.util.LaserUtil;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * The laser pistol — a rechargeable laser sidearm. Each shot costs one
 * charge; an empty pistol reloads by consuming an Energy Cell from the
 * inventory.
 */
public class LaserPistolItem extends Item implements Chargeable {

    public LaserPistolItem(Properties props) {
        super(props);
    }

    /** Supplies the gun's client-side item extensions. */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(GunClientExtensions.PISTOL);
    }

    /** Model-swap animation: suppress the first-person re-draw on charge
     *  updates. Only a real item/slot change should re-run the equip
     *  animation. */
    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Comparing item types only means charge changes in NBT never count as a new item.
        return slotChanged || !oldStack.m_150930_(newStack.m_41720_());
    }

    /** One full Energy Cell = a fresh batch of shots. Configurable. */
    @Override
    public int maxCharge(ItemStack stack) {
        // Read from config on each call, so a config change rescales the tooltip, the bar and the
        // setCharge clamp.
        return NeoConfig.LASER_PISTOL_SHOTS_PER_CELL.get();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only the server fires, reloads and changes charge; on the client it falls through to the
        // success result.
        if (level instanceof ServerLevel sl) {
            // Empty gun -> trigger an auto-reload (consume a cell + play the
            // reload click) and stall the trigger. If there's no cell in the
            // inventory, click dry. Creative players never need cells.
            boolean creative = player.m_150110_().f_35937_;
            int charge = getCharge(stack);
            // Creative ignores charge entirely, so it fires even at 0 and charge never drops.
            if (charge <= 0 && !creative) {
                // This class's own reload is used here; the sound and cooldown are added below.
                if (reload(player, stack)) {
                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_11739_, SoundSource.PLAYERS, 0.6f, 1.8f);
                    // 1s reload lockout.
                    player.m_36335_().m_41524_(this, 20);
                    // Reloading takes the whole use, and no shot is fired on that click.
                    return InteractionResultHolder.m_19096_(stack);
                }
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11797_, SoundSource.PLAYERS, 0.6f, 1.6f);
                return InteractionResultHolder.m_19100_(stack);
            }

            // Fire one bolt straight down the aim line (range-limited).
            Vec3 start = player.m_146892_();
            // The config value is a Double, unboxed to double and then narrowed to float.
            float damage = (float) (double) NeoConfig.LASER_PISTOL_DAMAGE.get();
            LaserUtil.fire(sl, player, start, player.m_20252_(1.0F),
                    NeoConfig.LASER_PISTOL_RANGE.get(), damage,
                    e -> e != player, LaserUtil.MAGENTA); // can hit anything but the shooter
            // Uses the charge value read earlier; the clamp in setCharge keeps it at 0 or above.
            if (!creative) setCharge(stack, charge - 1);
            // The fire cooldown replaces the reload lockout only after a shot has actually been
            // fired.
            player.m_36335_().m_41524_(this, NeoConfig.LASER_PISTOL_COOLDOWN.get());
            player.m_36246_(Stats.f_12982_.m_12902_(this));
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    /** Consume one Energy Cell from the inventory and refill the pistol to its
     *  full per-cell shot count. Returns true if loaded. */
    private boolean reload(Player player, ItemStack pistol) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack cell = player.m_150109_().m_8020_(i);
            if (cell.m_150930_(NeoItems.ENERGY_CELL.get())) {
                cell.m_41774_(1);
                // Refills to full and discards any remaining charge; goes through setCharge, so it
                // is clamped to the same value.
                setCharge(pistol, NeoConfig.LASER_PISTOL_SHOTS_PER_CELL.get());
                return true;
            }
        }
        return false;
    }

    // ---- Charge bar (custom durability-style bar) ----
    @Override public boolean m_142522_(ItemStack stack) { return true; }

    @Override
    public int m_142158_(ItemStack stack) {
        // The max of 1 avoids dividing by zero when the config is 0 or less.
        int max = Math.max(1, NeoConfig.LASER_PISTOL_SHOTS_PER_CELL.get());
        return Math.round(13.0f * Math.min(getCharge(stack), max) / max);
    }

    /**
     * The bar colour is the same as the energy guns'.
     */
    @Override public int m_142159_(ItemStack stack) { return 0xF0FF; } // aqua

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237110_("item.cyneren.laser_pistol.charge",
                        getCharge(stack), NeoConfig.LASER_PISTOL_SHOTS_PER_CELL.get())
                .m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237115_("item.cyneren.laser_pistol.ammo")
                .m_130940_(ChatFormatting.GRAY));
    }
}
