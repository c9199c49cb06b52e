/*
 * Holds static combat and movement helpers that the survivor's own logic calls. inFight runs the
 * boat trap, alarm and firework steps against a current target. watchAlarms polls camp tripwire
 * and sculk sites, and falling handles water landings. unstick picks a move and stores it in
 * pillarAt, pillarSlot or unstickDig, and tickUnstick carries that move out on later ticks. Item
 * uses mostly swap a slot into a hand, act, then swap back. State shared across calls lives on the
 * survivor: lastAlarm, mlgWater, pillarAt, pillarSlot, unstickDig and unstickProgress.
 */
package com.cyneren.survivor;

import com.cyneren.config.NeoConfig;
import com.cyneren.corruption.Corruption;
import com.cyneren.faction.NeoFaction;
import com.cyneren.survivor.work.Blueprint;
import com.cyneren.survivor.work.GolemBaitJob;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.BoatItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.level.block.SculkSensorBlock;
import net.minecraft.world.level.block.TripWireHookBlock;
import net.minecraft.world.phys.Vec3;

/**
 * Combat and movement tactics for survivors:
 *  - dropping a boat under a melee target,
 *  - raising the alarm with a bell or goat horn, and reacting to camp tripwires and sculk sensors,
 *  - carrying fireworks in the off-hand with a crossbow when crowded,
 *  - water-bucket landings on long falls,
 *  - getting unstuck by pillaring, digging or bridging.
 */
public final class SurvivorTactics {
    /**
     * Not instantiable; the class has only static members.
     */
    private SurvivorTactics() {}

    /**
     * Runs the three tactics in a fixed order. Each one checks its own preconditions and returns
     * early, so a tick may trigger none, some or all of them.
     */
    public static void inFight(SurvivorEntity s, LivingEntity target) {
        boatTrap(s, target);
        alarm(s, target);
        fireworks(s);
    }

    /** First inventory slot matching the predicate, or -1. */
    private static int slotOf(SurvivorEntity s, java.util.function.Predicate<ItemStack> test) {
        // Scans upward from slot 0, so when several stacks match, the lowest index wins; callers
        // treat -1 as not carried.
        for (int i = 0; i < s.inventory().m_6643_(); i++) if (test.test(s.inventory().m_8020_(i))) return i;
        return -1;
    }

    /** Whether the entity is marked as golem bait, or is a boated zombie wanted as bait. */
    public static boolean isBait(SurvivorEntity s, LivingEntity e) {
        // The persistent-data tag decides outright. Otherwise a non-villager zombie counts only
        // while riding a boat, with no golem bait site yet and the survivor wanting one.
        if (e.getPersistentData().m_128471_(BAIT_TAG)) return true;                         // marked golem bait
        return e instanceof Zombie && !(e instanceof ZombieVillager) && e.m_20202_() instanceof Boat
               && !s.sites.containsKey("golem bait") && s.golemBaitWanted();
    }

    /**
     * Persistent-data key that isBait reads to recognise marked golem bait.
     */
    public static final String BAIT_TAG = "cyneren:golem_bait";

