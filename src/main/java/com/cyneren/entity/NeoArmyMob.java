package com.cyneren.entity;

import com.cyneren.infection.InfectionManager;
import com.cyneren.infection.InfectorRecord;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * Shared core of the Neo army: remembers its home infector, persists it, and re-homes to the
 * nearest living infector when the old one is gone.
 */
public abstract class NeoArmyMob extends Monster implements NeoMob {

    protected int homeInfectorId = -1;
    @Nullable
    protected BlockPos homePos;

    protected NeoArmyMob(EntityType<? extends NeoArmyMob> type, Level level) {
        super(type, level);
    }

    public void setHome(int infectorId, BlockPos pos) {
        this.homeInfectorId = infectorId;
        // Stored as an immutable copy so later changes to the caller's position don't move the
        // home.
        this.homePos = pos.m_7949_();
        // Makes the mob persistent once homed.
        this.m_21530_();
    }

    public int homeInfectorId() {
        return homeInfectorId;
    }

    @Nullable
    public BlockPos homePos() {
        return homePos;
    }

    /** How far from its home a member will hunt targets. */
    protected double guardRadius() {
        return 36.0D;
    }

    /** Targeting gate: only hunt near the home site (anywhere when homeless). */
    public boolean isNearHome(LivingEntity target) {
        // Compares squared distances: a radius of 36 gives a limit of 1296.
        return homePos == null
                || target.m_20183_().m_123331_(homePos) <= guardRadius() * guardRadius();
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Checks every 40 ticks, on the server only.
        if (this.f_19853_ instanceof ServerLevel level && this.f_19797_ % 40 == 0) {
            InfectionManager manager = InfectionManager.get(level);
            if (homeInfectorId < 0 || !manager.isInfectorAlive(homeInfectorId)) {
                // Searches for a replacement within 64 blocks of the mob's current position.
                InfectorRecord next = manager.nearestAlive(this.m_20183_(), 64.0D);
                if (next != null) {
                    setHome(next.id(), next.pos()); // re-home after the old infector died
                } else {
                    homeInfectorId = -1;
                    homePos = null; // no infector nearby — roam free
                }
            }
        }
    }

    // Members with a home never despawn; homeless ones keep vanilla despawn rules.
    @Override
    public boolean m_6785_(double distanceSq) {
        // A homed mob never despawns; a homeless one follows the vanilla rule.
        return this.homePos == null && super.m_6785_(distanceSq);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("HomeInfector", homeInfectorId);
        if (homePos != null) {
            tag.m_128356_("HomePos", homePos.m_121878_());
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Missing keys load as homeless, matching the state of a fresh mob.
        this.homeInfectorId = tag.m_128441_("HomeInfector") ? tag.m_128451_("HomeInfector") : -1;
        this.homePos = tag.m_128441_("HomePos")
                ? BlockPos.m_122022_(tag.m_128454_("HomePos")) : null;
    }

    /** Walks a member back to its infector when it has no target and has strayed far. */
    public static class ReturnHomeGoal extends Goal {
        private final NeoArmyMob mob;
        private final double radius;

        public ReturnHomeGoal(NeoArmyMob mob, double radius) {
            this.mob = mob;
            this.radius = radius;
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // Starts beyond the full radius but continues until within half of it: radius 24
            // starts past 24 blocks and stops inside 12. The gap stops the goal from toggling at
            // the edge.
            return mob.homePos != null && mob.m_5448_() == null
                    && mob.m_20183_().m_123331_(mob.homePos) > radius * radius;
        }

        @Override
        public void m_8056_() {
            // Aims at the block centre on X and Z.
            mob.m_21573_().m_26519_(mob.homePos.m_123341_() + 0.5D, mob.homePos.m_123342_(),
                    mob.homePos.m_123343_() + 0.5D, 1.0D);
        }

        @Override
        public boolean m_8045_() {
            return mob.homePos != null && mob.m_5448_() == null
                    && !mob.m_21573_().m_26571_()
                    && mob.m_20183_().m_123331_(mob.homePos) > (radius / 2.0D) * (radius / 2.0D);
        }
    }
}
