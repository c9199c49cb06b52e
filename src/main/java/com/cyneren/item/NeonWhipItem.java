/*
 * Implements a right-click whip that does its work on the server. It casts a ray from the player's
 * eye out to a configured range, cut short at the first block, and finds the first living entity
 * along that segment that passes both checks. It then draws the whip, plays a crack at the tip
 * and, if the strike deals damage, applies static, pulls the target toward the player and wears
 * the item. The whip is drawn and m_41524_ applied whether or not anything was hit.
 */
package com.cyneren.item;

import com.cyneren.config.NeoConfig;
import com.cyneren.effect.NeoEffects;
import com.cyneren.entity.NeoWhipper;
import com.cyneren.registry.NeoSounds;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Long-reach static snare. Right-click cracks a visible lashing whip and yanks the struck target in. */
public class NeonWhipItem extends Item {

    public NeonWhipItem(Properties props) {
        super(props.m_41503_(400));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        player.m_6674_(hand);
        // The client returns here with the stack untouched, so tracing, damage and the cooldown
        // only run on the server, while the call just above runs on both sides.
        if (!(level instanceof ServerLevel sl)) return InteractionResultHolder.m_19090_(stack);

        double range = NeoConfig.NEON_WHIP_RANGE.get();
        Vec3 eye = player.m_146892_();
        Vec3 dir = player.m_20252_(1F);
        Vec3 end = eye.m_82549_(dir.m_82490_(range));
        BlockHitResult blockHit = level.m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, player));
        // Ends the segment at the block hit point so entities behind a wall can't be struck.
        if (blockHit.m_6662_() != HitResult.Type.MISS) end = blockHit.m_82450_();

        // The search box spans the eye-to-end segment grown by 1 block on every side, and the
        // predicate keeps only living entities that pass both checks.
        EntityHitResult hit = ProjectileUtil.m_37304_(level, player, eye, end,
                new AABB(eye, end).m_82400_(1.0D),
                e -> e instanceof LivingEntity && e.m_6087_() && e.m_6084_());

        // Approximates the hand position as 0.35 below the eye, 0.4 forward, and 0.3 along
        // (-dir.z, 0, dir.x), a horizontal vector perpendicular to the look direction; looking
        // along +Z (dir = 0, 0, 1), that last offset is (-0.3, 0, 0).
        Vec3 handPos = eye.m_82492_(0, 0.35, 0).m_82549_(dir.m_82490_(0.4))
                .m_82549_(new Vec3(-dir.f_82481_, 0, dir.f_82479_).m_82490_(0.3));
        // With a hit, the whip ends at 60% of the target's height above its position; otherwise it
        // ends at the clipped end point.
        Vec3 tip = hit != null ? hit.m_82443_().m_20182_().m_82520_(0,
                hit.m_82443_().m_20206_() * 0.6, 0) : end;
        NeoWhipper.drawWhip(sl, handPos, tip);
        level.m_6263_(null, tip.f_82479_, tip.f_82480_, tip.f_82481_, NeoSounds.WHIP_CRACK.get(),
                SoundSource.PLAYERS, 1f, 1.1f);

        // The yank and durability loss only happen when the damage call returns true, so a strike
        // that deals no damage leaves the target where it is.
        if (hit != null && hit.m_82443_() instanceof LivingEntity target
                && target.m_6469_(DamageSource.m_19344_(player),
                        NeoConfig.NEON_WHIP_DAMAGE.get().floatValue())) {
            NeoEffects.addStatic(target, 160);
            // Yank — pull the target horizontally toward the player.
            Vec3 pull = player.m_20182_().m_82546_(target.m_20182_())
                    .m_82542_(1, 0, 1).m_82541_().m_82490_(0.6);
            // The pull is the horizontal direction from the target to the player, scaled to length
            // 0.6 and added to the target's current motion, together with a fixed upward 0.25.
            target.m_20256_(target.m_20184_().m_82520_(pull.f_82479_, 0.25, pull.f_82481_));
            target.f_19864_ = true;
            stack.m_41622_(1, player, p -> p.m_21190_(hand));
        }
        // The 16-tick m_41524_ is set after every server-side use, whether it hit or missed.
        player.m_36335_().m_41524_(this, 16);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_(m_5524_() + ".desc").m_130940_(ChatFormatting.GRAY));
    }
}
