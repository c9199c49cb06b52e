// Part of the game stand-in (stubs/): a mob's goals by priority; starts, ticks and stops them by flags.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

public class GoalSelector {
    private static final WrappedGoal NO_GOAL = new WrappedGoal(Integer.MAX_VALUE, new Goal() {
        @Override
        public boolean m_8036_() {
            return false;
        }
    }) {
        @Override
        public boolean m_7620_() {
            return false;
        }
    };

    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    /**
     * No method here adds to this set, so it stays empty and never blocks a goal; the game's
     * selector has calls that disable and re-enable flags.
     */
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

    /**
     * This takes no profiler supplier, unlike the game's constructor, and records no profiling
     * sections while ticking.
     */
    public GoalSelector() {
    }

    public void m_25352_(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    public void m_25363_(Goal goal) {
        availableGoals.stream().filter(w -> w.m_26015_() == goal).filter(WrappedGoal::m_7620_)
                .forEach(WrappedGoal::m_8041_);
        availableGoals.removeIf(w -> w.m_26015_() == goal);
    }

    private static boolean goalContainsAnyFlags(WrappedGoal goal, EnumSet<Goal.Flag> flags) {
        for (Goal.Flag flag : goal.m_7684_()) if (flags.contains(flag)) return true;
        return false;
    }

    private boolean goalCanBeReplacedForAllFlags(WrappedGoal goal) {
        for (Goal.Flag flag : goal.m_7684_())
            if (!lockedFlags.getOrDefault(flag, NO_GOAL).m_26002_(goal)) return false;
        return true;
    }

    public void m_25373_() {
        for (WrappedGoal goal : List.copyOf(availableGoals)) {
            if (goal.m_7620_() && (goalContainsAnyFlags(goal, disabledFlags) || !goal.m_8045_())) goal.m_8041_();
        }
        lockedFlags.entrySet().removeIf(e -> !e.getValue().m_7620_());
        for (WrappedGoal goal : List.copyOf(availableGoals)) {
            if (!goal.m_7620_() && !goalContainsAnyFlags(goal, disabledFlags) && goalCanBeReplacedForAllFlags(goal)
                    && goal.m_8036_()) {
                for (Goal.Flag flag : goal.m_7684_()) {
                    WrappedGoal old = lockedFlags.getOrDefault(flag, NO_GOAL);
                    old.m_8041_();
                    lockedFlags.put(flag, goal);
                }
                goal.m_8056_();
            }
        }
        m_186081_(true);
    }

    public void m_186081_(boolean all) {
        for (WrappedGoal goal : List.copyOf(availableGoals)) {
            if (goal.m_7620_() && (all || goal.m_183429_())) goal.m_8037_();
        }
    }

    public Set<WrappedGoal> m_148105_() {
        return availableGoals;
    }

    public Stream<WrappedGoal> m_25386_() {
        return availableGoals.stream().filter(WrappedGoal::m_7620_);
    }
}