    /**
     * Drops a boat just in front of a melee mob. The mob becomes iron-farm bait when iron farms
     * are enabled, no golem bait site exists and GolemBaitJob.villagersReady agrees.
     */
    private static void boatTrap(SurvivorEntity s, LivingEntity t) {
        if (!NeoConfig.SURVIVOR_BOAT_TRAPS.get() || !(t instanceof Mob mob)) return;
        if (mob instanceof RangedAttackMob || t.m_20159_()) return;
        if (t.m_20205_() >= 1.375F || t.m_20206_() > 2.6F) return;                           // too big for a boat
        double d = s.m_20270_(t);
        boolean bait = NeoConfig.SURVIVOR_IRON_FARMS.get() && t instanceof Zombie
                       && !(t instanceof ZombieVillager) && !s.sites.containsKey("golem bait")
                       && GolemBaitJob.villagersReady(s);
        // Acts only when d is within 3 to 7: a target at 2.5 or 8 is ignored, while one at 5 goes
        // on to the worth check.
        if (d < 3 || d > 7) return;
        // Unless the target is bait or a Neo faction mob, it must reach 30 on m_21233_ to be worth
        // a boat.
        if (!bait && !NeoFaction.isNeo(t) && t.m_21233_() < 30) return;                      // only worth a boat
        int slot = slotOf(s, st -> st.m_41720_() instanceof BoatItem);
        if (slot < 0) return;
        // Aims 1.2 blocks from the target along the unit vector toward the survivor. With the
        // target at (0,64,0) and the survivor at (5,64,0), the point is (1.2,64,0).
        Vec3 between = t.m_20182_().m_82549_(s.m_20182_().m_82546_(t.m_20182_()).m_82541_().m_82490_(1.2));
        net.minecraft.core.BlockPos ground = new net.minecraft.core.BlockPos(between).m_7495_();
        // The block below that point must pass the UP face test; if it fails, nothing is swapped
        // and no boat is used.
        if (!s.f_19853_.m_8055_(ground).m_60783_(s.f_19853_, ground, net.minecraft.core.Direction.UP)) return;
        // The boat goes into the main hand and the held item into the boat's slot. The matching
        // swap after the use puts back whatever the hand then holds.
        ItemStack hand = s.m_21205_(); s.m_21008_(InteractionHand.MAIN_HAND, s.inventory().m_8020_(slot));
        s.inventory().m_6836_(slot, hand);
        s.m_6674_(InteractionHand.MAIN_HAND);
        // Uses the centre of the ground block raised by 0.5, the top of that block.
        SurvivorHands.use(s, net.minecraft.world.phys.Vec3.m_82512_(ground).m_82520_(0, 0.5, 0));
        ItemStack back = s.m_21205_(); s.m_21008_(InteractionHand.MAIN_HAND, s.inventory().m_8020_(slot));
        s.inventory().m_6836_(slot, back);
        s.memory.note(s, SurvivorMemory.Event.TRAPPED, t.m_7755_().getString() + " in a boat");
    }

    private static void alarm(SurvivorEntity s, LivingEntity t) {
        // Needs a camp and a gap of at least 600 between f_19797_ and lastAlarm. With lastAlarm at
        // 1000, a fight at 1500 is refused and one at 1600 is allowed.
        if (s.camp() == null || s.f_19797_ - s.lastAlarm < 600) return;
        // Counts live Neo or Enemy entities, excluding survivors, in the survivor's box grown by
        // 12; fewer than 3 means no alarm.
        List<LivingEntity> foes = s.f_19853_.m_6443_(LivingEntity.class, s.m_20191_().m_82400_(12),
                e -> e.m_6084_() && (NeoFaction.isNeo(e) || e instanceof Enemy) && !(e instanceof SurvivorEntity));
        if (foes.size() < 3) return;
        boolean rang = false;
        // Tries a bell first, searched with 6 and 2. rang takes the ring call's result, so a
        // failed ring falls through to the horn.
        BlockPos bell = SurvivorCamp.nearestBlock(s.f_19853_, s.m_20183_(), 6, 2, st -> st.m_60734_() instanceof BellBlock);
        if (bell != null) {
            s.m_6674_(InteractionHand.MAIN_HAND);
            if (s.f_19853_.m_8055_(bell).m_60734_() instanceof BellBlock b)
                rang = b.m_152188_(s, s.f_19853_, bell, Direction.Plane.HORIZONTAL.m_235690_(s.m_217043_()));
        }
        if (!rang) {
            // Horn fallback: needs a slot holding f_220219_ that is not cooling down. The use
            // counts as a ring without checking its result.
            int horn = slotOf(s, st -> st.m_150930_(Items.f_220219_));
            if (horn >= 0 && !SurvivorHands.coolingDown(s, Items.f_220219_)) {
                ItemStack hand = s.m_21205_(); s.m_21008_(InteractionHand.MAIN_HAND, s.inventory().m_8020_(horn));
                s.inventory().m_6836_(horn, hand);
                SurvivorHands.use(s, null);
                ItemStack back = s.m_21205_(); s.m_21008_(InteractionHand.MAIN_HAND, s.inventory().m_8020_(horn));
                s.inventory().m_6836_(horn, back);
                rang = true;
            }
        }
        if (!rang) return;   // no bell, no horn
        // lastAlarm is set only after a ring, so a survivor with neither bell nor horn tries again
        // on the next fight tick.
        s.lastAlarm = s.f_19797_;
        // Other uncorrupted survivors within 64 that have no current target are sent after t;
        // mates already fighting keep their targets.
        for (SurvivorEntity mate : s.f_19853_.m_6443_(SurvivorEntity.class, s.m_20191_().m_82400_(64),
                m -> m != s && !Corruption.isCorrupted(m) && m.m_5448_() == null))
            mate.m_6710_(t);
        s.say("fight");
    }

