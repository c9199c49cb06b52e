/*
 * A pillar block marked as a Neo material, whose Live/Dead flag is fixed at construction; the Live
 * variant sparkles.
 */
package com.cyneren.block;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Log/Pillar variant; the Live variant emits occasional sparkles. */
public class NeoPillarBlock extends RotatedPillarBlock implements NeoBlock
{
    private final boolean dead;

    public NeoPillarBlock(boolean dead, BlockBehaviour.Properties props)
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
        // This replaces the parent's client effect: Live pillars sparkle one call in 40, and Dead
        // ones show nothing.
        if (!dead) NeoParticles.sparkle(level, pos, random, 40);
    }
}
