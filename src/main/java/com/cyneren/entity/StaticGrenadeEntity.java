/*
 * Defines a thrown projectile that, on impact, damages and applies static to living entities
 * within RADIUS of it on the server, then plays particles and a sound and removes itself. Faction
 * checks on the thrower decide who is spared.
 */
package com.cyneren.entity;

import com.cyneren.effect.NeoEffects;
import com.cyneren.faction.NeoFaction;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;
import com.cyneren.registry.NeoSounds;
import com.cyneren.util.LaserUtil;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** Thrown static grenade: static-shocks every vulnerable entity in a small radius. */
public class StaticGrenadeEntity extends ThrowableItemProjectile {

    /**
     * Radius in blocks; used both to grow the search box and as the exact spherical cutoff.
     */
    public static final double RADIUS = 3.5;

    public StaticGrenadeEntity(EntityType<? extends StaticGrenadeEntity> type, Level level) {
        super(type, level);
    }

    public StaticGrenadeEntity(Level level, LivingEntity thrower) {
        super(NeoEntities.STATIC_GRENADE.get(), thrower, level);
    }

    @Override
    protected Item m_7881_() {
        return NeoItems.STATIC_GRENADE.get();
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        // Clients do nothing here; all effects run in a server level.
        if (!(this.f_19853_ instanceof ServerLevel server)) {
            return;
        }
        Entity owner = m_37282_();
        // A missing owner counts as not Neo, so the faction filter below is off and every nearby
        // entity is affected.
        boolean neoThrown = owner != null && NeoFaction.isNeo(owner);

        for (LivingEntity e : server.m_45976_(LivingEntity.class,
                m_20191_().m_82400_(RADIUS))) {
            // The thrower is always spared; Neo entities are spared only when a Neo entity threw
            // the grenade.
            if (e == owner || (neoThrown && NeoFaction.isNeo(e))) {
                continue;
            }
            // The box search reaches the box corners, so this squared-distance test trims it to a
            // sphere: an entity offset 3 blocks on two axes has 18 > 12.25 and is skipped.
            if (e.m_20280_(this) > RADIUS * RADIUS) {
                continue;
            }
            // Damage names the grenade as the direct source and the owner as the one responsible.
            e.m_6469_(DamageSource.m_19367_(this, owner), 2.0f);
            NeoEffects.addStatic(e, 200);
            NeoEffects.addStatic(e, 200);
        }

        server.m_8767_(ParticleTypes.f_175830_, m_20185_(), m_20186_(), m_20189_(),
                70, 1.6, 0.8, 1.6, 0.35);
        server.m_8767_(new DustParticleOptions(LaserUtil.CYAN, 1.6f),
                m_20185_(), m_20186_(), m_20189_(), 40, 1.8, 0.6, 1.8, 0.0);
        server.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), NeoSounds.STATIC_BURST.get(),
                SoundSource.NEUTRAL, 1.4f, 1.0f);
        // Removal comes after every effect, so the grenade takes effect only once.
        m_146870_();
    }
}
