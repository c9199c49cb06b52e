/*
 * Charges the mob's current attack target and deals contact damage. It picks no target itself, so
 * another goal such as FightCorruptionTargetGoal must set one, and canRam limits which targets it
 * chases.
 */
package com.cyneren.faction;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Lets a mob without an attack charge its target and do contact damage.
 * Used for the CHARGE passive mob behaviour.
 */
public class RamTargetGoal extends Goal {

    private final PathfinderMob mob;
    private final Predicate<LivingEntity> canRam;
    /**
     * Ticks until the next hit. It starts at zero, so the first hit in reach lands at once.
     */
    private int attackCooldown;

    public RamTargetGoal(PathfinderMob mob, Predicate<LivingEntity> canRam) {
        this.mob = mob;
        this.canRam = canRam;
        this.m_7021_(EnumSet.of(Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.m_6084_() && canRam.test(target);
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) return;
        mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        mob.m_21573_().m_5624_(target, 1.3D);

        // Compared with the squared distance below. For a mob and target both 0.9 wide, reach is
        // 1.8 × 1.8 + 0.9 = 4.14.
        double reach = mob.m_20205_() * 2.0 * mob.m_20205_() * 2.0 + target.m_20205_();
        if (--attackCooldown <= 0 && mob.m_20280_(target) <= reach) {
            target.m_6469_(DamageSource.m_19370_(mob), 1.0f);
            mob.m_6674_(InteractionHand.MAIN_HAND);
            // Allows one hit of 1 damage per 20 ticks while in reach.
            attackCooldown = 20;
        }
    }
}
