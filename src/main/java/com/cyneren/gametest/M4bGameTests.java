/*
 * Game tests that each start a fresh arena, spawn a survivor with a chosen held stack and pack
 * through the survivor helper, and sometimes lay out blocks, a barrel, a campfire or a cow. They
 * then check crafting, felling a tree, learning unknown items, trying out blocks and armor,
 * storing junk, cooking and hunting. The crafting test checks at once. The others hand a lambda of
 * expectations to the helper. count totals what the survivor carries, and state is appended to
 * failure messages so a failing run shows what the survivor was busy with.
 */
package com.cyneren.gametest;

import com.cyneren.registry.NeoEntities;
import com.cyneren.survivor.ItemKnowledge;
import com.cyneren.survivor.SurvivorCrafting;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.work.SurvivorWorkGoal;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("cyneren")
@PrefixGameTestTemplate(false)
public class M4bGameTests {

    /**
     * Builds a survivor from a known baseline. It resets the survivor and clears its traits before
     * the hand stack and pack are filled, so the reset cannot wipe them. It then gives each pack
     * stack in order and calls knowsKit last, after everything has been handed over. Anything
     * given after this method returns arrives after knowsKit has run.
     */
    private static SurvivorEntity survivor(GameTestHelper h, BlockPos at, ItemStack hand, ItemStack... pack) {
        SurvivorEntity s = h.m_177176_(NeoEntities.SURVIVOR.get(), at);
        s.setUpEmpty();
        s.traits.clear();
        s.m_21008_(InteractionHand.MAIN_HAND, hand);
        for (ItemStack st : pack) s.give(st);
        s.knowsKit();
        return s;
    }

    /** Job, goals that are actually running, target, danger, hunger, position and work notes,
     *  appended to failure messages. */
    static String state(SurvivorEntity s) {
        // Takes the first goal that is a SurvivorWorkGoal and reports its currentJob, or "?" when
        // the selector holds none.
        String job = s.f_21345_.m_148105_().stream().map(g -> g.m_26015_())
                .filter(g -> g instanceof SurvivorWorkGoal)
                .map(g -> ((SurvivorWorkGoal) g).currentJob()).findFirst().orElse("?");
        // Only simple class names are listed, to keep the failure message short.
        String running = s.f_21345_.m_25386_().map(g -> g.m_26015_().getClass().getSimpleName()).toList().toString();
        return " [job " + job + ", goals " + running + ", target " + s.m_5448_()
                + ", danger " + s.danger + ", hunger " + s.hunger() + ", busy " + s.busy
                + ", pos " + s.m_20183_() + ", note " + s.workNote + ", log " + s.workLog + "]";
    }

    /**
     * Adds up stack sizes of the item over the two equipment stacks read off the entity and every
     * inventory slot, so a held tool still counts. For example, 1 held plus pack stacks of 2 and 3
     * gives 6.
     */
    private static int count(SurvivorEntity s, net.minecraft.world.item.Item item) {
        int n = (s.m_21205_().m_150930_(item) ? s.m_21205_().m_41613_() : 0)
                + (s.m_21206_().m_150930_(item) ? s.m_21206_().m_41613_() : 0);
        for (int i = 0; i < s.inventory().m_6643_(); i++)
            if (s.inventory().m_8020_(i).m_150930_(item)) n += s.inventory().m_8020_(i).m_41613_();
        return n;
    }

    // -- crafting, the pure part ------------------------------------------------

