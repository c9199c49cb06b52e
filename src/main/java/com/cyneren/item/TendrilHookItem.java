/*
 * Grappling tendril with 250 durability. On use, the server casts a ray from the player's eyes
 * along the look direction, out to the configured range. If a living, pickable, alive entity lies
 * on that ray, it is yanked toward the player. Otherwise, a block hit flings the player toward the
 * hit point. A miss only draws a short, thin beam and starts a 10-tick cooldown. Hits play the
 * tendril sound, cost one durability and start a 25-tick cooldown.
 */
package com.cyneren.item;

import com.cyneren.config.NeoConfig;
import com.cyneren.registry.NeoSounds;
import com.cyneren.util.LaserUtil;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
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

public class TendrilHookItem extends Item {
    public TendrilHookItem(Properties props) { super(props.m_41503_(250)); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The client returns pass at once, so every effect below is decided on the server.
        if (!(level instanceof ServerLevel server)) return InteractionResultHolder.m_19090_(stack);
        double range = NeoConfig.TENDRIL_HOOK_RANGE.get();
        Vec3 eye = player.m_146892_();
        Vec3 end = eye.m_82549_(player.m_20252_(1.0f).m_82490_(range));
        BlockHitResult blockHit = level.m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // The entity search ends at the first solid block, so mobs behind a wall cannot be hooked.
        Vec3 blockEnd = blockHit.m_6662_() == HitResult.Type.MISS ? end : blockHit.m_82450_();
        EntityHitResult entityHit = ProjectileUtil.m_37304_(level, player, eye, blockEnd,
            new AABB(eye, blockEnd).m_82400_(1.0), e -> e instanceof LivingEntity && e.m_6087_() && e.m_6084_());
        // The beam starts 0.3 below the eyes and 0.4 forward along the view, near the hand.
        Vec3 handPos = eye.m_82492_(0, 0.3, 0).m_82549_(player.m_20252_(1.0f).m_82490_(0.4));
        if (entityHit != null) {
            Entity target = entityHit.m_82443_();
            LaserUtil.beam(server, handPos, target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0), 0xD81EA8, 0.06f, 6);
            // Replaces the target's motion with a horizontal pull of 1.3 toward the player and a
            // fixed 0.35 lift; marking it hurt makes the server send the new velocity to clients.
            Vec3 pull = player.m_20182_().m_82546_(target.m_20182_()).m_82541_().m_82490_(1.3);
            target.m_20334_(pull.f_82479_, 0.35, pull.f_82481_);
            target.f_19864_ = true;
        } else if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
            Vec3 point = blockHit.m_82450_();
            LaserUtil.beam(server, handPos, point, 0xD81EA8, 0.06f, 8);
            Vec3 to = point.m_82546_(player.m_20182_());
            // The pull grows with distance up to a cap: at 10 blocks it is 0.6 + 10 × 0.12 = 1.8,
            // and it reaches the 2.4 cap at 15 blocks.
            double strength = Math.min(2.4, 0.6 + to.m_82553_() * 0.12);
            Vec3 pull = to.m_82541_().m_82490_(strength);
            // A downward component is clamped to zero before the 0.35 lift is added, so the player
            // is never thrown downward.
            player.m_20334_(pull.f_82479_, Math.max(pull.f_82480_, 0.0) + 0.35, pull.f_82481_);
            player.f_19864_ = true;
            // Clearing fall distance discards any fall built up before the pull.
            player.f_19789_ = 0.0f;
        } else {
            LaserUtil.beam(server, handPos, end, 0xD81EA8, 0.04f, 4);
            player.m_36335_().m_41524_(this, 10);
            return InteractionResultHolder.m_19096_(stack);
        }
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), NeoSounds.GRABBER_TENDRIL.get(), SoundSource.PLAYERS, 0.9f, 1.2f);
        // If the tool breaks, the break event is broadcast for the hand that held it.
        stack.m_41622_(1, player, p -> p.m_21190_(hand));
        player.m_36335_().m_41524_(this, 25);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_(m_5524_() + ".desc").m_130940_(ChatFormatting.GRAY));
    }
}
