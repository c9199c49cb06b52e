/*
 * Thrown purifier grenade. On any hit on a ServerLevel, it runs Purification.purifyArea at the hit
 * location with the configured grenade radius and then calls m_146870_. One constructor builds it
 * from the entity type alone, the other from a thrower.
 */
package com.cyneren.device;

import com.cyneren.config.NeoConfig;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** Thrown variant: instant area cure where it lands. */
public class PurifierGrenadeEntity extends ThrowableItemProjectile {

    public PurifierGrenadeEntity(EntityType<? extends PurifierGrenadeEntity> type, Level level) {
        super(type, level);
    }

    public PurifierGrenadeEntity(Level level, LivingEntity thrower) {
        super(NeoEntities.PURIFIER_GRENADE.get(), thrower, level);
    }

    @Override
    protected Item m_7881_() {
        return NeoItems.PURIFIER_GRENADE.get();
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        // purifyArea needs a ServerLevel, so on any other level neither the cure nor m_146870_
        // runs.
        if (f_19853_ instanceof ServerLevel server) {
            Purification.purifyArea(server, result.m_82450_(), NeoConfig.PURIFIER_GRENADE_RADIUS.get());
            m_146870_();
        }
    }
}
