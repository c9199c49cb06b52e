package com.cyneren.infection;

import com.cyneren.config.NeoConfig;
import com.cyneren.entity.NeoScout;
import com.cyneren.network.BeamPacket;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoSounds;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Periodically drops a persistent Neo Scout at night near a random non-spectator player once
 * phase >=1, at the configured distance from that player.
 *
 * <p>On each successful drop, a beam is sent and particle effects are shown to players within
 * 256 blocks so they can spot where the scout appeared.
 */
public final class ScoutSpawner {
    private ScoutSpawner() {
    }

    /** Rolls for a scout drop in each allowed level once per configured interval. */
    public static void tick(MinecraftServer server) {
        // If the configured seconds are 0, the modulo below divides by zero and throws
        // ArithmeticException.
        int interval = NeoConfig.SCOUT_SPAWN_CHECK_SECONDS.get() * 20;
        if (server.m_129921_() % interval != 0) return; // only roll every configured seconds
        if (!NeoConfig.INFECTION_ENABLED.get()
                || PhaseTracker.phase() < 1) return; // no scouts during phase 0

        for (ServerLevel level : server.m_129785_()) {
            if (!NeoConfig.isDimensionAllowed(level.m_46472_().m_135782_())) continue;
            // Scouts appear only at night and never on Peaceful, so the overworld's first scout
            // can wait for such a night.
            if (!level.m_46462_() || level.m_46791_() == Difficulty.PEACEFUL) continue; // night + peaceful rules
            InfectionManager im = InfectionManager.get(level);

            // Guarantee the first scout in the overworld.
            boolean guaranteed = NeoConfig.GUARANTEE_FIRST_SCOUT.get()
                    && level == server.m_129783_()
                    && !InfectionManager.get(server.m_129783_()).firstScoutDone();

            // A guaranteed drop skips the chance roll but still obeys both caps below and still
            // needs a valid position.
            if (!guaranteed && level.f_46441_.m_188500_() >= NeoConfig.SCOUT_SPAWN_CHANCE.get())
                continue;
            // Cap alive scouts + tracked infectors.
            if (countScouts(level) >= NeoConfig.MAX_ACTIVE_SCOUTS.get()) continue;
            if (im.countAliveInfectors() >= NeoConfig.MAX_INFECTORS_PER_WORLD.get())
                continue;

            // Spectators are never chosen as the anchor player.
            List<ServerPlayer> players = level.m_8795_(p -> !p.m_5833_());
            if (players.isEmpty()) continue;
            ServerPlayer anchor = players.get(level.f_46441_.m_188503_(players.size()));

            BlockPos pos = findDropPos(level, anchor.m_20183_(),
                    NeoConfig.SCOUT_MIN_DISTANCE.get(),
                    NeoConfig.SCOUT_MAX_DISTANCE.get());
            if (pos == null) continue;
            // The first-scout flag is set only when the entity was actually created. A failed
            // position search leaves the guarantee open for the next interval.
            if (dropScout(level, pos) != null && guaranteed) {
                InfectionManager.get(server.m_129783_()).setFirstScoutDone();
            }
        }
    }

    /** Counts alive scouts in this dimension — used to enforce the per-level cap. */
    public static int countScouts(ServerLevel level) {
        // Only living scouts in this level count, so dead ones awaiting removal do not take up cap
        // slots.
        return level.m_143280_(NeoEntities.SCOUT.get(), e -> e.m_6084_()).size();
    }

    /** Picks a random uncovered, solid-ground position at the configured distance from anchor. */
    @Nullable
    public static BlockPos findDropPos(ServerLevel level, BlockPos anchor, int min, int max) {
        RandomSource rnd = level.f_46441_;
        for (int attempt = 0; attempt < 24; attempt++) {
            double ang = rnd.m_188500_() * Math.PI * 2;
            // If max is below min, the range collapses to min, so the distance is never less than
            // min.
            int dist = Mth.m_216271_(rnd, min, Math.max(min, max));
            int x = anchor.m_123341_() + (int) (Math.cos(ang) * dist);
            int z = anchor.m_123343_() + (int) (Math.sin(ang) * dist);
            // Points in unloaded chunks are skipped so the search never forces chunk loading.
            if (!level.m_46749_(new BlockPos(x, anchor.m_123342_(), z))) continue;
            // The surface height ignores leaves, so scouts land under the tree canopy rather than
            // on top of it.
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos p = new BlockPos(x, y, z);
            BlockState below = level.m_8055_(p.m_7495_());
            if (below.m_60819_().m_76178_() && below.m_60804_(level, p.m_7495_())
                    && level.m_8055_(p).m_60795_() && level.m_8055_(p.m_7494_()).m_60795_()) {
                return p; // solid ground, no fluid, 2 blocks of air above
            }
        }
        // After 24 failed tries this returns null and the level is skipped for this interval.
        return null;
    }

    /**
     * Spawns a Neo Scout at the given position with a visible beam and particle effect. Returns
     * the entity or null if the spawn failed.
     */
    @Nullable
    public static NeoScout dropScout(ServerLevel level, BlockPos pos) {
        NeoScout scout = NeoEntities.SCOUT.get().m_20615_(level);
        if (scout == null) return null;
        scout.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5,
                level.f_46441_.m_188501_() * 360F, 0F);
        scout.m_6518_(level, level.m_6436_(pos), MobSpawnType.EVENT, null, null);
        // The scout is made persistent so it does not despawn when far from players.
        scout.m_21530_();
        level.m_7967_(scout);

        // Visual marker: beam from sky to ground + particle column + drop sound.
        Vec3 sky = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 120, pos.m_123343_() + 0.5);
        Vec3 ground = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        BeamPacket.send(level, sky, ground, 0x00F0FF, 1.1f, 50, true);

        for (ServerPlayer p : level.m_6907_()) {
            // The distance is squared, so 256 * 256 here means a radius of 256 blocks.
            if (p.m_20183_().m_123331_(pos) > 256 * 256) continue;
            // This puts one particle every 2 blocks from the ground up to 78 blocks, 40 in all.
            for (int i = 0; i < 80; i += 2) {
                level.m_8624_(p, ParticleTypes.f_123810_, true,
                        pos.m_123341_() + 0.5, pos.m_123342_() + i, pos.m_123343_() + 0.5,
                        1, 0.25, 0.5, 0.25, 0.01);
            }
            level.m_8624_(p, ParticleTypes.f_123813_, true,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    3, 1.0, 0.2, 1.0, 0.0);
            level.m_8624_(p, ParticleTypes.f_175830_, true,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    40, 1.5, 0.3, 1.5, 0.3);
        }
        // A null player means the sound plays for everyone within range, with none left out.
        level.m_6263_(null, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5,
                NeoSounds.SCOUT_DROP.get(), SoundSource.HOSTILE, 8F, 0.6f);
        return scout;
    }
}
