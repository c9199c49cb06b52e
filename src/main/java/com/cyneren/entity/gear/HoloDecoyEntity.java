/*
 * A decoy mob that draws NEO-faction mobs to itself and calls m_146870_() after a configured time.
 * On the server it taunts every 10 ticks of f_19797_ and shimmers every 30. Once f_19797_ reaches
 * DECOY_SECONDS * 20, it emits a burst and a sound and ends. Damage from any source other than
 * DamageSource.f_19317_ is refused with a flicker. The remaining overrides return false or do
 * nothing.
 */
package com.cyneren.entity.gear;

import com.cyneren.config.NeoConfig;
import com.cyneren.faction.NeoFaction;
import com.cyneren.registry.NeoSounds;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class HoloDecoyEntity extends PathfinderMob {

    /**
     * This is the half-width of the box each taunt searches, so the reach is a cube, not a sphere.
     */
    public static final double TAUNT_RADIUS = 24;

    public HoloDecoyEntity(EntityType<? extends HoloDecoyEntity> type, Level level) {
        super(type, level);
        m_21557_(true);
        m_21530_();   // it expires via its own timer, not despawn
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20)
                .m_22268_(Attributes.f_22279_, 0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!(f_19853_ instanceof ServerLevel server)) return;

        // This is the same counter the expiry check below reads, so at 20 ticks per second the
        // taunt repeats twice a second.
        if (f_19797_ % 10 == 0) taunt();

        // A faint shimmer so it is findable by both sides.
        if (f_19797_ % 30 == 0) {
            server.m_8767_(ParticleTypes.f_175830_,
                    m_20185_(), m_20227_(0.5), m_20189_(), 3, 0.3, 0.6, 0.3, 0.05);
        }

        // For example, a DECOY_SECONDS of 15 ends the decoy once f_19797_ reaches 300.
        if (f_19797_ >= NeoConfig.DECOY_SECONDS.get() * 20) {
            server.m_8767_(ParticleTypes.f_123810_,
                    m_20185_(), m_20227_(0.5), m_20189_(), 25, 0.3, 0.8, 0.3, 0.05);
            f_19853_.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), NeoSounds.HOLO_FLICKER.get(),
                    SoundSource.NEUTRAL, 1.0F, 0.6F);
            m_146870_();
        }
    }

    /** Every NEO in range without a non-player target switches its target to the decoy. */
    private void taunt() {
        for (Mob mob : f_19853_.m_6443_(Mob.class, m_20191_().m_82400_(TAUNT_RADIUS),
                NeoFaction::isNeo)) {
            // A NEO switched to the decoy no longer has a player target, so later passes leave it
            // alone. One that has no target, or has turned to a player, is pulled back on the next
            // pass.
            if (mob.m_5448_() != null && !(mob.m_5448_() instanceof Player)) continue;
            mob.m_6710_(this);
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Only f_19317_ reaches the superclass damage handling. Every other source falls through
        // to return false.
        if (source == DamageSource.f_19317_) return super.m_6469_(source, amount);
        // It flickers but takes no damage.
        if (f_19853_ instanceof ServerLevel server && f_19797_ % 4 == 0) {
            server.m_8767_(ParticleTypes.f_175830_,
                    m_20185_(), m_20227_(0.6), m_20189_(), 6, 0.3, 0.5, 0.3, 0.15);
            f_19853_.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), NeoSounds.HOLO_FLICKER.get(),
                    SoundSource.NEUTRAL, 0.6F, 1.2F);
        }
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_7324_(Entity entity) {
    }

    @Override
    public boolean m_6785_(double distanceSq) {
        return false;
    }
}
