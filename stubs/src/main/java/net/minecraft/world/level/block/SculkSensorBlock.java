// Part of the game stand-in (stubs/): a sculk sensor and its phase (inactive, active, cooling down).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.SculkSensorPhase;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SculkSensorBlock extends BaseEntityBlock {
    public static final EnumProperty<SculkSensorPhase> f_154385_ = BlockStateProperties.f_155999_;
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 8, 16);

    public SculkSensorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_154385_, SculkSensorPhase.INACTIVE));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_154385_);
    }

    public static SculkSensorPhase m_154487_(BlockState state) {
        return state.m_61143_(f_154385_);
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
    public boolean m_7899_(BlockState state) {
        return true;
    }

    @Override
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // The game's sensor gives the strength held in its own power property, set from how far
        // off the vibration was, rather than a fixed 15 while active.
        return m_154487_(state) == SculkSensorPhase.ACTIVE ? 15 : 0;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BlockEntity(BlockEntityType.f_155259_, pos, state);
    }
}
