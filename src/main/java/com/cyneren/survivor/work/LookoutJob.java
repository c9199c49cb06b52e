package com.cyneren.survivor.work;

import com.cyneren.faction.NeoFaction;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorGear;
import com.cyneren.survivor.SurvivorMemory;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.phys.Vec3;

/** Watch: take the spyglass, climb the camp watchtower if there is one near, and
 *  sweep the horizon for the hive. Idle ranged mates nearby are set on whatever is spotted. */
public class LookoutJob extends Job {
    /** Head for the watchtower and climb up, then scan from on high and come back down. */
    private enum Phase { TO_TOWER, CLIMB, SCAN, DOWN }

    /**
     * Inventory slot of the spyglass found in canStart; may point at another item by the time it
     * is used, so each use checks it again.
     */
    private int slot;
    private float yaw;
    private Phase phase;
    private int phaseTicks;
    /**
     * Stays null when the job runs from the ground; TO_TOWER, CLIMB and DOWN dereference it, so
     * they are only entered when it is set.
     */
    @Nullable private SurvivorEntity.Project tower;

    public LookoutJob(SurvivorEntity s) { super(s); }

    @Override public boolean whileFollowing() { return true; } // keep watch over the whole trip

    @Override public boolean canStart() {
        // At most one watch per 2400 ticks of the survivor's own age, and none while the level
        // reports night.
        if (s.f_19797_ - s.lastLookout < 2400 || s.f_19853_.m_46462_()) return false;
        slot = findSlot(st -> st.m_150930_(Items.f_151059_));
        if (slot < 0) return false;
        // A tower is only used from a settled camp, never while following, and only if it lies
        // within 40 blocks and its shaft foot still holds a ladder; otherwise the sweep is done
        // from the ground.
        tower = s.isFollowing() || s.camp() == null ? null : s.sites.get("watchtower");
        if (tower != null && (!tower.origin().m_123314_(s.m_20183_(), 40)
                || !(s.f_19853_.m_8055_(shaft(0)).m_60734_() instanceof LadderBlock))) tower = null;
        return true;
    }

    /** Block of the ladder shaft, {@code up} rungs above its foot. */
    private BlockPos shaft(int up) {
        return Blueprint.WATCHTOWER.at(tower.origin(), tower.facing(), 1, up, 1);
    }

    /**
     * The deck stands five blocks above the tower origin; CLIMB stops just under this height and
     * SCAN counts as high within half a block of it.
     */
    private double platformY() { return tower.origin().m_123342_() + 5; }

    @Override public void start() {
        phase = tower != null ? Phase.TO_TOWER : Phase.SCAN;
        phaseTicks = 0;
        if (phase == Phase.SCAN) raise();
    }

    private void raise() {
        // Bounds and item are checked again because the inventory may have changed since canStart
        // chose the slot.
        if (slot >= 0 && slot < s.inventory().m_6643_() && s.inventory().m_8020_(slot).m_150930_(Items.f_151059_)) holdSlot(slot);
        if (s.m_21205_().m_150930_(Items.f_151059_)) s.m_6672_(InteractionHand.MAIN_HAND);
        yaw = s.m_146908_();
    }
    private void next(Phase p) { phase = p; phaseTicks = 0; }

    @Override public int timeout() { return 1200; }

