/*
 * Runs game tests in which a survivor, spawned with a cleared setup and a chosen kit, must finish
 * a work task in a fenced arena and leave results that can be checked in the world or in its own
 * items. Each test first calls NeoGameTests.fresh and NeoGameTests.fenceArena, then spawns through
 * the survivor helper. Each then gives h.m_177361_ a check that reads the survivor's flags, its
 * item totals from count and the blocks found by countInArena. Most failure messages append
 * M4bGameTests.state(s), so the survivor's condition shows up in the report.
 */
package com.cyneren.gametest;

import com.cyneren.registry.NeoEntities;
import com.cyneren.survivor.SurvivorEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/** Survivor work: real tasks done with the real blocks, no faking. */
@GameTestHolder("cyneren")
@PrefixGameTestTemplate(false)
public class M4cGameTests {

    /**
     * Spawns a survivor at a test-relative position and resets it with setUpEmpty and a cleared
     * traits list before any item is given. The hand item is then set and each pack stack given in
     * order. knowsKit is called last, so it runs with the whole kit already in place.
     */
    private static SurvivorEntity survivor(GameTestHelper h, BlockPos at,
                                           ItemStack hand, ItemStack... pack) {
        SurvivorEntity s = h.m_177176_(NeoEntities.SURVIVOR.get(), at);
        s.setUpEmpty();
        s.traits.clear();
        s.m_21008_(InteractionHand.MAIN_HAND, hand);
        for (ItemStack st : pack) s.give(st);
        s.knowsKit();
        return s;
    }

    /**
     * Adds the main-hand stack's size when it passes m_150930_ for the item, then does the same
     * for every pack slot below m_6643_. For example, 16 in hand plus stacks of 30 and 4 in two
     * slots gives 50. If nothing matches, the result is zero.
     */
    private static int count(SurvivorEntity s, net.minecraft.world.item.Item item) {
        // main hand and pack both count

        int n = s.m_21205_().m_150930_(item) ? s.m_21205_().m_41613_() : 0;
        for (int i = 0; i < s.inventory().m_6643_(); i++) {
            if (s.inventory().m_8020_(i).m_150930_(item)) n += s.inventory().m_8020_(i).m_41613_();
        }
        return n;
    }

    /**
     * Counts positions in the box between relative corners (0,0,0) and (16,8,16) that satisfy
     * test. Both corners are converted by h.m_177449_ first, so the predicate receives converted
     * positions and can pass them straight to h.m_177100_().
     */
    private static int countInArena(GameTestHelper h,
                                    java.util.function.Predicate<BlockPos> test) {
        int n = 0;
        for (BlockPos p : BlockPos.m_121940_(h.m_177449_(new BlockPos(0, 0, 0)),
                h.m_177449_(new BlockPos(16, 8, 16)))) {
            if (test.test(p)) n++;
        }
        return n;
    }

