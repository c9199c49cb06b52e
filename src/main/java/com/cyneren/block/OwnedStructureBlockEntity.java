package com.cyneren.block;

import com.cyneren.infection.InfectionManager;
import com.cyneren.infection.NeoStructures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tick logic shared by every infection-owned structure. The BlockEntity
 * tracks which infector owns it and deactivates the block once that owner
 * is gone.
 */
public abstract class OwnedStructureBlockEntity extends BlockEntity {
    /** -1 means "not claimed". */
    protected int infectorId = -1;
    /** Sentinel owner id for guard structures; these are never abandoned. */
    public static final int GUARD = -2;

    /**
     * Counts only ticks that pass the ACTIVE check, so the 40-tick abandonment check and subclass
     * timers pause while the block is inactive.
     */
    protected int ticks;
    /**
     * Not written to NBT, so a disabled structure comes back enabled after a reload.
     */
    protected int disabledTicks;

    protected OwnedStructureBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public int infectorId() {
        return infectorId;
    }

    public void setInfectorId(int id) {
        this.infectorId = id;
        m_6596_();
    }

    /** Marks the structure non-functional for at least the given number of
     * ticks. A disabled structure does not run its active tick. */
    public void disable(int ticks) {
        // Max rather than add or replace: a shorter disable never shortens a longer one, and
        // repeated disables do not stack.
        this.disabledTicks = Math.max(this.disabledTicks, ticks);
        m_6596_();
    }

    public boolean isDisabled() {
        return disabledTicks > 0;
    }

    /** Client-side tick hook. */
    public void clientTick(BlockState state) {
        // no-op by default
    }

    /** Called each server tick while the block is active and not disabled. */
    protected abstract void activeTick(ServerLevel level);

    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state,
            OwnedStructureBlockEntity be) {
        // Checking that the property exists first avoids an exception if this entity sits on a
        // state without ACTIVE.
        if (!state.m_61138_(NeoStructures.ACTIVE) || !state.m_61143_(NeoStructures.ACTIVE)) {
            return;
        }
        be.ticks++;
        // Abandonment check: if the structure is unclaimed or its owner is dead,
        // deactivate it. Every 40 ticks (2s).
        if (be.ticks % 40 == 0 && be.infectorId != GUARD) {
            // The GUARD id never reaches this test; any other negative id, including the unclaimed
            // -1, deactivates the block at once.
            if (be.infectorId < 0
                    || !InfectionManager.get(level).isInfectorAlive(be.infectorId)) {
                NeoStructures.setActive(level, pos, false);
                return;
            }
        }
        if (be.disabledTicks > 0) {
            be.disabledTicks--;
            // Decrementing first means particles show on counts 10, 20, …, and once more on 0 as
            // the disable ends.
            if (be.disabledTicks % 10 == 0) {
                level.m_8767_(ParticleTypes.f_175830_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.7,
                        pos.m_123343_() + 0.5, 3, 0.25, 0.2, 0.25, 0.05);
            }
            return;
        }
        be.activeTick(level);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A tag without InfectorId loads as unclaimed, so the next 40-tick check deactivates the
        // block.
        this.infectorId = tag.m_128441_("InfectorId") ? tag.m_128451_("InfectorId") : -1;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("InfectorId", infectorId);
    }
}
