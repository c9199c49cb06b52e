/*
 * Game tests for villager handling: boxing a villager into a trading cell, fetching a distant
 * villager by boat, re-rolling a librarian's trades by moving its lectern, feeding villagers that
 * have spare beds, and keeping a boated zombie as golem bait. Each test calls NeoGameTests.fresh,
 * sets the day time, fences the arena, places its beds, blocks and mobs, and then adds a survivor
 * with a kit through M4fGameTests.survivor. Pass checks inside h.m_177361_ mostly read the
 * villagers' or zombie's own state or the job helpers (VillagerCellJob, RerollJob, GolemBaitJob).
 * Failure messages carry M4bGameTests.state(s).
 */
package com.cyneren.gametest;

import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.work.GolemBaitJob;
import com.cyneren.survivor.work.RerollJob;
import com.cyneren.survivor.work.VillagerCellJob;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("cyneren")
@PrefixGameTestTemplate(false)
public class M4iGameTests {

    /**
     * Two-block bed along x: foot at (x, 4, z) and head at (x + 1, 4, z), both facing east. For
     * example, bed(h, 2, 2) fills (2, 4, 2) and (3, 4, 2).
     */
    private static void bed(GameTestHelper h, int x, int z) {
        h.m_177252_(new BlockPos(x + 1, 4, z), Blocks.f_50066_.m_49966_()
                .m_61124_(BedBlock.f_49440_, BedPart.HEAD)
                .m_61124_(BedBlock.f_54117_, Direction.EAST));
        h.m_177252_(new BlockPos(x, 4, z), Blocks.f_50066_.m_49966_()
                .m_61124_(BedBlock.f_49440_, BedPart.FOOT)
                .m_61124_(BedBlock.f_54117_, Direction.EAST));
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4i_cell", m_177042_ = 1500)
    public static void aVillagerGetsBoxedIntoATradingCell(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        h.m_177100_().m_8615_(6000L);
        NeoGameTests.fenceArena(h);
        h.m_177100_().m_8615_(6000L);
        // The villager stands five blocks east of the survivor at x 5, on the same row.
        Villager v = h.m_177176_(EntityType.f_20492_, new BlockPos(10, 4, 8));
        SurvivorEntity s = M4fGameTests.survivor(h, new BlockPos(5, 4, 8),
                new ItemStack(Items.f_42406_, 8), new ItemStack(Items.f_42594_, 24),
                new ItemStack(Items.f_42726_));
        h.m_177361_(() -> {
            NeoGameTests.expect(VillagerCellJob.inCell(v),
                    "the survivor should box the villager into a cell" + M4bGameTests.state(s));
            // Exactly one f_50715_ must be in the arena. The test places none itself, and the kit
            // carries one f_42726_.
            NeoGameTests.expect(M4fGameTests.blocks(h, st -> st.m_60713_(Blocks.f_50715_)) == 1,
                    "with its workstation for a counter");
        });
    }

    /** A villager in the far corner gets fetched home by boat. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4i_ferry", m_177042_ = 2400)
    public static void aFarVillagerIsFetchedByBoat(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        h.m_177100_().m_8615_(6000L);
        NeoGameTests.fenceArena(h);
        h.m_177100_().m_8615_(6000L);
        // The far corner of the arena.
        Villager v = h.m_177176_(EntityType.f_20492_, new BlockPos(15, 4, 15));
        // The survivor starts in the opposite corner, 14 blocks off the villager on both x and z.
        SurvivorEntity s = M4fGameTests.survivor(h, new BlockPos(1, 4, 1),
                new ItemStack(Items.f_42406_, 8), new ItemStack(Items.f_42594_, 24),
                new ItemStack(Items.f_42453_));
        h.m_177361_(() -> {
            NeoGameTests.expect(VillagerCellJob.inCell(v),
                    "the survivor should bring the villager home by boat and box it in"
                            + M4bGameTests.state(s));
            // The villager must be within 17.0 of s.camp() by m_123314_. The message prints its
            // position minus h.m_177449_ of the origin, so it reads in test coordinates.
            NeoGameTests.expect(v.m_20183_().m_123314_(s.camp(), 17.0),
                    "near camp, villager at " + v.m_20183_().m_121996_(h.m_177449_(BlockPos.f_121853_))
                            + M4bGameTests.state(s));
        });
    }

    /** Moving a librarian's lectern re-rolls its trades. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4i_reroll", m_177042_ = 2400)
    public static void aLibrarianIsRerolledByMovingItsLectern(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        h.m_177100_().m_8615_(6000L);
        NeoGameTests.fenceArena(h);
        h.m_177100_().m_8615_(6000L);
        // The lectern at (9, 4, 8) sits right next to the villager spawned at (10, 4, 8).
        h.m_177245_(new BlockPos(9, 4, 8), Blocks.f_50624_);
        var v = h.m_177176_(EntityType.f_20492_, new BlockPos(10, 4, 8));
        // Type f_35821_ and profession f_35594_ are set before the offers are read, so the
        // baseline below belongs to this profession.
        v.m_34375_(v.m_7141_()
                .m_35567_(VillagerType.f_35821_)
                .m_35565_(VillagerProfession.f_35594_));
        // Each offer is fingerprinted as its item's string plus its tag (m_41783_). A trade for
        // the same item with a different tag therefore still counts as changed.
        List<String> before = v.m_6616_().stream()
                .map(o -> o.m_45368_().toString() + o.m_45368_().m_41783_()).toList();
        SurvivorEntity s = M4fGameTests.survivor(h, new BlockPos(5, 4, 8),
                new ItemStack(Items.f_42406_, 8), new ItemStack(Items.f_42386_));
        h.m_177361_(() -> {
            // Success is either a good book on offer, or a changed, non-empty set of offers.
            boolean good = v.m_6616_().stream()
                    .anyMatch(RerollJob::goodBook);
            List<String> now = v.m_6616_().stream()
                    .map(o -> o.m_45368_().toString() + o.m_45368_().m_41783_()).toList();
            // && binds tighter than ||, so this reads good || (changed && non-empty). A librarian
            // left with no offers fails unless a good book is on offer.
            NeoGameTests.expect(good || !now.equals(before) && !now.isEmpty(),
                    "the survivor should re-roll the librarian's trades, profession "
                            + v.m_7141_().m_35571_() + ", lectern "
                            + M4fGameTests.blocks(h, b -> b.m_60713_(Blocks.f_50624_))
                            + M4bGameTests.state(s));
        });
    }

    /** Spare beds and food get villagers willing to breed. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4i_breed", m_177042_ = 800)
    public static void villagersWithSpareBedsGetFed(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        h.m_177100_().m_8615_(6000L);
        NeoGameTests.fenceArena(h);
        h.m_177100_().m_8615_(6000L);
        // Three beds with feet at x 2 on z 2, 5 and 12, one more bed than there are villagers.
        bed(h, 2, 2);
        bed(h, 2, 5);
        bed(h, 2, 12);
        var a = h.m_177176_(EntityType.f_20492_, new BlockPos(10, 4, 6));
        var b = h.m_177176_(EntityType.f_20492_, new BlockPos(10, 4, 10));
        SurvivorEntity s = M4fGameTests.survivor(h, new BlockPos(6, 4, 8),
                new ItemStack(Items.f_42406_, 32));
        h.m_177361_(() -> {
            // Babies are counted in a box grown by 24 around the test origin's block, filtered
            // with AgeableMob::m_6162_.
            long babies = h.m_177100_().m_6443_(Villager.class,
                    new AABB(h.m_177449_(BlockPos.f_121853_)).m_82400_(24.0),
                    AgeableMob::m_6162_).size();
            // Passes on any baby or, failing that, on both a and b reporting m_35506_; one willing
            // villager alone does not pass.
            NeoGameTests.expect(babies > 0L || a.m_35506_() && b.m_35506_(),
                    "the survivor should feed the villagers till they're willing" + M4bGameTests.state(s));
        });
    }

    /**
     * A zombie in a boat by the villagers: the survivor keeps it alive as bait
     * for a golem, under a roof, and leaves it be.
     */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4i_bait", m_177042_ = 800)
    public static void aZombieInABoatByTheVillagersIsKeptAsGolemBait(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        h.m_177100_().m_8615_(6000L);
        NeoGameTests.fenceArena(h);
        h.m_177100_().m_8615_(18000L);
        bed(h, 1, 1);
        bed(h, 1, 3);
        bed(h, 1, 5);
        // Three villagers in a row at x 3, 4 and 5 on z 13, each with m_21557_(true), near the
        // beds at x 1..2, z 1, 3 and 5.
        for (int i = 0; i < 3; i++) {
            h.m_177176_(EntityType.f_20492_, new BlockPos(3 + i, 4, 13)).m_21557_(true);
        }
        Boat boat = h.m_177176_(EntityType.f_20552_, new BlockPos(12, 4, 8));
        Zombie z = h.m_177176_(EntityType.f_20501_, new BlockPos(12, 4, 8));
        // The zombie is spawned on the boat's own spot, then mounted with m_7998_(boat, true).
        z.m_7998_(boat, true);
        SurvivorEntity s = M4fGameTests.survivor(h, new BlockPos(6, 4, 8),
                new ItemStack(Items.f_42406_, 8), new ItemStack(Items.f_42594_, 16),
                new ItemStack(Items.f_42383_));
        h.m_177361_(() -> {
            // Main check: the zombie is alive and has "cyneren:golem_bait" set in its persistent
            // data. The message dumps the golem-bait state, including each distinct non-air block
            // from 1 to 24 blocks above the zombie's x, its m_20188_ height and its z, to show
            // whether a roof went up.
            NeoGameTests.expect(z.m_6084_() && z.getPersistentData()
                            .m_128471_("cyneren:golem_bait"),
                    "the survivor should keep the boated zombie as bait, alive " + z.m_6084_()
                            + " vehicle " + z.m_20202_()
                            + " pending " + GolemBaitJob.pending(s)
                            + " exposed " + GolemBaitJob.exposed(z)
                            + " above " + IntStream.rangeClosed(1, 24)
                            .mapToObj(dy -> h.m_177100_().m_8055_(
                                    new BlockPos(z.m_20185_(), z.m_20188_(), z.m_20189_()).m_6630_(dy)))
                            .filter(st -> !st.m_60795_())
                            .map(st -> st.m_60734_().toString()).distinct().toList()
                            + " camp " + s.camp() + " zpos " + z.m_20183_()
                            + " sites " + s.sites.keySet() + " wanted " + s.golemBaitWanted()
                            + " ready " + GolemBaitJob.villagersReady(s)
                            + M4bGameTests.state(s));
            // Under a roof, out of the sun.
            NeoGameTests.expect(!GolemBaitJob.exposed(z),
                    "under a roof, out of the sun, cobble " + M4fGameTests.count(s, Items.f_42594_)
                            + M4bGameTests.state(s));
            // Read at check time: the survivor's current target must not be this zombie.
            NeoGameTests.expect(s.m_5448_() != z, "and leave it be");
        });
    }
}
