/*
 * A plain block marked as a Neo material, whose Live/Dead flag is fixed at construction; the Live
 * variant sparkles.
 */
package com.cyneren.block;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Plain Neo block; the Live variant emits occasional sparkles. */
public class NeoInfectedBlock extends Block implements NeoBlock
{
    private final boolean dead;

    public NeoInfectedBlock(boolean dead, BlockBehaviour.Properties props)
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
        // Only Live blocks sparkle, one call in 40 through NeoParticles; Dead blocks show no
        // effect here.
        if (!dead) NeoParticles.sparkle(level, pos, random, 40);
    }
}
