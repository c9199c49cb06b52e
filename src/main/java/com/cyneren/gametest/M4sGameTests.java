/*
 * Game tests that spawn survivors in an "arena" template and check trust with strangers, a camp's
 * grudge after a killing, ordered wood gathering, knowing how to craft a tech item, and leaving
 * player-placed blocks alone. Each test calls NeoGameTests.fresh first, then builds survivors
 * through the survivor helper so they start with no leftover kit or traits. It drives them by
 * direct calls into SurvivorSocial, SurvivorCrafting and SurvivorHands, or by putting an item in
 * the player's hand and calling the survivor's interaction with it. The count helper totals an
 * item across the main hand and inventory so checks find items wherever the survivor stored them.
 * Every check goes through NeoGameTests.expect.
 */
package com.cyneren.gametest;

import com.cyneren.infection.InfectionManager;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;
import com.cyneren.survivor.Order;
import com.cyneren.survivor.SurvivorCrafting;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.SurvivorSocial;
import com.cyneren.survivor.Trait;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/** Social life and the second sets of hands. */
@GameTestHolder("cyneren")
@PrefixGameTestTemplate(false)
public class M4sGameTests {

    /**
     * setUpEmpty and traits.clear wipe what spawning gave, so only the given hand stack and each
     * pack stack (handed over with give, in order) make up the loadout; knowsKit is called only
     * after all of them are in place. An empty pack leaves just the hand item.
     */
    private static SurvivorEntity survivor(GameTestHelper h, BlockPos at, ItemStack hand,
            ItemStack... pack) {
        SurvivorEntity s = h.m_177176_(NeoEntities.SURVIVOR.get(), at);
        s.setUpEmpty();
        s.traits.clear();
        s.m_21008_(InteractionHand.MAIN_HAND, hand);
        for (ItemStack st : pack) s.give(st);
        s.knowsKit();
        return s;
    }

    /**
     * Adds the main-hand stack size when it matches, then each inventory slot holding the item: a
     * hand of 3 and two slots of 5 give 13. Returns 0 when nothing matches.
     */
    private static int count(SurvivorEntity s, Item item) {
        int n = s.m_21205_().m_150930_(item) ? s.m_21205_().m_41613_() : 0;
        for (int i = 0; i < s.inventory().m_6643_(); i++)
            if (s.inventory().m_8020_(i).m_150930_(item)) n += s.inventory().m_8020_(i).m_41613_();
        return n;
    }

    // --- Strangers must be earned ----------------------------------------------------------

