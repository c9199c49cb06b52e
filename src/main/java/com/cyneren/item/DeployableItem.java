package com.cyneren.item;

import com.cyneren.entity.gear.HoloDecoyEntity;
import com.cyneren.entity.gear.ReconDroneEntity;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoSounds;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * One deployable item dispatched on {@link Kind}:
 * <ul>
 *   <li>{@link Kind#RECON_DRONE} — right-click to launch a
 *       {@link com.cyneren.entity.gear.ReconDroneEntity}.</li>
 *   <li>{@link Kind#HOLO_DECOY}  — right-click on a block to place a holo decoy
 *       (a {@link com.cyneren.entity.gear.HoloDecoyEntity}).</li>
 * </ul>
 * Both consume one item on use (survival); both are creative-friendly.
 */
public class DeployableItem extends Item {

    /**
     * Picks the behaviour for each use path; each instance handles exactly one kind.
     */
    public enum Kind { RECON_DRONE, HOLO_DECOY }

    private final Kind kind;

    public DeployableItem(Properties props, Kind kind) {
        // Decoys stack to 16; drones don't stack.
        super(props.m_41487_(kind == Kind.RECON_DRONE ? 1 : 16));
        this.kind = kind;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Decoys ignore air clicks and pass, so the block-targeted use path can handle them.
        if (kind != Kind.RECON_DRONE) {
            // Holo decoy is placed via useOn (block targeting).
            return InteractionResultHolder.m_19098_(stack);
        }
        // Spawning, sound and stack shrink run only on the server; the client just reports the
        // result.
        if (!level.f_46443_) {
            Vec3 eye = player.m_146892_();
            Vec3 look = player.m_20252_(1.0F);
            // Spawn just in front of the player so it doesn't clip them.
            Vec3 at = eye.m_82549_(look.m_82542_(1.0, 0.0, 1.0).m_82541_().m_82490_(0.8));
            level.m_7967_(new ReconDroneEntity(level, at));
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    NeoSounds.DRONE_HUM.get(), SoundSource.PLAYERS, 1f, 1.2f);
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        }
        // Returns success on the client and consume on the server.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        // Drones ignore block clicks and pass, so the air-click path launches them.
        if (kind != Kind.HOLO_DECOY) return InteractionResult.PASS;
        Level level = ctx.m_43725_();
        if (!level.f_46443_) {
            // Offsets from the clicked block by the clicked face, so the decoy stands in the
            // neighbouring space rather than inside the block.
            BlockPos place = ctx.m_8083_().m_121945_(ctx.m_43719_());
            // A decoy is a free-standing entity placed on the clicked face.
            HoloDecoyEntity decoy = NeoEntities.HOLO_DECOY.get().m_20615_(level);
            // Entity creation can return null; the item is kept when that happens.
            if (decoy == null) return InteractionResult.FAIL;
            float yaw = ctx.m_43723_() != null ? ctx.m_43723_().m_146908_() + 180f : 0f; // face the player
            // Centred on the block's x and z, with its feet at the bottom of that block space.
            decoy.m_7678_(place.m_123341_() + 0.5, place.m_123342_(), place.m_123343_() + 0.5, yaw, 0f);
            // Head and body yaw are both set so the decoy does not visibly turn on its first tick.
            decoy.m_5616_(yaw);
            decoy.m_5618_(yaw);
            level.m_7967_(decoy);
            level.m_5594_(null, place, NeoSounds.HOLO_FLICKER.get(),
                    SoundSource.PLAYERS, 1f, 1f);
            // With no player in the context (for example a non-player user), an item is still
            // consumed.
            if (ctx.m_43723_() == null || !ctx.m_43723_().m_150110_().f_35937_)
                ctx.m_43722_().m_41774_(1);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_(m_5524_() + ".desc").m_130940_(ChatFormatting.GRAY));
    }
}
