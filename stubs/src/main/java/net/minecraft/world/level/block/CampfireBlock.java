// Part of the game stand-in (stubs/): a campfire: cooks up to four items, lights, smokes out hives above.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Only lit and facing states exist here; the game's campfire also has signal-fire and waterlogged
 * states, and it burns living entities that stand in it while lit.
 */
public class CampfireBlock extends BaseEntityBlock {
    public static final BooleanProperty f_51227_ = BlockStateProperties.f_61443_;
    public static final DirectionProperty f_51230_ = BlockStateProperties.f_61374_;
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 7, 16);

    public CampfireBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_51227_, true).m_61124_(f_51230_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_51227_, f_51230_);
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
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(f_51230_, context.m_8125_());
    }

    // Food that has a campfire recipe goes into a free slot of the fire.
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(level.m_7702_(pos) instanceof CampfireBlockEntity fire)) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);
        var recipe = fire.m_59051_(held);
        if (recipe.isEmpty()) return InteractionResult.PASS;
        // No interaction stat is awarded on success here, unlike the game.
        if (!level.f_46443_ && fire.m_238284_(player, player.m_150110_().f_35937_ ? held.m_41777_() : held, recipe.get().m_43753_())) {
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CampfireBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The client side and an unlit fire get no ticker here; the game gives the client a
        // particle ticker while lit and gives an unlit fire on the server a ticker that cools
        // cooking items.
        if (level.f_46443_ || !state.m_61143_(f_51227_)) return null;
        return m_152132_(type, BlockEntityType.f_58911_, CampfireBlockEntity::m_155306_);
    }

    public static boolean m_51319_(BlockState state) {
        return state.m_61138_(f_51227_) && state.m_60734_() instanceof CampfireBlock && state.m_61143_(f_51227_);
    }

    // Whether a lit campfire burns up to five blocks below, with nothing solid in between.
    public static boolean m_51248_(Level level, BlockPos pos) {
        for (int i = 1; i <= 5; i++) {
            BlockPos below = pos.m_6625_(i);
            BlockState state = level.m_8055_(below);
            if (m_51319_(state)) return true;
            if (state.m_60838_(level, below)) return false;
        }
        return false;
    }
}
