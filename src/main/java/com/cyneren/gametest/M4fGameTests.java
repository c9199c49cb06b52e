/*
 * Game tests that each set the time, usually fence the arena, spawn a survivor with a fixed kit,
 * and add chests, water, walls, animals or an order. Each test then checks the outcome in a lambda
 * of expectations. The lambda asserts on the survivor's fields (stashAt, built, sites), on
 * inventory tallies from count(), and on block tallies from blocks(). survivor() gives every test
 * the same predictable starting pack, and other test classes reuse it and count(). Failure
 * messages append M4bGameTests.state(s) so a failing run shows the survivor's condition.
 */
package com.cyneren.gametest;

import com.cyneren.registry.NeoEntities;
import com.cyneren.survivor.Order;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.goal.SurvivorPetGoals;
import com.cyneren.survivor.work.Blueprint;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("cyneren")
@PrefixGameTestTemplate(false)
public class M4fGameTests {

    /** Survivor stripped to a fixed kit. */
    static SurvivorEntity survivor(GameTestHelper h, BlockPos at, ItemStack... pack) {
        // The pack stacks are given only after setUpEmpty and traits.clear(), so the survivor
        // starts with exactly the listed stacks and no traits; knowsKit is called last, once every
        // stack is in.
        SurvivorEntity s = h.m_177176_(NeoEntities.SURVIVOR.get(), at);
        s.setUpEmpty();
        s.traits.clear();
        for (ItemStack st : pack) s.give(st);
        s.knowsKit();
        return s;
    }

    static int count(SurvivorEntity s, Item item) {
        // Starts from the m_21205_ stack if it matches, then adds every matching inventory slot,
        // so an item split between hand and pack is summed; with no match anywhere the result is
        // 0.
        int n = s.m_21205_().m_150930_(item) ? s.m_21205_().m_41613_() : 0;
        for (int i = 0; i < s.inventory().m_6643_(); i++)
            if (s.inventory().m_8020_(i).m_150930_(item)) n += s.inventory().m_8020_(i).m_41613_();
        return n;
    }

    /**
     * Sums stack sizes over every slot of the chest; an empty chest or one without the item gives
     * 0.
     */
    static int count(ChestBlockEntity c, Item item) {
        int n = 0;
        for (int i = 0; i < c.m_6643_(); i++)
            if (c.m_8020_(i).m_150930_(item)) n += c.m_8020_(i).m_41613_();
        return n;
    }

    // --- storage ------------------------------------------------------------------

