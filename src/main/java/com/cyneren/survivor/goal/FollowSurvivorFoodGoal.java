/*
 * Makes an animal walk after the nearest survivor within 10 blocks whose held item passes the
 * animal's check, until that survivor strays past 14 blocks, stops qualifying or dies; each stop
 * starts a 40-tick search cooldown.
 */
package com.cyneren.survivor.goal;

import com.cyneren.survivor.SurvivorEntity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Animal;

public class FollowSurvivorFoodGoal extends Goal {
    private final Animal animal;
    private SurvivorEntity tempter;
    private int cooldown;

    public FollowSurvivorFoodGoal(Animal animal) {
        this.animal = animal;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // During cooldown each start check only counts down, so searching resumes after 40 calls.
        if (this.cooldown > 0) {
            this.cooldown--;
            return false;
        }
        List<SurvivorEntity> near = this.animal.f_19853_.m_6443_(SurvivorEntity.class, this.animal.m_20191_().m_82400_(10.0D), s -> s.m_6084_() && this.animal.m_6898_(s.m_21205_()));
        this.tempter = null;
        double best = Double.MAX_VALUE;
        for (SurvivorEntity s : near) {
            double d = s.m_20280_(this.animal);
            // Squared distances keep the same order, so the closest survivor wins; on a tie the
            // first one found stays.
            if (d < best) { best = d; this.tempter = s; }
        }
        return this.tempter != null;
    }

    @Override
    public boolean m_8045_() {
        // 14*14 is compared with squared distance, giving slack beyond the 10-block search so a
        // pursuit begun near that edge is not dropped at once.
        return this.tempter != null && this.tempter.m_6084_()
                && this.animal.m_6898_(this.tempter.m_21205_())
                && this.tempter.m_20280_(this.animal) < 14.0D * 14.0D;
    }

    @Override
    public void m_8041_() {
        this.tempter = null;
        this.animal.m_21573_().m_26573_();
        this.cooldown = 40;
    }

    @Override
    public void m_8037_() {
        this.animal.m_21563_().m_24960_(this.tempter, this.animal.m_8085_() + 20, this.animal.m_8132_());
        // Within 2.5 blocks the animal stops rather than crowding the survivor.
        if (this.animal.m_20280_(this.tempter) < 2.5D * 2.5D) {
            this.animal.m_21573_().m_26573_();
        } else {
            this.animal.m_21573_().m_5624_(this.tempter, 1.1D);
        }
    }
}
