// Part of the game stand-in (stubs/): a see-through block whose faces against its own kind are hidden.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class HalfTransparentBlock extends Block {
    protected HalfTransparentBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_6104_(BlockState state, BlockState adjacent, Direction face) {
        return adjacent.m_60713_(this) || super.m_6104_(state, adjacent, face);
    }
}
