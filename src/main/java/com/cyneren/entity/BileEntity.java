/*
 * A thrown projectile shown as the ichor item. A living non-Neo target takes 4 damage and two
 * STATIC additions. A block hit rolls infection across the surrounding 3x3x3. The general impact
 * handler dispatches to those entity and block handlers first, then spawns dust and removes the
 * projectile on the server.
 */
package com.cyneren.entity;

import com.cyneren.effect.NeoEffects;
import com.cyneren.faction.NeoFaction;
import com.cyneren.infection.InfectionManager;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;
import com.cyneren.util.LaserUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Bile projectile. On a non-Neo entity hit it damages and applies two STATIC hits; on a block
 * hit it infects blocks in a small radius. Any impact bursts into magenta particles.
 */
public class BileEntity extends ThrowableItemProjectile {

    public BileEntity(EntityType<? extends BileEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Records the thrower as owner, which the entity-hit damage source later reads back.
     */
    public BileEntity(Level level, LivingEntity thrower) {
        super(NeoEntities.BILE.get(), thrower, level);
    }

    @Override
    protected Item m_7881_() {
        return NeoItems.NEON_ICHOR.get();
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        super.m_5790_(hit);
        if (hit.m_82443_() instanceof LivingEntity target && !NeoFaction.isNeo(target)) {
            // The damage source names this projectile, and names the owner as attacker only when
            // it is a living entity, otherwise null.
            target.m_6469_(DamageSource.m_19340_(this,
                    this.m_37282_() instanceof LivingEntity le ? le : null), 4.0F);
            // Two STATIC hits.
            NeoEffects.addStatic(target, 160);
            // The second call reads the stack the first just set: a clean target ends at amplifier
            // 1 (two stacks), while a target already at four stacks turns to GLITCH on the first
            // call and restarts STATIC at amplifier 0 on the second.
            NeoEffects.addStatic(target, 160);
        }
    }

    @Override
    protected void m_8060_(BlockHitResult hit) {
        super.m_8060_(hit);
        // Infection is handled only on the server; client copies stop here.
        if (!(this.f_19853_ instanceof ServerLevel level)) {
            return;
        }
        // Randomly infect blocks in the 3x3x3 around where it lands.
        InfectionManager manager = InfectionManager.get(level);
        BlockPos center = hit.m_82425_();
        // Inclusive corners give 27 positions, each rolled independently at 60%, so about 16
        // infections on average.
        for (BlockPos pos : BlockPos.m_121940_(
                center.m_7918_(-1, -1, -1), center.m_7918_(1, 1, 1))) {
            if (level.f_46441_.m_188501_() < 0.6F) {
                // The iterated position is a reused mutable instance, so an immutable copy is
                // handed to the manager.
                manager.infectFromOutside(pos.m_7949_());
            }
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (this.f_19853_ instanceof ServerLevel level) {
            level.m_8767_(new DustParticleOptions(LaserUtil.MAGENTA, 1.5F),
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    25, 0.5D, 0.3D, 0.5D, 0.0D);
            // Removal happens only on the server, after the particle burst is sent.
            this.m_146870_();
        }
    }
}
