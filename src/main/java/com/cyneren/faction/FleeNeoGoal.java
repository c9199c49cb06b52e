package com.cyneren.faction;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;

/**
 * Makes passive mobs flee from Neos instead of fighting.
 */
public class FleeNeoGoal extends AvoidEntityGoal<LivingEntity> {

    public FleeNeoGoal(PathfinderMob mob) {
        // Flee from a Neo within 12 blocks, at walking speed 1.2 and sprinting speed 1.5 when
        // close.
        super(mob, LivingEntity.class, 12.0F, 1.2D, 1.5D, NeoFaction::isNeo);
    }
}
