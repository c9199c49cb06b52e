// Part of the game stand-in (stubs/): runs away from nearby entities of a class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob f_25015_;
    private final double walkSpeedModifier;
    private final double sprintSpeedModifier;
    @Nullable
    protected T f_25016_;
    protected final float f_25017_;
    @Nullable
    protected Path f_25018_;
    protected final PathNavigation f_25019_;
    protected final Class<T> f_25020_;
    protected final Predicate<LivingEntity> f_25021_;
    protected final Predicate<LivingEntity> f_25022_;
    private final TargetingConditions avoidEntityTargeting;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeed, double sprintSpeed) {
        this(mob, avoidClass, e -> true, maxDist, walkSpeed, sprintSpeed, e -> true);
    }

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, Predicate<LivingEntity> avoidPredicate, float maxDist,
            double walkSpeed, double sprintSpeed, Predicate<LivingEntity> predicateOnAvoidEntity) {
        this.f_25015_ = mob;
        this.f_25020_ = avoidClass;
        this.f_25021_ = avoidPredicate;
        this.f_25017_ = maxDist;
        this.walkSpeedModifier = walkSpeed;
        this.sprintSpeedModifier = sprintSpeed;
        this.f_25022_ = predicateOnAvoidEntity;
        this.f_25019_ = mob.m_21573_();
        this.m_7021_(EnumSet.of(Flag.MOVE));
        this.avoidEntityTargeting = TargetingConditions.m_148352_().m_26883_(maxDist)
                .m_26888_(predicateOnAvoidEntity.and(avoidPredicate));
    }

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeed, double sprintSpeed,
            Predicate<LivingEntity> predicateOnAvoidEntity) {
        this(mob, avoidClass, e -> true, maxDist, walkSpeed, sprintSpeed, predicateOnAvoidEntity);
    }

    @Override
    public boolean m_8036_() {
        f_25016_ = null;
        double best = Double.MAX_VALUE;
        for (T e : f_25015_.f_19853_.m_6443_(f_25020_, f_25015_.m_20191_().m_82377_(f_25017_, 3.0D, f_25017_), e -> true)) {
            if (e == f_25015_ || !avoidEntityTargeting.m_26885_(f_25015_, e)) continue;
            double d = f_25015_.m_20280_(e);
            if (d < best) {
                best = d;
                f_25016_ = e;
            }
        }
        if (f_25016_ == null) return false;
        Vec3 away = DefaultRandomPos.m_148407_(f_25015_, 16, 7, f_25016_.m_20182_());
        if (away == null || f_25016_.m_20275_(away.f_82479_, away.f_82480_, away.f_82481_) < f_25016_.m_20280_(f_25015_))
            return false;
        f_25018_ = f_25019_.m_26524_(away.f_82479_, away.f_82480_, away.f_82481_, 0);
        return f_25018_ != null;
    }

    @Override
    public boolean m_8045_() {
        return !f_25019_.m_26571_();
    }

    @Override
    public void m_8056_() {
        f_25019_.m_26536_(f_25018_, walkSpeedModifier);
    }

    @Override
    public void m_8041_() {
        f_25016_ = null;
    }

    @Override
    public void m_8037_() {
        if (f_25016_ != null)
            f_25019_.m_26517_(f_25015_.m_20280_(f_25016_) < 49.0D ? sprintSpeedModifier : walkSpeedModifier);
    }
}
