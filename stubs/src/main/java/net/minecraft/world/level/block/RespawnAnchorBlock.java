// Part of the game stand-in (stubs/): a respawn anchor (kept as a plain block).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class RespawnAnchorBlock extends Block {
    public RespawnAnchorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
