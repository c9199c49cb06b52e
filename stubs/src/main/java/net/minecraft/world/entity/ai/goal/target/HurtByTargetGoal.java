// Part of the game stand-in (stubs/): targets whoever last hurt the mob, optionally alerting allies.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.phys.AABB;

public class HurtByTargetGoal extends TargetGoal {
    private static final TargetingConditions HURT_BY_TARGETING = TargetingConditions.m_148352_().m_148355_().m_26893_();
    private boolean alertSameType;
    private int timestamp;
    private final Class<?>[] toIgnoreDamage;
    @Nullable
    private Class<?>[] toIgnoreAlert;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    /**
     * There is no universal-anger game rule check; the game's goal refuses a player attacker while
     * that rule is on.
     */
    @Override
    public boolean m_8036_() {
        int stamp = f_26135_.m_21213_();
        LivingEntity attacker = f_26135_.m_21188_();
        if (stamp == timestamp || attacker == null) return false;
        for (Class<?> ignored : toIgnoreDamage) if (ignored.isAssignableFrom(attacker.getClass())) return false;
        return m_26150_(attacker, HURT_BY_TARGETING);
    }

    public HurtByTargetGoal m_26044_(Class<?>... toIgnoreAlert) {
        alertSameType = true;
        this.toIgnoreAlert = toIgnoreAlert;
        return this;
    }

    @Override
    public void m_8056_() {
        f_26135_.m_6710_(f_26135_.m_21188_());
        f_26137_ = f_26135_.m_5448_();
        timestamp = f_26135_.m_21213_();
        f_26138_ = 300;
        if (alertSameType) m_26047_();
        super.m_8056_();
    }

    protected void m_26047_() {
        double range = m_7623_();
        AABB box = f_26135_.m_20191_().m_82377_(range, 10.0D, range);
        // Tamed mobs alert others whatever their owner here; the game's goal alerts only mobs with
        // the same owner.
        for (Mob other : f_26135_.f_19853_.m_6443_(f_26135_.getClass(), box, e -> true)) {
            if (other == f_26135_ || other.m_5448_() != null || other.m_7307_(f_26135_.m_21188_())) continue;
            boolean ignored = false;
            if (toIgnoreAlert != null)
                for (Class<?> c : toIgnoreAlert) if (other.getClass() == c) ignored = true;
            if (!ignored) m_5766_(other, f_26135_.m_21188_());
        }
    }

    protected void m_5766_(Mob other, LivingEntity target) {
        other.m_6710_(target);
    }
}
