/*
 * A low block that charges one Chargeable item while its POWERED state is true. Using the block
 * with a Chargeable in hand on an empty dock moves one item in, and using it empty-handed takes
 * the item back out. POWERED is set at placement and on neighbour changes from m_46753_. A ticker
 * created only when f_46443_ is false adds one charge every DOCK_TICKS_PER_CHARGE counted ticks
 * until maxCharge is reached. The block entity saves the item under "Item" and sends it to clients
 * in its update tag and packet, and the item is dropped when the block is removed.
 */
package com.cyneren.block;

import com.cyneren.config.NeoConfig;
import com.cyneren.item.Chargeable;
import com.cyneren.registry.NeoBlockEntities;
import com.cyneren.registry.NeoSounds;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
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
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ChargingDockBlock extends BaseEntityBlock
{
    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;
    private static final VoxelShape SHAPE = Block.m_49796_(1, 0, 1, 15, 5, 15);

    public ChargingDockBlock(BlockBehaviour.Properties props) {
        super(props);
        // The default state is unpowered, and placement overrides it from the world.
        m_49959_(f_49792_.m_61090_().m_61124_(POWERED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(POWERED);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // Placement takes POWERED from m_46753_ at the target position, so the state is right
        // before any neighbour change arrives.
        return m_49966_().m_61124_(POWERED, ctx.m_43725_().m_46753_(ctx.m_8083_()));
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos from, boolean moving) {
        boolean powered = level.m_46753_(pos);
        // The state is written only when the value flips, so repeated neighbour updates with no
        // change cause no block update.
        if (powered != state.m_61143_(POWERED)) level.m_7731_(pos, state.m_61124_(POWERED, powered), 3);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return SHAPE; }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Without a DockBlockEntity at pos, the click passes on to other handlers.
        if (!(level.m_7702_(pos) instanceof DockBlockEntity dock)) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);
        // Insertion needs an empty dock and a Chargeable in hand, and the count of 1 passed to
        // m_41620_ keeps the dock to a single item.
        if (dock.item.m_41619_() && held.m_41720_() instanceof Chargeable) {
            if (!level.f_46443_) { dock.setItem(held.m_41620_(1)); level.m_5594_(null, pos, SoundEvents.f_11677_, SoundSource.BLOCKS, 0.8f, 1.4f); }
            // Both sides return a result built from f_46443_, but only the side where it is false
            // changes the dock and plays the sound.
            return InteractionResult.m_19078_(level.f_46443_);
        }
        // Removal needs an empty hand, so handing over the docked stack never overwrites a held
        // item; the dock is cleared after the handover.
        if (!dock.item.m_41619_() && held.m_41619_()) {
            if (!level.f_46443_) { player.m_21008_(hand, dock.item); dock.setItem(ItemStack.f_41583_); level.m_5594_(null, pos, SoundEvents.f_12019_, SoundSource.BLOCKS, 0.6f, 1.2f); }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // The docked item is dropped at the block centre before super runs the normal removal.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof DockBlockEntity dock && !dock.item.m_41619_()) {
            Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, dock.item);
        }
        super.m_6810_(state, level, pos, newState, moving);
    }

    @Nullable @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new DockBlockEntity(pos, state); }

    @Nullable @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker, so charging, particles and sounds all come from the server tick.
        return level.f_46443_ ? null : m_152132_(type, NeoBlockEntities.CHARGING_DOCK.get(), (l, p, s, be) -> DockBlockEntity.serverTick(l, p, s, be));
    }

    public static class DockBlockEntity extends BlockEntity
    {
        /**
         * Starts as the empty stack f_41583_, which is also what loading restores when no "Item"
         * entry is present.
         */
        private ItemStack item = ItemStack.f_41583_;
        /**
         * The tick counter is neither saved nor loaded, so after a reload the charge, particle and
         * sound intervals restart from zero.
         */
        private int ticks;
        public DockBlockEntity(BlockPos pos, BlockState state) {
            super(NeoBlockEntities.CHARGING_DOCK.get(), pos, state);
        }

        public ItemStack item() { return item; }

        /**
         * Every content change goes through here, so the entity is marked changed and clients
         * receive the new item.
         */
        public void setItem(ItemStack stack) {
            item = stack;
            m_6596_();
            // Push the change to clients so the docked item stays in sync
            if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }

        static void serverTick(Level level, BlockPos pos, BlockState state, DockBlockEntity dock) {
            // Returns before counting when unpowered or holding no Chargeable, so ticks advance
            // only while charging is possible.
            if (!state.m_61143_(POWERED) || !(dock.item.m_41720_() instanceof Chargeable gun)) return;
            int charge = gun.getCharge(dock.item);
            // A full item also stops the counter, so particles and sounds end once it is charged.
            if (charge >= gun.maxCharge(dock.item)) return;
            dock.ticks++;
            // For example, with DOCK_TICKS_PER_CHARGE at 20 the charge rises by one on ticks 20,
            // 40, 60 and so on. Passing the same stack to setItem saves and syncs the new charge.
            if (dock.ticks % NeoConfig.DOCK_TICKS_PER_CHARGE.get() == 0) { gun.setCharge(dock.item, charge + 1); dock.setItem(dock.item); }
            // Particles come every 8 counted ticks and the sound below every 50, both taken from
            // the same counter as the charge steps.
            if (level instanceof ServerLevel server && dock.ticks % 8 == 0) server.m_8767_(ParticleTypes.f_175830_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 2, 0.2, 0.1, 0.2, 0.02);
            if (dock.ticks % 50 == 0) level.m_5594_(null, pos, NeoSounds.DOCK_CHARGE.get(), SoundSource.BLOCKS, 0.5f, 1.0f);
        }

        /**
         * An empty dock is saved with no "Item" key, and loading turns a missing key back into the
         * empty stack.
         */
        @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); item = tag.m_128441_("Item") ? ItemStack.m_41712_(tag.m_128469_("Item")) : ItemStack.f_41583_; }
        @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag())); }
        /**
         * The update tag and the packet below both carry the entity's data, which is how clients
         * see the docked item after setItem.
         */
        @Override public CompoundTag m_5995_() { return m_187482_(); }
        @Nullable @Override public Packet<ClientGamePacketListener> m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
    }
}
