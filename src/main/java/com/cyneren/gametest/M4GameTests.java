/*
 * Game tests for survivor behaviour. Each test spawns a survivor with a chosen main-hand item and
 * pack, places a target or threat in the arena, then checks after a fixed number of ticks what the
 * survivor did. The behaviours covered are shooting a bow or crossbow, throwing a loyal trident
 * and getting it back, firing a charged laser pistol, wearing down a sword, eating,
 * self-injecting, fleeing, attacking, being hunted, equipping gear and keeping a journal across a
 * save. Every test starts with NeoGameTests.fresh and builds its actors through the survivor and
 * dummy helpers. Checks go through NeoGameTests.expect, and count totals an item so shots, meals
 * and injections show up as missing stock.
 */
package com.cyneren.gametest;

import com.cyneren.effect.NeoEffects;
import com.cyneren.entity.NeoInfector;
import com.cyneren.entity.NeoJuggernaut;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorMemory;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Survivor combat and the journal: every survivor fights with the actual
 * ranged weapon (bow, crossbow, loyal trident, laser pistol) and in melee,
 * eats what's safe, uses its own injectors, flees what it can't fight, and
 * keeps a written journal.
 */
@PrefixGameTestTemplate(false)
@GameTestHolder("cyneren")
public class M4GameTests {

    /**
     * Spawns a survivor, empties it, clears its traits, puts hand in the main hand, gives each
     * pack stack, then calls knowsKit. The hand is set after setUpEmpty so the emptying cannot
     * remove it. The pack may be empty, as in the trident and melee tests.
     */
    private static SurvivorEntity survivor(GameTestHelper h, BlockPos pos,
                                           ItemStack hand, ItemStack... pack) {
        SurvivorEntity s = h.m_177176_(NeoEntities.SURVIVOR.get(), pos);
        s.setUpEmpty();
        s.traits.clear();                      // no random traits to skew the test
        s.m_21008_(InteractionHand.MAIN_HAND, hand);   // over the kit's own draw
        for (ItemStack st : pack) s.give(st);
        s.knowsKit();
        return s;
    }

