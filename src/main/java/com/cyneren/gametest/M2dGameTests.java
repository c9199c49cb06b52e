/*
 * Server game tests in the arena template that spawn NEO mobs, ordinary mobs and gear, then check
 * how the gear, traps and swarm behave. Each test first runs the shared NeoGameTests.fresh setup,
 * places blocks and entities at positions relative to the arena, and then checks at once or inside
 * a delayed callback. Failed checks go through NeoGameTests.expect, and each test marks success on
 * the helper only after its last check. The two static helpers pin mobs in place and equip armour,
 * so most tests can compare results without mobs wandering off.
 */
package com.cyneren.gametest;

import com.cyneren.block.ChargingDockBlock;
import com.cyneren.block.OwnedStructureBlockEntity;
import com.cyneren.corruption.Corruption;
import com.cyneren.effect.NeoEffects;
import com.cyneren.entity.NeoDrone;
import com.cyneren.entity.NeoInfector;
import com.cyneren.entity.NeoKnight;
import com.cyneren.entity.NeoMite;
import com.cyneren.entity.gear.EmpGrenadeEntity;
import com.cyneren.entity.gear.HoloDecoyEntity;
import com.cyneren.entity.gear.MiteBaitEntity;
import com.cyneren.item.Chargeable;
import com.cyneren.item.PulseRifleItem;
import com.cyneren.registry.NeoBlocks;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.EntityDamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Game tests for the gear, traps and swarm management, run in the
 * {@code arena} template.
 */
@GameTestHolder("cyneren")
@PrefixGameTestTemplate(false)
public class M2dGameTests {

    /**
     * Returns the same mob it was given, so a spawn call can be wrapped inline, as in
     * still(helper.m_177176_(...)).
     */
    private static <T extends Mob> T still(T mob) {
        mob.m_21557_(true); // NoAI: keeps the mob where it was spawned
        return mob;
    }

    /**
     * Fills the slots in the order head, chest, legs, feet, so two stacks land on helmet and
     * chestplate; callers pass at most four stacks because slots has four entries.
     */
    private static void wear(Mob mob, ItemStack... armor) {
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (int i = 0; i < armor.length; i++) mob.m_8061_(slots[i], armor[i]);
    }

    // ---------------- the Drone stays aloft ----------------

