// Part of the game stand-in (stubs/): a thrown ender pearl; it carries its thrower to where it lands.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class ThrownEnderpearl extends ThrowableItemProjectile {
    public ThrownEnderpearl(EntityType<? extends ThrownEnderpearl> type, Level level) {
        super(type, level);
    }

    public ThrownEnderpearl(Level level, LivingEntity thrower) {
        super(EntityType.f_20484_, thrower, level);
    }

    @Override
    protected Item m_7881_() {
        return Items.f_42584_;
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (f_19853_.f_46443_ || m_213877_()) return;
        Entity owner = m_37282_();
        // Unlike the game, any living owner is hurt, no endermite can spawn, and a non-living
        // owner is not moved.
        if (owner instanceof LivingEntity living && living.m_6084_() && living.f_19853_ == f_19853_) {
            if (owner.m_20159_()) owner.m_8127_();
            owner.m_6027_(m_20185_(), m_20186_(), m_20189_());
            owner.f_19789_ = 0.0F;
            owner.m_6469_(DamageSource.f_19315_, 5.0F);
        }
        m_146870_();
    }
}
