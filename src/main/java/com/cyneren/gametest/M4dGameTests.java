/*
 * Tests the containment cell block entity and the survivor's work with mobs and animals. Cells are
 * placed and powered through the cell helper. The capture and breach tests spawn knights or a
 * Juggernaut on a cell and adjust their health, then check captured(), the OCCUPIED block
 * property, fragments() and whether each entity still passes m_6084_. They run these checks at
 * fixed tick offsets through h.m_177306_ and call h.m_177412_ in the last one. The breach test
 * runs three scheduled steps, and each step relies on the state the one before it left. The
 * survivor tests check luring a knight into a cell, penning a cow behind a shut gate and feeding
 * two cows into love.
 */
package com.cyneren.gametest;

import com.cyneren.block.ContainmentCellBlock;
import com.cyneren.entity.NeoJuggernaut;
import com.cyneren.entity.NeoKnight;
import com.cyneren.registry.NeoBlocks;
import com.cyneren.registry.NeoEntities;
import com.cyneren.survivor.SurvivorEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/** Keeping mobs and animals: the cell, the pen, the animals. */
@GameTestHolder("cyneren")
@PrefixGameTestTemplate(false)
public class M4dGameTests {

    /**
     * Places the cell block, casts the entity at that position to CellEntity and calls setPower
     * with cells and 0. The cast throws if the placed block yields any other entity type.
     */
    private static ContainmentCellBlock.CellEntity cell(GameTestHelper h, BlockPos at, int cells) {
        h.m_177245_(at, NeoBlocks.CONTAINMENT_CELL.get());
        ContainmentCellBlock.CellEntity cell =
                (ContainmentCellBlock.CellEntity) h.m_177347_(at);
        cell.setPower(cells, 0);
        return cell;
    }

