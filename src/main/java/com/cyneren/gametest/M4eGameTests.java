/*
 * Game tests for survivor behaviours: a survivor coming back corrupted after a grabber kill, grief
 * at a friend's death, journal writing, sleeping in beds, wolf taming, enchanting, pit traps and
 * medic healing. Every test first resets the arena through NeoGameTests.fresh and builds its
 * survivors with the shared survivor helper. It then checks the outcome with NeoGameTests.expect,
 * either at once, after a fixed delay, or on every tick until the check passes within the test's
 * tick limit. Most failure messages append M4bGameTests.state of a survivor to help debugging.
 */
package com.cyneren.gametest;

import com.cyneren.corruption.Corruption;
import com.cyneren.entity.NeoGrabber;
import com.cyneren.registry.NeoEntities;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorMemory;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Tests register under the "cyneren" namespace, and with prefixing turned off the "arena" template
 * name is used as written.
 */
@GameTestHolder("cyneren")
@PrefixGameTestTemplate(false)
public class M4eGameTests {

    /**
     * Spawns a survivor with a known loadout: setUpEmpty and the cleared traits keep random gear
     * or traits out of the test, so a test that needs a trait adds it afterwards. The hand item
     * and each pack stack are set before knowsKit is called.
     */
    private static SurvivorEntity survivor(GameTestHelper h, BlockPos at, ItemStack hand, ItemStack... pack) {
        SurvivorEntity s = h.m_177176_(NeoEntities.SURVIVOR.get(), at);
        s.setUpEmpty();
        s.traits.clear();
        s.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, hand);
        for (ItemStack st : pack) s.give(st);
        s.knowsKit();
        return s;
    }

    /**
     * Adds the main-hand stack size to the sizes of all matching inventory slots, so 20 in hand
     * plus 5 in one slot gives 25. Armour and offhand slots are not counted.
     */
    private static int count(SurvivorEntity s, net.minecraft.world.item.Item item) {
        int n = s.m_21205_().m_150930_(item) ? s.m_21205_().m_41613_() : 0;
        for (int i = 0; i < s.inventory().m_6643_(); i++) {
            if (s.inventory().m_8020_(i).m_150930_(item)) n += s.inventory().m_8020_(i).m_41613_();
        }
        return n;
    }

    /** A grabber takes a survivor and brings them back corrupted, gear and all. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4e_corrupt", m_177042_ = 40)
    public static void aGrabberKillBringsASurvivorBackCorruptedWithTheirGear(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0d);
        SurvivorEntity s = survivor(h, new BlockPos(8, 4, 8), new ItemStack(Items.f_42383_));
        s.m_8061_(net.minecraft.world.entity.EquipmentSlot.CHEST, new ItemStack(Items.f_42469_));
        String name = s.m_7755_().getString();
        NeoGrabber grabber = h.m_177176_(NeoEntities.GRABBER.get(), new BlockPos(4, 4, 4));
        // Turning off the grabber's AI keeps it in place, so it serves only as the source of the
        // damage.
        grabber.m_21557_(true);
        // A hit of 1000 is far above any normal health, so it is lethal. It is attributed to the
        // grabber, which is what should turn the death into corruption.
        s.m_6469_(net.minecraft.world.damagesource.DamageSource.m_19370_(grabber), 1000.0f);
        // The checks wait 5 ticks so the survivor can come back before its state is read, and the
        // test then passes outright.
        h.m_177306_(5L, () -> {
            NeoGameTests.expect(s.m_6084_() && Corruption.isCorrupted(s),
                    "the survivor should come back corrupted, not die");
            NeoGameTests.expect(s.m_21205_().m_150930_(Items.f_42383_)
                    && s.m_6844_(net.minecraft.world.entity.EquipmentSlot.CHEST).m_150930_(Items.f_42469_),
                    "still armed and armoured");
            // The name counts as glitched if its text changed, or if the root component's style or
            // any sibling component's style has the flag checked by m_131176_ set.
            NeoGameTests.expect(!s.m_7755_().getString().equals(name) || s.m_7755_().m_7383_().m_131176_()
                    || s.m_7755_().m_7360_().stream().anyMatch(c -> c.m_7383_().m_131176_()),
                    "with a glitched name");
            NeoGameTests.expect(!s.isFollowing(), "and following no one");
            h.m_177412_();
        });
    }

    /** Losing an ally knocks mood and sends the campmates back for the gear. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4e_grief")
    public static void losingAFriendHitsMorale(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0d);
        SurvivorEntity a = survivor(h, new BlockPos(6, 4, 8), ItemStack.f_41583_);
        SurvivorEntity b = survivor(h, new BlockPos(10, 4, 8), ItemStack.f_41583_);
        // With both survivors' AI turned off, only the death event can change b's mood or its plan
        // to recover gear.
        a.m_21557_(true);
        b.m_21557_(true);
        b.setMood(60);
        // A generic damage source, with no grabber behind it, lets a stays dead. The checks that
        // follow run in the same tick, so the grief reaction must happen during the death itself.
        a.m_6469_(net.minecraft.world.damagesource.DamageSource.f_19317_, 1000.0f);
        // Starting from 60, the mood must drop by at least 15 points.
        NeoGameTests.expect(b.mood() <= 45, "a friend's death should hurt morale, mood " + b.mood());
        NeoGameTests.expect(b.recoverAt != null, "and they should mean to go back for the gear");
        h.m_177412_();
    }

    /** A survivor keeps a journal: real written pages on the book and quill. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4e_journal", m_177042_ = 300)
    public static void survivorWritesTheirJournal(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0d);
        SurvivorEntity s = survivor(h, new BlockPos(8, 4, 8), ItemStack.f_41583_,
                new ItemStack(Items.f_42614_), new ItemStack(Items.f_42406_, 8));
        // Four FOUGHT memories give the survivor something to write into the book.
        for (int i = 0; i < 4; i++) {
            s.memory.note(s, SurvivorMemory.Event.FOUGHT, "a husk number " + i);
        }
        // The check is retried every tick until it passes or the 300-tick limit ends the test.
        h.m_177361_(() -> {
            // Starting from the empty stack makes a missing book fail the first expectation
            // instead of throwing.
            ItemStack book = ItemStack.f_41583_;
            for (int i = 0; i < s.inventory().m_6643_(); i++) {
                if (s.inventory().m_8020_(i).m_150930_(Items.f_42614_)) book = s.inventory().m_8020_(i);
            }
            // 8 is the NBT string tag type
            NeoGameTests.expect(!book.m_41619_() && book.m_41782_()
                            && book.m_41783_().m_128437_("pages", 8).size() > 0,
                    "the survivor should write pages in their book and quill" + M4bGameTests.state(s));
            NeoGameTests.expect(book.m_41786_().getString().startsWith("Journal of"), "titled as their journal");
        });
    }

    /** At night in a safe camp, survivors sleep in beds. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4e_sleep", m_177042_ = 300)
    public static void survivorsSleepInCampBedsAtNight(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0d);
        // A day time of 18000 out of the 24000-tick cycle is midnight.
        h.m_177100_().m_8615_(18000L); // night
        // Head at x=10 and foot at x=9, both facing east, form one bed, three blocks beyond the
        // survivor's spawn at x=5.
        h.m_177252_(new BlockPos(10, 4, 8), Blocks.f_50028_.m_49966_()
                .m_61124_(BedBlock.f_49440_, net.minecraft.world.level.block.state.properties.BedPart.HEAD)
                .m_61124_(BedBlock.f_54117_, net.minecraft.core.Direction.EAST));
        h.m_177252_(new BlockPos(9, 4, 8), Blocks.f_50028_.m_49966_()
                .m_61124_(BedBlock.f_49440_, net.minecraft.world.level.block.state.properties.BedPart.FOOT)
                .m_61124_(BedBlock.f_54117_, net.minecraft.core.Direction.EAST));
        SurvivorEntity s = survivor(h, new BlockPos(5, 4, 8), ItemStack.f_41583_, new ItemStack(Items.f_42406_, 8));
        h.m_177361_(() -> NeoGameTests.expect(s.m_5803_(),
                "at night, safe at camp, the survivor should sleep in the bed" + M4bGameTests.state(s)));
    }

    /** A survivor tames a wolf with bones and becomes its owner. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4e_pet", m_177042_ = 500)
    public static void survivorTamesAWolfWithBones(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0d);
        NeoGameTests.fenceArena(h);
        // The wolf spawns six blocks from the survivor, inside the fenced arena, so the survivor
        // has to walk over to it.
        Wolf wolf = h.m_177176_(EntityType.f_20499_, new BlockPos(11, 4, 8));
        SurvivorEntity s = survivor(h, new BlockPos(5, 4, 8), ItemStack.f_41583_,
                new ItemStack(Items.f_42500_, 32), new ItemStack(Items.f_42406_, 8));
        h.m_177361_(() -> {
            // Taming has to set both the wolf's own tamed flag and the UUID stored under
            // "cyneren:survivor_owner" in its persistent data.
            NeoGameTests.expect(wolf.m_21824_() && wolf.getPersistentData().m_128403_("cyneren:survivor_owner"),
                    "the wolf should be tamed" + M4bGameTests.state(s));
            NeoGameTests.expect(wolf.getPersistentData().m_128342_("cyneren:survivor_owner").equals(s.m_20148_()),
                    "and belong to the survivor");
            // Each bone fed to the wolf lowers the count from the starting 32.
            NeoGameTests.expect(count(s, Items.f_42500_) < 32, "bones are used up taming");
        });
    }

    /** Survivors enchant gear at the table with levels and lapis. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4e_enchant", m_177042_ = 400)
    public static void survivorEnchantsAtTheTable(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0d);
        h.m_177245_(new BlockPos(10, 4, 8), Blocks.f_50201_);
        SurvivorEntity s = survivor(h, new BlockPos(6, 4, 8), new ItemStack(Items.f_42383_),
                new ItemStack(Items.f_42534_, 6), new ItemStack(Items.f_42406_, 8));
        // The test passes if the sword gains an enchantment or if any of the 12 levels are spent.
        s.xpLevel = 12;
        h.m_177361_(() -> NeoGameTests.expect(s.m_21205_().m_41793_() || s.xpLevel < 12,
                "the survivor should enchant the sword with their levels and lapis"
                        + M4bGameTests.state(s)));
    }

    /** A survivor with a shovel and trapdoors digs a pit under an open trapdoor. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4e_trap", m_177042_ = 800)
    public static void survivorDigsAPitTrap(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0d);
        SurvivorEntity s = survivor(h, new BlockPos(8, 4, 8), new ItemStack(Items.f_42426_),
                new ItemStack(Items.f_42056_, 4), new ItemStack(Items.f_42406_, 8));
        // The camp sits at relative (2,4,2), away from the spawn at (8,4,8), and is converted to
        // an absolute position first.
        s.setCamp(h.m_177449_(new BlockPos(2, 4, 2)));
        h.m_177361_(() -> {
            int doors = 0;
            // The scan covers the whole arena from y=1 to y=4 and counts trapdoors whose boolean
            // state flag is set and whose block below is air, the pit.
            for (net.minecraft.core.BlockPos p : net.minecraft.core.BlockPos.m_121940_(
                    h.m_177449_(new BlockPos(0, 1, 0)), h.m_177449_(new BlockPos(16, 4, 16)))) {
                net.minecraft.world.level.block.state.BlockState st = h.m_177100_().m_8055_(p);
                if (st.m_60734_() instanceof net.minecraft.world.level.block.TrapDoorBlock
                        && st.m_61143_(net.minecraft.world.level.block.TrapDoorBlock.f_57514_)
                        && h.m_177100_().m_46859_(p.m_7495_())) doors++;
            }
            NeoGameTests.expect(doors >= 1, "an open trapdoor over a pit should be there"
                    + M4bGameTests.state(s));
        });
    }

    /** A survivor with the MEDIC trait and splash healing throws it at a hurt friend. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4e_medic", m_177042_ = 300)
    public static void medicThrowsHealingAtAHurtFriend(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0d);
        // The survivor's pack gets a splash potion of healing.
        ItemStack potion = net.minecraft.world.item.alchemy.PotionUtils.m_43549_(
                new ItemStack(Items.f_42736_), net.minecraft.world.item.alchemy.Potions.f_43623_);
        SurvivorEntity medic = survivor(h, new BlockPos(5, 4, 8), ItemStack.f_41583_, potion,
                new ItemStack(Items.f_42406_, 8));
        medic.traits.add(com.cyneren.survivor.Trait.MEDIC);
        SurvivorEntity hurt = survivor(h, new BlockPos(10, 4, 8), ItemStack.f_41583_);
        hurt.m_21557_(true);
        // Sharing the medic's camp makes the hurt survivor a campmate. With its AI off, it stays
        // where it is and leaves all healing to the medic.
        hurt.setCamp(medic.camp());
        hurt.m_21153_(6.0f);
        // From 6 health, the total must climb above 7, so at least a little more than one point
        // has to be restored.
        h.m_177361_(() -> NeoGameTests.expect(hurt.m_21223_() > 7.0f,
                "the medic should heal their campmate, health " + hurt.m_21223_()
                        + M4bGameTests.state(medic)));
    }
}
