// Part of the game stand-in (stubs/): a sapling; it stands on dirt and does not grow here.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class SaplingBlock extends BushBlock {
    public SaplingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
