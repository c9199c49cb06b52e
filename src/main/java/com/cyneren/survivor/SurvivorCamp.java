package com.cyneren.survivor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.CraftingTableBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * A companion's camp vision: the handful of block entities worth knowing about,
 * found within a small radius of home.
 */
public final class SurvivorCamp {

    /** Search radius around home. */
    public static final int RADIUS = 16;

    private SurvivorCamp() {}

    /** Where a companion's work centers: the order position, else the camp, else its own position. */
    public static BlockPos home(SurvivorEntity s) {
        // An order only anchors home if it has a position; an order without one falls through to
        // camp or self.
        if (s.order != Order.NONE && s.orderPos != null) return s.orderPos;
        // The camp anchors home unless following; otherwise home is under your boots.
        if (!s.isFollowing() && s.camp() != null) return s.camp();
        return s.m_20183_();
    }

    /**
     * Every {@code type} in loaded chunks within {@code radius} of {@code at} that passes
     * {@code test}, nearest first.
     */
    public static <T extends BlockEntity> List<T> find(
            Level level, BlockPos at, int radius, Class<T> type, Predicate<T> test) {
        List<T> out = new ArrayList<>();
        // Section coordinates span every chunk touching the box, e.g. x 20 and radius 16 gives
        // chunks 0 through 2.
        int minX = SectionPos.m_123171_(at.m_123341_() - radius);
        int maxX = SectionPos.m_123171_(at.m_123341_() + radius);
        int minZ = SectionPos.m_123171_(at.m_123343_() - radius);
        int maxZ = SectionPos.m_123171_(at.m_123343_() + radius);
        for (int cx = minX; cx <= maxX; cx++)
        for (int cz = minZ; cz <= maxZ; cz++) {
            // Unloaded chunks are skipped, never loaded, so distant storage can go unseen.
            if (!level.m_7232_(cx, cz)) continue;
            LevelChunk chunk = level.m_6325_(cx, cz);
            for (BlockEntity be : chunk.m_62954_().values()) {
                // The chunk scan covers a square; this keeps only those within radius of at.
                if (type.isInstance(be) && be.m_58899_().m_123314_(at, radius)
                        && test.test(type.cast(be)))
                    out.add(type.cast(be));
            }
        }
        // Sorts by squared distance, which orders the same as true distance.
        out.sort(Comparator.comparingDouble(b -> b.m_58899_().m_123331_(at)));
        return out;
    }

    /** A container custom-named "junk" (any case). */
    public static boolean isJunkBarrel(BlockEntity be) {
        // Needs a custom name; a default-named container never counts as junk.
        return be instanceof BaseContainerBlockEntity c && c.m_8077_()
            && c.m_7770_().getString().equalsIgnoreCase("junk");
    }

    /** The nearest junk barrel around home, or null. */
    @Nullable
    public static BaseContainerBlockEntity junkBarrel(SurvivorEntity s) {
        List<BaseContainerBlockEntity> found =
            find(s.f_19853_, home(s), RADIUS, BaseContainerBlockEntity.class, SurvivorCamp::isJunkBarrel);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Every chest and barrel in reach except junk barrels, nearest first. */
    public static List<BaseContainerBlockEntity> storage(SurvivorEntity s) {
        return find(s.f_19853_, home(s), RADIUS, BaseContainerBlockEntity.class,
            be -> (be instanceof ChestBlockEntity
                || be instanceof BarrelBlockEntity)
                && !isJunkBarrel(be));
    }

    /** The nearest lit campfire. */
    @Nullable
    public static CampfireBlockEntity campfire(SurvivorEntity s) {
        List<CampfireBlockEntity> found = find(s.f_19853_, home(s), RADIUS, CampfireBlockEntity.class,
            be -> be.m_58900_().m_61143_(CampfireBlock.f_51227_));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The nearest furnace of any kind. */
    @Nullable
    public static AbstractFurnaceBlockEntity furnace(SurvivorEntity s) {
        List<AbstractFurnaceBlockEntity> found =
            find(s.f_19853_, home(s), RADIUS, AbstractFurnaceBlockEntity.class, be -> true);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Nearest loaded block matching {@code test} within a box; vertical distance counts double. */
    @Nullable
    public static BlockPos nearestBlock(Level level, BlockPos origin, int radius, int depth,
            java.util.function.Predicate<BlockState> test) {
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        for (int y = -depth; y <= depth; y++)
        for (int x = -radius; x <= radius; x++)
        for (int z = -radius; z <= radius; z++) {
            mp.m_122178_(origin.m_123341_() + x, origin.m_123342_() + y, origin.m_123343_() + z);
            // Weights height twice, e.g. 3 up counts 18 against 9 for 3 sideways.
            double d = x * x + z * z + (y * y * 2);
            // The cheap distance test runs first, so block lookups happen only for closer
            // candidates.
            if (d < bestDist && level.m_46749_(mp) && test.test(level.m_8055_(mp))) {
                // The mutable position is reused, so an immutable copy is kept.
                best = mp.m_7949_(); bestDist = d;
            }
        }
        return best;
    }

    /** The nearest reachable crafting table within {@code radius} (3 blocks up or down). */
    @Nullable
    public static BlockPos craftingTable(SurvivorEntity s, int radius) {
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        BlockPos origin = s.m_20183_();
        // Searches from the survivor itself, not from home, within 3 blocks vertically.
        for (BlockPos pos : BlockPos.m_121940_(
                origin.m_7918_(-radius, -3, -radius), origin.m_7918_(radius, 3, radius))) {
            double d = pos.m_123331_(origin);
            if (d >= bestDist || !s.f_19853_.m_46749_(pos)) continue;
            BlockState st = s.f_19853_.m_8055_(pos);
            boolean bench = st.m_60713_(Blocks.f_50091_)
                || st.m_60734_() instanceof CraftingTableBlock;
            // Unreachable tables are passed over, so a nearer table behind a wall yields to a
            // farther one.
            if (bench && !s.isUnreachable(pos)) { bestDist = d; best = pos.m_7949_(); }
        }
        return best;
    }

    /** Open the container on behalf of the survivor's stand-in player. */
    public static void open(SurvivorEntity s, Container container) {
        container.m_5856_(SurvivorHands.standIn(s));
    }

    /** Drop {@code stack} into {@code container} by the hopper's rules. Returns what wouldn't fit. */
    public static ItemStack store(Container container, ItemStack stack) {
        // A null source means no source container; the return is what is left over, empty if all
        // of it fitted.
        ItemStack rest = HopperBlockEntity.m_59326_(null, container, stack, null);
        // Marks the container changed so the insert gets saved.
        container.m_6596_();
        return rest;
    }
}
