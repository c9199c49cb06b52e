// Part of the game stand-in (stubs/): a kind of block entity, the blocks it sits in and how to make one.
package net.minecraft.world.level.block.entity;

import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<FurnaceBlockEntity> f_58917_ = register("furnace", Builder.m_155273_(FurnaceBlockEntity::new, Blocks.f_50094_));
    public static final BlockEntityType<ChestBlockEntity> f_58918_ = register("chest", Builder.m_155273_(ChestBlockEntity::new, Blocks.f_50087_));
    public static final BlockEntityType<BrewingStandBlockEntity> f_58927_ = register("brewing_stand", Builder.m_155273_(BrewingStandBlockEntity::new, Blocks.f_50255_));
    public static final BlockEntityType<BarrelBlockEntity> f_58905_ = register("barrel", Builder.m_155273_(BarrelBlockEntity::new, Blocks.f_50618_));
    public static final BlockEntityType<JukeboxBlockEntity> f_58921_ = register("jukebox", Builder.m_155273_(JukeboxBlockEntity::new, Blocks.f_50131_));
    // Kinds whose data the stand-in does not model: a plain block entity marks the spot.
    public static final BlockEntityType<BlockEntity> f_58928_ = register("enchanting_table", Builder.m_155273_((p, s) -> new BlockEntity(BlockEntityType.f_58928_, p, s), Blocks.f_50201_));
    /**
     * The game lists every bed colour for this kind; only the two blocks named here are accepted,
     * so any other bed block fails m_155262_.
     */
    public static final BlockEntityType<BlockEntity> f_58940_ = register("bed", Builder.m_155273_((p, s) -> new BlockEntity(BlockEntityType.f_58940_, p, s), Blocks.f_50066_, Blocks.f_50028_));
    public static final BlockEntityType<BlockEntity> f_58909_ = register("bell", Builder.m_155273_((p, s) -> new BlockEntity(BlockEntityType.f_58909_, p, s), Blocks.f_50680_));
    /**
     * The game lists both the bee nest and the beehive for this kind; only one block is given
     * here.
     */
    public static final BlockEntityType<BlockEntity> f_58912_ = register("beehive", Builder.m_155273_((p, s) -> new BlockEntity(BlockEntityType.f_58912_, p, s), Blocks.f_50718_));
    public static final BlockEntityType<BlockEntity> f_155259_ = register("sculk_sensor", Builder.m_155273_((p, s) -> new BlockEntity(BlockEntityType.f_155259_, p, s), Blocks.f_152500_));
    /**
     * The game lists both campfires for this kind; only one block is given here.
     */
    public static final BlockEntityType<CampfireBlockEntity> f_58911_ = register("campfire", Builder.m_155273_(CampfireBlockEntity::new, Blocks.f_50683_));

    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks, @Nullable Object dataType) {
        this.factory = factory;
        this.validBlocks = Set.copyOf(validBlocks);
    }

    private static <T extends BlockEntity> BlockEntityType<T> register(String id, Builder<T> builder) {
        BlockEntityType<T> type = builder.m_58966_(null);
        ForgeRegistries.BLOCK_ENTITY_TYPES.register("minecraft:" + id, type);
        return type;
    }

    @Nullable
    public static ResourceLocation m_58954_(BlockEntityType<?> type) {
        return ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(type);
    }

    @Nullable
    public T m_155264_(BlockPos pos, BlockState state) {
        return factory.m_155267_(pos, state);
    }

    public boolean m_155262_(BlockState state) {
        return validBlocks.contains(state.m_60734_());
    }

    @Override
    public String toString() {
        return "BlockEntityType{" + m_58954_(this) + "}";
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T m_155267_(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) {
            return new Builder<>(factory, Set.of(blocks));
        }

        // The data-fixer type is not used by the stand-in; callers pass null.
        public BlockEntityType<T> m_58966_(@Nullable Object dataType) {
            return new BlockEntityType<>(factory, validBlocks, dataType);
        }
    }
}
