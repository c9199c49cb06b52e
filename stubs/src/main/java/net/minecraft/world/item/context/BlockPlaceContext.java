// Part of the game stand-in (stubs/): where using a block item would put the block.
package net.minecraft.world.item.context;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    protected boolean f_43628_ = true;

    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this(player.f_19853_, player, hand, stack, hit);
    }

    public BlockPlaceContext(UseOnContext context) {
        this(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.m_43722_(), context.m_43718_());
    }

    // Placing replaces the clicked block when it can be replaced, else goes beside the clicked face.
    protected BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        super(level, player, hand, stack, hit);
        this.relativePos = hit.m_82425_().m_121945_(hit.m_82434_());
        this.f_43628_ = canReplace(level, hit.m_82425_());
    }

    private static boolean canReplace(Level level, BlockPos pos) {
        var state = level.m_8055_(pos);
        // Unlike the game, which also refuses to replace a block with its own item, this stub
        // checks only air or a replaceable material.
        return state.m_60795_() || state.m_60767_().m_76336_();
    }

    @Override
    public BlockPos m_8083_() {
        return f_43628_ ? super.m_8083_() : relativePos;
    }

    public boolean m_7059_() {
        return f_43628_ || canReplace(m_43725_(), m_8083_());
    }

    public boolean m_7058_() {
        return f_43628_;
    }
}