    @Override public Status tick() {
        phaseTicks++;
        switch (phase) {
            case TO_TOWER -> {
                var foot = shaft(0);
                // Block centre of the shaft foot; the test below allows 0.35 horizontal distance
                // and 0.6 vertical before the survivor counts as inside.
                var c = Vec3.m_82539_(foot);
                // Not yet standing in the shaft: step in when close, path there from further off.
                if (s.m_20182_().m_82546_(c).m_165924_() > 0.35
                        || Math.abs(s.m_20186_() - foot.m_123342_()) > 0.6) {
                    if (s.m_20182_().m_82554_(c) < 1.6)
                        s.m_21566_().m_6849_(c.f_82479_, c.f_82480_, c.f_82481_, 0.6);
                    else walkTo(foot, 0.6);
                    // After 400 ticks of trying to reach the shaft, the watch is kept from
                    // wherever the survivor stands.
                    if (phaseTicks > 400) next(Phase.SCAN);
                    return Status.RUNNING;
                }
                // Falls through into CLIMB on the same tick once navigation is stopped.
                s.m_21573_().m_26573_();
                next(Phase.CLIMB);
            }
            case CLIMB -> {
                if (s.m_20186_() < platformY() - 0.05) {
                    // Target one block past the shaft in the tower's facing, raised to the current
                    // height, so the move control keeps pushing into the ladder.
                    var back = Vec3.m_82539_(shaft(0).m_121945_(tower.facing())).m_82520_(0, s.m_20186_() - shaft(0).m_123342_(), 0);
                    // Press against the back of the shaft and jump to climb the ladder.
                    s.m_21566_().m_6849_(back.f_82479_, s.m_20186_(), back.f_82481_, 0.5);
                    s.m_21569_().m_24901_();
                    // Give up climbing after 240 ticks and scan from the reached height; DOWN then
                    // follows only if that height counts as high.
                    if (phaseTicks > 240) next(Phase.SCAN);
                    return Status.RUNNING;
                }
                var deck = Vec3.m_82539_(Blueprint.WATCHTOWER.at(tower.origin(), tower.facing(), 1, 5, 2));
                s.m_21566_().m_6849_(deck.f_82479_, deck.f_82480_, deck.f_82481_, 0.5);
                // Leave the deck step once grounded within 0.4 of its centre, or after 60 ticks
                // regardless.
                if ((s.m_20182_().m_82546_(deck).m_165924_() < 0.4 && s.m_20096_()) || phaseTicks > 60) {
                    next(Phase.SCAN);
                    raise();
                }
            }
            case SCAN -> {
                s.m_21573_().m_26573_();
                // Retry raising the spyglass only on the first two ticks; after that the sweep
                // goes on without it.
                if (!s.m_6117_() && phaseTicks < 3) raise();

                // 3 degrees per tick over 120 ticks gives one full 360-degree turn.
                yaw += 3f;
                var dir = Vec3.m_82498_(-2f, yaw);
                s.m_21563_().m_24964_(s.m_146892_().m_82549_(dir.m_82490_(20)));

                if (phaseTicks < 120) return Status.RUNNING;

                s.lastLookout = s.f_19797_;
                boolean high = tower != null && s.m_20186_() >= platformY() - 0.5;
                // The tower lengthens the horizontal search from 64 to 96 blocks; vertical reach
                // stays 32.
                int range = high ? 96 : 64;
                // Living hive creatures the lookout can actually see.
                Predicate<LivingEntity> hostile = e -> e.m_6084_() && NeoFaction.isNeo(e)
                        && s.m_21574_().m_148306_(e);
                var seen = s.f_19853_.m_6443_(LivingEntity.class,
                        s.m_20191_().m_82377_(range, 32, range), hostile);
                if (!seen.isEmpty()) {
                    var h = seen.get(0);

                    s.memory.note(s, SurvivorMemory.Event.SAW_HIVE,
                            "Through the glass" + (high ? " from the tower" : "") + ": a " + h.m_7755_().getString() + " out there.");
                    s.say("fight");
                    // Only a sighting within 48 blocks of camp is stored as the camp threat.
                    if (s.camp() != null && s.camp().m_123314_(h.m_20183_(), 48)) s.threatSeen = h.m_20183_();
                    // Set idle ranged mates nearby on the first one seen.
                    for (var ally : s.f_19853_.m_6443_(SurvivorEntity.class, s.m_20191_().m_82400_(48), a -> a.m_5448_() == null && SurvivorGear.isRanged(a.m_21205_())))
                            ally.m_6710_(h);
                }
                if (s.m_6117_()) s.m_5810_();
                if (!high) return Status.DONE; // one sweep from the ground is the whole job
                next(Phase.DOWN);
            }
            case DOWN -> {
                // Hold over the shaft to go down the ladder, then step out of the tower.
                var top = Vec3.m_82539_(shaft(5));
                // Still above the tower origin: keep over the shaft top and let the ladder carry
                // the survivor down, ending after 300 ticks either way.
                if (s.m_20186_() > tower.origin().m_123342_() + 0.5) {
                    s.m_21566_().m_6849_(top.f_82479_, s.m_20186_(), top.f_82481_, 0.5);
                    return phaseTicks > 300 ? Status.DONE : Status.RUNNING;
                }
                var out = Blueprint.WATCHTOWER.at(tower.origin(), tower.facing(), 1, 0, -2);
                // Walk to a spot two blocks behind the tower foot; the job ends on arrival or
                // after 200 ticks.
                if (!walkTo(out, 1.2) && phaseTicks < 200) return Status.RUNNING;
                return Status.DONE;
            }
        }
        return Status.RUNNING;
    }

    @Override public void stop() {
        super.stop();
        if (s.m_6117_()) s.m_5810_();
        // Switch the held slot back only while the spyglass is still in hand.
        if (slot >= 0 && slot < s.inventory().m_6643_() && s.m_21205_().m_150930_(Items.f_151059_)) holdSlot(slot);
    }
}
