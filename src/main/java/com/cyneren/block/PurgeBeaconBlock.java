/*
 * Standalone beacon block, not an owned structure, that registers a jammer of the configured
 * radius when placed and unregisters it when replaced by another block. Only the server gets a
 * ticker. Each tick the beacon entity re-registers the jammer every 100 game ticks, sends an
 * upward beam every 40, and works through a queue of corrupted positions fetched from the
 * infection manager, purifying up to four per tick. Timing comes from world game time, so all
 * beacons refresh, beam and refetch on the same ticks.
 */
package com.cyneren.block;

import com.cyneren.config.NeoConfig;
import com.cyneren.infection.InfectionManager;
import com.cyneren.infection.Jammers;
import com.cyneren.infection.NeoStructures;
import com.cyneren.network.BeamPacket;
import com.cyneren.registry.NeoBlockEntities;
import com.cyneren.registry.NeoSounds;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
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
import net.minecraft.world.phys.Vec3;

/** Structure that pushes back against the corruption: it jams a radius
 * around itself, slowly purifies corrupted blocks in range and periodically
 * shows an upward beam. */
public class PurgeBeaconBlock extends BaseEntityBlock {
    public PurgeBeaconBlock(BlockBehaviour.Properties props) {
        super(props);
        m_49959_(f_49792_.m_61090_().m_61124_(NeoStructures.ACTIVE, true));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(NeoStructures.ACTIVE);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
        super.m_6807_(state, level, pos, old, moving);
        // Uses the radius configured at placement; serverTick later re-registers with whatever the
        // config holds then.
        Jammers.setActive(level, pos, true,
                NeoConfig.PURGE_BEACON_RADIUS.get());
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // A state change that keeps the same block, such as ACTIVE flipping, leaves the jammer
        // registered.
        if (!state.m_60713_(newState.m_60734_())) Jammers.setActive(level, pos, false);
        super.m_6810_(state, level, pos, newState, moving);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BeaconBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> t) {
        // Client levels get no ticker; on the server the helper returns one only when t matches
        // the purge beacon type, and ACTIVE is never consulted.
        return level.f_46443_ ? null : BaseEntityBlock.m_152132_(t,
                NeoBlockEntities.PURGE_BEACON.get(),
                (lvl, pos, st, beacon) -> BeaconBlockEntity.serverTick(lvl, pos, st, beacon));
    }

    public static class BeaconBlockEntity extends BlockEntity {
        // Cached target list, drained a few entries per tick.
        private long[] queue = new long[0];
        /**
         * Read index into the packed positions in queue; neither is written to NBT, so a reloaded
         * beacon starts empty and refetches at the next 60-tick boundary.
         */
        private int cursor;

        public BeaconBlockEntity(BlockPos pos, BlockState state) {
            super(NeoBlockEntities.PURGE_BEACON.get(), pos, state);
        }

        static void serverTick(Level level, BlockPos pos, BlockState state, BeaconBlockEntity beacon) {
            if (!(level instanceof ServerLevel server)) return;
            if (server.m_46467_() % 100 == 0) {
                Jammers.setActive(level, pos, true,
                        NeoConfig.PURGE_BEACON_RADIUS.get());
            }
            // Beam every two seconds.
            if (server.m_46467_() % 40 == 0) {
                // The beam runs from the block centre straight up 64 blocks.
                BeamPacket.send(server, Vec3.m_82512_(pos),
                        Vec3.m_82512_(pos).m_82520_(0, 64, 0),
                        0xE8FFFF, 0.30f, 42, false);
            }
            InfectionManager mgr = InfectionManager.get(server);
            // Once the queue is drained, pull a fresh list on the next 60-tick boundary.
            if (beacon.cursor >= beacon.queue.length) {
                // An exhausted or empty queue idles until game time is a multiple of 60, and the
                // refetch tick itself purifies nothing. Example: 30 positions fetched at tick 600
                // are consumed over ticks 601 to 608, four per tick and two on the last, then the
                // beacon waits until tick 660.
                if (server.m_46467_() % 60 != 0) return;
                beacon.queue = mgr.corruptedNear(pos, NeoConfig.PURGE_BEACON_RADIUS.get(), 4096).toLongArray();
                beacon.cursor = 0;
                return;
            }
            // Purify up to four queued positions per tick.
            for (int i = 0; i < 4 && beacon.cursor < beacon.queue.length; i++) {
                // The cursor advances even when purify fails, so entries that are stale or already
                // clean are dropped, not retried.
                BlockPos p = BlockPos.m_122022_(beacon.queue[beacon.cursor++]);
                // Particles and sound play only for positions that purify reports as changed.
                if (mgr.purify(p)) {
                    server.m_8767_(ParticleTypes.f_123810_, p.m_123341_() + 0.5,
                            p.m_123342_() + 0.9, p.m_123343_() + 0.5, 2, 0.2, 0.2, 0.2, 0.02);
                    // Roughly one purified block in eight also plays the purify sound.
                    if (server.f_46441_.m_188503_(8) == 0) {
                        server.m_5594_(null, p, NeoSounds.PURIFY_BLOCK.get(),
                                SoundSource.BLOCKS, 0.5f, 1.1f);
                    }
                }
            }
        }
    }
}
