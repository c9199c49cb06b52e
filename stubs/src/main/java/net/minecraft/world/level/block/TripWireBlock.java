// Part of the game stand-in (stubs/): tripwire string between two hooks.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Unlike the game's string, this has no states and never trips.
 */
public class TripWireBlock extends Block {
    public TripWireBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
