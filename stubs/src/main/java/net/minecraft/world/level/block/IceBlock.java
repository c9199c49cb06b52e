// Part of the game stand-in (stubs/): slippery, see-through ice.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Unlike the game's ice, this never melts.
 */
public class IceBlock extends HalfTransparentBlock {
    public IceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
