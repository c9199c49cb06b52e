package com.cyneren.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Neo foliage. Faces shared with any other Neo leaves are culled; the Live
 * variant emits occasional sparkles.
 */
public class NeoLeavesBlock extends LeavesBlock implements NeoBlock
{
    private final boolean dead;

    public NeoLeavesBlock(boolean dead, BlockBehaviour.Properties props)
    {
        super(props);
        this.dead = dead;
    }

    @Override
    public boolean isDead()
    {
        return dead;
    }

    @Override
    public boolean m_6104_(BlockState state, BlockState adjacentState, Direction face)
    {
        // Faces between Neo leaves are skipped so the foliage reads as one mass.
        return adjacentState.m_60734_() instanceof NeoLeavesBlock || super.m_6104_(state, adjacentState, face);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random)
    {
        super.m_214162_(state, level, pos, random);
        // The vanilla leaf effects still run; Live leaves sparkle about one tick in 90.
        if (!dead) NeoParticles.sparkle(level, pos, random, 90);
    }
}
