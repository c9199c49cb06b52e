/*
 * Tracks a device's stored charge in ticks and drives its powered state from that charge. addCell
 * adds one cell's worth of ticks, and serverTick drains one tick each time the subclass's work
 * reports it did something. syncPowered pushes powered changes to the POWERED block property and
 * to the onPoweredChanged hook. Subclasses supply the cell size and the per-tick work, and the
 * charge is saved under the "Charge" key.
 */
package com.cyneren.device;

import com.cyneren.config.NeoConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ChargedDeviceBlockEntity extends BlockEntity {

    /**
     * Remaining powered ticks. Zero means unpowered, and only addCell, serverTick and loading
     * change it.
     */
    private int charge;

    protected ChargedDeviceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Cell capacity, in ticks. */
    protected abstract int ticksPerCell();

    /** Called each server tick while powered. Return false to skip draining (e.g. nothing to do yet). */
    protected abstract boolean work(ServerLevel level);

    /** Called with the new powered state. */
    protected void onPoweredChanged(boolean powered) {}

    public int charge() {
        return charge;
    }

    public boolean isPowered() {
        return charge > 0;
    }

    public boolean addCell() {
        int per = ticksPerCell();
        // Refuses a cell that would push charge past max cells times per. E.g. with 3 max cells
        // and 1200 per cell, a charge of 2400 is accepted and ends at 3600, while 2401 is refused.
        if (charge > per * (NeoConfig.DEVICE_MAX_CELLS.get() - 1)) {
            return false;
        }
        boolean wasPowered = isPowered();
        charge += per;
        m_6596_();
        // Syncs only on the unpowered-to-powered edge, so adding cells to a running device does
        // not re-run onPoweredChanged.
        if (!wasPowered) {
            syncPowered();
        }
        return true;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, ChargedDeviceBlockEntity device) {
        if (device.charge <= 0 || !(level instanceof ServerLevel server)) {
            return;
        }
        if (device.work(server)) {
            device.charge--;
            // Mirrors the edge in addCell: this is the only place the powered-to-unpowered change
            // is synced.
            if (device.charge == 0) {
                device.syncPowered();
            }
            // m_6596_ runs once per 100 drained ticks instead of every tick, and not at all on
            // ticks where work returned false.
            if (device.charge % 100 == 0) {
                device.m_6596_();
            }
        }
    }

    private void syncPowered() {
        if (f_58857_ == null) {
            return;
        }
        boolean powered = isPowered();
        BlockState state = m_58900_();
        // Writes the block state only when the block has POWERED and its value differs, but the
        // hook below runs either way.
        if (state.m_61138_(NeoDeviceBlock.POWERED) && state.m_61143_(NeoDeviceBlock.POWERED) != powered) {
            f_58857_.m_7731_(f_58858_, state.m_61124_(NeoDeviceBlock.POWERED, powered), 3);
        }
        onPoweredChanged(powered);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Re-announces the powered state to the hook after loading, since the edges in addCell and
        // serverTick do not fire for a loaded charge.
        if (f_58857_ != null && !f_58857_.f_46443_ && isPowered()) {
            onPoweredChanged(true);
        }
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        // Reports unpowered to the hook whatever the stored charge is, so subclasses can release
        // what they registered.
        onPoweredChanged(false);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.charge = tag.m_128451_("Charge");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Charge", charge);
    }
}
