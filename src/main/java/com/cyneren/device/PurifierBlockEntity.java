/*
 * Purifier block entity. On each powered tick, work scans up to 96 offsets from the shared
 * nearest-first list, starting at cursor, and purifies the first loaded NeoBlock that
 * InfectionManager accepts. It then resets cursor and waits out a cooldown set by the
 * blocks-per-second config. Charge drains on scan and cooldown ticks but not idle ones, and a full
 * sweep with no cure rests 100 idle ticks. Offset lists are cached per radius in a static map
 * shared by all purifiers.
 */
package com.cyneren.device;

import com.cyneren.block.NeoBlock;
import com.cyneren.config.NeoConfig;
import com.cyneren.infection.InfectionManager;
import com.cyneren.registry.NeoBlockEntities;
import com.cyneren.registry.NeoSounds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Placed purifier: sweeps a sphere of offsets nearest-first and purifies one infected block
 * at a time, at the configured blocks-per-second rate.
 */
public class PurifierBlockEntity extends ChargedDeviceBlockEntity {

    /** Sphere offsets per radius, sorted nearest-first. */
    private static final Map<Integer, List<BlockPos>> OFFSETS = new HashMap<>();
    /** Offsets checked per server tick. */
    private static final int SCAN_PER_TICK = 96;

    /**
     * Position in the offset list where the next scan resumes, so one sweep can span several
     * ticks.
     */
    private int cursor;
    private int cooldown;
    private int idleTicks;

    public PurifierBlockEntity(BlockPos pos, BlockState state) {
        super(NeoBlockEntities.PURIFIER.get(), pos, state);
    }

    @Override
    protected int ticksPerCell() {
        // Minutes to ticks at 1200 per minute. E.g. 2.5 minutes gives 3000 ticks per cell.
        return (int) (NeoConfig.PURIFIER_MINUTES_PER_CELL.get() * 1200.0);
    }

    @Override
    protected boolean work(ServerLevel level) {
        if (idleTicks > 0) {
            idleTicks--;
            return false;
        }
        if (cooldown > 0) {
            cooldown--;
            return true;
        }
        List<BlockPos> offsets = offsets(NeoConfig.PURIFIER_RADIUS.get());
        InfectionManager manager = InfectionManager.get(level);
        // Caps this tick's batch. E.g. with cursor 200 and 250 offsets, only indices 200 to 249
        // are checked.
        int end = Math.min(offsets.size(), cursor + SCAN_PER_TICK);
        while (cursor < end) {
            BlockPos target = f_58858_.m_121955_(offsets.get(cursor));
            // The loaded and NeoBlock checks run before purify, so unloaded or non-NeoBlock
            // positions are skipped without calling the manager.
            if (level.m_46749_(target) && level.m_8055_(target).m_60734_() instanceof NeoBlock && manager.purify(target)) {
                level.m_8767_(ParticleTypes.f_123810_, target.m_123341_() + 0.5, target.m_123342_() + 0.8,
                        target.m_123343_() + 0.5, 4, 0.25, 0.2, 0.25, 0.02);
                level.m_5594_(null, target, NeoSounds.PURIFY_BLOCK.get(), SoundSource.BLOCKS, 0.5F,
                        0.9F + level.f_46441_.m_188501_() * 0.3F);
                if (level.f_46441_.m_188503_(6) == 0) {
                    level.m_5594_(null, f_58858_, NeoSounds.PURIFIER_PULSE.get(), SoundSource.BLOCKS, 0.6F, 1.0F);
                }
                // Restart from the nearest offset after each cure.
                cursor = 0;
                // Integer division sets the pause. E.g. 4 per second gives 20/4 - 1 = 4 cooldown
                // ticks, so one cure every 5 ticks, while rates of 11 to 20 give no pause.
                cooldown = Math.max(0, 20 / NeoConfig.PURIFIER_BLOCKS_PER_SECOND.get() - 1);
                return true;
            }
            cursor++;
        }
        // Mid-sweep: the charge drains and scanning continues next tick.
        if (cursor < offsets.size()) {
            return true;
        }
        // Full sweep found nothing to cure: rest without draining.
        cursor = 0;
        idleTicks = 100;
        return false;
    }

    /** Offsets within the radius, excluding the centre, sorted by distance. */
    private static List<BlockPos> offsets(int radius) {
        return OFFSETS.computeIfAbsent(radius, r -> {
            List<BlockPos> list = new ArrayList<>();
            for (int y = -r; y <= r; y++) {
                for (int x = -r; x <= r; x++) {
                    for (int z = -r; z <= r; z++) {
                        // The (x|y|z) test excludes only the origin, the purifier's own position.
                        if (x * x + y * y + z * z <= r * r && (x | y | z) != 0) {
                            list.add(new BlockPos(x, y, z));
                        }
                    }
                }
            }
            // Ties in distance keep the y, x, z loop order, since List.sort is stable.
            list.sort(Comparator.comparingInt(p -> p.m_123341_() * p.m_123341_() + p.m_123342_() * p.m_123342_()
                    + p.m_123343_() * p.m_123343_()));
            return list;
        });
    }
}