    @GameTest(m_177046_ = "arena", m_177043_ = "m4b_recipe")
    public static void craftingWorksBackwardsFromLogsToAPickaxe(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        // The survivor starts empty-handed with 3 of the item the messages call logs.
        SurvivorEntity s = survivor(h, new BlockPos(8, 4, 8), ItemStack.f_41583_, new ItemStack(Items.f_41837_, 3));
        s.m_21557_(true);

        // The last argument of canMake says whether a table is available: with it 3 logs must
        // suffice, and without it the pickaxe must fail because it needs the 3x3 grid.
        NeoGameTests.expect(SurvivorCrafting.canMake(s, Items.f_42422_, true),
                "3 logs should be enough for a wooden pickaxe at a table");
        NeoGameTests.expect(!SurvivorCrafting.canMake(s, Items.f_42422_, false),
                "a pickaxe needs a crafting table (3x3)");
        // canMake only plans, so the log count must still be 3 after both calls.
        NeoGameTests.expect(count(s, Items.f_41837_) == 3, "planning must not use anything up");

        // craft works backwards through the chain. The pickaxe needs 3 planks and 2 sticks, and
        // the sticks take 2 planks that yield 4. That makes 5 planks, so 2 logs are cut into 8
        // planks, leaving 1 log, 3 planks and 2 sticks, as checked below.
        ItemStack made = SurvivorCrafting.craft(s, Items.f_42422_, true);
        NeoGameTests.expect(made.m_150930_(Items.f_42422_) && count(s, Items.f_42422_) == 1,
                "should have crafted a pickaxe, got " + made);
        NeoGameTests.expect(count(s, Items.f_41837_) == 1 && count(s, Items.f_42647_) == 3 && count(s, Items.f_42398_) == 2,
                "expected 1 log, 3 planks and 2 spare sticks; has logs " + count(s, Items.f_41837_)
                        + ", planks " + count(s, Items.f_42647_) + ", sticks " + count(s, Items.f_42398_));
        h.m_177412_();
    }

    // -- the whole loop -----------------------------------------------------------

    @GameTest(m_177046_ = "arena", m_177043_ = "m4b_table", m_177042_ = 400)
    public static void survivorBuildsACraftingTableToMakeTools(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        SurvivorEntity s = survivor(h, new BlockPos(8, 4, 8), ItemStack.f_41583_,
                new ItemStack(Items.f_41837_, 4), new ItemStack(Items.f_42406_, 6));

        h.m_177361_(() -> {
            boolean table = false;
            // Checks every position between the two corners, as converted by the helper, and stops
            // at the first one holding the block the message calls a crafting table, wherever the
            // survivor put it.
            for (BlockPos p : BlockPos.m_121940_(h.m_177449_(new BlockPos(1, 4, 1)), h.m_177449_(new BlockPos(15, 6, 15)))) {
                if (h.m_177100_().m_8055_(p).m_60713_(Blocks.f_50091_)) { table = true; break; }
            }
            NeoGameTests.expect(table, "the survivor should have put down a crafting table" + state(s));
            // Any of three tool items passes, since which wooden tool gets made is not fixed.
            NeoGameTests.expect(count(s, Items.f_42422_) + count(s, Items.f_42423_) + count(s, Items.f_42420_) > 0,
                    "and made a wooden tool at it");
        });
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4b_chop", m_177042_ = 500)
    public static void survivorFellsATreeWithAnAxe(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        // a small tree, close by
        for (int y = 4; y <= 7; y++) h.m_177252_(new BlockPos(10, y, 8), Blocks.f_49999_.m_49966_());
        // The check on each position's current state decides whether leaves go there. The trunk
        // column at x=10 reaches y=7, which lies inside this box at (10,7,8).
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(8, 7, 6), new BlockPos(12, 8, 10))) {
            if (h.m_177232_(p).m_60795_())
                h.m_177252_(p, Blocks.f_50050_.m_49966_()
                        .m_61124_(LeavesBlock.f_54419_, false).m_61124_(LeavesBlock.f_54418_, 1));
        }
        SurvivorEntity s = survivor(h, new BlockPos(5, 4, 8), new ItemStack(Items.f_42428_), new ItemStack(Items.f_42406_, 6));
        s.setCamp(null);
        // The held tool's wear before any work, so the later check can show that chopping added to
        // it.
        int startWear = s.m_21205_().m_41773_();

