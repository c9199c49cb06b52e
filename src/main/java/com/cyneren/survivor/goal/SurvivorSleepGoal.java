/*
 * Sends a survivor to a bed near its camp when nightAndSafe holds, which gates both the start
 * check m_8036_ and the continue check m_8045_. The bed found by m_8036_ is kept in bed for
 * m_8037_, which paths there and calls m_5802_ once within 1.6 blocks. m_8041_ calls m_5796_ if
 * m_5803_ is true and clears bed, so every run starts with a new search.
 */
package com.cyneren.survivor.goal;

import com.cyneren.config.NeoConfig;
import com.cyneren.corruption.Corruption;
import com.cyneren.survivor.Order;
import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.work.GolemBaitJob;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.Vec3;

/**
 * Sends an idle, unthreatened survivor to a free bed near its camp at night.
 */
public class SurvivorSleepGoal extends Goal {
    private final SurvivorEntity s;
    private BlockPos bed;
    /**
     * Both countdowns start at 0, so the first check searches at once and the first tick paths at
     * once.
     */
    private int scan, repath;

    public SurvivorSleepGoal(SurvivorEntity s) {
        this.s = s;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
    }

    private boolean nightAndSafe() {
        // The danger bound is 0.4 of the flee setting: with a setting of 50, danger must stay
        // under 20. A non-null camp is required here because m_8036_ searches around s.camp().
        return s.f_19853_.m_46462_() && s.m_5448_() == null
                && s.danger < NeoConfig.SURVIVOR_FLEE_DANGER.get() * 0.4 && !s.isFollowing() && s.camp() != null
                && !Corruption.isCorrupted(s) && s.order == Order.NONE;
    }

    public boolean m_8036_() {
        // scan is decremented before the test, so it keeps falling below zero while the conditions
        // fail. The first call after they hold then searches at once.
        if (--scan > 0 || !nightAndSafe()) {
            return false;
        }
        scan = 40;
        // This runs after scan is reset, so a pending bait job also pushes the next try back by 40
        // calls.
        if (GolemBaitJob.pending(s)) {
            return false;
        }
        // The predicate accepts only the HEAD part of a block in tag f_13038_ whose f_49441_
        // property is false.
        bed = SurvivorCamp.nearestBlock(s.f_19853_, s.camp(), 12, 3,
                st -> st.m_204336_(BlockTags.f_13038_) && st.m_61143_(BedBlock.f_49440_) == BedPart.HEAD
                        && !st.m_61143_(BedBlock.f_49441_));
        return bed != null;
    }

    public void m_8056_() {
        // Zeroing repath makes the first tick issue a path at once.
        repath = 0;
    }

    public boolean m_8045_() {
        // The block at bed is read again on every check, so the goal ends once it leaves the tag.
        // It also ends when m_21188_ is set.
        return nightAndSafe() && bed != null && s.f_19853_.m_8055_(bed).m_204336_(BlockTags.f_13038_)
                && s.m_21188_() == null;
    }

    public void m_8037_() {
        if (s.m_5803_() || bed == null) {
            return;
        }
        // Farther than 1.6 from the block centre means keep walking. Closer means try m_5802_.
        if (s.m_20182_().m_82554_(Vec3.m_82539_(bed)) > 1.6) {
            // The path is re-issued every 10 ticks, or sooner when m_26571_ is true. It aims at
            // the block centre (x+0.5, z+0.5) at speed 0.8.
            if (--repath <= 0 || s.m_21573_().m_26571_()) {
                repath = 10;
                s.m_21573_().m_26519_(bed.m_123341_() + 0.5, bed.m_123342_(), bed.m_123343_() + 0.5, 0.8);
            }
            return;
        }
        BlockState state = s.f_19853_.m_8055_(bed);
        // Checked again on arrival. Nulling bed makes m_8045_ false, so the goal stops instead of
        // calling m_5802_ on a taken or missing bed.
        if (!state.m_204336_(BlockTags.f_13038_) || state.m_61143_(BedBlock.f_49441_)) {
            bed = null;
            return;
        }
        s.m_21573_().m_26573_();
        s.m_5802_(bed);
    }

    @Override
    public void m_8041_() {
        if (s.m_5803_()) {
            s.m_5796_();
        }
        bed = null;
    }
}
