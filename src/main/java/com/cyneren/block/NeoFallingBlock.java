/*
 * A falling block marked as a Neo material, with a Live/Dead flag and a dust colour that are fixed
 * at construction; Live instances also sparkle.
 */
package com.cyneren.block;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Sand/Gravel-like variant with its own falling dust colour; the Live variant
 * emits occasional sparkles.
 */
public class NeoFallingBlock extends FallingBlock implements NeoBlock
{
    private final boolean dead;
    private final int dustColor;

    public NeoFallingBlock(boolean dead, int dustColor, BlockBehaviour.Properties props)
    {
        super(props);
        this.dead = dead;
        this.dustColor = dustColor;
    }

    @Override
    public boolean isDead()
    {
        return dead;
    }

    @Override
    public int m_6248_(BlockState state, BlockGetter level, BlockPos pos)
    {
        // The same constructor colour is returned for every state and position.
        return this.dustColor;
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random)
    {
        // The parent effects still run first, then Live blocks add a one-in-40 sparkle.
        super.m_214162_(state, level, pos, random);
        if (!dead) NeoParticles.sparkle(level, pos, random, 40);
    }
}