    /** When a camp tripwire or sculk sensor fires, rings the nearest bell and sends idle camp
     *  mates after the foe closest to it. */
    public static void watchAlarms(SurvivorEntity s) {
        // Uses a 200 gap where alarm uses 600, but both read and write lastAlarm, so either kind
        // of alarm delays the other; following survivors skip this.
        if (s.camp() == null || s.isFollowing() || s.f_19797_ - s.lastAlarm < 200) return;
        // The tripwire is checked before the sculk sensor. The first site that yields a foe ends
        // the method, so one response happens per call.
        for (String key : new String[]{"tripwire", "sculk sensor"}) {
            SurvivorEntity.Project site = s.sites.get(key);
            if (site == null || !s.f_19853_.m_46749_(site.origin())) continue;
            Blueprint bp = Blueprint.byName(site.name());
            boolean tripped = false;
            BlockPos at = site.origin();
            if (key.equals("tripwire")) {
                // Hooks sit at blueprint x offsets 1 and 3. Either hook with its f_57668_ property
                // set trips the wire; when both are set, the hook at 3 becomes at.
                for (int x : new int[]{1, 3}) {
                    BlockPos hook = bp.at(site.origin(), site.facing(), x, 0, 0);
                    var st = s.f_19853_.m_8055_(hook);
                    if (st.m_60734_() instanceof TripWireHookBlock && st.m_61143_(TripWireHookBlock.f_57668_)) { tripped = true; at = hook; }
                }
            } else {
                // The sculk sensor is the site origin itself and counts only in the ACTIVE phase.
                var st = s.f_19853_.m_8055_(at);
                tripped = st.m_60734_() instanceof SculkSensorBlock
                          && net.minecraft.world.level.block.SculkSensorBlock.m_154487_(st) == net.minecraft.world.level.block.state.properties.SculkSensorPhase.ACTIVE;
            }
            if (!tripped) continue;
            // from copies at so the comparator lambda captures an effectively final value.
            BlockPos from = at;
            // Picks the candidate nearest the triggered block's centre within 10 of it; with none,
            // the trigger is ignored and the loop moves to the next site.
            LivingEntity foe = s.f_19853_.m_6443_(LivingEntity.class, new net.minecraft.world.phys.AABB(at).m_82400_(10),
                    e -> e.m_6084_() && (NeoFaction.isNeo(e) || e instanceof Enemy) && !(e instanceof SurvivorEntity))
                    .stream().min((a, b) -> Double.compare(a.m_20238_(Vec3.m_82512_(from)), b.m_20238_(Vec3.m_82512_(from)))).orElse(null);
            if (foe == null) continue;
            s.lastAlarm = s.f_19797_; s.threatSeen = foe.m_20183_();
            // Searches for a bell with 8 and 2 and ignores whether ringing succeeds. The shout,
            // memory note and call to mates happen either way.
            BlockPos bell = SurvivorCamp.nearestBlock(s.f_19853_, s.m_20183_(), 8, 2, st -> st.m_60734_() instanceof BellBlock);
            if (bell != null && s.f_19853_.m_8055_(bell).m_60734_() instanceof BellBlock b)
                b.m_152188_(s, s.f_19853_, bell, Direction.Plane.HORIZONTAL.m_235690_(s.m_217043_()));
            s.say("alarm");
            s.memory.note(s, SurvivorMemory.Event.FOUGHT, "The " + key + " went off - " + foe.m_7755_().getString() + " at the edge of camp.");
            // Mates are gathered around the camp position grown by 40, not around this survivor.
            // They must be uncorrupted, untargeted and not following; this survivor is not
            // excluded.
            for (SurvivorEntity mate : s.f_19853_.m_6443_(SurvivorEntity.class, new net.minecraft.world.phys.AABB(s.camp()).m_82400_(40),
                    m -> !Corruption.isCorrupted(m) && m.m_5448_() == null && !m.isFollowing()))
                mate.m_6710_(foe);
            return;
        }
    }

