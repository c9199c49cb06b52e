/*
 * Registers the /neo command tree and routes each subcommand to a private handler that reads or
 * changes infection state and reports back to the command source. The permission check sits on the
 * root node, so it covers every subcommand. The handlers draw on PhaseTracker's global phase and
 * speed settings, on the InfectionManager of each level, on ScoutSpawner and on Corruption. Each
 * handler returns the command result: 1 on success, a count where something is counted, and 0 when
 * it fails.
 */
package com.cyneren.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.cyneren.config.NeoConfig;
import com.cyneren.corruption.Corruption;
import com.cyneren.infection.InfectionManager;
import com.cyneren.infection.InfectorRecord;
import com.cyneren.infection.PhaseTracker;
import com.cyneren.infection.ScoutSpawner;

import java.util.Collection;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/**
 * /neo server commands. All op-level 2.
 */
public final class NeoCommand {
    private NeoCommand() {}

    /**
     * Argument types limit the inputs before any handler runs: the phase number is 0 to 4, and the
     * speed is 0.0 to 1000.0, both inclusive. "phase auto" passes -1 instead of a number. corrupt
     * and cure share one handler and differ only by the boolean flag.
     */
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.m_82127_("neo")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("status").executes(ctx -> status(ctx.getSource())))
                .then(Commands.m_82127_("infectors").executes(ctx -> infectors(ctx.getSource())))
                .then(Commands.m_82127_("scout").executes(ctx -> scout(ctx.getSource())))
                .then(Commands.m_82127_("phase")
                        .then(Commands.m_82127_("auto").executes(ctx -> phase(ctx.getSource(), -1)))
                        .then(Commands.m_82129_("phase", IntegerArgumentType.integer(0, 4))
                                .executes(ctx -> phase(ctx.getSource(),
                                        IntegerArgumentType.getInteger(ctx, "phase")))))
                .then(Commands.m_82127_("corrupt")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                .executes(ctx -> corrupt(ctx.getSource(),
                                        EntityArgument.m_91461_(ctx, "targets"), true))))
                .then(Commands.m_82127_("cure")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                .executes(ctx -> corrupt(ctx.getSource(),
                                        EntityArgument.m_91461_(ctx, "targets"), false))))
                .then(Commands.m_82127_("speed")
                        .then(Commands.m_82129_("multiplier", DoubleArgumentType.doubleArg(0.0, 1000.0))
                                .executes(ctx -> speed(ctx.getSource(),
                                        DoubleArgumentType.getDouble(ctx, "multiplier"))))));
    }

    // -- /neo status ---------------------------------------------------------

    private static int status(CommandSourceStack src) {
        // The phase is read once, so the number and the name printed beside it always match.
        int phase = PhaseTracker.phase();
        src.m_81354_(Component.m_237113_("NEO phase " + phase + " (" + PhaseTracker.phaseName(phase) + ")")
                .m_130940_(ChatFormatting.LIGHT_PURPLE), false);
        src.m_81354_(Component.m_237113_("Day " + PhaseTracker.day()
                + " | live infected blocks: " + PhaseTracker.totalLive()
                + " | spread speed x" + PhaseTracker.speedMultiplier()), false);
        for (ServerLevel level : src.m_81377_().m_129785_()) {
            // Levels whose dimension id the config rejects are skipped entirely, so their
            // Infectors never show up here.
            if (!NeoConfig.isDimensionAllowed(level.m_46472_().m_135782_())) continue;
            InfectionManager m = InfectionManager.get(level);
            // Dying is counted here as records that are not alive, while the alive figure comes
            // from the manager itself. For example, 5 records with 2 not alive print "3 alive
            // Infectors, 2 dying" when the two counts agree.
            int dying = 0;
            for (InfectorRecord r : m.infectors()) if (!r.alive()) dying++;
            src.m_81354_(Component.m_237113_("  " + level.m_46472_().m_135782_()
                    + ": " + m.countAliveInfectors() + " alive Infectors, "
                    + dying + " dying, " + m.liveCount() + " live blocks"), false);
        }
        // Returns 1 whatever the levels contain, even when every dimension was skipped.
        return 1;
    }

    // -- /neo infectors ------------------------------------------------------

    private static int infectors(CommandSourceStack src) {
        // Lists only the level the command source is in, not every dimension.
        InfectionManager m = InfectionManager.get(src.m_81372_());
        if (m.infectors().isEmpty()) {
            src.m_81354_(Component.m_237113_("No Infectors in this dimension."), false);
            // Returns 0 as the result for an empty list.
            return 0;
        }
        for (InfectorRecord r : m.infectors()) {
            BlockPos p = r.pos();
            // A stage of 1 or more is labelled Node, and anything lower is labelled Seed. Records
            // that are not alive show "DEAD (dying)" instead of a stage.
            String stage = r.stage() >= 1 ? "Node" : "Seed";
            src.m_81354_(Component.m_237113_("#" + r.id() + " "
                    + (r.alive() ? stage : "DEAD (dying)")
                    + " at " + p.m_123341_() + " " + p.m_123342_() + " " + p.m_123343_()
                    + " - " + r.ownedCount() + " blocks"), false);
        }
        // The result counts every record listed, dead ones included.
        return m.infectors().size();
    }

    // -- /neo scout ----------------------------------------------------------

    private static int scout(CommandSourceStack src) {
        ServerPlayer player = src.m_230896_();
        // Sources that are not players, such as the console, stop here, because the drop position
        // is searched around the player.
        if (player == null) {
            src.m_81352_(Component.m_237113_("Run this as a player."));
            return 0;
        }
        ServerLevel level = src.m_81372_();
        // The search starts from the player's own position, with 20 and 32 passed to findDropPos.
        BlockPos pos = ScoutSpawner.findDropPos(level, player.m_20183_(), 20, 32);
        // The operators short-circuit, so dropScout runs only once a position has been found. A
        // null from either call gives the same error message.
        if (pos == null || ScoutSpawner.dropScout(level, pos) == null) {
            src.m_81352_(Component.m_237113_("Couldn't find a landing spot nearby."));
            return 0;
        }
        src.m_81354_(Component.m_237113_("A Scout dropped at "
                + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_()), true);
        return 1;
    }

    // -- /neo corrupt | cure --------------------------------------------------

    private static int corrupt(CommandSourceStack src, Collection<? extends Entity> targets, boolean corrupt) {
        // Only mobs whose state actually flips are counted. Entities that are not mobs are
        // skipped, and Corruption returns false for mobs already in the requested state. For
        // example, targets made of two fresh mobs, one already corrupted mob and a player report
        // "Corrupted 2 mob(s)." and return 2.
        int changed = 0;
        for (Entity e : targets) {
            if (e instanceof Mob mob && (corrupt ? Corruption.corrupt(mob) : Corruption.cure(mob))) {
                changed++;
            }
        }
        src.m_81354_(Component.m_237113_((corrupt ? "Corrupted " : "Cured ") + changed + " mob(s)."), true);
        return changed;
    }

    // -- /neo phase [<n>] ----------------------------------------------------

    private static int phase(CommandSourceStack src, int p) {
        // A value of -1 from "auto" is handed to forcePhase unchanged, while 0 to 4 pins the
        // phase. phaseName is called only in the pinned branch below.
        PhaseTracker.forcePhase(p);
        src.m_81354_(Component.m_237113_(p < 0
                ? "Signal phase is automatic again."
                : "Signal phase pinned to " + p + " (" + PhaseTracker.phaseName(p) + ") until restart."), true);
        return 1;
    }

    // -- /neo speed <multiplier> --------------------------------------------

    private static int speed(CommandSourceStack src, double multiplier) {
        // The argument range allows 0.0, so the multiplier can be set to zero.
        PhaseTracker.setSpeedMultiplier(multiplier);
        src.m_81354_(Component.m_237113_("Spread speed multiplier set to x" + multiplier + " (resets on restart)."), true);
        return 1;
    }
}
