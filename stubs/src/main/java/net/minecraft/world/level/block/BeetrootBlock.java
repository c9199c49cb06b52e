// Part of the game stand-in (stubs/): beetroots, a crop with four ages.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Random ticks use CropBlock's growth unchanged here; the game's beetroots skip about a third of
 * them and grow slower.
 */
public class BeetrootBlock extends CropBlock {
    public static final IntegerProperty f_49658_ = IntegerProperty.m_61631_("age", 0, 3);

    public BeetrootBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_49658_);
    }

    @Override
    public IntegerProperty m_7959_() {
        return f_49658_;
    }

    @Override
    public int m_7419_() {
        return 3;
    }

    @Override
    protected ItemLike m_6404_() {
        return Items.f_42733_;
    }
}
