/*
 * Game tests for mounts and movement: taming and saddling a horse, riding a horse toward a faraway
 * camp, and strapping a chest on an owned llama. Two more tests cover gliding with an elytra plus
 * rocket boost, and a riptide launch from water. Each test builds its scene through
 * M4fGameTests.survivor and asserts on the entity's state. The elytra and riptide tests act at
 * fixed ticks and finish the run themselves.
 */
package com.cyneren.gametest;

import com.cyneren.survivor.SurvivorEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("cyneren")
@PrefixGameTestTemplate(false)
public class M4gGameTests {

    /** A survivor tames and saddles a wild horse. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4g_tame", m_177042_ = 3600)
    public static void aSurvivorBreaksInAWildHorse(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        h.m_177100_().m_8615_(6000);
        NeoGameTests.fenceArena(h);

        // The horse spawns 6 blocks east of the survivor on the same row.
        Horse horse = h.m_177176_(EntityType.f_20457_, new BlockPos(11, 4, 8));
        SurvivorEntity s = M4fGameTests.survivor(h, new BlockPos(5, 4, 8),
                new ItemStack(Items.f_42406_, 8),
                new ItemStack(Items.f_42410_, 16),
                new ItemStack(Items.f_42677_, 16),
                new ItemStack(Items.f_42450_));    // a saddle

        h.m_177361_(() -> {
            // Being tame is not enough: the horse's owner id must also equal the survivor's
            // m_20148_ id. The failure message includes the horse's temper value.
            NeoGameTests.expect(horse.m_30614_() && s.m_20148_().equals(horse.m_30615_()),
                    "the survivor should tame the horse, temper " + horse.m_30624_() + M4bGameTests.state(s));
            NeoGameTests.expect(horse.m_6254_(), "and saddle it, saddles "
                    + M4fGameTests.count(s, Items.f_42450_) + " hand " + s.m_21205_() + M4bGameTests.state(s));
        });
    }

    /** A survivor far from home gets on their horse and rides. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4g_ride", m_177042_ = 600)
    public static void aSurvivorRidesTheirHorseOnALongTrip(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        h.m_177100_().m_8615_(6000);
        // Unlike the fenced tests, no arena fence is placed here, since the camp lies far beyond
        // the arena's end.
        Horse horse = h.m_177176_(EntityType.f_20457_, new BlockPos(6, 4, 8));
        SurvivorEntity s = M4fGameTests.survivor(h, new BlockPos(4, 4, 8), new ItemStack(Items.f_42406_, 8));
        horse.m_30651_(true);
        // The horse is marked tame and its owner set to the survivor's id, so the test starts at
        // riding, not taming.
        horse.m_30586_(s.m_20148_()); // theirs, already tamed
        horse.m_5853_(null);

        // Camp far past the end of the arena.
        BlockPos far = h.m_177449_(new BlockPos(80, 4, 8));
        s.setCamp(far);

        // startX is read once at setup, before any checks run, so later positions are measured
        // from the horse's spawn point.
        double startX = horse.m_20185_();
        h.m_177361_(() -> {
            NeoGameTests.expect(s.m_20202_() == horse, "the survivor should get on their horse" + M4bGameTests.state(s));
            // The sum of the x and z distances moved must exceed 4. For example, 3 blocks along x
            // plus 2 along z gives 5, which passes.
            NeoGameTests.expect(Math.abs(horse.m_20185_() - startX)
                    + Math.abs(horse.m_20189_() - h.m_177449_(new BlockPos(6, 4, 8)).m_123343_()) > 4.0,
                    "and ride it towards home, horse moved " + (horse.m_20185_() - startX));
        });
    }

    /** A tamed llama gets a chest on its back. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4g_llama", m_177042_ = 600)
    public static void aTamedLlamaGetsAChestForTheCaravan(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        h.m_177100_().m_8615_(6000);
        NeoGameTests.fenceArena(h);

        Llama llama = h.m_177176_(EntityType.f_20466_, new BlockPos(11, 4, 8));
        // The single chest in the kit is what gets strapped to the llama.
        SurvivorEntity s = M4fGameTests.survivor(h, new BlockPos(5, 4, 8),
                new ItemStack(Items.f_42406_, 8), new ItemStack(Items.f_42009_));
        // As with the riding horse, the llama is made tame and owned by the survivor before the
        // test starts.
        llama.m_30651_(true);
        llama.m_30586_(s.m_20148_()); // theirs

        h.m_177361_(() -> NeoGameTests.expect(llama.m_30502_(),
                "the survivor should strap a chest on their llama" + M4bGameTests.state(s)));
    }

    // --- elytra ------------------------------------------------------------------

    /** A survivor can glide on an elytra and get a boost from a rocket. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4g_elytra", m_177042_ = 100)
    public static void aSurvivorCanGlideOnAnElytraAndBoostWithRockets(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        h.m_177100_().m_8615_(6000);
        // The survivor starts at y=8 with 4 rockets in the pack, while the elytra goes into the
        // chest slot.
        SurvivorEntity s = M4fGameTests.survivor(h, new BlockPos(2, 8, 2),
                new ItemStack(Items.f_42688_, 4));
        s.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42741_));

        // A few ticks in, face along and open the elytra.
        h.m_177306_(3, () -> {
            // At tick 3 the survivor faces yaw -45 with level pitch, starts flying, and gets a
            // rocket entity bound to it as the boost.
            s.m_146922_(-45);
            s.m_146926_(0);
            s.startFlying();
            // A rocket attached to the survivor as the booster.
            s.f_19853_.m_7967_(new FireworkRocketEntity(
                    s.f_19853_, new ItemStack(Items.f_42688_), s));
        });
        h.m_177306_(9, () -> {
            // Checked at tick 9, six ticks after the boost, the survivor must still be gliding.
            NeoGameTests.expect(s.m_21255_(), "the elytra should open and stay open in the air");
            // The horizontal speed must be over 0.4; the run is ended at once after these checks.
            NeoGameTests.expect(s.m_20184_().m_165924_() > 0.4,
                    "the rocket should drive them along, speed " + s.m_20184_().m_165924_());
            h.m_177412_();
        });
    }

    // --- riptide -------------------------------------------------------------------

    /** A riptide trident launches a survivor out of the water. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4g_riptide", m_177042_ = 60)
    public static void aRiptideTridentLaunchesASurvivorFromTheWater(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        h.m_177100_().m_8615_(6000);

        // A 5 by 2 by 5 pool of 50 water blocks, from (6,4,6) to (10,5,10), with the survivor
        // spawned at its centre (8,4,8).
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(6, 4, 6), new BlockPos(10, 5, 10)))
            h.m_177245_(p, Blocks.f_49990_);

        var trident = new ItemStack(Items.f_42713_);
        // The trident gets the enchantment at level 3 before being handed over as the kit.
        trident.m_41663_(Enchantments.f_44957_, 3);
        // No AI: the launch is triggered by hand below.
        SurvivorEntity s = M4fGameTests.survivor(h, new BlockPos(8, 4, 8), trident);
        s.m_21557_(true);

        h.m_177306_(3, () -> {
            // The target is far east at relative (30,8,8) and converted to absolute before the
            // call; the boolean result shows whether a launch happened.
            boolean went = s.riptideToward(Vec3.m_82512_(h.m_177449_(new BlockPos(30, 8, 8))));
            NeoGameTests.expect(went, "with a riptide trident in the water, the survivor should launch");
            // The launch must give a speed above 1.0 and set the m_21209_ flag together; the run
            // ends at once, so the check sees the launch tick.
            NeoGameTests.expect(s.m_20184_().m_82553_() > 1.0 && s.m_21209_(),
                    "fast, spinning, speed " + s.m_20184_().m_82553_());
            h.m_177412_();
        });
    }
}