        h.m_177361_(() -> {
            NeoGameTests.expect(count(s, Items.f_41837_) >= 3,
                    "the survivor should have chopped and gathered logs, has " + count(s, Items.f_41837_) + state(s));
            // The axe may have been moved into the pack, so the hand is looked at first, then
            // inventory slots until the first match, and the loop stops once one is found.
            ItemStack axe = s.m_21205_().m_150930_(Items.f_42428_) ? s.m_21205_() : ItemStack.f_41583_;
            for (int i = 0; axe.m_41619_() && i < s.inventory().m_6643_(); i++)
                if (s.inventory().m_8020_(i).m_150930_(Items.f_42428_)) axe = s.inventory().m_8020_(i);
            NeoGameTests.expect(!axe.m_41619_() && axe.m_41773_() > startWear,
                    "chopping should wear the axe");
        });
    }

    // -- learning by doing ---------------------------------------------------------

    @GameTest(m_177046_ = "arena", m_177043_ = "m4b_experiment", m_177042_ = 600)
    public static void survivorWorksOutUnknownItems(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        SurvivorEntity s = survivor(h, new BlockPos(8, 4, 8), ItemStack.f_41583_,
                new ItemStack(Items.f_42612_, 2),          // a bottle o' enchanting: thrown, smashes
                new ItemStack(Items.f_42752_),             // a music disc: does nothing away from a jukebox
                new ItemStack(Items.f_42398_, 4),          // sticks: known, just not experimented on
                new ItemStack(Items.f_42406_, 6));

        h.m_177361_(() -> {
            // knowledge().get returns the learned use. The sticks must still read null with all 4
            // kept, showing that a known material is neither experimented on nor thrown out.
            NeoGameTests.expect(s.knowledge().get(new ItemStack(Items.f_42612_)) == ItemKnowledge.Use.THROWABLE,
                    "a bottle o' enchanting flies when used: throwable, learned "
                            + s.knowledge().get(new ItemStack(Items.f_42612_)) + state(s));
            NeoGameTests.expect(s.knowledge().get(new ItemStack(Items.f_42752_)) == ItemKnowledge.Use.JUNK,
                    "a music disc does nothing away from a jukebox: junk, learned "
                            + s.knowledge().get(new ItemStack(Items.f_42752_)));
            NeoGameTests.expect(s.knowledge().get(new ItemStack(Items.f_42398_)) == null && count(s, Items.f_42398_) == 4,
                    "sticks are a crafting material, not junk");
        });
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4b_tryblocks", m_177042_ = 1600)
    public static void survivorTriesNewBlocksOutWithTheirOwnHands(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        SurvivorEntity s = survivor(h, new BlockPos(8, 4, 8), ItemStack.f_41583_, new ItemStack(Items.f_42406_, 6));
        // Both items are given after survivor() returns, so they arrive after knowsKit has run,
        // unlike the pack.
        s.give(new ItemStack(Items.f_42055_)); // a jack o'lantern: put down, found to glow
        s.give(new ItemStack(Items.f_41966_));  // a lever: put down, flicked, found to give power
        // Separate stacks used only as lookup keys into knowledge, not the ones handed over.
        ItemStack jack = new ItemStack(Items.f_42055_);
        ItemStack lever = new ItemStack(Items.f_41966_);

        h.m_177361_(() -> {
            // 15 is the full block light level, the glow the message expects to be seen.
            NeoGameTests.expect(s.knowledge().isExamined(jack) && s.knowledge().light(jack) == 15,
                    "the jack o'lantern should be put down and seen to glow, light "
                            + s.knowledge().light(jack) + state(s));
            NeoGameTests.expect(s.knowledge().has(lever, 2) && s.knowledge().has(lever, 64),
                    "the lever should be put down, flicked, and found to give power" + state(s));
            // Both dug back up and taken along, not left lying where they were tested
            NeoGameTests.expect(count(s, Items.f_42055_) == 1 && count(s, Items.f_41966_) == 1,
                    "both dug back up and taken along, has " + count(s, Items.f_42055_)
                            + " / " + count(s, Items.f_41966_) + state(s));
            // M4fGameTests.blocks counts blocks matching either of the two predicates, and the
            // count must be 0 once both have been picked back up.
            NeoGameTests.expect(M4fGameTests.blocks(h, st -> st.m_60713_(Blocks.f_50144_) || st.m_60713_(Blocks.f_50164_)) == 0,
                    "nothing left lying about");
        });
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4b_tryarmor", m_177042_ = 600)
    public static void survivorPutsOnArmorTheyFindToFeelIt(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        SurvivorEntity s = survivor(h, new BlockPos(8, 4, 8), ItemStack.f_41583_, new ItemStack(Items.f_42406_, 6));
        s.give(new ItemStack(Items.f_42468_));
        ItemStack helmet = new ItemStack(Items.f_42468_);

        h.m_177361_(() -> {
            // The felt armor value is a float, so it is compared to 2 within 0.01 rather than
            // exactly.
            NeoGameTests.expect(Math.abs(s.knowledge().armor(helmet) - 2f) < 0.01f,
                    "trying it on, they should feel it protect 2, felt " + s.knowledge().armor(helmet) + state(s));
            // The test also requires the helmet to stay in the head slot after the trial.
            NeoGameTests.expect(s.m_6844_(EquipmentSlot.HEAD).m_150930_(Items.f_42468_), "and keep it on");
        });
    }

    // -- housekeeping ---------------------------------------------------------------

    @GameTest(m_177046_ = "arena", m_177043_ = "m4b_junk", m_177042_ = 300)
    public static void junkGoesInTheJunkBarrel(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        // The barrel is placed at (12,4,8), its block entity is fetched at the same spot and given
        // the custom name "Junk" before the survivor spawns six blocks away.
        h.m_177252_(new BlockPos(12, 4, 8), Blocks.f_50618_.m_49966_());
        var barrel = (BarrelBlockEntity) h.m_177347_(new BlockPos(12, 4, 8));
        barrel.m_58638_(Component.m_237113_("Junk"));
        SurvivorEntity s = survivor(h, new BlockPos(6, 4, 8), ItemStack.f_41583_,
                new ItemStack(Items.f_42701_), new ItemStack(Items.f_42406_, 6));
        // The item is taught as JUNK up front, so this test exercises only storing it and not
        // working out what it is.
        s.knowledge().learn(new ItemStack(Items.f_42701_), ItemKnowledge.Use.JUNK);

        h.m_177361_(() -> {
            boolean inBarrel = false;
            // Every barrel slot is checked, and the survivor must also carry none, so a copy both
            // stored and kept fails.
            for (int i = 0; i < barrel.m_6643_(); i++)
                if (barrel.m_8020_(i).m_150930_(Items.f_42701_)) inBarrel = true;
            NeoGameTests.expect(inBarrel && count(s, Items.f_42701_) == 0,
                    "the junk should end up in the junk barrel" + state(s));
        });
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4b_cook", m_177042_ = 900)
    public static void survivorCooksOnTheCampfire(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        // The campfire sits five blocks east of the survivor's start at (6,4,8).
        h.m_177252_(new BlockPos(11, 4, 8),
                Blocks.f_50683_.m_49966_().m_61124_(CampfireBlock.f_51227_, true));
        SurvivorEntity s = survivor(h, new BlockPos(6, 4, 8), ItemStack.f_41583_,
                new ItemStack(Items.f_42579_, 2), new ItemStack(Items.f_42406_, 4));

        // Only cooked items carried by the survivor count. The raw count in the message is there
        // only to help diagnose a failure.
        h.m_177361_(() -> NeoGameTests.expect(count(s, Items.f_42580_) >= 1,
                "raw beef should have been cooked on the campfire and picked up; has raw "
                        + count(s, Items.f_42579_) + ", cooked " + count(s, Items.f_42580_) + state(s)));
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4b_hunt", m_177042_ = 400)
    public static void hungrySurvivorHuntsForFood(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        NeoGameTests.fenceArena(h);
        // The cow spawns at (12,4,12), diagonally across the arena from the survivor at (4,4,4).
        Cow cow = h.m_177176_(EntityType.f_20557_, new BlockPos(12, 4, 12));
        SurvivorEntity s = survivor(h, new BlockPos(4, 4, 4), new ItemStack(Items.f_42383_));
        s.setCamp(null);
        // Hunger is set to 12, the baseline the pickup check below compares against.
        s.setHunger(12);

        h.m_177361_(() -> {
            NeoGameTests.expect(!cow.m_6084_(), "the survivor should hunt the cow" + state(s));
            // Killing it is not enough: the food has to come off the ground too.
            NeoGameTests.expect(count(s, Items.f_42579_) + count(s, Items.f_42580_) > 0
                            || count(s, Items.f_42454_) > 0 || s.hunger() > 12,
                    "and pick up the meat");
        });
    }
}
