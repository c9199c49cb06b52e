package com.cyneren.entity.ai;

import com.cyneren.faction.NeoFaction;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

/** Target goal for Neo army mobs: picks valid Neo targets that also pass the extra filter. */
public class NeoTargetGoal extends NearestAttackableTargetGoal<LivingEntity> {

    public NeoTargetGoal(Mob mob, Predicate<LivingEntity> extra) {
        // Checks every 10 ticks on average, needs line of sight, and has no navigation reach
        // check.
        super(mob, LivingEntity.class, 10, true, false,
                e -> NeoFaction.isValidNeoTarget(e) && extra.test(e));
    }

    @Override
    public void m_8056_() {
        super.m_8056_();
        // Store the target in the brain's angry-at memory when the mob's brain has one.
        if (this.f_26050_ != null
                && this.f_26135_.m_6274_().m_21876_(MemoryModuleType.f_26372_, MemoryStatus.REGISTERED)) {
            this.f_26135_.m_6274_().m_21879_(MemoryModuleType.f_26372_, this.f_26050_);
        }
    }
}
