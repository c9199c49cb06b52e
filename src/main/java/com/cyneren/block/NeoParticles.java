/*
 * Gives Live Neo blocks a chance of one sparkle per call, placed on a random face whose neighbour
 * does not pass the covering check.
 */
package com.cyneren.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

/**
 * Occasional sparkle particles on the exposed faces of Live Neo blocks.
 */
final class NeoParticles
{
    static void sparkle(Level level, BlockPos pos, RandomSource random, int oneIn)
    {
        // A larger oneIn means rarer sparkles; for example 40 gives one chance in 40 calls, and 1
        // sparkles every call.
        if (random.m_188503_(oneIn) != 0) return;

        Direction face = Direction.m_235672_(random);
        BlockPos neighbour = pos.m_121945_(face);
        if (level.m_8055_(neighbour).m_60804_(level, neighbour)) return; // face not exposed

        // The chosen face's axis is fixed at 0.55 from the centre, just outside the block, while
        // the other two axes jitter by up to 0.5; for the up face, y = pos.y + 1.05.
        double x = pos.m_123341_() + 0.5D + face.m_122429_() * 0.55D
                + (face.m_122429_() == 0 ? (random.m_188500_() - 0.5D) : 0.0D);
        double y = pos.m_123342_() + 0.5D + face.m_122430_() * 0.55D
                + (face.m_122430_() == 0 ? (random.m_188500_() - 0.5D) : 0.0D);
        double z = pos.m_123343_() + 0.5D + face.m_122431_() * 0.55D
                + (face.m_122431_() == 0 ? (random.m_188500_() - 0.5D) : 0.0D);

        level.m_7106_(ParticleTypes.f_175830_, x, y, z, 0.0D, 0.02D, 0.0D);
    }

    /**
     * Static helper only; no instances are made.
     */
    private NeoParticles()
    {
    }
}
