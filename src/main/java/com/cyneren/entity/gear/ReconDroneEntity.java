package com.cyneren.entity.gear;

import com.cyneren.config.NeoConfig;
import com.cyneren.faction.NeoFaction;
import com.cyneren.registry.NeoEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A deployed drone that hovers where it was put down, makes every NEO within its radius glow and
 * powers down after its configured seconds.
 */
public class ReconDroneEntity extends Entity {

    /**
     * Used by the registry when the entity is loaded or spawned on the client.
     */
    public ReconDroneEntity(EntityType<? extends ReconDroneEntity> type, Level level) {
        super(type, level);
        // It hovers in place rather than falling.
        m_20242_(true);
    }

    /**
     * Used when a player deploys it; the drone is placed at the given point.
     */
    public ReconDroneEntity(Level level, Vec3 at) {
        this(NeoEntities.RECON_DRONE.get(), level);
        m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
    }

    /** Ticks lived; the renderer spins the body by it. */
    public int age() {
        return f_19797_;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Only the server scans and removes it; the client still ticks, so the age the renderer
        // spins by keeps counting.
        if (f_19853_.f_46443_) return;
        // Scans once a second; the glow outlasts the scan gap so revealed NEO don't flicker.
        if (f_19797_ % 20 == 0) {
            double radius = NeoConfig.RECON_DRONE_RADIUS.get();
            for (Mob mob : f_19853_.m_6443_(Mob.class, m_20191_().m_82400_(radius), NeoFaction::isNeo)) {
                // The 30-tick effect outlasts the 20-tick scan by 10 ticks. Both flags are off, so
                // it is neither ambient nor shows particles.
                mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 30, 0, false, false));
            }
        }
        // Lifetime in ticks, for example 30 seconds gives 600. The count is the saved age, so a
        // reload does not restart it.
        if (f_19797_ >= NeoConfig.RECON_DRONE_SECONDS.get() * 20) {
            m_146870_();
        }
    }

    /**
     * It has no synced data.
     */
    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // Resumes its remaining lifetime after a reload.
        f_19797_ = tag.m_128451_("Age");
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", f_19797_);
    }
}
