/*
 * A thrown bait built on LandedThrowable that bursts mite pod blocks around it and keeps drawing
 * NeoMite entities in. When it lands, onLanded runs once on the server. After that, landedTick
 * runs every tick: the client draws particles, and every 5 landed ticks the server clears each
 * nearby mite's target and either paths it to the bait or stops it when it is close. After
 * MITE_BAIT_SECONDS * 20 landed ticks, LandedThrowable removes it.
 */
package com.cyneren.entity.gear;

import com.cyneren.block.MitePodBlock;
import com.cyneren.config.NeoConfig;
import com.cyneren.entity.NeoMite;
import com.cyneren.registry.NeoBlocks;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;
import com.cyneren.registry.NeoSounds;
import com.cyneren.util.LaserUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * A lure: once it lands it bursts nearby mite pods, and the mites in range
 * drop their targets and gather at it.
 */
public class MiteBaitEntity extends LandedThrowable {

    /**
     * This is the half-width of the box searched for mites on each pulse.
     */
    public static final double LURE_RADIUS = 24;

    private static final DustParticleOptions GOO =
            new DustParticleOptions(LaserUtil.MAGENTA, 0.9F);

    public MiteBaitEntity(EntityType<? extends MiteBaitEntity> type, Level level) {
        super(type, level);
    }

    public MiteBaitEntity(Level level, LivingEntity thrower) {
        super(NeoEntities.MITE_BAIT.get(), thrower, level);
    }

    @Override
    protected Item m_7881_() {
        return NeoItems.MITE_BAIT.get();
    }

    @Override
    protected int lifetime() {
        return NeoConfig.MITE_BAIT_SECONDS.get() * 20;
    }

    /** Bursts the mite pods around the landing spot. */
    @Override
    protected void onLanded() {
        if (!(f_19853_ instanceof ServerLevel server)) return;
        BlockPos center = m_20183_();
        // This scans offsets of ±6 across and ±3 up and down, a 13 × 7 × 13 box of 1183 positions
        // around the landing block.
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-6, -3, -6), center.m_7918_(6, 3, 6))) {
            if (server.m_8055_(pos).m_60713_(NeoBlocks.MITE_POD.get())) {
                MitePodBlock.burst(server, pos.m_7949_(), true);
            }
        }
    }

    @Override
    protected void landedTick() {
        // The client only draws particles and returns. Only the server runs the lure, and it is
        // also the only side where LandedThrowable advances landedTicks.
        if (f_19853_.f_46443_) {
            // A sickly pulse so the bait reads as active, not a dropped item.
            if (f_19796_.m_188503_(2) == 0) {
                f_19853_.m_7106_(GOO, m_20185_() + (f_19796_.m_188500_() - 0.5) * 0.4, m_20186_() + 0.1,
                        m_20189_() + (f_19796_.m_188500_() - 0.5) * 0.4, 0, 0, 0);
            }
            return;
        }

        // landedTicks is read before LandedThrowable increments it, so the first landed tick sees
        // 0 and pulses at once. Later pulses fall on 5, 10, 15 and so on.
        if (landedTicks % 5 != 0) return;

        for (NeoMite mite : f_19853_.m_45976_(
                NeoMite.class, m_20191_().m_82400_(LURE_RADIUS))) {
            // Every mite in range drops its target and comes to the bait.
            mite.m_6710_(null);
            // The distance is compared squared. Mites more than 1.5 blocks away are pathed to the
            // bait at speed 1.2. Closer ones get m_26573_() and a m_24946_ call aimed at the
            // bait's position.
            if (mite.m_20280_(this) > 1.5 * 1.5) {
                mite.m_21573_().m_26519_(m_20185_(), m_20186_(), m_20189_(), 1.2);
            } else {
                mite.m_21573_().m_26573_();
                mite.m_21563_().m_24946_(m_20185_(), m_20186_(), m_20189_());
            }
        }

        // Multiples of 40 are also multiples of 5, so this check always passes the gate above. The
        // sound plays at 0, 40, 80 and so on, every 2 seconds.
        if (landedTicks % 40 == 0) {
            f_19853_.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), NeoSounds.MITE_CHITTER.get(),
                    SoundSource.NEUTRAL, 0.6F, 1.3F);
        }
    }
}
