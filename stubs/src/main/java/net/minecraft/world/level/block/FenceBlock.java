// Part of the game stand-in (stubs/): a fence: a post joined to fences, gates and solid faces beside it, too high to jump.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FenceBlock extends Block {
    public FenceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape(level, pos, 6, 16);
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape(level, pos, 6, 24);
    }

    // The connections are worked out from the neighbours each time the shape is asked for.
    static VoxelShape shape(BlockGetter level, BlockPos pos, double min, double height) {
        double max = 16 - min;
        List<VoxelShape> parts = new ArrayList<>();
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            if (!connectsTo(level, pos.m_121945_(dir), dir.m_122424_())) continue;
            parts.add(switch (dir) {
                case NORTH -> Block.m_49796_(min, 0, 0, max, height, min);
                case SOUTH -> Block.m_49796_(min, 0, max, max, height, 16);
                case WEST -> Block.m_49796_(0, 0, min, min, height, max);
                default -> Block.m_49796_(max, 0, min, 16, height, max);
            });
        }
        return Shapes.m_83124_(Block.m_49796_(min, 0, min, max, height, max), parts.toArray(new VoxelShape[0]));
    }

    private static boolean connectsTo(BlockGetter level, BlockPos at, Direction face) {
        BlockState other = level.m_8055_(at);
        Block block = other.m_60734_();
        // Any fence or wall joins here; the game's fence joins only fences of its own wooden or
        // non-wooden kind, never walls, and ignores the sturdy faces of some blocks such as
        // leaves.
        if (block instanceof FenceBlock || block instanceof WallBlock) return true;
        if (block instanceof FenceGateBlock) return other.m_61143_(FenceGateBlock.f_54117_).m_122434_() != face.m_122434_();
        return !other.m_60795_() && other.m_60783_(level, at, face);
    }
}
