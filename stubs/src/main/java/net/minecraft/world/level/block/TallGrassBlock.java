// Part of the game stand-in (stubs/): grass, ferns and tall grass on dirt.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike the game's class, this stub does not make it grow under bone meal.
 */
public class TallGrassBlock extends BushBlock {
    private static final VoxelShape SHAPE = Block.m_49796_(2, 0, 2, 14, 13, 14);

    public TallGrassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
