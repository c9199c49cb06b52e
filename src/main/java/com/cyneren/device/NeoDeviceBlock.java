/*
 * Block shell shared by the charged devices. Each instance builds its block entity from the
 * supplied type, starts with POWERED false, and returns a ticker that forwards to
 * ChargedDeviceBlockEntity.serverTick for that type only. Using the block while holding an energy
 * cell calls addCell, takes one item from the stack unless a player ability flag is set, and plays
 * the power-on sound. Any use then reports the remaining time, or that the device is empty, in the
 * player's message line.
 */
package com.cyneren.device;

import com.cyneren.registry.NeoItems;
import com.cyneren.registry.NeoSounds;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/** Shared shell for the cell-powered devices. Right-click with an energy cell to add charge. */
public class NeoDeviceBlock extends BaseEntityBlock {

    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;

    /**
     * Kept as a Supplier and read only inside m_142194_ and m_142354_, not in the constructor.
     */
    private final Supplier<? extends BlockEntityType<? extends ChargedDeviceBlockEntity>> type;

    public NeoDeviceBlock(BlockBehaviour.Properties props, Supplier<? extends BlockEntityType<? extends ChargedDeviceBlockEntity>> type) {
        super(props);
        this.type = type;
        m_49959_(f_49792_.m_61090_().m_61124_(POWERED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(POWERED);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return type.get().m_155264_(pos, state);
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // No ticker is returned when the level flag is set or the requested type is not this
        // block's type. This keeps the cast in the lambda to entities of this block's own type.
        return level.f_46443_ || blockEntityType != type.get() ? null
                : (lvl, pos, st, be) -> ChargedDeviceBlockEntity.serverTick(lvl, pos, st, (ChargedDeviceBlockEntity) be);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // PASS when the position holds no charged device entity.
        if (!(level.m_7702_(pos) instanceof ChargedDeviceBlockEntity device)) {
            return InteractionResult.PASS;
        }
        ItemStack held = player.m_21120_(hand);
        if (held.m_150930_(NeoItems.ENERGY_CELL.get())) {
            // A full device keeps the cell: the message is sent and the method returns before the
            // stack or the sound is touched.
            if (!device.addCell()) {
                player.m_5661_(Component.m_237115_("message.cyneren.device_full")
                        .m_130940_(ChatFormatting.GRAY), true);
                return InteractionResult.CONSUME;
            }
            // The stack shrinks only when the player's f_35937_ ability flag is false.
            if (!player.m_150110_().f_35937_) {
                held.m_41774_(1);
            }
            level.m_5594_(null, pos, NeoSounds.DEVICE_POWER_ON.get(), SoundSource.BLOCKS, 0.8F, 1.0F);
        }
        // Runs whether or not a cell was held, so an empty-handed use still reports. Charge is in
        // ticks at 20 per second: e.g. 7300 ticks is 365 seconds, shown as 6 and "05".
        int seconds = device.charge() / 20;
        player.m_5661_(device.isPowered()
                ? Component.m_237110_("message.cyneren.device_charge", seconds / 60, String.format("%02d", seconds % 60))
                        .m_130940_(ChatFormatting.AQUA)
                : Component.m_237115_("message.cyneren.device_empty").m_130940_(ChatFormatting.GRAY), true);
        return InteractionResult.CONSUME;
    }
}
