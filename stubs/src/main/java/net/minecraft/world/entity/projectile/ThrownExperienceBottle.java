// Part of the game stand-in (stubs/): a thrown bottle o' enchanting; it breaks into experience.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class ThrownExperienceBottle extends ThrowableItemProjectile {
    public ThrownExperienceBottle(EntityType<? extends ThrownExperienceBottle> type, Level level) {
        super(type, level);
    }

    public ThrownExperienceBottle(Level level, LivingEntity thrower) {
        super(EntityType.f_20485_, thrower, level);
    }

    @Override
    protected Item m_7881_() {
        return Items.f_42612_;
    }

    @Override
    protected float m_7139_() {
        return 0.07F;
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (f_19853_.f_46443_ || m_213877_()) return;
        int xp = 3 + f_19796_.m_188503_(5) + f_19796_.m_188503_(5);
        // One orb holds all the experience here; the game splits it across orbs and shows the
        // break effect.
        f_19853_.m_7967_(new ExperienceOrb(f_19853_, m_20185_(), m_20186_(), m_20189_(), xp));
        m_146870_();
    }
}
