/*
 * A harmful mob effect that, every tenth tick of its remaining duration, may make a mob drop its
 * attack target and shoves it sideways at random; non-Mob entities, players included, are
 * unaffected.
 */
package com.cyneren.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/**
 * GLITCH — the end of the STATIC meter. Violent confusion that wears off on its own:
 * jolts and temporary target loss.
 */
public class GlitchEffect extends MobEffect {

    public GlitchEffect() {
        super(MobEffectCategory.HARMFUL, 0xFF28C8);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Gates the per-tick work to every 10 ticks of remaining duration, twice a second,
        // whatever the amplifier.
        return duration % 10 == 0;
    }

    @Override
    public void m_6742_(LivingEntity living, int amplifier) {
        if (living.f_19853_.f_46443_ || !(living instanceof Mob mob)) {
            return;
        }
        // Each pulse has about a 30% chance to clear the mob's current target.
        if (mob.m_217043_().m_188501_() < 0.3f) {
            mob.m_6710_(null);
        }
        // Gaussian x and z scaled by 0.15 are added to existing velocity; vertical motion is left
        // alone.
        Vec3 jolt = new Vec3(
                mob.m_217043_().m_188583_() * 0.15D,
                0.0D,
                mob.m_217043_().m_188583_() * 0.15D);
        mob.m_20256_(mob.m_20184_().m_82549_(jolt));
    }
}
