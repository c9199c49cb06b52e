/*
 * A glass block marked as a Neo material, whose Live/Dead flag is fixed at construction; the Live
 * variant sparkles.
 */
package com.cyneren.block;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractGlassBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Glass variant; the Live variant emits occasional sparkles. */
public class NeoGlassBlock extends AbstractGlassBlock implements NeoBlock
{
    private final boolean dead;

    public NeoGlassBlock(boolean dead, BlockBehaviour.Properties props)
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
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random)
    {
        // This replaces the parent's client effect entirely: Live glass sparkles one call in 60,
        // rarer than the one in 40 of plain Neo blocks, and Dead glass shows nothing.
        if (!dead) NeoParticles.sparkle(level, pos, random, 60);
    }
}
