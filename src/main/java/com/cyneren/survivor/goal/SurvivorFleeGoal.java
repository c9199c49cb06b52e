package com.cyneren.survivor.goal;

import com.cyneren.config.NeoConfig;
import com.cyneren.corruption.Corruption;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorMemory;
import com.cyneren.survivor.Trait;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Runs from the NEO: away from a dangerous area when not following, or from its target
 * when badly hurt with no healing left. Sprints toward its leader if it has one nearby,
 * otherwise away from the threat. Traits and mood change how quickly its nerve breaks.
 */
public class SurvivorFleeGoal extends Goal {
    private final SurvivorEntity s;
    private Vec3 from;
    private int timer;

    public SurvivorFleeGoal(SurvivorEntity survivor) {
        this.s = survivor;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (Corruption.isCorrupted(s)) return false;
        this.from = threat();
        return this.from != null;
    }

    private Vec3 threat() {
        // Nerve above 1 raises the danger needed to flee; brave needs 1.5 times the configured
        // danger, cautious 0.6 times.
        double nerve = s.has(Trait.BRAVE) ? 1.5
                : s.has(Trait.CAUTIOUS) ? 0.6 : 1.0;
        // the worse it's doing (mood), the more eager it is to get out of the way
        if (s.mood() < 30) nerve *= 0.7;
        // Area danger is ignored while following, so only the low-health case below can trigger
        // flight then.
        if (!s.isFollowing() && s.dangerCenter != null && s.danger > NeoConfig.SURVIVOR_FLEE_DANGER.get() * nerve) {
            return s.dangerCenter;
        }
        // Low health with no healing: flee the target. Brave survivors hold out longer.
        LivingEntity t = s.m_5448_();
        float breaking = s.has(Trait.BRAVE) ? 0.2F
                : s.has(Trait.CAUTIOUS) ? 0.4F : 0.3F;
        // Brave breaks below 20% health, cautious below 40%, others below 30%; it never flees a
        // target more than 10 blocks away.
        if (t != null && s.m_21223_() < s.m_21233_() * breaking && !SurvivorEatGoal.hasHealing(s)
                && s.m_20270_(t) < 10) return t.m_20182_();
        return null;
    }

    @Override
    public void m_8056_() {
        this.timer = 0;
        // Clearing the target first stops combat goals from pulling the survivor back.
        s.m_6710_(null); // drop the fight
        s.m_147271_();
        s.say(s.m_21223_() < s.m_21233_() * 0.3F ? "low_health" : "flee");
        s.memory.note(s, SurvivorMemory.Event.FLED,
                s.danger > NeoConfig.SURVIVOR_FLEE_DANGER.get() * 2.0 ? "a wall of NEO" : "the NEO");
        run();
    }

    /** Picks a fresh escape route and sprints it. */
    private void run() {
        Player leader = s.leader();
        Vec3 dest;
        // Runs to the leader only when in the same level and more than 4 blocks off; otherwise
        // away from the threat.
        if (leader != null && leader.f_19853_ == s.f_19853_ && s.m_20270_(leader) > 4) {
            dest = leader.m_20182_();
        } else {
            dest = DefaultRandomPos.m_148407_(s, 20, 7, this.from);
            // Falls back to a shorter search range when the wider one finds no position.
            if (dest == null) dest = DefaultRandomPos.m_148407_(s, 10, 5, this.from);
        }
        if (dest != null) s.m_21573_().m_26519_(dest.f_82479_, dest.f_82480_, dest.f_82481_, 1.35);
        s.m_6858_(true);
    }

    @Override
    public boolean m_8045_() {
        // keep running while the path lasts or the threat remains
        return (++this.timer < 200) && (!s.m_21573_().m_26571_() || threat() != null);
    }

    @Override
    public void m_8037_() {
        // re-pick the threat and re-path when the path ends or every two seconds
        if (s.m_21573_().m_26571_() || this.timer % 40 == 0) {
            Vec3 t = threat();
            if (t != null) { this.from = t; run(); }
        }
        // Running costs 0.1 exhaustion each second.
        if (this.timer % 20 == 0) s.exhaust(0.1F);
    }

    @Override
    public void m_8041_() {
        s.m_6858_(false);
    }
}