    /** Two buckets and some cobblestone: one generator later, cobble flows. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4c_generator", m_177042_ = 2600)
    public static void survivorBuildsAndWorksACobblestoneGenerator(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        NeoGameTests.fenceArena(h);
        SurvivorEntity s = survivor(h, new BlockPos(8, 4, 8),
                new ItemStack(Items.f_42427_),
                new ItemStack(Items.f_42448_), new ItemStack(Items.f_42447_),
                new ItemStack(Items.f_42594_, 16), new ItemStack(Items.f_42406_, 8));

        h.m_177361_(() -> {
            NeoGameTests.expect(s.builtGenerator,
                    "the survivor should build a cobblestone generator" + M4bGameTests.state(s));
            // no obsidian anywhere in the arena
            int obsidian = countInArena(h, p -> h.m_177100_().m_8055_(p).m_60713_(Blocks.f_50080_));
            NeoGameTests.expect(obsidian == 0, "a good generator never makes obsidian");
            // The total must exceed the 16 stacked into the pack at spawn, so at least one more
            // must have been gained after the survivor starts.
            NeoGameTests.expect(count(s, Items.f_42594_) > 16, "and mine cobblestone from it, has "
                    + count(s, Items.f_42594_) + M4bGameTests.state(s));
        });
    }

    /** Two water buckets in opposite corners make four sources, and they stay. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4c_pool", m_177042_ = 1200)
    public static void survivorMakesAnInfiniteWaterPool(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        NeoGameTests.fenceArena(h);
        SurvivorEntity s = survivor(h, new BlockPos(8, 4, 8),
                new ItemStack(Items.f_42426_),
                new ItemStack(Items.f_42447_), new ItemStack(Items.f_42447_),
                new ItemStack(Items.f_42594_, 24), new ItemStack(Items.f_42406_, 8));

        h.m_177361_(() -> {
            NeoGameTests.expect(s.builtPool, "the survivor should build a water pool" + M4bGameTests.state(s));
            // four sources, not one spreading levelled puddle
            int sources = countInArena(h, p -> h.m_177100_().m_6425_(p).m_205070_(FluidTags.f_13131_)
                    && h.m_177100_().m_6425_(p).m_76170_());
            // The bound is at least four rather than exactly four, so extra positions that qualify
            // still pass.
            NeoGameTests.expect(sources >= 4, "two buckets in opposite corners should give four sources, found " + sources);
        });
    }

    /** Given building blocks and tools, the survivor builds a hut. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4c_hut", m_177042_ = 2400)
    public static void survivorBuildsAHut(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        NeoGameTests.fenceArena(h);
        // a crafting table laid ready
        h.m_177245_(new BlockPos(2, 4, 2), Blocks.f_50091_);
        SurvivorEntity s = survivor(h, new BlockPos(8, 4, 8),
                new ItemStack(Items.f_42427_),
                new ItemStack(Items.f_42594_, 64), new ItemStack(Items.f_42594_, 30),
                new ItemStack(Items.f_42647_, 20), new ItemStack(Items.f_42000_, 4),
                new ItemStack(Items.f_42428_), new ItemStack(Items.f_42425_),
                new ItemStack(Items.f_42406_, 8));

        h.m_177361_(() -> {
            NeoGameTests.expect(s.builtHut, "the survivor should build a hut" + M4bGameTests.state(s));
            // In Minecraft a door fills two block positions, so a single placed door meets the
            // count of two.
            NeoGameTests.expect(countInArena(h, p -> h.m_177100_().m_8055_(p).m_60734_() instanceof DoorBlock) >= 2, "with a door");
        });
    }

    /** The survivor digs a staircase mine down from the surface. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4c_mine", m_177042_ = 1200)
    public static void survivorDigsAStaircaseMine(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        NeoGameTests.fenceArena(h);
        SurvivorEntity s = survivor(h, new BlockPos(8, 4, 8),
                new ItemStack(Items.f_42427_), new ItemStack(Items.f_42000_, 16),
                new ItemStack(Items.f_42428_), new ItemStack(Items.f_42425_),
                new ItemStack(Items.f_42406_, 8));
        // ground is the m_123342_ coordinate of relative height 4, the level the survivor spawns
        // on. It is taken before the check so that mineFace, which is compared in the same
        // coordinates, can be measured against it.
        int ground = h.m_177449_(new BlockPos(0, 4, 0)).m_123342_();

        h.m_177361_(() -> {
            // mineFace must be set and at least two below ground. For example, if ground is 64, a
            // face at 62 or lower passes and one at 63 fails.
            NeoGameTests.expect(s.mineFace != null && s.mineFace.m_123342_() <= ground - 2,
                    "the mine should go down a few steps, face " + s.mineFace + M4bGameTests.state(s));
            // None of these three items is in the starting kit or the hand, so all four or more
            // must have been picked up. Any mix of the three counts toward the total.
            NeoGameTests.expect(count(s, Items.f_42594_) + count(s, Items.f_42329_)
                    + count(s, Items.f_41905_) >= 4, "and the spoil gets picked up");
        });
    }

    /** Mature wheat is cut and the seeds bring it back. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4c_farm", m_177042_ = 1000)
    public static void survivorHarvestsAndReplants(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        NeoGameTests.fenceArena(h);
        // water for the farmland
        h.m_177245_(new BlockPos(8, 3, 10), Blocks.f_49990_);
        // x steps through 5, 8 and 11, which puts three blocks along z=7. Two more go at (5,3,11)
        // and (11,3,11).
        for (int x = 5; x <= 11; x += 3) {
            h.m_177245_(new BlockPos(x, 3, 7), Blocks.f_50141_);
        }
        h.m_177245_(new BlockPos(5, 3, 11), Blocks.f_50141_);
        h.m_177245_(new BlockPos(11, 3, 11), Blocks.f_50141_);
        // x takes 6, 8 and 10. Each gives a soil block at y=3 with f_53243_ set to 7 and a crop
        // above it at y=4 with f_52244_ set to 7.
        for (int x = 6; x <= 10; x += 2) {
            h.m_177252_(new BlockPos(x, 3, 9), Blocks.f_50093_.m_49966_()
                    .m_61124_(FarmBlock.f_53243_, 7));
            h.m_177252_(new BlockPos(x, 4, 9), Blocks.f_50092_.m_49966_()
                    .m_61124_(CropBlock.f_52244_, 7));
        }
        // The survivor starts with the empty stack ItemStack.f_41583_ in hand and only the eight
        // f_42406_ in its pack, so any wheat or seeds it holds later came from the crops.
        SurvivorEntity s = survivor(h, new BlockPos(8, 4, 5),
                ItemStack.f_41583_, new ItemStack(Items.f_42406_, 8));

        h.m_177361_(() -> {
            // bread beyond the starting eight counts as three wheat each
            int wheat = count(s, Items.f_42405_) + 3 * Math.max(0, count(s, Items.f_42406_) - 8);
            NeoGameTests.expect(wheat >= 3,
                    "the survivor should harvest the wheat, has " + wheat + M4bGameTests.state(s));
            int replanted = 0;
            // Only the three crop positions are checked. A position counts when its block is still
            // a CropBlock and m_52307_ is false for its state, so two of the three must hold such
            // a crop.
            for (int x = 6; x <= 10; x += 2) {
                net.minecraft.world.level.block.state.BlockState st = h.m_177232_(new BlockPos(x, 4, 9));
                net.minecraft.world.level.block.Block block = st.m_60734_();
                if (block instanceof CropBlock crop && !crop.m_52307_(st)) replanted++;
            }
            NeoGameTests.expect(replanted >= 2, "and replant from the seeds, replanted " + replanted
                    + ", seeds " + count(s, Items.f_42404_) + M4bGameTests.state(s));
        });
    }

    /** Raw iron goes into the furnace, with coal as the fuel. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4c_smelt", m_177042_ = 400)
    public static void survivorLoadsTheFurnace(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        NeoGameTests.fenceArena(h);
        h.m_177245_(new BlockPos(12, 4, 8), Blocks.f_50094_);
        // The cast depends on the block just placed at (12,4,8) creating an
        // AbstractFurnaceBlockEntity. Any other entity there would throw ClassCastException before
        // the survivor spawns.
        AbstractFurnaceBlockEntity furnace = (AbstractFurnaceBlockEntity) h.m_177347_(new BlockPos(12, 4, 8));
        SurvivorEntity s = survivor(h, new BlockPos(5, 4, 8),
                new ItemStack(Items.f_42427_),
                new ItemStack(Items.f_151050_, 4), new ItemStack(Items.f_42413_, 3),
                new ItemStack(Items.f_42428_), new ItemStack(Items.f_42425_),
                new ItemStack(Items.f_42406_, 8));

        h.m_177361_(() -> {
            // smelting takes time; what matters is the raw iron left the pack
            boolean loaded = furnace.m_8020_(0).m_150930_(Items.f_151050_)
                    || furnace.m_8020_(2).m_150930_(Items.f_42416_)
                    || count(s, Items.f_42416_) > 0;
            // Besides loaded, all four f_151050_ must be gone from both the hand and the pack.
            NeoGameTests.expect(loaded && count(s, Items.f_151050_) == 0,
                    "raw iron should go into the furnace" + M4bGameTests.state(s));
            // coal in the fuel slot, or some of it taken from the pack
            NeoGameTests.expect(furnace.m_8020_(1).m_150930_(Items.f_42413_)
                    || count(s, Items.f_42413_) < 3, "with coal as fuel");
        });
    }
}
