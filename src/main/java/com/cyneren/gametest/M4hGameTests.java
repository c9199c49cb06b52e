/*
 * Game tests that each put one survivor into a fenced arena with a chosen kit and a prepared
 * layout, then wait for a defensive or camp behaviour to show up in the world. Every test calls
 * NeoGameTests.fresh, sets the day time, fences the arena and builds the blocks the scenario
 * needs, and only then adds the survivor through M4fGameTests.survivor. Some tests also seed
 * survivor fields such as threatSeen, mineFace or mineDir. The lambda given to h.m_177361_ holds
 * the pass condition, built from NeoGameTests.expect calls, and failure messages append
 * M4bGameTests.state(s).
 */
package com.cyneren.gametest;

import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.work.Blueprint;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.TripWireHookBlock;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("cyneren")
@PrefixGameTestTemplate(false)
public class M4hGameTests {

    /**
     * Box for entity searches. The relative corners (-1, 0, -1) and (17, 12, 17) each go through
     * h.m_177449_, the same conversion used for threatSeen and mineFace, so the box reaches one
     * block past 0 and 16 on x and z.
     */
    private static AABB arena(GameTestHelper h) {
        return new AABB(h.m_177449_(new BlockPos(-1, 0, -1)),
                h.m_177449_(new BlockPos(17, 12, 17)));
    }

