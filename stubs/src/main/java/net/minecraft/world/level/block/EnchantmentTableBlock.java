// Part of the game stand-in (stubs/): the enchanting table and the bookshelf spots around it.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * This stub has no use handler, so no enchanting menu opens, unlike the game.
 */
public class EnchantmentTableBlock extends BaseEntityBlock {
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 12, 16);
    // The ring two blocks out from the table, on its level and the one above.
    public static final List<BlockPos> f_207902_ = ring();

    public EnchantmentTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    private static List<BlockPos> ring() {
        List<BlockPos> out = new ArrayList<>();
        for (int x = -2; x <= 2; x++)
            for (int z = -2; z <= 2; z++)
                if (Math.abs(x) == 2 || Math.abs(z) == 2)
                    for (int y = 0; y <= 1; y++) out.add(new BlockPos(x, y, z));
        return List.copyOf(out);
    }

    // A bookshelf at that offset counts if the block halfway back to the table is empty.
    public static boolean m_207909_(Level level, BlockPos table, BlockPos offset) {
        return level.m_8055_(table.m_121955_(offset)).m_60713_(Blocks.f_50078_)
                && level.m_46859_(table.m_7918_(offset.m_123341_() / 2, offset.m_123342_(), offset.m_123343_() / 2));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BlockEntity(BlockEntityType.f_58928_, pos, state);
    }
}
