/*
 * Game tests that run NEO mechanics in a live server level and check the results. Each test first
 * calls NeoGameTests.fresh. It builds its scene with GameTestHelper at positions relative to the
 * test structure and checks outcomes with NeoGameTests.expect(condition, message). Tests that can
 * verify at once end with h.m_177412_. Tests that need ticks to pass give their checks to
 * h.m_177361_ as a lambda, or to h.m_177306_ with a 100 delay, where the lambda ends the test
 * itself. Two helpers share setup: zombies with a head item, and charged devices fed one Energy
 * Cell.
 */
package com.cyneren.gametest;

import com.cyneren.block.NeoBlock;
import com.cyneren.corruption.Corruption;
import com.cyneren.device.ChargedDeviceBlockEntity;
import com.cyneren.device.NeoDeviceBlock;
import com.cyneren.device.PurifierGrenadeEntity;
import com.cyneren.effect.NeoEffects;
import com.cyneren.entity.NeoInfector;
import com.cyneren.entity.NeoScout;
import com.cyneren.fabricator.FabricatorMenu;
import com.cyneren.faction.NeoFaction;
import com.cyneren.infection.InfectionManager;
import com.cyneren.registry.NeoBlocks;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Game tests for Static and Glitch, tagging, corrupted mobs and explosions,
 * the Signal Jammer, the Purifier, the Purifier Grenade and the Fabricator.
 */
@GameTestHolder("cyneren")
@PrefixGameTestTemplate(false)
public class M2aGameTests {

    /**
     * True when the block behind the state at pos is a NeoBlock; pos must already be a world
     * position, as every caller passes an h.m_177449_ result.
     */
    private static boolean isNeoBlock(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_60734_() instanceof NeoBlock;
    }

    /** Spawns a zombie wearing a helmet. */
    private static Zombie helmetedZombie(GameTestHelper h, BlockPos at) {
        Zombie zombie = h.m_177176_(EntityType.f_20501_, at);
        // The HEAD slot item is the only change from a plain spawn, and both the corruption and
        // grenade tests spawn their zombies through here.
        zombie.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
        return zombie;
    }

    // ------------------------------------------------------------------ Static & Glitch

    @GameTest(m_177046_ = "arena", m_177043_ = "m2a_static")
    public static void staticStacksBlockHealingThenOverloadsIntoGlitch(GameTestHelper h) {
        // The InfectionManager that fresh returns is unused here, but fresh is still called first,
        // as in every test.
        NeoGameTests.fresh(h, 0);
        Pig pig = h.m_177176_(EntityType.f_20510_, new BlockPos(8, 4, 8));
        pig.m_21557_(true);

        // Three calls give exactly the 3 stacks the healing checks assume, which is below the
        // overload triggered by the two later calls.
        for (int i = 0; i < 3; i++) {
            NeoEffects.addStatic(pig, 400);
        }
        NeoGameTests.expect(NeoEffects.staticStacks(pig) == 3,
                "expected 3 Static stacks, got " + NeoEffects.staticStacks(pig));

        // The pig is hurt first so it sits below full health; otherwise no heal could raise health
        // and both heal checks would prove nothing.
        pig.m_6469_(DamageSource.f_19318_, 4.0F);
        float hurt = pig.m_21223_();

        // A 1.0 heal must be swallowed entirely while 3 stacks are active, so health has to equal
        // the stored value exactly.
        pig.m_5634_(1.0F);
        NeoGameTests.expect(pig.m_21223_() == hurt,
                "3 Static stacks should block natural healing");

        // A 4.0 heal must still get through, so the block depends on the heal amount, not just on
        // Static being present.
        pig.m_5634_(4.0F);
        NeoGameTests.expect(pig.m_21223_() > hurt,
                "potion-sized healing should still work");

        // The 5th stack overloads the host.
        NeoEffects.addStatic(pig, 400);
        // This is the 5th call (3 earlier plus the one above); the checks after it need Static
        // gone and Glitch present, so the overload replaces the effect instead of adding a stack.
        NeoEffects.addStatic(pig, 400);
        NeoGameTests.expect(!pig.m_21023_(NeoEffects.STATIC.get()),
                "the 5th stack should clear Static");
        NeoGameTests.expect(pig.m_21023_(NeoEffects.GLITCH.get()),
                "the 5th stack should turn into Glitch");

        h.m_177412_();
    }

    // ------------------------------------------------------------------ Tagging

