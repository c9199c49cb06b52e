/*
 * Relay pylon on top of OwnedStructureBlock: its outline is three stacked boxes, removing it drops
 * the relay at that position from the infection manager, and its block entity adds only a periodic
 * hum to the shared ownership and disable handling.
 */
package com.cyneren.block;

import com.cyneren.infection.InfectionManager;
import com.cyneren.infection.NeoStructures;
import com.cyneren.registry.NeoBlockEntities;
import com.cyneren.registry.NeoSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;

/** Relay node structure. Removing it unregisters the relay from the
 * infection manager. */
public class RelayPylonBlock extends OwnedStructureBlock {
    public RelayPylonBlock(BlockBehaviour.Properties props) {
        // Coordinates are in sixteenths of a block: a 10x10 base three high, a 4x4 post up to 13,
        // and a 6x6 cap up to the top.
        super(props, NeoBlockEntities.RELAY_PYLON,
                Shapes.m_83124_(Block.m_49796_(3, 0, 3, 13, 3, 13),
                          Block.m_49796_(6, 3, 6, 10, 13, 10),
                          Block.m_49796_(5, 13, 5, 11, 16, 11)));
    }

    @Override
    protected void onStructureRemoved(ServerLevel level, BlockPos pos) {
        InfectionManager.get(level).removeRelay(pos);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Client display hook: while ACTIVE, about one call in three emits a mote rising at 0.04
        // with horizontal drift of at most 0.01 either way.
        if (state.m_61143_(NeoStructures.ACTIVE) && random.m_188503_(3) == 0) {
            level.m_7106_(ParticleTypes.f_123810_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.05, pos.m_123343_() + 0.5,
                    (random.m_188500_() - 0.5) * 0.02, 0.04, (random.m_188500_() - 0.5) * 0.02);
        }
    }

    public static class PylonBlockEntity extends OwnedStructureBlockEntity {
        public PylonBlockEntity(BlockPos pos, BlockState state) {
            super(NeoBlockEntities.RELAY_PYLON.get(), pos, state);
        }

        @Override
        protected void activeTick(ServerLevel level) {
            // ticks advances only while ACTIVE, so a multiple of 100 that falls in a disabled
            // stretch skips that hum.
            if (ticks % 100 == 0) {
                level.m_5594_(null, f_58858_, NeoSounds.PYLON_HUM.get(),
                        SoundSource.HOSTILE, 0.5f, 1.0f);
            }
        }
    }
}
