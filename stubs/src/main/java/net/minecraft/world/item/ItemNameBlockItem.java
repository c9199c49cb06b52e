// Part of the game stand-in (stubs/): an item that places a block but keeps its own name (seeds, crops).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class ItemNameBlockItem extends BlockItem {
    public ItemNameBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public String m_5524_() {
        return m_41467_();
    }
}