    @GameTest(m_177046_ = "arena", m_177043_ = "m2a_tagged", m_177042_ = 100)
    public static void taggedEntitiesAreHuntedByNeo(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        // The Scout and pig start at opposite corners, 10 blocks apart on both x and z, so the
        // Scout has to pick its target across the arena.
        NeoScout scout = h.m_177176_(NeoEntities.SCOUT.get(), new BlockPos(3, 4, 3));

        Pig pig = h.m_177176_(EntityType.f_20510_, new BlockPos(13, 4, 13));
        pig.m_21557_(true);
        NeoEffects.tag(pig, 200);

        // The lambda is retried until it passes or the m_177042_ limit of 100 runs out; the Scout
        // is discarded only on the run where the target check has passed.
        h.m_177361_(() -> {
            NeoGameTests.expect(scout.m_5448_() == pig,
                    "the Scout should be hunting the Tagged pig, has "
                            + scout.m_5448_());
            scout.m_146870_();
        });
    }

    // ------------------------------------------------------------------ corrupted mobs

    @GameTest(m_177046_ = "arena", m_177043_ = "m2a_corruption", m_177042_ = 200)
    public static void corruptedMobsJoinTheNeoAndSurviveSaving(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        ServerLevel level = h.m_177100_();
        // The two zombies stand 8 blocks apart on x at the same z; one is corrupted and one stays
        // normal, so their reactions to each other can be checked.
        Zombie corrupted = helmetedZombie(h, new BlockPos(4, 4, 8));
        Zombie loyal = helmetedZombie(h, new BlockPos(12, 4, 8));
        Pig pig = h.m_177176_(EntityType.f_20510_, new BlockPos(4, 4, 13));
        pig.m_21557_(true);

        // corrupt returns a boolean that must be true here, while the creeper and grenade tests
        // call it without checking.
        NeoGameTests.expect(Corruption.corrupt(corrupted), "corrupting a zombie should work");
        // A corrupted mob must both count as NEO and no longer be a valid NEO target.
        NeoGameTests.expect(NeoFaction.isNeo(corrupted) && !NeoFaction.isValidNeoTarget(corrupted),
                "a corrupted zombie counts as NEO");

        // Save -> reload keeps the corruption.
        Zombie copy = EntityType.f_20501_.m_20615_(level);
        // The copy is never added to the level; it only shows that the tag written by m_20240_
        // carries the corruption that m_20258_ reads back.
        copy.m_20258_(corrupted.m_20240_(new CompoundTag()));
        NeoGameTests.expect(Corruption.isCorrupted(copy), "corruption should survive saving and loading");

        h.m_177361_(() -> {
            // Any non-NEO target passes, so either the pig or the loyal zombie satisfies this
            // check.
            NeoGameTests.expect(corrupted.m_5448_() != null
                            && !NeoFaction.isNeo(corrupted.m_5448_()),
                    "the corrupted zombie should hunt a non-NEO target, has "
                            + corrupted.m_5448_());
            NeoGameTests.expect(loyal.m_5448_() == corrupted,
                    "the normal zombie should fight the corrupted one, has " + loyal.m_5448_());

            // cure must report success, and NEO status must drop in the same run of the lambda as
            // the target checks.
            NeoGameTests.expect(Corruption.cure(corrupted) && !NeoFaction.isNeo(corrupted),
                    "curing should make it normal again");
        });
    }

    // ------------------------------------------------------------------ corrupted explosions

    @GameTest(m_177046_ = "arena", m_177043_ = "m2a_creeper", m_177042_ = 60)
    public static void corruptedExplosionsCorruptInsteadOfDestroy(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        ServerLevel level = h.m_177100_();
        Creeper creeper = h.m_177176_(EntityType.f_20558_, new BlockPos(8, 4, 8));
        Corruption.corrupt(creeper);

        Vec3 at = creeper.m_20182_();
        // The blast is created directly at the creeper's position with the corrupted creeper as
        // its source, power 3.0 and BREAK interaction, so the creeper never has to ignite.
        level.m_46511_(creeper, at.f_82479_, at.f_82480_, at.f_82481_, 3.0F, Explosion.BlockInteraction.BREAK);

        // (8, 3, 8) is the block right under the creeper's spawn at (8, 4, 8); it must be neither
        // empty nor plain, but a NeoBlock.
        BlockPos center = h.m_177449_(new BlockPos(8, 3, 8));
        NeoGameTests.expect(!level.m_8055_(center).m_60795_(),
                "the ground under a corrupted blast must not be destroyed");
        NeoGameTests.expect(isNeoBlock(level, center),
                "the ground under a corrupted blast should be corrupted, got "
                        + level.m_8055_(center));
        h.m_177412_();
    }

