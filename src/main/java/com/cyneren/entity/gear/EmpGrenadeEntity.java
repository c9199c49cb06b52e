/*
 * A thrown projectile whose impact runs an area pulse on the server and then calls m_146870_().
 * The static pulse method works around any entity and skips the given owner. It damages
 * NEO-faction living entities and applies DISRUPTED to them, adds static to every other living
 * entity, disables owned structure block entities in a cube, and plays particles and a sound.
 * Radius, damage and durations come from NeoConfig, and seconds are turned into ticks by
 * multiplying by 20.
 */
package com.cyneren.entity.gear;

import com.cyneren.block.OwnedStructureBlockEntity;
import com.cyneren.config.NeoConfig;
import com.cyneren.effect.NeoEffects;
import com.cyneren.faction.NeoFaction;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;
import com.cyneren.registry.NeoSounds;
import com.cyneren.util.LaserUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class EmpGrenadeEntity extends ThrowableItemProjectile {

    public EmpGrenadeEntity(EntityType<? extends EmpGrenadeEntity> type, Level level) {
        super(type, level);
    }

    public EmpGrenadeEntity(Level level, LivingEntity thrower) {
        super(NeoEntities.EMP_GRENADE.get(), thrower, level);
    }

    @Override
    protected Item m_7881_() {
        return NeoItems.EMP_GRENADE.get();
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (f_19853_ instanceof ServerLevel server) {
            // The grenade itself is the center and m_37282_() is the owner. The owner is skipped
            // in the entity pass and is handed to DamageSource.m_19367_ along with the center.
            pulse(server, this, m_37282_());
        }
        // This runs on both sides, outside the server-only branch.
        m_146870_();
    }

    /** Applies the EMP pulse around {@code at}. */
    public static void pulse(ServerLevel level, Entity at, Entity owner) {
        int r = NeoConfig.EMP_RADIUS.get();

        for (LivingEntity e : level.m_45976_(LivingEntity.class,
                at.m_20191_().m_82400_(r))) {
            if (e == owner) continue;
            // The box query is a cube of half-width r, and this squared-distance check trims it to
            // a sphere. For example, with r = 6, an entity offset by (5, 5, 0) is at 50 > 36 and
            // is skipped.
            if (e.m_20280_(at) > r * r) continue;

            if (NeoFaction.isNeo(e)) {
                e.m_6469_(DamageSource.m_19367_(at, owner), NeoConfig.EMP_DAMAGE_TO_NEO.get().floatValue());
                // Config seconds become ticks. For example, 5 seconds gives a 100-tick effect at
                // amplifier 0.
                e.m_7292_(new MobEffectInstance(NeoEffects.DISRUPTED.get(),
                        NeoConfig.EMP_DISRUPT_SECONDS.get() * 20, 0));
            } else {
                // Every non-NEO living entity gets the fixed value 100, no matter what the config
                // holds.
                NeoEffects.addStatic(e, 100);
            }
        }

        // Structures in the radius go offline for a while.
        BlockPos center = at.m_20183_();
        int offline = NeoConfig.EMP_STRUCTURE_SECONDS.get() * 20;
        // The block scan covers a full cube of side 2r + 1 and is not trimmed to a sphere like the
        // entity pass. For example, r = 6 checks 13 × 13 × 13 = 2197 positions.
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-r, -r, -r), center.m_7918_(r, r, r))) {
            if (level.m_7702_(pos) instanceof OwnedStructureBlockEntity structure) {
                structure.disable(offline);
            }
        }

        // Visual: a cyan ring plus the detonation flash.
        for (int i = 0; i < 48; i++) {
            // This places 48 points 7.5 degrees apart on a circle at 0.8 of the radius.
            double a = (i / 48.0) * Math.PI * 2;
            level.m_8767_(new DustParticleOptions(LaserUtil.CYAN, 1.6F),
                    at.m_20185_() + Math.cos(a) * r * 0.8, at.m_20186_() + 0.3,
                    at.m_20189_() + Math.sin(a) * r * 0.8, 1, 0, 0.05, 0, 0);
        }
        level.m_8767_(ParticleTypes.f_175830_,
                at.m_20185_(), at.m_20186_() + 0.5, at.m_20189_(), 80, r * 0.4, 0.8, r * 0.4, 0.4);
        level.m_8767_(ParticleTypes.f_123747_,
                at.m_20185_(), at.m_20186_() + 0.5, at.m_20189_(), 1, 0, 0, 0, 0);
        level.m_6263_(null, at.m_20185_(), at.m_20186_(), at.m_20189_(),
                NeoSounds.EMP_BURST.get(), SoundSource.NEUTRAL, 2.0F, 1.0F);
    }
}