    /** A husk with no AI, resistance and regeneration: a target that lasts. */
    private static Husk dummy(GameTestHelper h, BlockPos pos) {
        Husk husk = h.m_177176_(EntityType.f_20458_, pos);
        // With no AI the husk stays where it was spawned and never fights back, so the range to it
        // is fixed and any damage the survivor takes comes from elsewhere.
        husk.m_21557_(true);
        // Both effects last 2000 ticks, far longer than the 300-tick limit of the longest test
        // using this dummy, so the husk stays protected for the whole run.
        husk.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 2000, 3));  // resistance IV
        husk.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 2000, 4));  // regeneration V
        return husk;
    }

    /**
     * Adds the main-hand stack to every inventory slot holding the item. For example, 1 held plus
     * 15 in the pack gives 16. The off hand and armour slots are not counted.
     */
    private static int count(SurvivorEntity s, net.minecraft.world.item.Item item) {
        int n = s.m_21205_().m_150930_(item) ? s.m_21205_().m_41613_() : 0;
        for (int i = 0; i < s.inventory().m_6643_(); i++)
            if (s.inventory().m_8020_(i).m_150930_(item))
                n += s.inventory().m_8020_(i).m_41613_();
        return n;
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4_bow", m_177042_ = 200)
    public static void survivorDrawsAndLoosesABow(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        // The bow is held with 16 arrows in the pack, and the husk waits 11 blocks away along x.
        SurvivorEntity s = survivor(h, new BlockPos(2, 4, 8),
                new ItemStack(Items.f_42411_), new ItemStack(Items.f_42412_, 16));
        Husk husk = dummy(h, new BlockPos(13, 4, 8));
        s.m_6710_(husk);
        h.m_177306_(160, () -> {
            // Looks in a box grown 40 blocks around the test origin for arrows owned by this
            // survivor, so arrows still flying or stuck in the ground are both found.
            var arrows = h.m_177100_().m_6443_(AbstractArrow.class,
                    new AABB(h.m_177449_(BlockPos.f_121853_)).m_82400_(40),
                    a -> a.m_37282_() == s);
            int left = count(s, Items.f_42412_);
            // Either a count below 16 or an owned arrow in the world shows a shot, so the check
            // still passes if a picked-up arrow restored the count.
            NeoGameTests.expect(left < 16 || !arrows.isEmpty(),
                    "the survivor should have shot arrows (has " + left + "/16, arrows owned: " + arrows.size() + ")");
            // The hit must be credited to the survivor itself as the husk's last attacker, not
            // left unattributed.
            NeoGameTests.expect(husk.m_21188_() == s,
                    "the husk should have been hurt by the survivor, last attacker " + husk.m_21188_());
            h.m_177412_();
        });
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4_crossbow", m_177042_ = 220)
    public static void survivorLoadsAndFiresACrossbow(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        SurvivorEntity s = survivor(h, new BlockPos(2, 4, 8),
                new ItemStack(Items.f_42717_), new ItemStack(Items.f_42412_, 8));
        Husk husk = dummy(h, new BlockPos(13, 4, 8));
        s.m_6710_(husk);
        // A one-element array lets the scheduled lambdas set a flag, because captured locals must
        // be effectively final.
        final boolean[] sawCharged = {false};
        // Samples every 5 ticks from 5 to 195 whether the held crossbow is charged. A short
        // charged window can fall between samples, which is why the next check also accepts arrow
        // use.
        for (int t = 5; t < 200; t += 5) {
            h.m_177306_(t, () -> {
                if (s.m_21205_().m_41720_() instanceof CrossbowItem
                        && CrossbowItem.m_40932_(s.m_21205_())) sawCharged[0] = true;
            });
        }
        h.m_177306_(200, () -> {
            // Seeing a charge, or a count below 7 (at least two of the 8 arrows used), is taken as
            // proof of loading.
            NeoGameTests.expect(sawCharged[0] || count(s, Items.f_42412_) < 7,
                    "the crossbow should have been loaded at some point");
            NeoGameTests.expect(count(s, Items.f_42412_) < 8,
                    "loading should use arrows from the pack, still has " + count(s, Items.f_42412_));
            NeoGameTests.expect(husk.m_21188_() == s,
                    "the bolt should hit the husk, last attacker " + husk.m_21188_());
            h.m_177412_();
        });
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4_trident", m_177042_ = 300)
    public static void survivorThrowsALoyalTridentAndCatchesIt(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        ItemStack trident = new ItemStack(Items.f_42713_);
        // Only the trident is held and no pack is given, so the trident is the survivor's only
        // weapon.
        trident.m_41663_(Enchantments.f_44955_, 3);      // Loyalty III — it comes home
        SurvivorEntity s = survivor(h, new BlockPos(3, 4, 8), trident);
        Husk husk = dummy(h, new BlockPos(12, 4, 8));
        s.m_6710_(husk);
        final boolean[] thrown = {false};
        // Samples from tick 5 to 275 for a trident in flight owned by the survivor. Once the
        // trident is back in hand it is no longer an entity, so it can only be seen during a
        // sample.
        for (int t = 5; t < 280; t += 5) {
            h.m_177306_(t, () -> {
                if (!h.m_177100_().m_6443_(ThrownTrident.class,
                        new AABB(h.m_177449_(BlockPos.f_121853_)).m_82400_(40),
                        a -> a.m_37282_() == s).isEmpty()) thrown[0] = true;
            });
        }
        h.m_177306_(280, () -> {
            NeoGameTests.expect(thrown[0], "the survivor should have thrown the trident");
            NeoGameTests.expect(husk.m_21188_() == s, "the trident should hit the husk");
            // A loyal trident has come back (or is on its way): not stranded in the world.
            boolean back = s.m_21205_().m_150930_(Items.f_42713_)
                    || count(s, Items.f_42713_) > 0
                    || !h.m_177100_().m_6443_(ThrownTrident.class,
                    new AABB(h.m_177449_(BlockPos.f_121853_)).m_82400_(40),
                    a -> a.m_37282_() == s).isEmpty();
            NeoGameTests.expect(back, "the loyal trident should come back to the survivor (or still be on its way)");
            h.m_177412_();
        });
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4_pistol", m_177042_ = 160)
    public static void survivorFiresALaserPistolWithoutShootingItself(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        ItemStack pistol = new ItemStack(NeoItems.LASER_PISTOL.get());
        ((com.cyneren.item.Chargeable) pistol.m_41720_()).setCharge(pistol, 10);
        SurvivorEntity s = survivor(h, new BlockPos(3, 4, 8), pistol,
                new ItemStack(NeoItems.ENERGY_CELL.get(), 2));
        Husk husk = dummy(h, new BlockPos(12, 4, 8));
        s.m_6710_(husk);
        // Health is read before any shot. The husk has no AI, so a lower value at tick 140 points
        // at the survivor's own shots.
        final float startHealth = s.m_21223_();
        h.m_177306_(140, () -> {
            NeoGameTests.expect(husk.m_21188_() == s,
                    "laser hits should be credited to the survivor, last attacker " + husk.m_21188_());
            NeoGameTests.expect(s.m_21223_() >= startHealth,
                    "the survivor should not shoot itself (health " + s.m_21223_() + ")");
            // If the pistol is no longer in the main hand, gun is the empty stack and the first
            // clause of the charge check passes.
            net.minecraft.world.item.ItemStack gun = s.m_21205_().m_150930_(NeoItems.LASER_PISTOL.get())
                    ? s.m_21205_() : net.minecraft.world.item.ItemStack.f_41583_;
            NeoGameTests.expect(gun.m_41619_()
                            || ((com.cyneren.item.Chargeable) gun.m_41720_()).getCharge(gun) < 10
                            || count(s, NeoItems.ENERGY_CELL.get()) < 2,
                    "the pistol should have spent charge");
            h.m_177412_();
        });
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4_melee", m_177042_ = 160)
    public static void survivorSwordWearsDownLikeAPlayers(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        // The survivor at x 5 and the husk at x 9 start four blocks apart, so the survivor has to
        // close in to strike.
        SurvivorEntity s = survivor(h, new BlockPos(5, 4, 8), new ItemStack(Items.f_42383_));
        Husk husk = dummy(h, new BlockPos(9, 4, 8));
        s.m_6710_(husk);
        h.m_177306_(140, () -> {
            NeoGameTests.expect(husk.m_21188_() == s, "the survivor should hit the husk");
            // A damage value above 0 means the hits cost durability. The check also fails if the
            // sword has left the main hand.
            NeoGameTests.expect(s.m_21205_().m_150930_(Items.f_42383_)
                            && s.m_21205_().m_41773_() > 0,
                    "the sword should take wear from hits, damage " + s.m_21205_().m_41773_());
            h.m_177412_();
        });
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4_eat", m_177042_ = 160)
    public static void hungrySurvivorEatsTheBestSafeFood(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        // The hand is empty and the pack holds 4 rotten flesh and 2 steak, so eating has to come
        // from the pack.
        SurvivorEntity s = survivor(h, new BlockPos(8, 4, 8), net.minecraft.world.item.ItemStack.f_41583_,
                new ItemStack(Items.f_42583_, 4), new ItemStack(Items.f_42580_, 2));
        // Hunger starts at 8.0, so any rise by tick 120 shows a meal.
        s.setHunger(8.0f);
        h.m_177306_(120, () -> {
            NeoGameTests.expect(s.hunger() > 8.0f, "the survivor should have eaten, hunger " + s.hunger());
            NeoGameTests.expect(count(s, Items.f_42580_) < 2, "it should eat the steak, not the rotten flesh");
            // All 4 rotten flesh must remain: at this hunger the survivor should pick only the
            // steak.
            NeoGameTests.expect(count(s, Items.f_42583_) == 4, "rotten flesh is only for starving");
            h.m_177412_();
        });
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4_injector", m_177042_ = 100)
    public static void hurtSurvivorUsesAnInjectorOnItself(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        SurvivorEntity s = survivor(h, new BlockPos(8, 4, 8), net.minecraft.world.item.ItemStack.f_41583_,
                new ItemStack(NeoItems.NANITE_INJECTOR.get(), 2));
        // Health is set to 5.0, and the check at tick 60 accepts either the nanite shield effect
        // or health of at least 9.0, a gain of 4.
        s.m_21153_(5.0f);
        h.m_177306_(60, () -> {
            NeoGameTests.expect(s.m_21023_(NeoEffects.NANITE_SHIELD.get())
                            || s.m_21223_() >= 9.0f,
                    "the injector's effect should reach the survivor (health " + s.m_21223_() + ")");
            // One injector left means exactly one was used. Zero would mean it injected twice, and
            // two would mean it never did.
            NeoGameTests.expect(count(s, NeoItems.NANITE_INJECTOR.get()) == 1,
                    "exactly one injector should be used, has " + count(s, NeoItems.NANITE_INJECTOR.get()));
            h.m_177412_();
        });
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4_flee", m_177042_ = 160)
    public static void loneSurvivorRunsFromAJuggernaut(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        SurvivorEntity s = survivor(h, new BlockPos(8, 4, 8), new ItemStack(Items.f_42383_));
        // The juggernaut spawns 5 blocks west of the survivor and has no AI, so any growth in the
        // distance comes from the survivor moving.
        NeoJuggernaut jug = h.m_177176_(NeoEntities.JUGGERNAUT.get(), new BlockPos(3, 4, 8));
        jug.m_21557_(true);
        double start = s.m_20270_(jug);
        // The condition is retried until it holds or the 160-tick limit runs out. The distance
        // must grow by more than 3 blocks, for example from 5 to over 8, and the survivor must not
        // be targeting the juggernaut.
        h.m_177361_(() -> {
            NeoGameTests.expect(s.m_20270_(jug) > start + 3.0,
                    "the survivor should run (distance " + start + " -> " + s.m_20270_(jug) + ")");
            NeoGameTests.expect(s.m_5448_() != jug, "a lone survivor shouldn't take on a Juggernaut");
        });
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4_seed", m_177042_ = 200)
    public static void survivorAttacksASmallInfection(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        SurvivorEntity s = survivor(h, new BlockPos(3, 4, 8), new ItemStack(Items.f_42386_));
        // The infector has no AI and sits 8 blocks from the survivor. The test passes if the
        // survivor is its last attacker or it is no longer alive.
        NeoInfector seed = h.m_177176_(NeoEntities.INFECTOR.get(), new BlockPos(11, 4, 8));
        seed.m_21557_(true);
        h.m_177306_(180, () -> {
            NeoGameTests.expect(seed.m_21188_() == s || !seed.m_6084_(),
                    "the survivor should attack a seed Infector");
            h.m_177412_();
        });
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4_hunted", m_177042_ = 160)
    public static void monstersHuntSurvivors(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        SurvivorEntity s = survivor(h, new BlockPos(3, 4, 8), net.minecraft.world.item.ItemStack.f_41583_);
        // Here the survivor has no AI and the husk keeps its own, so only the husk's targeting can
        // make the condition true.
        s.m_21557_(true);
        Husk husk = h.m_177176_(EntityType.f_20458_, new BlockPos(12, 4, 8));
        // On failure, the message lists each husk goal with its priority, goal class and a star if
        // it is running, plus whether the husk sees the survivor, to show why it chose no target.
        h.m_177361_(() -> NeoGameTests.expect(husk.m_5448_() == s,
                "a husk should go for the survivor, target " + husk.m_5448_()
                        + ", goals " + husk.f_21346_.m_148105_().stream()
                        .map(w -> w.m_26012_() + ":" + w.m_26015_().getClass().getSimpleName()
                                + (w.m_7620_() ? "*" : "")).toList()
                        + ", sees " + husk.m_21574_().m_148306_(s)));
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4_armor", m_177042_ = 60)
    public static void survivorWearsTheBestArmorAndShield(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        SurvivorEntity s = survivor(h, new BlockPos(8, 4, 8), net.minecraft.world.item.ItemStack.f_41583_,
                new ItemStack(Items.f_42408_), new ItemStack(Items.f_42469_), // leather, iron
                new ItemStack(Items.f_42740_), new ItemStack(Items.f_42425_), // a shield, a stone sword
                new ItemStack(Items.f_42388_));                               // a better sword
        // By tick 40 the survivor should have sorted its pack: iron over leather on the chest, the
        // shield in the off hand and the better sword in the main hand instead of the stone one.
        h.m_177306_(40, () -> {
            NeoGameTests.expect(s.m_6844_(EquipmentSlot.CHEST).m_150930_(Items.f_42469_),
                    "iron beats leather");
            NeoGameTests.expect(s.m_21206_().m_150930_(Items.f_42740_),
                    "shield goes in the off hand");
            NeoGameTests.expect(s.m_21205_().m_150930_(Items.f_42388_),
                    "best sword in hand, has " + s.m_21205_());
            h.m_177412_();
        });
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m4_journal", m_177042_ = 40)
    public static void survivorJournalSurvivesSaving(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        SurvivorEntity s = survivor(h, new BlockPos(8, 4, 8), net.minecraft.world.item.ItemStack.f_41583_);
        // Two events are noted before saving, so the loaded copy must hold exactly 2 entries.
        s.memory.note(s, SurvivorMemory.Event.ATE, "Bread");
        s.memory.note(s, SurvivorMemory.Event.FLED, "a Hive");
        net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
        // Saves the survivor into a fresh tag, then loads it into a newly created survivor that is
        // not added to the level, so only saved data reaches the copy.
        s.m_20240_(tag);
        SurvivorEntity copy = NeoEntities.SURVIVOR.get().m_20615_(h.m_177100_());
        copy.m_20258_(tag);
        NeoGameTests.expect(copy.memory.entries().size() == 2,
                "memory should round-trip, got " + copy.memory.entries());
        net.minecraft.world.item.ItemStack book = copy.memory.journal(copy);
        // The journal must be a written book whose pages list, read as string tags (NBT type 8),
        // has at least one page.
        NeoGameTests.expect(book.m_150930_(Items.f_42615_)
                        && book.m_41783_().m_128437_("pages", 8).size() >= 1,
                "journal should be a written book");
        // Nothing is scheduled, so the test succeeds at once, well within its 40-tick limit.
        h.m_177412_();
    }
}
