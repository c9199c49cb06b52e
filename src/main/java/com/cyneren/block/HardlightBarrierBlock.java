/*
 * Glass-like block that, on the server, schedules its own removal a configured number of seconds
 * after it first appears, with a small random delay added, and vanishes with particles and a
 * sound. Pistons cannot move it, and on the client it now and then gives off a stray particle.
 */
package com.cyneren.block;

import com.cyneren.config.NeoConfig;
import com.cyneren.registry.NeoSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractGlassBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;

/**
 * Projected hardlight wall: blocks pistons and removes itself again after
 * the configured number of seconds.
 */
public class HardlightBarrierBlock extends AbstractGlassBlock {

    public HardlightBarrierBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        super.m_6807_(state, level, pos, oldState, moving);
        // Only a real placement schedules removal; a state change that keeps this same block does
        // not queue another tick.
        if (!level.f_46443_ && !oldState.m_60713_(this)) {
            // A little jitter so the blocks of one wall don't all vanish in the same tick.
            int jitter = level.f_46441_.m_188503_(20);
            // Example: 10 configured seconds gives 200 ticks plus 0 to 19 ticks of jitter.
            level.m_186460_(pos, this, NeoConfig.BARRIER_SECONDS.get() * 20 + jitter);
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The scheduled tick removes the block outright, then plays the fade-out effect.
        level.m_7471_(pos, false);
        level.m_8767_(ParticleTypes.f_123810_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 8,
                0.3, 0.3, 0.3, 0.02);
        level.m_5594_(null, pos, NeoSounds.BARRIER_UP.get(), SoundSource.BLOCKS, 0.4f, 0.6f);
    }

    @Override
    public PushReaction m_5537_(BlockState state) {
        // Pistons can neither push nor pull the wall.
        return PushReaction.BLOCK;
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // About one display tick in 20 spawns one motionless particle at a random point inside the
        // block.
        if (random.m_188503_(20) == 0)
            level.m_7106_(ParticleTypes.f_175830_, pos.m_123341_() + random.m_188500_(), pos.m_123342_() + random.m_188500_(),
                    pos.m_123343_() + random.m_188500_(), 0, 0, 0);
    }
}
