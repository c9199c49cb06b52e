// Part of the game stand-in (stubs/): a thrown splash potion; it breaks and applies its effects around.
package net.minecraft.world.entity.projectile;

import java.util.List;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class ThrownPotion extends ThrowableItemProjectile {
    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) {
        super(type, level);
    }

    public ThrownPotion(Level level, LivingEntity thrower) {
        super(EntityType.f_20486_, thrower, level);
    }

    @Override
    protected Item m_7881_() {
        return Items.f_42736_;
    }

    @Override
    protected float m_7139_() {
        return 0.05F;
    }

    // Every living thing within four blocks gets the effects, weaker with distance; a direct hit gets them in full.
    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (f_19853_.f_46443_ || m_213877_()) return;
        // Unlike the game, a water bottle gets no special handling, no lingering cloud forms, no
        // break effect plays, and entities unaffected by potions are not skipped.
        List<MobEffectInstance> effects = PotionUtils.m_43547_(m_7846_());
        Entity direct = result instanceof EntityHitResult hit ? hit.m_82443_() : null;
        Entity owner = m_37282_();
        if (!effects.isEmpty()) {
            for (LivingEntity living : f_19853_.m_45976_(LivingEntity.class, m_20191_().m_82377_(4.0D, 2.0D, 4.0D))) {
                double distSq = m_20280_(living);
                if (distSq >= 16.0D) continue;
                double scale = living == direct ? 1.0D : 1.0D - Math.sqrt(distSq) / 4.0D;
                for (MobEffectInstance e : effects) {
                    if (e.m_19544_().m_8093_()) {
                        e.m_19544_().m_19461_(this, owner, living, e.m_19564_(), scale);
                    } else {
                        int duration = (int) (scale * e.m_19557_() + 0.5D);
                        if (duration > 20) {
                            living.m_147207_(new MobEffectInstance(e.m_19544_(), duration, e.m_19564_(),
                                    e.m_19571_(), e.m_19572_()), owner);
                        }
                    }
                }
            }
        }
        m_146870_();
    }
}
