/*
 * Runs a ranged attack for a pathfinding mob: it paths toward its target until the target is
 * visible and within three quarters of the configured range, then stops, backs off when close and
 * strafes sideways. Every update it faces the target, counts down a shot cooldown and tracks how
 * many consecutive updates the target has been seen. A shot fires only when the cooldown has run
 * out, sight has held for five updates and the target is within full range, with aim spread set by
 * difficulty.
 */
package com.cyneren.entity.ai;

import com.cyneren.config.NeoConfig;
import com.cyneren.faction.NeoFaction;
import com.cyneren.util.LaserUtil;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Ranged laser attack: closes in until within standoff range, strafes while the
 * target is in sight, and fires once the target has been seen for a few ticks.
 */
public class NeoLaserAttackGoal extends Goal {

    private final PathfinderMob mob;
    private int cooldown;
    /**
     * Consecutive updates with line of sight; reset to 0 whenever sight is lost.
     */
    private int seeTime;
    /**
     * -1 means not strafing; the first standoff update raises it to 0, and side flips are rolled
     * every 20 updates after that.
     */
    private int strafeTime = -1;
    private boolean strafeLeft;

    public NeoLaserAttackGoal(PathfinderMob mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.mob.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public void m_8056_() {
        this.mob.m_21561_(true);
        this.seeTime = 0;
        // A delay of 10 updates before the first shot.
        this.cooldown = 10;
    }

    @Override
    public void m_8041_() {
        this.mob.m_21561_(false);
        // Clears the strafe input so the mob does not keep sliding sideways after the goal ends.
        this.mob.m_21566_().m_24988_(0.0f, 0.0f);
        this.seeTime = 0;
        this.strafeTime = -1;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null) {
            return;
        }
        int range = NeoConfig.SCOUT_LASER_RANGE.get();
        double distSqr = this.mob.m_20280_(target);
        boolean canSee = this.mob.m_21574_().m_148306_(target);
        this.seeTime = canSee ? this.seeTime + 1 : 0;

        // Stand off: keep line of sight, maintain a preferred distance with minor strafing.
        if (canSee && distSqr <= range * 0.75 * (range * 0.75)) {
            this.mob.m_21573_().m_26573_();
            this.strafeTime++;
            if (this.strafeTime >= 20) {
                if (this.mob.m_217043_().m_188501_() < 0.3f) {
                    this.strafeLeft = !this.strafeLeft;
                }
                this.strafeTime = 0;
            }
            // Inside 6 blocks the mob backs away while strafing.
            float forward = distSqr < 6.0 * 6.0 ? -0.5f : 0.0f;
            this.mob.m_21566_().m_24988_(forward, this.strafeLeft ? 0.4f : -0.4f);
        } else {
            this.mob.m_21573_().m_5624_(target, 1.1);
            this.strafeTime = -1;
        }

        this.mob.m_21563_().m_24960_(target, 30.0f, 30.0f);
        this.mob.m_21391_(target, 30.0f, 30.0f);

        this.cooldown--;
        // The cooldown keeps dropping below 0 while waiting, so a shot fires on the first update
        // where all other conditions hold.
        if (this.cooldown <= 0 && canSee && this.seeTime >= 5 && distSqr <= range * range) {
            shoot(target, range);
            this.cooldown = NeoConfig.SCOUT_LASER_COOLDOWN.get();
        }
    }

    private void shoot(LivingEntity target, int range) {
        if (!(this.mob.f_19853_ instanceof ServerLevel level)) {
            return;
        }
        // The beam starts 0.35 below eye height.
        Vec3 from = this.mob.m_146892_().m_82492_(0.0, 0.35, 0.0);
        // Aim with a difficulty-dependent random spread.
        double spread;
        switch (level.m_46791_()) {
            case HARD -> spread = 0.15;
            case NORMAL -> spread = 0.35;
            default -> spread = 0.6;
        }
        // Each axis gets a Gaussian offset times the spread around a point at 55% of target
        // height; on normal difficulty a sample of 1.0 shifts that axis by 0.35 blocks.
        Vec3 aim = target.m_20182_().m_82520_(
                this.mob.m_217043_().m_188583_() * spread,
                target.m_20206_() * 0.55 + this.mob.m_217043_().m_188583_() * spread,
                this.mob.m_217043_().m_188583_() * spread);
        float damage = (float) (NeoConfig.SCOUT_LASER_DAMAGE.get()
                * NeoConfig.MOB_DAMAGE_MULTIPLIER.get());
        // The laser reaches 2 blocks past the range and is given a filter that rejects Neo
        // entities.
        LaserUtil.fire(level, this.mob, from, aim.m_82546_(from), range + 2, damage,
                e -> !NeoFaction.isNeo(e), LaserUtil.CYAN);
        this.mob.m_6674_(InteractionHand.MAIN_HAND);
    }
}
