// Part of the game stand-in (stubs/): one state of a block, with its property values.
package net.minecraft.world.level.block.state;

import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    @Override
    protected BlockState m_7160_() {
        return this;
    }

    // ---- Forge's additions (IForgeBlockState) ----

    public int getExpDrop(LevelReader level, RandomSource random, BlockPos pos, int fortune, int silkTouch) {
        return m_60734_().getExpDrop(this, level, random, pos, fortune, silkTouch);
    }

    public SoundType getSoundType(LevelReader level, BlockPos pos, @Nullable Entity entity) {
        return m_60734_().getSoundType(this, level, pos, entity);
    }

    public int getLightEmission(BlockGetter level, BlockPos pos) {
        return m_60734_().getLightEmission(this, level, pos);
    }

    public boolean isLadder(LevelReader level, BlockPos pos, LivingEntity entity) {
        return m_60734_().isLadder(this, level, pos, entity);
    }
}
