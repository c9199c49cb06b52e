package com.cyneren.entity.gear;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Thrown things stick: on contact they latch where they landed, stop moving,
 * and begin their effect.
 *
 * Subclasses supply the lifetime and what the landing does.
 */
public abstract class LandedThrowable extends ThrowableItemProjectile {

    /**
     * Synced so clients also switch to the landed tick path and stop simulating flight.
     */
    private static final EntityDataAccessor<Boolean> DATA_LANDED =
            SynchedEntityData.m_135353_(LandedThrowable.class, EntityDataSerializers.f_135035_);

    /**
     * Counted on the server only; the client never advances it.
     */
    protected int landedTicks;

    protected LandedThrowable(EntityType<? extends LandedThrowable> type, Level level) {
        super(type, level);
    }

    protected LandedThrowable(EntityType<? extends LandedThrowable> type, LivingEntity thrower, Level level) {
        super(type, thrower, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(DATA_LANDED, false);
    }

    public boolean isLanded() {
        return f_19804_.m_135370_(DATA_LANDED);
    }

    /** How long the effect runs once it has landed. */
    protected abstract int lifetime();

    /** The effect, run every tick while landed. */
    protected abstract void landedTick();

    /** One-shot effects on landing. */
    protected void onLanded() {
    }

    /** What happens when the lifetime runs out. */
    protected void onExpired() {
    }

    @Override
    public void m_8119_() {
        if (!isLanded()) {
            super.m_8119_();
            return;
        }

        // Landed: only the base tick runs, and it stays put.
        m_6075_();
        m_20256_(Vec3.f_82478_);

        landedTick();

        // Expiry is decided on the server; clients only see the removal.
        if (!f_19853_.f_46443_ && ++landedTicks >= lifetime()) {
            onExpired();
            m_146870_();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        // Sit it just off the face so it stays visible on the surface it hit.
        Vec3 at = result.m_82450_().m_82549_(Vec3.m_82528_(result.m_82434_().m_122436_()).m_82490_(0.1));
        land(at);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        // Lands at the hit entity's position rather than the contact point.
        land(result.m_82443_().m_20182_());
    }

    private void land(Vec3 at) {
        // Guard makes landing happen once, on the server, so onLanded never fires twice.
        if (f_19853_.f_46443_ || isLanded()) return;
        m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        m_20256_(Vec3.f_82478_);
        // No gravity, so it stays put without further velocity resets.
        m_20242_(true);
        f_19804_.m_135381_(DATA_LANDED, true);
        onLanded();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Landed", isLanded());
        tag.m_128405_("LandedTicks", landedTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Restores landed state and ticks, so a reloaded throwable resumes its remaining lifetime
        // instead of flying again.
        f_19804_.m_135381_(DATA_LANDED, tag.m_128471_("Landed"));
        landedTicks = tag.m_128451_("LandedTicks");
    }
}
