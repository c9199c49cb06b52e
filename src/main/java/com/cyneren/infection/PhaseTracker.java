package com.cyneren.infection;

import com.cyneren.config.NeoConfig;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/**
 * Tracks the global infection scale (live infection count across all allowed dimensions) and maps
 * it to one of five phases.
 *
 * <p>Unless phases are configured to regress, the phase is sticky: once the infection reaches
 * phase N it won't drop below N again.
 */
public final class PhaseTracker {
    private static int totalLive;
    private static int phase;
    private static long day;
    private static double speedMultiplier = 1.0;

    private static boolean initialized;
    private static int forcedPhase = -1;

    private PhaseTracker() {
    }

    /** Clears all transient counters. */
    public static void reset() {
        totalLive = 0;
        phase = 0;
        day = 0;
        speedMultiplier = 1.0;
        initialized = false;
        forcedPhase = -1;
    }

    /** Sums live infection counts across allowed dimensions and updates the phase. */
    public static void tick(MinecraftServer server) {
        // The first call always recounts so phase and day are valid straight away; later calls
        // recount only on ticks divisible by 100, which is every 5 seconds at 20 ticks per second.
        if (initialized && server.m_129921_() % 100 != 0) return; // recount every 5 s
        initialized = true;

        int sum = 0;
        for (ServerLevel level : server.m_129785_()) {
            if (!NeoConfig.isDimensionAllowed(level.m_46472_().m_135782_())) continue;
            sum += InfectionManager.get(level).liveCount();
        }
        totalLive = sum;

        ServerLevel overworld = server.m_129783_();
        // Integer division by 24000 ticks per day, e.g. a day time of 50000 gives day 2.
        day = overworld.m_46468_() / 24000L;

        int target;
        // Before the start day the target is 0 no matter how many blocks are infected. From then
        // on it is at least 1, even with zero live blocks.
        if (day < NeoConfig.START_DAY.get()) {
            target = 0;
        } else if (sum >= NeoConfig.PHASE4_BLOCKS.get()) {
            target = 4;
        } else if (sum >= NeoConfig.PHASE3_BLOCKS.get()) {
            target = 3;
        } else if (sum >= NeoConfig.PHASE2_BLOCKS.get()) {
            target = 2;
        } else {
            target = 1;
        }

        InfectionManager world = InfectionManager.get(overworld);
        if (!NeoConfig.PHASES_CAN_REGRESS.get()) {
            // The stored maximum lives on the overworld manager, so the phase survives reset() and
            // restarts. Only the live phase can fall, and only when regression is allowed.
            target = Math.max(target, world.maxPhaseReached());
        }
        if (target > world.maxPhaseReached()) {
            world.setMaxPhaseReached(target);
        }
        phase = target;
    }

    /** Total live infection count from the last recount. */
    public static int totalLive() {
        return totalLive;
    }

    /** Current infection phase 0–4 (0 = dormant). Honors a forced phase when set. */
    public static int phase() {
        // A forced phase overrides the counted one but never changes the stored maximum.
        return forcedPhase >= 0 ? forcedPhase : phase;
    }

    /** Forces a fixed phase index; a negative value clears the override. */
    public static void forcePhase(int p) {
        forcedPhase = p;
    }

    /** Whether the phase override is active. */
    public static boolean isForced() {
        return forcedPhase >= 0;
    }

    /** In-game day number of the overworld. */
    public static long day() {
        return day;
    }

    /** Infection speed multiplier (default 1.0). */
    public static double speedMultiplier() {
        return speedMultiplier;
    }

    /** Sets the infection speed multiplier. */
    public static void setSpeedMultiplier(double m) {
        speedMultiplier = m;
    }

    /** Human-readable phase name. */
    public static String phaseName(int p) {
        switch (p) {
            case 0:
                return "Dormant";
            case 1:
                return "Signal";
            case 2:
                return "Spread";
            case 3:
                return "Assault";
            default:
                // Any value outside 0 to 3, negatives included, is named as the top phase.
                return "Overload";
        }
    }
}