    /** A weakened knight in a cell is held; a healthy one never is, nor a Juggernaut. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4d_capture", m_177042_ = 60)
    public static void cellHoldsOnlyWeakenedNeoItCanHold(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        ContainmentCellBlock.CellEntity weakCell = cell(h, new BlockPos(4, 4, 4), 2);
        ContainmentCellBlock.CellEntity healthyCell = cell(h, new BlockPos(12, 4, 4), 2);
        ContainmentCellBlock.CellEntity bigCell = cell(h, new BlockPos(8, 4, 12), 2);

        NeoKnight weak = h.m_177176_(NeoEntities.KNIGHT.get(), new BlockPos(4, 4, 4));
        weak.m_21557_(true);
        // Health is set to 20% of m_21233_, which is under the quarter named in the failure
        // message.
        weak.m_21153_(weak.m_21233_() * 0.2f);
        NeoKnight healthy = h.m_177176_(NeoEntities.KNIGHT.get(), new BlockPos(12, 4, 4));
        healthy.m_21557_(true);
        NeoJuggernaut jug = h.m_177176_(NeoEntities.JUGGERNAUT.get(), new BlockPos(8, 4, 12));
        jug.m_21557_(true);
        // The Juggernaut is left at 10%, lower than the weak knight, so a failed capture here
        // cannot come from it having too much health.
        jug.m_21153_(jug.m_21233_() * 0.1f);

        // All four checks run once, at tick offset 30. The weak knight must be recorded by its
        // cell and no longer pass m_6084_. The healthy knight and the Juggernaut must stay
        // uncaptured and still pass it.
        h.m_177306_(30L, () -> {
            NeoGameTests.expect(weakCell.captured() != null && !weak.m_6084_(),
                    "a knight below a quarter health should be captured");
            NeoGameTests.expect(h.m_177232_(new BlockPos(4, 4, 4))
                    .m_61143_(ContainmentCellBlock.OCCUPIED), "and the field shown up");
            NeoGameTests.expect(healthyCell.captured() == null && healthy.m_6084_(),
                    "a healthy knight can't be held");
            NeoGameTests.expect(bigCell.captured() == null && jug.m_6084_(),
                    "a Juggernaut can never be held");
            h.m_177412_();
        });
    }

    /** Nothing holds forever: power runs out, the field fails, it walks free. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4d_breach", m_177042_ = 80)
    public static void cellBreachesWhenThePowerRunsOut(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        ContainmentCellBlock.CellEntity c = cell(h, new BlockPos(8, 4, 8), 1);
        NeoKnight k = h.m_177176_(NeoEntities.KNIGHT.get(), new BlockPos(8, 4, 8));
        k.m_21557_(true);
        // Health here is a flat 2.0f rather than a fraction of m_21233_ as in the other tests.
        k.m_21153_(2.0f);

        // Capture must already have happened by tick 20. Setting held ticks just short of
        // FRAGMENT_TICKS means the tick-25 step sees a fragment without waiting out the full
        // period.
        h.m_177306_(20L, () -> {
            NeoGameTests.expect(c.captured() != null, "captured first");
            c.setHeldTicks(ContainmentCellBlock.FRAGMENT_TICKS - 1); // one tick short of a fragment
        });
        // Exactly one fragment must exist here. Cutting power to 0 afterwards is what the tick-40
        // step relies on to see the field fail.
        h.m_177306_(25L, () -> {
            NeoGameTests.expect(c.fragments() == 1,
                    "a held mob gives up Data Fragments over time, has " + c.fragments());
            c.setPower(0, 0);
        });
        h.m_177306_(40L, () -> {
            NeoGameTests.expect(c.captured() == null,
                    "with no power left the field fails");
            // it lands nearby at full health
            List<NeoKnight> out = h.m_177100_().m_45976_(NeoKnight.class,
                    new net.minecraft.world.phys.AABB(h.m_177449_(new BlockPos(8, 4, 8))).m_82400_(3.0));
            NeoGameTests.expect(out.size() == 1 && out.get(0).m_21223_() == out.get(0).m_21233_(),
                    "and the knight breaks out at full strength");
            h.m_177412_();
        });
    }

    /** The survivor finds a weakened knight and shepherds it into a cell. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4d_lure", m_177042_ = 600)
    public static void survivorLuresAWeakenedKnightIntoACell(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        // This cell gets power 4, more than the capture and breach tests give their cells.
        ContainmentCellBlock.CellEntity c = cell(h, new BlockPos(8, 4, 8), 4);
        // weakened, and both given the same strong effect for the length of the test
        NeoKnight k = h.m_177176_(NeoEntities.KNIGHT.get(), new BlockPos(3, 4, 8));
        k.m_21153_(k.m_21233_() * 0.2f);
        k.m_7292_(new MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19606_, 600, 4));
        SurvivorEntity s = h.m_177176_(NeoEntities.SURVIVOR.get(), new BlockPos(11, 4, 8));
        s.setUpEmpty();
        s.traits.clear();
        s.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));
        s.m_7292_(new MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19606_, 600, 4));
        // each targets the other
        s.m_6710_(k);
        k.m_6710_(s);

        // The test passes as soon as the cell reports a captured mob. No check is made on which
        // mob was caught.
        h.m_177361_(() -> {
            NeoGameTests.expect(c.captured() != null,
                    "the survivor should lead the weakened knight into the cell"
                    + M4bGameTests.state(s));
        });
    }

    /** The survivor leads a cow into the pen with wheat and shuts the gate. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4d_pen", m_177042_ = 900, m_177048_ = 2, m_177049_ = 1)
    public static void survivorLuresACowIntoThePenAndShutsTheGate(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        // a 5x5 pen (fences on the perimeter)

        for (int x = 1; x <= 7; x++) {
            for (int z = 1; z <= 7; z++) {
                // Only positions on the x=1, x=7, z=1 or z=7 edges get a fence. That leaves x and
                // z from 2 to 6 open, the 5x5 interior the later check tests.
                if (x == 1 || x == 7 || z == 1 || z == 7) {
                    h.m_177245_(new BlockPos(x, 4, z), Blocks.f_50132_);
                }
            }
        }
        // gate on the east side
        h.m_177252_(new BlockPos(7, 4, 4), Blocks.f_50192_.m_49966_()
                .m_61124_(net.minecraft.world.level.block.FenceGateBlock.f_54117_,
                        net.minecraft.core.Direction.EAST));
        // fence the arena in
        NeoGameTests.fenceArena(h);
        // The cow spawns at (12,4,10), outside the pen, so it must be led through the gate to
        // pass.
        Cow cow = h.m_177176_(EntityType.f_20557_, new BlockPos(12, 4, 10));
        SurvivorEntity s = h.m_177176_(NeoEntities.SURVIVOR.get(), new BlockPos(11, 4, 8));
        s.setUpEmpty();
        s.traits.clear();
        s.give(new ItemStack(Items.f_42405_, 16)); // wheat, to lead it in
        s.give(new ItemStack(Items.f_42406_, 8)); // bread enough that the wheat stays

        h.m_177361_(() -> {
            // cp subtracts h.m_177449_ of the origin from the cow's position, turning it back into
            // test-relative coordinates. For example, an absolute origin plus (4,4,5) gives
            // (4,4,5), which lies inside the pen.
            net.minecraft.core.BlockPos cp = cow.m_20183_().m_121996_(h.m_177449_(net.minecraft.core.BlockPos.f_121853_));
            boolean inPen = cp.m_123341_() >= 2 && cp.m_123341_() <= 6
                    && cp.m_123343_() >= 2 && cp.m_123343_() <= 6;
            NeoGameTests.expect(inPen, "the cow should be led into the pen, cow at " + (cp)
                    + ", survivor at " + (s.m_20183_().m_121996_(h.m_177449_(net.minecraft.core.BlockPos.f_121853_)))
                    + ", wall at (0,4,4): " + (h.m_177232_(new net.minecraft.core.BlockPos(0, 4, 4)))
                    + M4bGameTests.state(s));
            // This passes only when the gate's f_53341_ property reads false at (7,4,4).
            NeoGameTests.expect(!h.m_177232_(new BlockPos(7, 4, 4))
                    .m_61143_(net.minecraft.world.level.block.FenceGateBlock.f_53341_),
                    "and the gate shut behind it, survivor at "
                    + (s.m_20183_().m_121996_(h.m_177449_(net.minecraft.core.BlockPos.f_121853_)))
                    + M4bGameTests.state(s));
        });
    }

    /** Two are fed and they fall in love. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m4d_breed", m_177042_ = 400)
    public static void survivorBreedsAnimalsInThePen(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        // a closed pen to keep the pair from wandering off and not finding each other
        for (int x = 1; x <= 7; x++) {
            for (int z = 1; z <= 7; z++) {
                if (x == 1 || x == 7 || z == 1 || z == 7) {
                    h.m_177245_(new BlockPos(x, 4, z), Blocks.f_50132_);
                }
            }
        }
        h.m_177252_(new BlockPos(7, 4, 4), Blocks.f_50192_.m_49966_()
                .m_61124_(net.minecraft.world.level.block.FenceGateBlock.f_54117_,
                        net.minecraft.core.Direction.EAST));
        // Both cows and the survivor spawn inside the pen interior, at (3,4,3), (5,4,5) and
        // (4,4,4).
        h.m_177176_(EntityType.f_20557_, new BlockPos(3, 4, 3));
        h.m_177176_(EntityType.f_20557_, new BlockPos(5, 4, 5));
        SurvivorEntity s = h.m_177176_(NeoEntities.SURVIVOR.get(), new BlockPos(4, 4, 4));
        s.setUpEmpty();
        s.traits.clear();
        s.give(new ItemStack(Items.f_42405_, 8));
        s.give(new ItemStack(Items.f_42406_, 8));

        h.m_177361_(() -> {
            // either both cows are in love, or a calf has been born by now
            long love = h.m_177100_()
                    .m_6443_(Cow.class,
                            new net.minecraft.world.phys.AABB(h.m_177449_(net.minecraft.core.BlockPos.f_121853_)).m_82400_(20.0),
                            c -> c.m_27593_() || c.m_6162_()).size();
            // Passes with two qualifying cows, or with one plus at least three cows in total. For
            // example, one qualifying cow with three cows overall passes, but one qualifying cow
            // with two overall fails.
            NeoGameTests.expect(love >= 2 || (love >= 1
                    && h.m_177100_().m_45976_(Cow.class,
                            new net.minecraft.world.phys.AABB(h.m_177449_(net.minecraft.core.BlockPos.f_121853_)).m_82400_(20.0)).size() >= 3),
                    "both cows should be fed into love (or a calf born)"
                    + M4bGameTests.state(s));
        });
    }
}