    @GameTest(m_177046_ = "arena", m_177043_ = "m4s_trust")
    public static void strangersHaveToEarnTrustBeforeTheyLead(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        SurvivorEntity s = survivor(h, new BlockPos(8, 4, 8), ItemStack.f_41583_);
        s.m_21557_(true);
        Player p = h.m_177368_();
        // The literal is on the left of equals, so a null result (no refusal) makes the check fail
        // instead of throwing.
        NeoGameTests.expect("refuse_trust".equals(SurvivorSocial.followRefusal(s, p)),
                "a stranger shouldn't be followed straight away");
        // A first gift is accepted and breaks the ice.
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));
        s.m_6096_(p, InteractionHand.MAIN_HAND);
        // count confirms the gift left the player's hand and reached the survivor, and trust must
        // already be above 10 after this one item.
        NeoGameTests.expect(count(s, Items.f_42383_) == 1 && s.trust(p) > 10,
                "the gift should be taken and earn trust, trust " + s.trust(p));
        // Build enough trust and the permission arrives.
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42580_, 16));
        // Two more gifts, a stack of 16 and then a single item, must together raise trust far
        // enough that followRefusal returns null, meaning no reason to refuse.
        s.m_6096_(p, InteractionHand.MAIN_HAND);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42469_));
        s.m_6096_(p, InteractionHand.MAIN_HAND);
        NeoGameTests.expect(SurvivorSocial.followRefusal(s, p) == null,
                "after real help they should be willing to follow, trust " + s.trust(p));
        h.m_177412_();
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4s_grudge")
    public static void killingASurvivorTurnsTheirCampHostile(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        SurvivorEntity victim = survivor(h, new BlockPos(6, 4, 8), ItemStack.f_41583_);
        SurvivorEntity mate   = survivor(h, new BlockPos(10, 4, 8), new ItemStack(Items.f_42383_));
        victim.m_21557_(true);
        // Sharing the victim's camp is the only link between the two survivors, so the mate's
        // reaction has to come through camp membership.
        mate.setCamp(victim.camp());
        Player p = h.m_177368_();
        mate.addTrust(p.m_20148_(), 40);                  // even liked them once
        // The damage source is built from p, so the death is credited to the player, and 1000
        // damage is meant to kill in one hit.
        victim.m_6469_(DamageSource.m_19344_(p), 1000.0f);
        NeoGameTests.expect(!victim.m_6084_(), "the victim should be dead");
        // Starting from +40, trust must fall to -50 or lower, a drop of at least 90.
        NeoGameTests.expect(mate.trust(p) <= -50,
                "their campmate should never trust the killer again, trust " + mate.trust(p));
        NeoGameTests.expect(mate.m_5448_() == p, "and should go after them");
        h.m_177412_();
    }

    // --- The second set of hands -------------------------------------------------------------

    @GameTest(m_177046_ = "arena", m_177043_ = "m4s_order", m_177042_ = 600)
    public static void anOrderedSurvivorChopsEvenWithWoodToSpare(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        for (int y = 4; y <= 7; y++)                       // a four-log tree with a leaf canopy
            h.m_177252_(new BlockPos(11, y, 8), net.minecraft.world.level.block.Blocks.f_49999_.m_49966_());
        // Only air cells are filled, so the log at y 7 is not replaced. The box spans x 9 to 13, y
        // 7 to 8 and z 6 to 10, which is 50 cells.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(9, 7, 6), new BlockPos(13, 8, 10)))
            if (h.m_177232_(p).m_60795_()) h.m_177252_(p,
                    net.minecraft.world.level.block.Blocks.f_50050_.m_49966_()
                            .m_61124_(net.minecraft.world.level.block.LeavesBlock.f_54419_, false)
                            .m_61124_(net.minecraft.world.level.block.LeavesBlock.f_54418_, 1));
        // Per the failure message, the pack gives the survivor planks to spare, so a pass shows
        // the order makes it chop anyway.
        SurvivorEntity s = survivor(h, new BlockPos(5, 4, 8), new ItemStack(Items.f_42428_),
                new ItemStack(Items.f_42647_, 40), new ItemStack(Items.f_42406_, 6));
        // Clearing the camp and anchoring the WOOD order at the survivor's own position leave the
        // order as the only thing directing its work.
        s.setCamp(null);
        s.setOrder(Order.WOOD, s.m_20183_());
        // Needs at least 2 of the item across hand and pack; M4bGameTests.state(s) is appended to
        // the failure message to show the survivor's state.
        h.m_177361_(() -> NeoGameTests.expect(count(s, Items.f_41837_) >= 2,
                "ordered to gather wood, they should chop even with planks to spare" + M4bGameTests.state(s)));
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4s_engineer")
    public static void onlyEngineersOrTheShownCanMakeNeoTech(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        SurvivorEntity s = survivor(h, new BlockPos(8, 4, 8), ItemStack.f_41583_,
                new ItemStack(NeoItems.NEON_SHARD.get(), 6), new ItemStack(Items.f_42451_, 2),
                new ItemStack(Items.f_42416_, 2));
        s.m_21557_(true);

        // Ordinary survivor: doesn't know how to build it.
        NeoGameTests.expect(!SurvivorCrafting.canMake(s, NeoItems.ENERGY_CELL.get(), true),
                "an ordinary survivor doesn't know how to make Energy Cells");

        // Engineer: knows by trade.
        s.traits.add(Trait.ENGINEER);
        NeoGameTests.expect(SurvivorCrafting.canMake(s, NeoItems.ENERGY_CELL.get(), true),
                "an Engineer does");

        // Anyone can be taught by being handed the finished thing to study.
        s.traits.clear();
        Player p = h.m_177368_();
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(NeoItems.ENERGY_CELL.get()));
        s.m_6096_(p, InteractionHand.MAIN_HAND);
        NeoGameTests.expect(SurvivorCrafting.canMake(s, NeoItems.ENERGY_CELL.get(), true),
                "being handed one teaches anyone how it's made");
        h.m_177412_();
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4s_respect", m_177042_ = 200)
    public static void survivorsLeavePlayerBuildsAlone(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        // A player-placed log, registered with the infection manager.
        BlockPos wall = new BlockPos(10, 4, 8);
        h.m_177245_(wall, net.minecraft.world.level.block.Blocks.f_49999_);
        // The log is placed first and then its position is registered with InfectionManager as
        // player-placed.
        InfectionManager.get(h.m_177100_()).onPlayerPlaced(h.m_177449_(wall));
        SurvivorEntity s = survivor(h, new BlockPos(8, 4, 8), new ItemStack(Items.f_42428_));
        s.m_21557_(true);
        NeoGameTests.expect(!SurvivorHands.mayBreak(s, h.m_177449_(wall)),
                "a player's log is off limits");
        // Both the return value and the world are checked: destroy must refuse, and the log must
        // still be at wall afterwards.
        NeoGameTests.expect(!SurvivorHands.destroy(s, h.m_177449_(wall))
                && h.m_177232_(wall).m_60713_(net.minecraft.world.level.block.Blocks.f_49999_),
                "and stays where it is");
        h.m_177412_();
    }
}
