/*
 * A bush-like block marked as a Neo material, with a Live/Dead flag fixed at construction and a
 * fixed shape smaller than a full block. It may stand on anything the parent accepts and also on
 * any NeoBlock. Only Live instances emit a rare rising particle.
 */
package com.cyneren.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Shrub/Mushroom variant that can also be placed on other Neo blocks; the Live
 * variant emits an occasional ambient particle.
 */
public class NeoPlantBlock extends BushBlock implements NeoBlock
{
    private final boolean dead;
    /**
     * 12 sixteenths wide and 13 tall, centred on the block, and used for every state.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(2, 0, 2, 14, 13, 14);

    public NeoPlantBlock(boolean dead, BlockBehaviour.Properties props)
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
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx)
    {
        return SHAPE;
    }

    @Override
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos)
    {
        // The state here is the ground the plant stands on; any NeoBlock counts, Live or Dead,
        // including another NeoPlantBlock, since this class implements NeoBlock too.
        return super.m_6266_(state, level, pos) || state.m_60734_() instanceof NeoBlock;
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random)
    {
        // For Live plants only, one call in 25: the particle starts 0.6 up, within 0.25 of the
        // centre on x and z, and rises at 0.01.
        if (!dead && random.m_188503_(25) == 0)
        {
            level.m_7106_(ParticleTypes.f_123810_,
                    pos.m_123341_() + 0.5D + (random.m_188500_() - 0.5D) * 0.5D, pos.m_123342_() + 0.6D,
                    pos.m_123343_() + 0.5D + (random.m_188500_() - 0.5D) * 0.5D, 0.0D, 0.01D, 0.0D);
        }
    }
}
