/*
 * Once a second while the host carries this effect and counts as a valid Neo target, every Neo mob
 * in a 48-block box around it that has no target, or a dead one, is turned onto the host.
 */
package com.cyneren.effect;

import com.cyneren.faction.NeoFaction;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * TAGGED — makes every Neo in range without a living target go after the host.
 */
public class TaggedEffect extends MobEffect {

    public static final double RANGE = 48.0D;

    public TaggedEffect() {
        super(MobEffectCategory.HARMFUL, 0xF2F2F2);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Fires every 20 ticks of remaining duration, once per second.
        return duration % 20 == 0;
    }

    @Override
    public void m_6742_(LivingEntity living, int amplifier) {
        if (living.f_19853_.f_46443_ || !NeoFaction.isValidNeoTarget(living)) {
            return;
        }
        // RANGE inflates the host's bounding box by 48 in every direction, so the search area is a
        // box, not a sphere.
        for (Mob mob : living.f_19853_.m_6443_(Mob.class,
                living.m_20191_().m_82400_(RANGE), NeoFaction::isNeo)) {
            // Mobs already on a living target keep it.
            if (mob.m_5448_() == null || !mob.m_5448_().m_6084_()) {
                mob.m_6710_(living);
            }
        }
    }
}
