package com.cyneren.entity.gear;

import com.cyneren.config.NeoConfig;
import com.cyneren.faction.NeoFaction;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;
import com.cyneren.registry.NeoSounds;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * A lure for the whole swarm: once it lands it burns for its configured seconds, and every NEO
 * in range that is not already fighting walks toward it.
 */
public class SignalFlareEntity extends LandedThrowable {

    public SignalFlareEntity(EntityType<? extends SignalFlareEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Used when thrown; the thrower becomes the owner.
     */
    public SignalFlareEntity(Level level, LivingEntity thrower) {
        super(NeoEntities.SIGNAL_FLARE.get(), thrower, level);
    }

    @Override
    protected Item m_7881_() {
        return NeoItems.SIGNAL_FLARE.get();
    }

    @Override
    protected int lifetime() {
        return NeoConfig.FLARE_SECONDS.get() * 20;
    }

    @Override
    protected void landedTick() {
        // Sound and luring run on the server only.
        if (f_19853_.f_46443_) return;
        // The hiss repeats every 2 seconds, starting on the landing tick.
        if (landedTicks % 40 == 0) {
            f_19853_.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), NeoSounds.FLARE_BURN.get(),
                    SoundSource.NEUTRAL, 1.0F, 1.0F);
        }
        // Steering every half second is enough for mobs walking in a straight line.
        if (landedTicks % 10 != 0) return;
        // The lure radius is read on every pass, so a config change applies at once.
        double radius = NeoConfig.FLARE_LURE_RADIUS.get();
        for (Mob mob : f_19853_.m_6443_(Mob.class, m_20191_().m_82400_(radius), NeoFaction::isNeo)) {
            // Only idle NEO are lured; one with a target keeps fighting.
            if (mob.m_5448_() == null && mob.m_20280_(this) > 2.0 * 2.0) {
                mob.m_21573_().m_26519_(m_20185_(), m_20186_(), m_20189_(), 1.0);
            }
        }
    }
}