    // ------------------------------------------------------------------ Signal Jammer

    /** Places a charged device and feeds it one Energy Cell. */
    private static ChargedDeviceBlockEntity placeDevice(GameTestHelper h, Block block, BlockPos rel) {
        h.m_177245_(rel, block);
        // The block entity is cast without a type check, so block must be one whose block entity
        // is a ChargedDeviceBlockEntity; a null or rejected cell fails the expectation.
        ChargedDeviceBlockEntity device = (ChargedDeviceBlockEntity)
                h.m_177100_().m_7702_(h.m_177449_(rel));
        NeoGameTests.expect(device != null && device.addCell(),
                "device should accept an Energy Cell");
        return device;
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m2a_jammer", m_177042_ = 300)
    public static void signalJammerStopsTheSpread(GameTestHelper h) {
        // fresh is given 100 here, unlike the 0 the other tests pass.
        InfectionManager m = NeoGameTests.fresh(h, 100);
        ServerLevel level = h.m_177100_();

        ChargedDeviceBlockEntity jammer = placeDevice(
                h, NeoBlocks.SIGNAL_JAMMER.get(), new BlockPos(4, 4, 4));

        // A charged jammer shows as powered.
        BlockState jammerState = level.m_8055_(h.m_177449_(new BlockPos(4, 4, 4)));
        // POWERED in the block state is the visible sign that the one Energy Cell from placeDevice
        // took effect.
        NeoGameTests.expect(jammerState.m_61143_(NeoDeviceBlock.POWERED),
                "a charged jammer should show as powered");

        // An Infector inside the jammer's range must not spread.
        NeoInfector infector = h.m_177176_(NeoEntities.INFECTOR.get(), new BlockPos(12, 4, 12));
        // Registering the Infector before liveCount is read makes the baseline include whatever
        // registration adds, so any later change counts as spread.
        infector.ensureRegistered(level);
        int seeded = m.liveCount();

        // After the 100 delay the count must be unchanged and the jammer must still hold charge,
        // so it has not run dry within that span.
        h.m_177306_(100L, () -> {
            NeoGameTests.expect(m.liveCount() == seeded,
                    "nothing should spread inside the jammer's range: "
                            + seeded + " -> " + m.liveCount());
            NeoGameTests.expect(jammer.charge() > 0, "the jammer should still have charge");

            // Remove the jammer and the Infector before finishing.
            h.m_177245_(new BlockPos(4, 4, 4), Blocks.f_50016_);
            infector.m_6074_();
            h.m_177412_();
        });
    }

    // ------------------------------------------------------------------ Purifier

    @GameTest(m_177046_ = "arena", m_177043_ = "m2a_purifier", m_177042_ = 200)
    public static void purifierRestoresTheOriginalBlocks(GameTestHelper h) {
        InfectionManager m = NeoGameTests.fresh(h, 0);
        ServerLevel level = h.m_177100_();

        // A patch of NEO surface in range.
        List<BlockPos> targets = List.of(
                new BlockPos(5, 3, 4), new BlockPos(3, 3, 4),
                new BlockPos(4, 3, 5), new BlockPos(4, 2, 6),
                new BlockPos(6, 2, 4), new BlockPos(4, 3, 3));
        for (BlockPos rel : targets) {
            // Every call must return true; all six targets lie within 2 blocks on each axis of the
            // Purifier at (4, 4, 4), e.g. (6, 2, 4) is 2 off in x and y.
            NeoGameTests.expect(m.infectFromOutside(h.m_177449_(rel)),
                    "couldn't corrupt " + rel);
        }

        // The Purifier goes in only after the patch is corrupted, so there is something for it to
        // undo.
        placeDevice(h, NeoBlocks.PURIFIER.get(), new BlockPos(4, 4, 4));

        h.m_177361_(() -> {
            for (BlockPos rel : targets) {
                BlockState state = level.m_8055_(h.m_177449_(rel));
                // Targets at y 3 must return to one block and those at y 2 to another, so each
                // spot is checked against what it held before, not one fixed block.
                Block expected = rel.m_123342_() == 3 ? Blocks.f_50440_ : Blocks.f_50493_;
                NeoGameTests.expect(state.m_60713_(expected),
                        rel + " should be back to " + expected + " but is " + state);
            }
        });
    }

    // ------------------------------------------------------------------ Purifier Grenade

    @GameTest(m_177046_ = "arena", m_177043_ = "m2a_grenade", m_177042_ = 100)
    public static void purifierGrenadeCleansAndCures(GameTestHelper h) {
        InfectionManager m = NeoGameTests.fresh(h, 0);
        ServerLevel level = h.m_177100_();

        // A small patch of NEO floor.
        for (int x = 7; x <= 9; x++) {
            for (int z = 7; z <= 9; z++) {
                // The return value is ignored here, unlike in the Purifier test; the patch is 3x3
                // at y 3, spanning x and z 7 to 9.
                m.infectFromOutside(h.m_177449_(new BlockPos(x, 3, z)));
            }
        }
        Zombie zombie = helmetedZombie(h, new BlockPos(9, 4, 8));
        Corruption.corrupt(zombie);

        // Drop the grenade over the corrupted floor.
        PurifierGrenadeEntity grenade = new PurifierGrenadeEntity(
                NeoEntities.PURIFIER_GRENADE.get(), level);
        // (8, 7, 8) is 4 blocks above the patch centre; m_82539_ turns the block position into a
        // point, and the downward motion of 0.6 sends the grenade onto the floor.
        Vec3 drop = Vec3.m_82539_(h.m_177449_(new BlockPos(8, 7, 8)));
        grenade.m_6034_(drop.f_82479_, drop.f_82480_, drop.f_82481_);
        grenade.m_20334_(0, -0.6, 0);
        level.m_7967_(grenade);

        h.m_177361_(() -> {
            for (int x = 7; x <= 9; x++) {
                for (int z = 7; z <= 9; z++) {
                    BlockPos pos = h.m_177449_(new BlockPos(x, 3, z));
                    NeoGameTests.expect(level.m_8055_(pos).m_60713_(Blocks.f_50440_),
                            "grenade should restore grass at " + pos);
                }
            }
            // The zombie at (9, 4, 8) stands on the patch edge, not its centre, yet the grenade
            // must still cure it.
            NeoGameTests.expect(!Corruption.isCorrupted(zombie),
                    "grenade should cure the corrupted zombie");
        });
    }

    // ------------------------------------------------------------------ crafts

    @GameTest(m_177046_ = "arena", m_177043_ = "m2a_fabricator")
    public static void fabricatorCraftsNeoTechThatTheCraftingTableCannot(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        ServerLevel level = h.m_177100_();
        BlockPos rel = new BlockPos(8, 4, 8);
        h.m_177245_(rel, NeoBlocks.FABRICATOR.get());

        Player player = h.m_177368_();
        // The menu is built directly on the helper's player inventory with id 0 and is tied to the
        // Fabricator's world position, so no screen needs to open.
        FabricatorMenu menu = new FabricatorMenu(0, player.m_150109_(),
                ContainerLevelAccess.m_39289_(level, h.m_177449_(rel)));
        CraftingContainer grid = menu.getCraftSlots();
        // Slots 0 to 4 and 6 get one item each and the rest stay empty; that exact arrangement
        // must match a Fabricator recipe.
        grid.m_6836_(0, new ItemStack(NeoItems.NEO_ALLOY_INGOT.get()));
        grid.m_6836_(1, new ItemStack(NeoItems.NEO_ALLOY_INGOT.get()));
        grid.m_6836_(2, new ItemStack(NeoItems.LASER_EMITTER.get()));
        grid.m_6836_(3, new ItemStack(NeoItems.NEON_SHARD.get()));
        grid.m_6836_(4, new ItemStack(NeoItems.ENERGY_CELL.get()));
        grid.m_6836_(6, new ItemStack(NeoItems.NEO_ALLOY_INGOT.get()));

        NeoGameTests.expect(menu.getResultPreview().m_150930_(NeoItems.LASER_PISTOL.get()),
                "Fabricator should offer a Laser Pistol, offers " + menu.getResultPreview());

        // The vanilla recipe for the same grid must not exist.
        NeoGameTests.expect(level.m_7465_()
                        .m_44015_(RecipeType.f_44107_, grid, level).isEmpty(),
                "a normal crafting table must not make NEO tech");

        // Craft it and check the ingredients are consumed.
        ItemStack result = menu.getResultPreview().m_41777_();
        // Taking from menu slot 0 is what consumes the ingredients; the preview is copied first so
        // the stack passed in is separate from the one the menu holds.
        menu.m_38853_(0).m_142406_(player, result);
        // Every ingredient was a single item, so one craft must leave every slot empty, including
        // those never filled.
        for (int i = 0; i < grid.m_6643_(); i++) {
            NeoGameTests.expect(grid.m_8020_(i).m_41619_(),
                    "crafting should use up every ingredient, slot " + i + " has "
                            + grid.m_8020_(i));
        }
        h.m_177412_();
    }
}