    /** A survivor stringing a tripwire across the approach, and the zombie that walks into it. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4h_tripwire", m_177042_ = 1600)
    public static void aTripwireGoesUpAndRaisesTheAlarmWhenSomethingCrossesIt(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        h.m_177100_().m_8615_(6000L);
        NeoGameTests.fenceArena(h);
        SurvivorEntity s = M4fGameTests.survivor(h, new BlockPos(3, 4, 8),
                new ItemStack(Items.f_42406_, 8), new ItemStack(Items.f_42109_, 2),
                new ItemStack(Items.f_42401_, 4), new ItemStack(Items.f_42594_, 8), new ItemStack(Items.f_42383_));
        // The threat sits at x 15 on the survivor's own row (z 8, survivor at x 3), which gives an
        // approach to wire across. Like every stored world position here, it is converted with
        // h.m_177449_.
        s.threatSeen = h.m_177449_(new BlockPos(15, 4, 8));

        // The holder lets the tick lambda record the spawned zombie and the pass check read it,
        // since lambdas can only capture effectively final locals.
        AtomicReference<Zombie> intruder = new AtomicReference<>();
        // Once the wire is up, put a zombie on the string, once only.
        h.m_177423_(() -> {
            // Runs every tick. It returns early until "tripwire" is in s.built, and once a zombie
            // is stored, the non-null check stops later ticks from spawning another.
            if (intruder.get() != null || !s.built.contains("tripwire")) {
                return;
            }
            var w = s.sites.get("tripwire");
            // Offset (2, 0, 0) in the blueprint's frame, turned by the site's origin and facing,
            // puts the zombie on the wire line rather than at the build origin.
            BlockPos far = Blueprint.TRIPWIRE.at(w.origin(), w.facing(), 2, 0, 0);
            Zombie z = EntityType.f_20501_.m_20615_(h.m_177100_());
            z.m_6027_(far.m_123341_() + 0.5, far.m_123342_(), far.m_123343_() + 0.5);
            z.m_21557_(true);
            h.m_177100_().m_7967_(z);
            intruder.set(z);
        });
        h.m_177361_(() -> {
            NeoGameTests.expect(s.built.contains("tripwire"),
                    "the survivor should string a tripwire across the way in" + M4bGameTests.state(s));
            // Exactly two hook states with property f_57669_ set must exist; a single hook or a
            // third one fails.
            NeoGameTests.expect(M4fGameTests.blocks(h,
                            st -> st.m_60734_() instanceof TripWireHookBlock
                                    && st.m_61143_(TripWireHookBlock.f_57669_)) == 2,
                    "hooked up at both ends");
            // Passes only when the survivor's current target (m_5448_) is the very zombie stored
            // above; an empty holder fails even with the wire up.
            NeoGameTests.expect(intruder.get() != null && s.m_5448_() == intruder.get(),
                    "and turn out when a zombie walks into it" + M4bGameTests.state(s));
        });
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4h_signal", m_177042_ = 1200)
    public static void aSettledCampLightsASignalFire(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        h.m_177100_().m_8615_(6000L);
        h.m_177100_().m_8615_(6000L);
        NeoGameTests.fenceArena(h);
        // Two-block bed: foot at (2, 4, 3), head at (3, 4, 3), both facing east.
        h.m_177252_(new BlockPos(3, 4, 3), Blocks.f_50028_.m_49966_()
                .m_61124_(BedBlock.f_49440_, BedPart.HEAD)
                .m_61124_(BedBlock.f_54117_, Direction.EAST));
        h.m_177252_(new BlockPos(2, 4, 3), Blocks.f_50028_.m_49966_()
                .m_61124_(BedBlock.f_49440_, BedPart.FOOT)
                .m_61124_(BedBlock.f_54117_, Direction.EAST));
        SurvivorEntity s = M4fGameTests.survivor(h, new BlockPos(8, 4, 8),
                new ItemStack(Items.f_42406_, 8), new ItemStack(Items.f_42129_), new ItemStack(Items.f_42781_));
        h.m_177361_(() -> {
            NeoGameTests.expect(s.built.contains("signal fire"),
                    "the survivor should build a signal fire" + M4bGameTests.state(s));
            // Campfires and f_50335_ blocks are counted separately; the check does not test that
            // one stands on the other.
            NeoGameTests.expect(M4fGameTests.blocks(h, st -> st.m_60734_() instanceof CampfireBlock) >= 1
                            && M4fGameTests.blocks(h, st -> st.m_60713_(Blocks.f_50335_)) >= 1,
                    "a campfire on a hay bale");
        });
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4h_webs", m_177042_ = 800)
    public static void cobwebsGoDownOnTheApproach(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        h.m_177100_().m_8615_(6000L);
        NeoGameTests.fenceArena(h);
        SurvivorEntity s = M4fGameTests.survivor(h, new BlockPos(2, 4, 8),
                new ItemStack(Items.f_42406_, 8), new ItemStack(Items.f_41863_, 4));
        // Threat at x 15 against the survivor at x 2 on the same row sets the approach the webs
        // should go on.
        s.threatSeen = h.m_177449_(new BlockPos(15, 4, 8));
        // At least two f_50033_ blocks anywhere M4fGameTests.blocks looks will pass; their
        // placement towards x 15 is not itself checked.
        h.m_177361_(() -> NeoGameTests.expect(M4fGameTests.blocks(h, st -> st.m_60713_(Blocks.f_50033_)) >= 2,
                "the survivor should lay cobwebs out towards the threat, laid "
                        + M4fGameTests.blocks(h, st -> st.m_60713_(Blocks.f_50033_)) + M4bGameTests.state(s)));
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4h_snow", m_177042_ = 800)
    public static void aPowderSnowPitGoesInOnTheApproach(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        h.m_177100_().m_8615_(6000L);
        NeoGameTests.fenceArena(h);
        // Diggable ground under the arena.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(1, 1, 1), new BlockPos(15, 3, 15))) {
            // Fills x 1..15, y 1..3, z 1..15, which is 15 × 3 × 15 = 675 blocks, under the
            // survivor's standing layer at y 4.
            h.m_177245_(p, Blocks.f_50493_);
        }
        SurvivorEntity s = M4fGameTests.survivor(h, new BlockPos(2, 4, 8),
                new ItemStack(Items.f_42406_, 8), new ItemStack(Items.f_151055_),
                new ItemStack(Items.f_151055_), new ItemStack(Items.f_42384_));
        s.threatSeen = h.m_177449_(new BlockPos(15, 4, 8));
        // Needs at least two f_152499_ blocks. The kit holds two separate f_151055_ stacks and one
        // f_42384_.
        h.m_177361_(() -> NeoGameTests.expect(M4fGameTests.blocks(h, st -> st.m_60713_(Blocks.f_152499_)) >= 2,
                "the survivor should dig a pit and fill it with powder snow" + M4bGameTests.state(s)));
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4h_honey", m_177042_ = 600)
    public static void aFullHiveGetsBottled(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        h.m_177100_().m_8615_(6000L);
        NeoGameTests.fenceArena(h);
        // The hive goes at (11, 5, 8) on top of this block, six blocks east of the survivor at x
        // 5, with its f_49564_ property set to 5.
        h.m_177245_(new BlockPos(11, 4, 8), Blocks.f_50069_);
        h.m_177252_(new BlockPos(11, 5, 8), Blocks.f_50718_.m_49966_()
                .m_61124_(BeehiveBlock.f_49564_, 5));
        SurvivorEntity s = M4fGameTests.survivor(h, new BlockPos(5, 4, 8),
                new ItemStack(Items.f_42406_, 8), new ItemStack(Items.f_42590_, 3));
        // Passes once M4fGameTests.count finds at least one f_42787_ on the survivor; the kit
        // carries three f_42590_.
        h.m_177361_(() -> NeoGameTests.expect(M4fGameTests.count(s, Items.f_42787_) >= 1,
                "the survivor should bottle honey from the full hive" + M4bGameTests.state(s)));
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4h_stand", m_177042_ = 600)
    public static void spareArmourGoesUpOnAStand(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        h.m_177100_().m_8615_(6000L);
        NeoGameTests.fenceArena(h);
        SurvivorEntity s = M4fGameTests.survivor(h, new BlockPos(8, 4, 8),
                new ItemStack(Items.f_42406_, 8), new ItemStack(Items.f_42650_),
                new ItemStack(Items.f_42468_), new ItemStack(Items.f_42407_));
        h.m_177361_(() -> {
            // Only the first stand found in the box is inspected.
            List<ArmorStand> stands = h.m_177100_().m_45976_(ArmorStand.class, arena(h));
            NeoGameTests.expect(!stands.isEmpty(), "the survivor should put an armour stand up" + M4bGameTests.state(s));
            // Both halves must hold: the stand's head slot carries f_42407_ and the survivor's own
            // head slot carries f_42468_, so of the two helmets in the kit, one is worn and the
            // other hung.
            NeoGameTests.expect(stands.get(0).m_6844_(EquipmentSlot.HEAD).m_150930_(Items.f_42407_)
                            && s.m_6844_(EquipmentSlot.HEAD).m_150930_(Items.f_42468_),
                    "wearing the better helmet and hanging the spare");
        });
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4h_blast", m_177042_ = 900)
    public static void aSurvivorBlastsTheEndOfTheirMine(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        h.m_177100_().m_8615_(6000L);
        NeoGameTests.fenceArena(h);
        // A block of rock for the mine to run into.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(2, 4, 4), new BlockPos(11, 6, 12))) {
            // Rock spans x 2..11, y 4..6, z 4..12, which is 10 × 3 × 9 = 270 blocks. The survivor
            // stands just east of it at x 13.
            h.m_177245_(p, Blocks.f_50069_);
        }
        SurvivorEntity s = M4fGameTests.survivor(h, new BlockPos(13, 4, 8),
                new ItemStack(Items.f_42406_, 8), new ItemStack(Items.f_41996_, 2),
                new ItemStack(Items.f_42409_), new ItemStack(Items.f_42385_));
        // Effect f_19606_ at amplifier 4 for 2000 ticks is applied before any charge is set. The
        // final check still requires the survivor to pass m_6084_.
        s.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 2000, 4));
        // Camp at relative x 60 lies far outside the arena box, which stops at x 17.
        s.setCamp(h.m_177449_(new BlockPos(60, 4, 8)));
        // The mine face at x 12 is one block east of the rock's edge at x 11.
        s.mineFace = h.m_177449_(new BlockPos(12, 4, 8));
        // The mine runs west, into the rock.
        BlockPos east = h.m_177449_(new BlockPos(13, 4, 8));
        BlockPos west = h.m_177449_(new BlockPos(11, 4, 8));
        // Going from east (x 13) to west (x 11) gives (-2, 0, 0), so the direction picked points
        // to negative x, into the rock.
        s.mineDir = Direction.m_122372_(west.m_123341_() - east.m_123341_(), 0.0F,
                west.m_123343_() - east.m_123343_());
        // Counted after the rock is built and before any tick. The check needs more than 10 fewer:
        // if only the rock counts, 270 must fall to 259 or below.
        int stoneBefore = M4fGameTests.blocks(h, st -> st.m_60713_(Blocks.f_50069_));
        h.m_177361_(() -> {
            int stone = M4fGameTests.blocks(h, st -> st.m_60713_(Blocks.f_50069_));
            NeoGameTests.expect(stone < stoneBefore - 10,
                    "the survivor should set and light a charge in the rock, stone " + stoneBefore + " -> " + stone
                            + M4bGameTests.state(s));
            NeoGameTests.expect(s.m_6084_(), "and live through it");
        });
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4h_brew", m_177042_ = 2000)
    public static void aSurvivorBrewsHealingPotions(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        h.m_177100_().m_8615_(6000L);
        NeoGameTests.fenceArena(h);
        // A single f_50255_ block at (10, 4, 8), four blocks east of the survivor at x 6.
        h.m_177245_(new BlockPos(10, 4, 8), Blocks.f_50255_);
        ItemStack water = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43599_);
        SurvivorEntity s = M4fGameTests.survivor(h, new BlockPos(6, 4, 8),
                new ItemStack(Items.f_42406_, 8), water.m_41777_(), water.m_41777_(), water.m_41777_(),
                new ItemStack(Items.f_42588_, 2),
                new ItemStack(Items.f_42546_, 2), new ItemStack(Items.f_42593_, 2));
        // Needs at least three f_42589_ items on the survivor, and the first one findPotion
        // returns must carry Potions.f_43623_. Later potions in the inventory are not looked at.
        h.m_177361_(() ->
                NeoGameTests.expect(M4fGameTests.count(s, Items.f_42589_) >= 3
                                && PotionUtils.m_43579_(findPotion(s)) == Potions.f_43623_,
                        "the survivor should brew healing potions and take them" + M4bGameTests.state(s)));
    }

    /** The first potion in hand or inventory, or the empty stack. */
    private static ItemStack findPotion(SurvivorEntity s) {
        // The main-hand stack (m_21205_) is tried before the inventory, and slots are scanned from
        // index 0 up, so the first match wins.
        if (s.m_21205_().m_150930_(Items.f_42589_)) {
            return s.m_21205_();
        }
        for (int i = 0; i < s.inventory().m_6643_(); i++) {
            if (s.inventory().m_8020_(i).m_150930_(Items.f_42589_)) {
                return s.inventory().m_8020_(i);
            }
        }
        // With no potion in hand or inventory, the empty-stack constant comes back rather than
        // null, so the caller can hand it straight to PotionUtils.m_43579_.
        return ItemStack.f_41583_;
    }
}
