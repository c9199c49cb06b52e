/*
 * Signal jammer entity. While powered, it counts ticks, draws a cyan dust ring at the configured
 * radius every 50 ticks and plays a hum every 80. Its work always returns true, so charge drains
 * on every powered tick. Powered changes from the base class are forwarded to Jammers.setActive
 * for this position.
 */
package com.cyneren.device;

import com.cyneren.config.NeoConfig;
import com.cyneren.infection.Jammers;
import com.cyneren.registry.NeoBlockEntities;
import com.cyneren.registry.NeoSounds;
import com.cyneren.util.LaserUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.state.BlockState;

/** Active jammer: while powered it is registered with {@link Jammers}. */
public class SignalJammerBlockEntity extends ChargedDeviceBlockEntity {

    private int timer;

    public SignalJammerBlockEntity(BlockPos pos, BlockState state) {
        super(NeoBlockEntities.SIGNAL_JAMMER.get(), pos, state);
    }

    @Override
    protected int ticksPerCell() {
        return (int) (NeoConfig.JAMMER_MINUTES_PER_CELL.get() * 1200.0);
    }

    @Override
    protected boolean work(ServerLevel level) {
        timer++;
        if (timer % 50 == 0) {
            // Particle ring at the jammer radius.
            double r = NeoConfig.JAMMER_RADIUS.get();
            DustParticleOptions dust = new DustParticleOptions(LaserUtil.CYAN, 1F);
            // Four points per block of radius. E.g. radius 6 gives 24 points spaced 15 degrees
            // apart.
            int points = (int) (r * 4);
            for (int i = 0; i < points; i++) {
                double angle = (double) i / points * Math.PI * 2;
                level.m_8767_(dust, f_58858_.m_123341_() + 0.5 + Math.cos(angle) * r, f_58858_.m_123342_() + 0.6,
                        f_58858_.m_123343_() + 0.5 + Math.sin(angle) * r, 1, 0, 0.1, 0, 0);
            }
        }
        if (timer % 80 == 0) {
            level.m_5594_(null, f_58858_, NeoSounds.JAMMER_HUM.get(), SoundSource.BLOCKS, 0.6F, 1.0F);
        }
        return true;
    }

    @Override
    protected void onPoweredChanged(boolean powered) {
        if (f_58857_ != null) {
            // Passes false whenever m_58901_ returns true, even if the device still holds charge.
            Jammers.setActive(f_58857_, f_58858_, powered && !m_58901_());
        }
    }
}