    /** A full pack far from home gets put in a crafted chest. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4f_stash", m_177042_ = 500)
    public static void aFullPackFarFromHomeGetsStashedInACraftedChest(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        h.m_177100_().m_8615_(6000);
        NeoGameTests.fenceArena(h);
        SurvivorEntity s = survivor(h, new BlockPos(8, 4, 8),
                new ItemStack(Items.f_42406_, 8), new ItemStack(Items.f_42647_, 16));
        // Twenty-three stacks of 64 add 1472 cobblestone on top of the kit, which makes the pack
        // count as full.
        for (int i = 0; i < 23; i++) s.give(new ItemStack(Items.f_42594_, 64));

        // The camp is put at relative (300,4,300), 292 blocks from the spawn point on both x and
        // z, so the survivor is far from home while carrying the full pack.
        s.setCamp(h.m_177449_(new BlockPos(300, 4, 300)));

        h.m_177361_(() -> {
            NeoGameTests.expect(s.stashAt != null && h.m_177100_().m_7702_(s.stashAt) instanceof ChestBlockEntity,
                    "the survivor should make a chest, put it down and remember it" + M4bGameTests.state(s));
            ChestBlockEntity chest = (ChestBlockEntity) h.m_177100_().m_7702_(s.stashAt);
            // More than 640 means over ten full stacks of 64 went into the chest.
            NeoGameTests.expect(count(chest, Items.f_42594_) > 640,
                    "with the spare cobblestone in it, chest has " + count(chest, Items.f_42594_));
            // A pack count of 16 or fewer shows the survivor kept only a small working stock after
            // unloading.
            NeoGameTests.expect(count(s, Items.f_42594_) <= 16,
                    "keeping a working stock, has " + count(s, Items.f_42594_));
        });
    }

    /** Short of materials, a survivor takes them from the camp chest. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4f_fetch", m_177042_ = 500)
    public static void aSurvivorShortOfMaterialsFetchesThemFromCampStorage(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        h.m_177100_().m_8615_(6000);
        NeoGameTests.fenceArena(h);

        BlockPos chestAt = new BlockPos(4, 4, 4);
        h.m_177245_(chestAt, Blocks.f_50087_);
        ChestBlockEntity chest = (ChestBlockEntity) h.m_177347_(chestAt);
        // Slots 0 and 1 hold 32 planks and 32 cobblestone; the check passes once either count
        // drops below 32, so taking either material is enough.
        chest.m_6836_(0, new ItemStack(Items.f_42647_, 32));
        chest.m_6836_(1, new ItemStack(Items.f_42594_, 32));

        SurvivorEntity s = survivor(h, new BlockPos(12, 4, 12), new ItemStack(Items.f_42406_, 8));

        h.m_177361_(() -> NeoGameTests.expect(
                count(chest, Items.f_42647_) < 32 || count(chest, Items.f_42594_) < 32,
                "the survivor should take materials out of the camp chest" + M4bGameTests.state(s)));
    }

    /** A remembered stash gets emptied and the chest taken along. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4f_home", m_177042_ = 600)
    public static void aStashGetsBroughtHome(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        h.m_177100_().m_8615_(6000);
        NeoGameTests.fenceArena(h);

        // The stash chest sits 10 blocks east of the survivor's spawn on the same row (z=8).
        BlockPos stash = new BlockPos(13, 4, 8);
        h.m_177245_(stash, Blocks.f_50087_);
        ChestBlockEntity chest = (ChestBlockEntity) h.m_177347_(stash);
        chest.m_6836_(0, new ItemStack(Items.f_42616_, 10));
        chest.m_6836_(5, new ItemStack(Items.f_42594_, 20));

        SurvivorEntity s = survivor(h, new BlockPos(3, 4, 8), new ItemStack(Items.f_42406_, 8));
        // stashAt holds an absolute position, so the relative stash position is converted first.
        s.stashAt = h.m_177449_(stash);

        h.m_177361_(() -> {
            NeoGameTests.expect(count(s, Items.f_42616_) >= 10 && count(s, Items.f_42594_) >= 20,
                    "the survivor should empty the stash into their pack" + M4bGameTests.state(s));
            // Both conditions must hold together: the chest block is gone from the stash spot and
            // stashAt has been cleared to null.
            NeoGameTests.expect(!h.m_177232_(stash).m_60713_(Blocks.f_50087_) && s.stashAt == null,
                    "and take the chest itself along");
        });
    }

    // --- big builds ----------------------------------------------------------------

    static int blocks(GameTestHelper h, Predicate<BlockState> test) {
        // Scans the inclusive box from relative (-2,0,-2) to (18,14,18), 21 by 15 by 21 = 6615
        // positions, and counts those whose state passes the test. The box reaches two blocks past
        // the arena so structures on its border are counted.
        int n = 0;
        for (BlockPos p : BlockPos.m_121940_(h.m_177449_(new BlockPos(-2, 0, -2)),
                h.m_177449_(new BlockPos(18, 14, 18)))) {
            if (test.test(h.m_177100_().m_8055_(p))) n++;
        }
        return n;
    }

    /** A storehouse with two chests in it, door and all, once the order is given. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4f_storehouse", m_177042_ = 2000)
    public static void orderedToBuildAStorehouseTheyBuildOneWithChestsInside(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        h.m_177100_().m_8615_(6000);
        NeoGameTests.fenceArena(h);
        // A crafting table is placed ahead of time in the arena corner, before the survivor
        // appears.
        h.m_177245_(new BlockPos(2, 4, 2), Blocks.f_50091_);
        // The kit holds 64 + 32 = 96 cobblestone and 48 planks.
        SurvivorEntity s = survivor(h, new BlockPos(8, 4, 8),
                new ItemStack(Items.f_42406_, 8), new ItemStack(Items.f_42594_, 64),
                new ItemStack(Items.f_42594_, 32), new ItemStack(Items.f_42647_, 48));

        // The build order targets the survivor's own current position.
        s.setOrder(Order.BUILD_STOREHOUSE, s.m_20183_());

        h.m_177361_(() -> {
            NeoGameTests.expect(s.built.contains("storehouse"),
                    "the survivor should build the storehouse, planks " + count(s, Items.f_42647_)
                            + ", chests " + count(s, Items.f_42009_) + M4bGameTests.state(s));
            NeoGameTests.expect(blocks(h, st -> st.m_60713_(Blocks.f_50087_)) >= 2, "with two chests in it");
            // Two is required because a door stands two blocks tall, and each half has a DoorBlock
            // state.
            NeoGameTests.expect(blocks(h, st -> st.m_60734_() instanceof DoorBlock) >= 2, "and a door");
        });
    }

    /** Ordered to build a watchtower, with a ladder all the way up. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4f_tower", m_177042_ = 2400)
    public static void orderedToBuildAWatchtowerTheyBuildItWithALadderUp(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        h.m_177100_().m_8615_(6000);
        NeoGameTests.fenceArena(h);
        // The kit holds 96 cobblestone and 6 ladders.
        SurvivorEntity s = survivor(h, new BlockPos(8, 4, 8),
                new ItemStack(Items.f_42406_, 8), new ItemStack(Items.f_42594_, 64),
                new ItemStack(Items.f_42594_, 32), new ItemStack(Items.f_41963_, 6));

        s.setOrder(Order.BUILD_TOWER, s.m_20183_());

        h.m_177361_(() -> {
            NeoGameTests.expect(s.built.contains("watchtower"),
                    "the survivor should build the watchtower, ladders in pack "
                            + count(s, Items.f_41963_) + ", cobble " + count(s, Items.f_42594_) + M4bGameTests.state(s));
            // At least 5 ladder blocks in the area means no more than one of the six ladders was
            // left unplaced.
            NeoGameTests.expect(blocks(h, st -> st.m_60713_(Blocks.f_50155_)) >= 5,
                    "with a ladder all the way up, ladders: "
                            + blocks(h, st -> st.m_60713_(Blocks.f_50155_)));
        });
    }

    /** When trouble came from one side, a wall goes up across the way it came. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4f_wall", m_177042_ = 1200)
    public static void aWallGoesUpAcrossTheWayTroubleCame(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        h.m_177100_().m_8615_(6000);
        NeoGameTests.fenceArena(h);

        // The survivor spawns at x=3 and the threat position lies at x=15 on the same row, z=8.
        SurvivorEntity s = survivor(h, new BlockPos(3, 4, 8), new ItemStack(Items.f_42406_, 8),
                new ItemStack(Items.f_42594_, 30));
        // Where trouble was last seen.
        s.threatSeen = h.m_177449_(new BlockPos(15, 4, 8));

        h.m_177361_(() -> {
            NeoGameTests.expect(s.built.contains("wall"),
                    "the survivor should wall off the way the trouble came" + M4bGameTests.state(s));
            // The wall stands closer to the trouble than camp does.
            SurvivorEntity.Project w = s.sites.get("wall");
            // mid is only used in the failure message, to show the wall origin in the test's own
            // coordinates.
            BlockPos mid = w.origin().m_121996_(h.m_177449_(BlockPos.f_121853_));
            // Only the x distances to the threat are compared. For example, a camp at x=3 is 12
            // away, so a wall origin at x=9 (6 away) passes and one at x=2 (13 away) fails.
            NeoGameTests.expect(Math.abs(w.origin().m_123341_() - h.m_177449_(new BlockPos(15, 4, 8)).m_123341_())
                            < Math.abs(s.camp().m_123341_() - h.m_177449_(new BlockPos(15, 4, 8)).m_123341_()),
                    "between camp and the threat, wall at " + mid);
        });
    }

    // --- animals ---------------------------------------------------------------------

    /** Chickens about get a coop. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4f_coop", m_177042_ = 2000)
    public static void chickensAboutGetACoop(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        h.m_177100_().m_8615_(6000);
        NeoGameTests.fenceArena(h);

        // Two chickens spawn 10 blocks apart along z at x=13.
        h.m_177176_(EntityType.f_20555_, new BlockPos(13, 4, 13));
        h.m_177176_(EntityType.f_20555_, new BlockPos(13, 4, 3));
        SurvivorEntity s = survivor(h, new BlockPos(8, 4, 8), new ItemStack(Items.f_42406_, 8),
                new ItemStack(Items.f_42038_, 16), new ItemStack(Items.f_42030_, 1));

        h.m_177361_(() -> {
            NeoGameTests.expect(s.built.contains("chicken coop"),
                    "the survivor should fence a coop for the chickens" + M4bGameTests.state(s));
            NeoGameTests.expect(blocks(h, st -> st.m_60734_() instanceof FenceGateBlock) >= 1,
                    "with a gate");
        });
    }

    /** A dog's owner builds it a kennel, then puts it in it when night falls. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4f_kennel", m_177042_ = 1600)
    public static void aDogOwnerBuildsAKennelAndPutsTheDogToBed(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        h.m_177100_().m_8615_(6000);
        NeoGameTests.fenceArena(h);
        // This second time setting replaces the 6000 set above, so the test runs at 12000.
        h.m_177100_().m_8615_(12000); // dusk

        SurvivorEntity s = survivor(h, new BlockPos(8, 4, 8), new ItemStack(Items.f_42406_, 8),
                new ItemStack(Items.f_42594_, 40));
        Wolf wolf = h.m_177176_(EntityType.f_20499_, new BlockPos(6, 4, 8));
        // The wolf's owner is set to the value from SurvivorHands.standIn(s), and then
        // SurvivorPetGoals.adopt links the wolf to this survivor.
        wolf.m_21828_(SurvivorHands.standIn(s));
        SurvivorPetGoals.adopt(wolf, s);

        h.m_177361_(() -> {
            NeoGameTests.expect(s.built.contains("kennel"),
                    "the survivor should build a kennel for their dog" + M4bGameTests.state(s));
            // Besides the sitting check, the message reports the dog's position offset by the
            // absolute position of BlockPos.f_121853_, the kennel site, the time, the dog's goal
            // classes and its navigation and pose flags.
            NeoGameTests.expect(wolf.m_21827_(), "and at dusk put the dog in it to sleep"
                    + ", dog at " + wolf.m_20183_().m_121996_(h.m_177449_(BlockPos.f_121853_))
                    + ", kennel " + s.sites.get("kennel")
                    + ", time " + h.m_177100_().m_46468_()
                    + ", dog goals " + wolf.f_21345_.m_25386_()
                            .map(g -> g.m_26015_().getClass().getSimpleName()).toList()
                    + " nav " + wolf.m_21573_().m_26571_()
                    + " sitpose " + wolf.m_21825_()
                    + " noai " + wolf.m_21525_()
                    + M4bGameTests.state(s));
        });
    }

    // --- paths ---------------------------------------------------------------------

    /** A river by camp gets bridged. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4f_bridge", m_177042_ = 1200)
    public static void aRiverByCampGetsBridged(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        h.m_177100_().m_8615_(6000);

        // A river 4 wide across the arena: water over a stone bed.
        for (int x = 8; x <= 11; x++) for (int z = 2; z <= 14; z++) {
            // Each river column has a stone bed at y=2 and water at y=3, across x 8..11 and z
            // 2..14.
            h.m_177245_(new BlockPos(x, 2, z), Blocks.f_50069_);
            h.m_177245_(new BlockPos(x, 3, z), Blocks.f_49990_);
        }
        // The arena fence is added after the river is dug, so it is placed around the finished
        // riverbed.
        NeoGameTests.fenceArena(h);

        // The survivor starts on the west bank at x=3, five blocks short of the water's first
        // column at x=8.
        SurvivorEntity s = survivor(h, new BlockPos(3, 4, 8), new ItemStack(Items.f_42406_, 8),
                new ItemStack(Items.f_42594_, 16));

        h.m_177361_(() -> {
            NeoGameTests.expect(s.built.contains("bridge"),
                    "the survivor should bridge the river" + M4bGameTests.state(s));
            SurvivorEntity.Project b = s.sites.get("bridge");
            // A deck all the way across.
            int solid = 0;
            // Offsets z=1..4 walk along the bridge from its origin in its facing direction, one
            // block down (y -1) at deck level. The four steps match bridge(4) and the four-block
            // river width.
            for (int z = 1; z <= 4; z++) {
                net.minecraft.core.BlockPos deck = Blueprint.bridge(4)
                        .at(b.origin(), b.facing(), 0, -1, z);
                if (h.m_177100_().m_8055_(deck).m_60838_(h.m_177100_(), deck)) solid++;
            }
            // Every one of the four deck positions must count as solid, so a single gap fails the
            // check.
            NeoGameTests.expect(solid == 4, "a deck all the way across, " + solid + " of 4");
        });
    }

    // --- reachability --------------------------------------------------------------

    /** A walled-in crafting table is given up on. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4f_unreachable", m_177042_ = 600)
    public static void aCraftingTableTheyCantGetToIsLeftAlone(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        h.m_177100_().m_8615_(6000);
        NeoGameTests.fenceArena(h);
        // Clear any other crafting tables nearby.
        for (BlockPos p : BlockPos.m_121940_(h.m_177449_(new BlockPos(-14, 0, -14)),
                h.m_177449_(new BlockPos(30, 12, 30)))) {
            // Any crafting table in the box from relative (-14,0,-14) to (30,12,30) is removed
            // without drops, so the walled-in table is the only one left nearby.
            if (h.m_177100_().m_8055_(p).m_60713_(Blocks.f_50091_)) h.m_177100_().m_7471_(p, false);
        }
        // A closed cell around the table.
        BlockPos table = new BlockPos(12, 4, 8);
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(8, 4, 4), new BlockPos(15, 6, 12))) {
            // A position is shell if it lies on the x=8 or x=15 walls, the z=4 or z=12 walls, or
            // the y=6 roof. The interior, x 9..14, z 5..11 and y 4..5, is filled with f_50016_. No
            // face is built at y=4, so the cell's floor is whatever lies below.
            boolean shell = p.m_123341_() == 8 || p.m_123341_() == 15 || p.m_123343_() == 4
                    || p.m_123343_() == 12 || p.m_123342_() == 6;
            h.m_177245_(p, shell ? Blocks.f_50058_ : Blocks.f_50016_); // shell, hollow inside
        }
        // The table at (12,4,8) sits inside the cell, four blocks in from the west wall.
        h.m_177245_(table, Blocks.f_50091_);

        // The survivor starts at x=3, outside the west wall at x=8.
        SurvivorEntity s = survivor(h, new BlockPos(3, 4, 8), new ItemStack(Items.f_42406_, 8),
                new ItemStack(Items.f_42405_, 6));

        // isUnreachable is checked against the absolute table position.
        h.m_177361_(() -> NeoGameTests.expect(s.isUnreachable(h.m_177449_(table)),
                "the survivor should give up on the walled-in table" + M4bGameTests.state(s)));
    }
}
