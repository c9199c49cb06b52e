package com.cyneren.faction;

import com.cyneren.config.NeoConfig;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.phys.AABB;

/**
 * Target goal that makes a mob actively hunt nearby Neos. It scans for the
 * nearest Neo periodically and, when the current Neo target is lost or out of
 * range, switches to the next nearest one.
 */
public class FightCorruptionTargetGoal extends Goal {

    private final Mob mob;
    private int searchCooldown;
    @Nullable private LivingEntity neoTarget;

    public FightCorruptionTargetGoal(Mob mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (!NeoConfig.MOBS_FIGHT_NEO.get()) return false;
        // The cooldown starts at zero, so the first call scans right away; after that it scans
        // every 10 to 19 calls.
        if (--searchCooldown > 0) return false;            // scan periodically, not every tick
        searchCooldown = 10 + mob.m_217043_().m_188503_(10);
        neoTarget = findNearestNeo();
        return neoTarget != null;
    }

    @Override
    public void m_8056_() { engage(neoTarget); }

    @Override
    public boolean m_8045_() {
        LivingEntity current = mob.m_5448_();
        // The goal keeps a target out to twice the search radius, so a fleeing Neo is not dropped
        // as soon as it leaves the search box.
        double limit = (double) NeoConfig.FIGHT_RADIUS.get() * 2.0D;
        if (current != null && current.m_6084_() && NeoFaction.isNeo(current)
                && mob.m_20280_(current) <= limit * limit)
            return true;
        // When the current target is lost, the goal switches straight to the next nearest Neo
        // instead of stopping.
        LivingEntity next = findNearestNeo();
        if (next == null) return false;
        engage(next);
        return true;
    }

    @Override
    public void m_8041_() {
        // Only a Neo target is cleared, so a target the mob picked for other reasons stays.
        if (mob.m_5448_() != null && NeoFaction.isNeo(mob.m_5448_()))
            mob.m_6710_(null);
        neoTarget = null;
    }

    private void engage(LivingEntity target) {
        neoTarget = target;
        mob.m_6710_(target);
        // Neutral mobs also need their anger set on the target.
        if (mob instanceof NeutralMob neutral) {
            neutral.m_6925_(target.m_20148_());
            neutral.m_6825_();
        }
        // Brain-driven mobs read their attack target from this memory.
        if (mob.m_6274_().m_21876_(MemoryModuleType.f_26372_, MemoryStatus.REGISTERED))
            mob.m_6274_().m_21879_(MemoryModuleType.f_26372_, target);
    }

    @Nullable
    private LivingEntity findNearestNeo() {
        double r = NeoConfig.FIGHT_RADIUS.get();
        // The box is wider than it is tall: radius 16 gives 16 blocks across and 12 blocks up and
        // down.
        AABB box = mob.m_20191_().m_82377_(r, r / 2 + 4, r);
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (LivingEntity e : mob.f_19853_.m_6443_(LivingEntity.class, box,
                e -> e.m_6084_() && NeoFaction.isNeo(e))) {
            // Squared distances are compared, which keeps the same order as real distance.
            double d = mob.m_20280_(e);
            if (d < bestDist) { bestDist = d; best = e; }
        }
        return best;
    }
}