    /** The Drone must keep itself in the air instead of settling on the floor. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m2d_drone_flight", m_177042_ = 120)
    public static void droneHoversInsteadOfFalling(GameTestHelper helper) {
        // Every test here begins with the same shared setup call, with 0.0 as its second argument.
        NeoGameTests.fresh(helper, 0.0);

        // The Drone spawns at relative y=7, three blocks above the floor, so it only passes if it
        // stays at least one block up.
        NeoDrone drone = helper.m_177176_(NeoEntities.DRONE.get(), new BlockPos(8, 7, 8));
        // Turns the relative floor height into a world y, so it can be compared with the Drone's
        // world position.
        double ground = helper.m_177227_(new Vec3(0, 4, 0)).f_82480_; // arena floor is at y=4

        // The check runs 80 ticks in, inside the 120-tick limit, which gives the Drone time to
        // fall if it were going to.
        helper.m_177306_(80, () -> {
            // Well clear of the floor and not standing on the ground.
            NeoGameTests.expect(!drone.m_20096_() && drone.m_20186_() > ground + 1.0,
                "the Drone should be flying, but it is at y=" + drone.m_20186_()
                    + " (ground " + ground + "), onGround=" + drone.m_20096_()
                    + ", noGravity=" + drone.m_20068_());
            // Success is only marked after the check passes inside the callback.
            helper.m_177412_();
        });
    }

    // ---------------- EMP grenade ----------------

    /** The pulse hurts and disrupts the Knight, disables nearby structures,
     *  and only gives non-NEO a Static stack. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m2d_emp")
    public static void empDisruptsNeoAndKnocksTurretsOffline(GameTestHelper helper) {
        // The infector gives the turret an owner id, so the pulse handles it as an owned
        // structure.
        NeoGameTests.fresh(helper, 0.0);
        ServerLevel level = helper.m_177100_();

        NeoInfector infector = helper.m_177176_(NeoEntities.INFECTOR.get(), new BlockPos(1, 4, 1));
        // ensureRegistered returns the id that the turret block entity is then tied to.
        int id = infector.ensureRegistered(level);

        helper.m_177245_(new BlockPos(9, 4, 8), NeoBlocks.NEO_TURRET.get());
        // The block was placed at a relative position, so the world position is needed for the
        // block-entity lookups.
        BlockPos turret = helper.m_177449_(new BlockPos(9, 4, 8));
        ((OwnedStructureBlockEntity) level.m_7702_(turret)).setInfectorId(id);

        // The Knight stands at x=7, about a block and a half from the detonation point, and the
        // pig stands near z=10, all well inside the pulse.
        NeoKnight knight = helper.m_177176_(NeoEntities.KNIGHT.get(), new BlockPos(7, 4, 8));
        still(knight);
        Pig pig = helper.m_177176_(EntityType.f_20510_, new BlockPos(8, 4, 10));
        still(pig);

        // Health is taken before the pulse so that any damage shows up as a drop.
        float knightHp = knight.m_21223_();

        // Detonate about a block from the Knight.
        EmpGrenadeEntity grenade = new EmpGrenadeEntity(NeoEntities.EMP_GRENADE.get(), level);
        // The grenade is only positioned, never added to the level; pulse is called directly, so
        // every effect can be checked on the same tick.
        Vec3 at = helper.m_177227_(new Vec3(8.5, 4.2, 8.5));
        grenade.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        EmpGrenadeEntity.pulse(level, grenade, null);

        // All checks below run straight after the pulse, with no delay.
        NeoGameTests.expect(knight.m_21023_(NeoEffects.DISRUPTED.get()),
            "NEO in the pulse should be Disrupted");
        NeoGameTests.expect(knight.m_21223_() < knightHp, "the pulse should hurt NEO");

        NeoGameTests.expect(((OwnedStructureBlockEntity) level.m_7702_(turret)).isDisabled(),
            "the turret should be knocked offline");

        // The pig must carry exactly one Static stack and still be at full health, so the pulse
        // neither hurt it nor stacked Static twice.
        NeoGameTests.expect(NeoEffects.staticStacks(pig) == 1 && pig.m_21223_() == pig.m_21233_(),
            "non-NEO only get a Static stack");

        // The infector is dealt with before success, at the end of the test.
        infector.m_6074_();
        helper.m_177412_();
    }

    // ---------------- Hazard Suit & Nanites vs Static ----------------

    @GameTest(m_177046_ = "arena", m_177043_ = "m2d_hazard")
    public static void hazardSuitAndNanitesKeepStaticOff(GameTestHelper helper) {
        NeoGameTests.fresh(helper, 0.0);

        // A full Hazard Suit is immune outright.
        Zombie suited = still(helper.m_177176_(EntityType.f_20501_, new BlockPos(4, 4, 4)));
        wear(suited,
            new ItemStack(NeoItems.HAZARD_HELMET.get()),
            new ItemStack(NeoItems.HAZARD_CHESTPLATE.get()),
            new ItemStack(NeoItems.HAZARD_LEGGINGS.get()),
            new ItemStack(NeoItems.HAZARD_BOOTS.get()));
        // Static is asked for 200 ticks, and the full suit must leave zero stacks.
        NeoEffects.addStatic(suited, 200);
        NeoGameTests.expect(NeoEffects.staticStacks(suited) == 0,
            "a full Hazard Suit should be immune to Static");

        // Two pieces only reduce the duration.
        Zombie partial = still(helper.m_177176_(EntityType.f_20501_, new BlockPos(8, 4, 4)));
        wear(partial,
            new ItemStack(NeoItems.HAZARD_HELMET.get()),
            new ItemStack(NeoItems.HAZARD_CHESTPLATE.get()));
        // With two pieces, 60% of 200 ticks is 120; the bound of 121 leaves one tick of slack, and
        // a null effect also fails.
        NeoEffects.addStatic(partial, 200);
        MobEffectInstance stat = partial.m_21124_(NeoEffects.STATIC.get());
        NeoGameTests.expect(stat != null && stat.m_19557_() <= 121,
            "two Hazard pieces should shorten Static to 60%, got "
                + (stat == null ? 0 : stat.m_19557_()));

        // The Nanite Injector cures corruption and grants the shield.
        Zombie injected = still(helper.m_177176_(EntityType.f_20501_, new BlockPos(12, 4, 4)));
        // The zombie is corrupted first so that the injector has something to cure.
        Corruption.corrupt(injected);
        Player player = helper.m_177368_();
        // The stack holds two injectors, and the item's use-on-entity path is called directly with
        // the test player as user.
        ItemStack injector = new ItemStack(NeoItems.NANITE_INJECTOR.get(), 2);
        injector.m_41720_()
            .m_6880_(injector, player, injected, InteractionHand.MAIN_HAND);
        NeoGameTests.expect(!Corruption.isCorrupted(injected),
            "the Nanite Injector should cure corruption");
        NeoGameTests.expect(injected.m_21023_(NeoEffects.NANITE_SHIELD.get()),
            "the injected creature should get a Nanite Shield");

        // Same 200-tick Static as above; the shield from the injection must leave zero stacks.
        NeoEffects.addStatic(injected, 200);
        NeoGameTests.expect(NeoEffects.staticStacks(injected) == 0,
            "a Nanite Shield should block Static");

        helper.m_177412_();
    }

    // ---------------- Chrome resists NEO's lasers ----------------

    @GameTest(m_177046_ = "arena", m_177043_ = "m2d_chrome")
    public static void chromeArmorShrugsOffLasers(GameTestHelper helper) {
        NeoGameTests.fresh(helper, 0.0);
        // The shooter zombie serves only as the attacker named in both damage sources.
        Zombie shooter = still(helper.m_177176_(EntityType.f_20501_, new BlockPos(2, 4, 2)));

        Zombie laserTarget = still(helper.m_177176_(EntityType.f_20501_, new BlockPos(6, 4, 8)));
        Zombie arrowTarget = still(helper.m_177176_(EntityType.f_20501_, new BlockPos(10, 4, 8)));
        // Both targets wear identical Chrome armour, so the laser and arrow hits differ only in
        // damage type.
        for (Zombie z : List.of(laserTarget, arrowTarget)) {
            wear(z,
                new ItemStack(NeoItems.CHROME_HELMET.get()),
                new ItemStack(NeoItems.CHROME_CHESTPLATE.get()),
                new ItemStack(NeoItems.CHROME_LEGGINGS.get()),
                new ItemStack(NeoItems.CHROME_BOOTS.get()));
        }

        // Both hits deal 12 and mark the source with the same m_19366_ call, so only the type
        // string differs.
        laserTarget.m_6469_(new EntityDamageSource("cyneren.laser", shooter)
            .m_19366_(), 12);
        arrowTarget.m_6469_(new EntityDamageSource("arrow", shooter)
            .m_19366_(), 12);

        // Loss is max health minus current health, taken right after each hit.
        float laserLoss = laserTarget.m_21233_() - laserTarget.m_21223_();
        float arrowLoss = arrowTarget.m_21233_() - arrowTarget.m_21223_();
        // If the arrow takes 5 health, the laser must take more than 0 but under 4, so Chrome has
        // to cut at least a fifth more than it does against arrows.
        NeoGameTests.expect(laserLoss > 0 && laserLoss < arrowLoss * 0.8f,
            "Chrome should cut laser damage: laser " + laserLoss + " vs arrow " + arrowLoss);

        helper.m_177412_();
    }

    // ---------------- Charging dock ----------------

    @GameTest(m_177046_ = "arena", m_177043_ = "m2d_dock", m_177042_ = 120)
    public static void poweredDockRechargesAGun(GameTestHelper helper) {
        NeoGameTests.fresh(helper, 0.0);
        ServerLevel level = helper.m_177100_();

        helper.m_177245_(new BlockPos(8, 4, 8), NeoBlocks.CHARGING_DOCK.get());
        // The redstone block sits at x=9, right next to the dock at x=8, which is what powers it.
        helper.m_177245_(new BlockPos(9, 4, 8), Blocks.f_50330_); // powering redstone block

        BlockPos dock = helper.m_177449_(new BlockPos(8, 4, 8));
        // POWERED is checked at once, so a dock that never powers fails before any wait.
        NeoGameTests.expect(level.m_8055_(dock).m_61143_(ChargingDockBlock.POWERED),
            "the dock should be powered by the redstone block");

        var be = (ChargingDockBlock.DockBlockEntity) level.m_7702_(dock);
        ItemStack rifle = new ItemStack(NeoItems.PULSE_RIFLE.get());
        // The rifle starts from a fresh stack, and the later check reads the stack back from the
        // block entity.
        be.setItem(rifle);

        // After 80 ticks the rifle should hold at least 5 charge.
        helper.m_177306_(80, () -> {
            // The item is fetched again from the dock rather than using the rifle variable, so the
            // check sees whatever stack the dock holds.
            var docked = be.item();
            int charge = ((Chargeable) docked.m_41720_()).getCharge(docked);
            // At least 5 charge after 80 ticks means one charge per 16 ticks or faster on average.
            NeoGameTests.expect(charge >= 5, "the docked rifle should have charged up, has " + charge);
            helper.m_177412_();
        });
    }

    // ---------------- Shock Mine ignores non-NEO ----------------

    @GameTest(m_177046_ = "arena", m_177043_ = "m2d_mine", m_177042_ = 60)
    public static void shockMineOnlyTriggersForNeo(GameTestHelper helper) {
        NeoGameTests.fresh(helper, 0.0);

        helper.m_177245_(new BlockPos(4, 4, 8), NeoBlocks.SHOCK_MINE.get());
        // The mines are eight blocks apart, so one blast cannot reach the other mob's mine.
        helper.m_177245_(new BlockPos(12, 4, 8), NeoBlocks.SHOCK_MINE.get());

        // Both spawn right on top of their mines.
        helper.m_177176_(EntityType.f_20510_, new BlockPos(4, 4, 8));
        NeoKnight knight = helper.m_177176_(NeoEntities.KNIGHT.get(), new BlockPos(12, 4, 8));

        // After 20 ticks the pig's mine must still be there and the Knight's mine position must no
        // longer hold the mine block.
        helper.m_177306_(20, () -> {
            NeoGameTests.expect(helper.m_177100_().m_8055_(helper.m_177449_(new BlockPos(4, 4, 8)))
                    .m_60713_(NeoBlocks.SHOCK_MINE.get()),
                "a pig must not set off the mine");
            NeoGameTests.expect(helper.m_177100_().m_8055_(helper.m_177449_(new BlockPos(12, 4, 8)))
                    .m_60795_(),
                "the Knight should have set off its mine");
            NeoGameTests.expect(knight.m_21023_(NeoEffects.DISRUPTED.get()),
                "the Knight should be Disrupted by the blast");
            helper.m_177412_();
        });
    }

    // ---------------- Pulse Rifle with a human shooter ----------------

    @GameTest(m_177046_ = "arena", m_177043_ = "m2d_rifle")
    public static void pulseRifleFiresBurstsFromItsCharge(GameTestHelper helper) {
        NeoGameTests.fresh(helper, 0.0);
        Player player = helper.m_177368_();
        Vec3 at = helper.m_177227_(new Vec3(8.5, 4, 8.5));
        // The player is placed at the arena centre with zero rotation before firing.
        player.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, 0, 0);

        ItemStack rifle = new ItemStack(NeoItems.PULSE_RIFLE.get());
        var item = (PulseRifleItem) rifle.m_41720_();
        // Starting at 10 charge makes the drop to 9 after one use easy to read.
        item.setCharge(rifle, 10);
        player.m_21008_(InteractionHand.MAIN_HAND, rifle);

        // One use fires one pulse at once and queues the rest of the burst in the stack's Burst
        // tag.
        item.m_7203_(helper.m_177100_(), player, InteractionHand.MAIN_HAND);
        // The first pulse comes out at once.
        NeoGameTests.expect(item.getCharge(rifle) == 9,
            "the first pulse should fire at once, charge " + item.getCharge(rifle));
        // A Burst value of 2 means two more pulses follow the one already fired.
        NeoGameTests.expect(rifle.m_41783_().m_128451_("Burst") == 2,
            "two more pulses should be queued");

        // Empty it, then reload from an Energy Cell.
        item.setCharge(rifle, 0);
        // The queued burst is cleared too, so no leftover pulses fire during the reload check.
        rifle.m_41783_().m_128405_("Burst", 0);
        // Clears state the player holds for this item before the second use.
        player.m_36335_().m_41527_(item);
        // The Energy Cell goes into the player's inventory, where the reload draws from.
        player.m_150109_().m_36054_(new ItemStack(NeoItems.ENERGY_CELL.get()));
        item.m_7203_(helper.m_177100_(), player, InteractionHand.MAIN_HAND);
        // Reloading must fill the rifle right up to maxCharge, not just add some charge.
        NeoGameTests.expect(item.getCharge(rifle) == item.maxCharge(rifle),
            "an empty rifle should reload from an Energy Cell");

        helper.m_177412_();
    }

    // ---------------- The hologram draws NEO's hatred ----------------

    @GameTest(m_177046_ = "arena", m_177043_ = "m2d_decoy", m_177042_ = 100)
    public static void holoDecoyDrawsNeoAggro(GameTestHelper helper) {
        NeoGameTests.fresh(helper, 0.0);

        // The Knight at (3,4,3) and the decoy at (12,4,12) are at opposite corners of the arena.
        NeoKnight knight = helper.m_177176_(NeoEntities.KNIGHT.get(), new BlockPos(3, 4, 3));
        // Hologram across the arena from the Knight.
        HoloDecoyEntity decoy = helper.m_177176_(NeoEntities.HOLO_DECOY.get(), new BlockPos(12, 4, 12));

        // Both expectations must hold for this call to pass within the 100-tick limit.
        helper.m_177361_(() -> {
            NeoGameTests.expect(knight.m_5448_() == decoy,
                "the Knight should be going for the decoy, target: " + knight.m_5448_());

            // Hits from the Knight pass straight through it.
            float hp = decoy.m_21223_();
            // A 50-damage hit from the Knight must leave the decoy alive with unchanged health.
            decoy.m_6469_(DamageSource.m_19370_(knight), 50.0f);
            NeoGameTests.expect(decoy.m_6084_() && decoy.m_21223_() == hp,
                "hits should pass through the hologram");
        });
    }

    // ---------------- Mite Bait empties a pig ----------------

    @GameTest(m_177046_ = "arena", m_177043_ = "m2d_bait", m_177042_ = 200)
    public static void miteBaitPullsTheSwarmOffPrey(GameTestHelper helper) {
        NeoGameTests.fresh(helper, 0.0);
        ServerLevel level = helper.m_177100_();

        // Prey for the swarm to go after.
        Pig pig = helper.m_177176_(EntityType.f_20510_, new BlockPos(14, 4, 14));
        still(pig);
        // The 2000-tick effect outlasts the 200-tick test.
        pig.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 2000, 4)); // Resistance V keeps it alive

        // Four mites spawn at x=10 to 13 on z=12, right next to the pig.
        for (int i = 0; i < 4; i++) {
            helper.m_177176_(NeoEntities.MITE.get(), new BlockPos(10 + i, 4, 12));
        }

        MiteBaitEntity bait = new MiteBaitEntity(NeoEntities.MITE_BAIT.get(), level);
        // The bait is dropped at relative y=6, two blocks above the floor, in the corner opposite
        // the pig.
        Vec3 drop = helper.m_177227_(new Vec3(3.5, 6, 3.5));
        bait.m_6034_(drop.f_82479_, drop.f_82480_, drop.f_82481_);
        // Drop it with a small downward velocity.
        bait.m_20334_(0, -0.5, 0);
        // Unlike the EMP grenade, the bait is added to the level so it ticks, falls and can land.
        level.m_7967_(bait);

        // Check just before the timeout.
        helper.m_177306_(190, () -> {
            NeoGameTests.expect(bait.isLanded(), "the bait should have landed");

            // Mites are gathered from a box around the arena origin widened by 24, which covers
            // the whole arena.
            List<NeoMite> mites = level.m_45976_(NeoMite.class,
                new AABB(helper.m_177449_(BlockPos.f_121853_)).m_82400_(24));
            long onPig = mites.stream().filter(m -> m.m_5448_() == pig).count();
            // Each mite that measures under 9 from the bait by m_20280_ counts as on the bait.
            long atBait = mites.stream().filter(m -> m.m_20280_(bait) < 9).count();

            NeoGameTests.expect(onPig == 0, onPig + " mites are still on the pig");
            // Three of four is enough, so one straggler does not fail the test as long as it is
            // not targeting the pig.
            NeoGameTests.expect(atBait >= 3, "the swarm should be on the bait, only "
                + atBait + " of " + mites.size());

            // The bait is discarded before success so that it does not stay in the level.
            bait.m_146870_();
            helper.m_177412_();
        });
    }
}
