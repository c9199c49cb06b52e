/*
 * Cures everything within a radius at once. Each block position inside the sphere around center is
 * passed to InfectionManager.purify and counted when it returns true. Then every mob in the
 * surrounding box that Corruption.isCorrupted accepts is cured, and particles and a burst sound
 * play at the center.
 */
package com.cyneren.device;

import com.cyneren.corruption.Corruption;
import com.cyneren.infection.InfectionManager;
import com.cyneren.registry.NeoSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Instant area cure: purifies infected blocks in a sphere and cures corrupted mobs nearby. */
public final class Purification {

    private Purification() {}

    /** Returns the number of rot-block cells cured. */
    public static int purifyArea(ServerLevel level, Vec3 center, int radius) {
        InfectionManager manager = InfectionManager.get(level);
        BlockPos c = new BlockPos(center);
        int purified = 0;
        for (BlockPos pos : BlockPos.m_121940_(c.m_7918_(-radius, -radius, -radius), c.m_7918_(radius, radius, radius))) {
            // Squared-distance test trims the cube's corners. E.g. with radius 3, (2,2,1) at 9 is
            // kept and (2,2,2) at 12 is skipped.
            if (pos.m_123331_(c) > radius * radius) {
                continue;
            }
            if (manager.purify(pos.m_7949_())) {
                purified++;
            }
        }
        // The mob search uses a box rather than the sphere used for blocks, with the corruption
        // check as its filter.
        for (Mob mob : level.m_6443_(Mob.class,
                new AABB(center, center).m_82400_(radius),
                Corruption::isCorrupted)) {
            Corruption.cure(mob);
        }
        level.m_8767_(ParticleTypes.f_123810_, center.f_82479_, center.f_82480_ + 0.5, center.f_82481_,
                60, radius * 0.4, 0.6, radius * 0.4, 0.05);
        level.m_8767_(ParticleTypes.f_123747_, center.f_82479_, center.f_82480_ + 0.5, center.f_82481_, 1, 0, 0, 0, 0);
        level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_, NeoSounds.GRENADE_BURST.get(), SoundSource.PLAYERS, 1.5F, 1.0F);
        return purified;
    }
}
