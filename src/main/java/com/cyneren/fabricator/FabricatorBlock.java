package com.cyneren.fabricator;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Fabricator: a workbench for NEO tech. Using it opens a {@link FabricatorMenu}, a 3x3 grid
 * that makes {@code cyneren:fabricating} recipes, which a crafting table never offers. Its front
 * faces the player who placed it.
 */
public class FabricatorBlock extends HorizontalDirectionalBlock {

    public FabricatorBlock(BlockBehaviour.Properties props) {
        // Until a player places it, the block faces north.
        super(props);
        m_49959_(f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH));
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The placer looks at the block, so the front turns back toward them.
        return m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Only the server opens menus; it then tells the client, which opens the screen. The
        // client still answers success so the hand swings at once.
        if (!level.f_46443_) {
            // The menu gets the level and position so it can check the block is still there and
            // give the grid back on close.
            player.m_5893_(new SimpleMenuProvider(
                    (id, inventory, p) -> new FabricatorMenu(id, inventory,
                            ContainerLevelAccess.m_39289_(level, pos)),
                    Component.m_237115_("container.cyneren.fabricator")));
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