    /**
     * Keeps fireworks in the off hand only while a crossbow is in the main hand and at least 3
     * hostiles are within 14. With 3 foes they are loaded; with 2 they go back through give and
     * the off hand is emptied.
     */
    private static void fireworks(SurvivorEntity s) {
        if (!(s.m_21205_().m_41720_() instanceof CrossbowItem)) return;
        long crowd = s.f_19853_.m_6443_(LivingEntity.class, s.m_20191_().m_82400_(14),
                e -> e != s && e.m_6084_() && (NeoFaction.isNeo(e) || e instanceof Enemy)).size();
        boolean holding = s.m_21206_().m_150930_(Items.f_42688_);
        int fw = slotOf(s, st -> st.m_150930_(Items.f_42688_));
        if (crowd >= 3 && !holding && fw >= 0) {
            ItemStack off = s.m_21206_();
            s.m_21008_(InteractionHand.OFF_HAND, s.inventory().m_8020_(fw));
            s.inventory().m_6836_(fw, off);
        } else if (crowd < 3 && holding) { s.give(s.m_21206_()); s.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_); }
    }

    /** Water-bucket landing: on a fall of 5 or more blocks, pours water onto solid ground up to
     *  3 blocks below, and scoops it back up once landed. */
    public static void falling(SurvivorEntity s) {
        // Does nothing while m_21255_ holds or aloft is set.
        if (s.m_21255_() || s.aloft) return;
        // landed: scoop the landing water back up
        if (s.m_20096_()) {
            // mlgWater is cleared before the scoop is tried, so a failed scoop is not retried. A
            // scoop fails with no bucket, or when the block is no longer water or fails m_76170_.
            if (s.mlgWater != null) {
                BlockPos w = s.mlgWater;
                s.mlgWater = null;
                int bucket = slotOf(s, st -> st.m_150930_(Items.f_42446_));
                if (bucket >= 0 && s.f_19853_.m_6425_(w).m_205070_(FluidTags.f_13131_) && s.f_19853_.m_6425_(w).m_76170_()) {
                    ItemStack hand = s.m_21205_(); s.m_21008_(InteractionHand.MAIN_HAND, s.inventory().m_8020_(bucket));
                    s.inventory().m_6836_(bucket, hand);
                    SurvivorHands.scoop(s, w);
                    ItemStack back = s.m_21205_(); s.m_21008_(InteractionHand.MAIN_HAND, s.inventory().m_8020_(bucket));
                    s.inventory().m_6836_(bucket, back);
                }
            }
            return;
        }
        // Stops when f_19789_ is below 5, when m_20069_ holds, or while an earlier pour is still
        // pending.
        if (s.f_19789_ < 5f || s.m_20069_() || s.mlgWater != null) return;
        int water = slotOf(s, st -> st.m_150930_(Items.f_42447_));
        if (water < 0) return;
        // find a solid landing at most 3 blocks under us
        for (int dy = 1; dy <= 3; dy++) {
            net.minecraft.core.BlockPos p = s.m_20183_().m_6625_(dy);
            if (s.f_19853_.m_8055_(p).m_60783_(s.f_19853_, p, Direction.UP)) {
                net.minecraft.core.BlockPos spot = p.m_7494_();
                // If the cell above that block fails m_46859_, it gives up for this tick rather
                // than searching lower.
                if (!s.f_19853_.m_46859_(spot)) return;
                ItemStack hand = s.m_21205_(); s.m_21008_(InteractionHand.MAIN_HAND, s.inventory().m_8020_(water));
                s.inventory().m_6836_(water, hand);
                // mlgWater is set only when pour succeeds; that is what lets the landed branch
                // scoop the water up later.
                if (SurvivorHands.pour(s, spot)) s.mlgWater = spot;
                ItemStack back = s.m_21205_(); s.m_21008_(InteractionHand.MAIN_HAND, s.inventory().m_8020_(water));
                s.inventory().m_6836_(water, back);
                return;
            }
        }
    }

    /** Tries to get past an obstruction on the way to the goal. Returns true if it's handling
     *  one this tick: pillar up, dig the block ahead, or bridge a gap. */
    public static boolean unstick(SurvivorEntity s, Vec3 goal) {
        // All three moves change blocks, so nothing is done unless the griefing option is on.
        if (!NeoConfig.SURVIVOR_GRIEFING.get()) return false;
        // dir is the flat offset to the goal; when m_82556_ gives under 1, the method returns
        // false.
        Vec3 dir = goal.m_82546_(s.m_20182_()).m_82542_(1, 0, 1);
        if (dir.m_82556_() < 1) return false;
        // facing is the horizontal direction for dir, and ahead is the block beside the feet in
        // that direction.
        Direction facing = Direction.m_122366_(dir.f_82479_, 0, dir.f_82481_);
        net.minecraft.core.BlockPos feet = s.m_20183_(), ahead = feet.m_121945_(facing);
        // pillar: the goal is well above us and we stand on the ground
        if (goal.f_82480_ > s.m_20186_() + 2.5 && s.m_20096_()) {
            // Pillar material must be a block item that passes m_76333_, does not fall and is not
            // an entity block.
            int block = slotOf(s, st -> { var i = st.m_41720_();
                    return i instanceof net.minecraft.world.item.BlockItem bi
                           && bi.m_40614_().m_49966_().m_60767_().m_76333_()
                           && !(bi.m_40614_() instanceof net.minecraft.world.level.block.FallingBlock)
                           && !(bi.m_40614_() instanceof net.minecraft.world.level.block.EntityBlock); });
            // Needs the cell two above the feet to pass m_46859_. It then triggers m_24901_ and
            // stores the slot and position for tickUnstick to place the block.
            if (block >= 0 && s.f_19853_.m_46859_(feet.m_6630_(2))) {
                s.m_21569_().m_24901_();
                s.pillarSlot = block; s.pillarAt = feet;   // jump, then place under the feet
                return true;
            }
        }
        // dig the block ahead, at head height first, then at the feet
        for (net.minecraft.core.BlockPos p : new net.minecraft.core.BlockPos[]{ahead.m_7494_(), ahead}) {
            if (!s.f_19853_.m_46859_(p) && s.f_19853_.m_8055_(p).m_60800_(s.f_19853_, p) >= 0 && s.f_19853_.m_8055_(p).m_60800_(s.f_19853_, p) < 5
                    && SurvivorHands.mayBreak(s, p) && s.f_19853_.m_6425_(p).m_76178_()) {  // never break a block holding fluid
                s.unstickDig = p; return true;
            }
        }
        // gap ahead: place a bridge block against the block under our feet
        if (s.f_19853_.m_46859_(ahead.m_7495_()) && s.f_19853_.m_46859_(ahead.m_6625_(2))) {
            int block = slotOf(s, st -> st.m_150930_(Items.f_42594_) || st.m_150930_(Items.f_42329_) || st.m_204117_(net.minecraft.tags.ItemTags.f_13168_));
            if (block >= 0) {
                ItemStack hand = s.m_21205_(); s.m_21008_(InteractionHand.MAIN_HAND, s.inventory().m_8020_(block));
                s.inventory().m_6836_(block, hand);
                s.m_6674_(InteractionHand.MAIN_HAND);
                // Places against the ahead-facing side of the block under the feet, so the new
                // block fills the gap's top.
                SurvivorHands.useOn(s, feet.m_7495_(), facing);
                ItemStack back = s.m_21205_(); s.m_21008_(InteractionHand.MAIN_HAND, s.inventory().m_8020_(block));
                s.inventory().m_6836_(block, back);
                return true;
            }
        }
        // false tells the caller no unstick move was started this tick.
        return false;
    }

    /** Carries out the pillar-up and the dig started by unstick. */
    public static void tickUnstick(SurvivorEntity s) {
        // Places the pillar block once the survivor is more than 0.9 above pillarAt and that cell
        // passes m_46859_. With pillarAt at y 64, y 64.95 places. pillarSlot is checked against
        // the current inventory size first.
        if (s.pillarAt != null) {
            if (s.m_20186_() > s.pillarAt.m_123342_() + 0.9 && s.f_19853_.m_46859_(s.pillarAt) && s.pillarSlot < s.inventory().m_6643_()) {
                ItemStack hand = s.m_21205_(); s.m_21008_(InteractionHand.MAIN_HAND, s.inventory().m_8020_(s.pillarSlot));
                s.inventory().m_6836_(s.pillarSlot, hand);
                s.m_6674_(InteractionHand.MAIN_HAND); SurvivorHands.useOn(s, s.pillarAt.m_7495_(), Direction.UP);
                ItemStack back = s.m_21205_(); s.m_21008_(InteractionHand.MAIN_HAND, s.inventory().m_8020_(s.pillarSlot));
                s.inventory().m_6836_(s.pillarSlot, back);
                s.pillarAt = null;
            } else if (s.m_20096_() && s.m_20186_() <= s.pillarAt.m_123342_() + 0.1 && s.f_19797_ % 10 == 0) {
                // back on the ground without having risen: give up on the pillar
                s.pillarAt = null;
            }
        }
        // The break overlay uses the survivor id plus 1,000,000 as its breaker key; -1 clears it,
        // and both exit paths clear it.
        if (s.unstickDig != null) {
            net.minecraft.core.BlockPos p = s.unstickDig;
            // Dropped once the block passes m_46859_ or m_20238_ to its centre exceeds 16;
            // progress resets too.
            if (s.f_19853_.m_46859_(p) || s.m_20238_(Vec3.m_82512_(p)) > 16) {   // already gone or out of reach
                s.unstickDig = null; s.f_19853_.m_6801_(s.m_19879_() + 1_000_000, p, -1);
                s.unstickProgress = 0f; return;
            }
            s.m_21563_().m_24964_(Vec3.m_82512_(p));
            // Adds digProgress each tick and breaks at 1. The overlay stage is progress times 10
            // capped at 9, so 0.35 shows stage 3.
            s.unstickProgress += SurvivorHands.digProgress(s, p);
            if (s.f_19797_ % 5 == 0) s.m_6674_(InteractionHand.MAIN_HAND);   // swing the tool visibly
            s.f_19853_.m_6801_(s.m_19879_() + 1_000_000, p, (int) Math.min(9, s.unstickProgress * 10));
            if (s.unstickProgress >= 1f) {
                s.f_19853_.m_6801_(s.m_19879_() + 1_000_000, p, -1);
                SurvivorHands.destroy(s, p);
                s.unstickDig = null; s.unstickProgress = 0f;
            }
        }
    }

}
