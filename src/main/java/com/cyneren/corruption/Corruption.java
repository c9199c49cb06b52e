/*
 * Turns a mob to the Neo side and back, and records the state as a boolean in its persistent data
 * under TAG, which isCorrupted reads. corrupt sets the flag, rewrites the mob's goals, clears
 * grudges in both directions, heals the mob, plays effects and syncs clients. cure clears the
 * flag, removes the Neo goals and restores the resistance goals. Both return false without
 * changing anything when the mob is already in the target state.
 */
package com.cyneren.corruption;

import com.cyneren.entity.NeoMob;
import com.cyneren.entity.ai.NeoTargetGoal;
import com.cyneren.faction.FactionEvents;
import com.cyneren.faction.FightCorruptionTargetGoal;
import com.cyneren.faction.FleeNeoGoal;
import com.cyneren.faction.NeoFaction;
import com.cyneren.faction.RamTargetGoal;
import com.cyneren.network.CorruptionSyncPacket;
import com.cyneren.network.NeoNetwork;
import com.cyneren.registry.NeoSounds;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.util.LaserUtil;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraftforge.network.PacketDistributor;

/** What "infected" means for a living thing. Static util + static goal helper. */
public final class Corruption {
    private Corruption() {}

    /**
     * Any living entity with this boolean set counts as corrupted, even one that is not a Mob.
     * Entities that are not living never count.
     */
    public static final String TAG = "cyneren:corrupted";

    public static boolean isCorrupted(Entity entity) {
        return entity instanceof LivingEntity && entity.getPersistentData().m_128471_(TAG);
    }

    /** Turn a mob Neo-side and rewrite its brain. Returns false if it already was. */
    public static boolean corrupt(Mob mob) {
        // A NeoMob is rejected even though it carries no flag. Because it is never flagged, cure
        // also returns false for it.
        if (mob instanceof NeoMob || isCorrupted(mob)) return false;

        mob.getPersistentData().m_128379_(TAG, true);
        mob.m_21530_(); // never despawn
        applyNeoBrain(mob);
        forgetGrudges(mob);
        mob.m_5634_(mob.m_21233_()); // full heal

        // Survivors get their own hook after the goals and grudges are rewritten.
        if (mob instanceof SurvivorEntity survivor) survivor.onCorrupted();

        // Particles and sound are played only when the mob is in a ServerLevel. sync below makes
        // its own check on the level.
        if (mob.f_19853_ instanceof ServerLevel level) {
            level.m_8767_(new DustParticleOptions(LaserUtil.MAGENTA, 1.2f),
                    mob.m_20185_(), mob.m_20227_(0.5), mob.m_20189_(), 30,
                    mob.m_20205_() * 0.6, mob.m_20206_() * 0.4, mob.m_20205_() * 0.6, 0);
            level.m_8767_(ParticleTypes.f_175830_, mob.m_20185_(), mob.m_20227_(0.5), mob.m_20189_(), 20, 0.4, 0.6, 0.4, 0.2);
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                    NeoSounds.GLITCH.get(), SoundSource.HOSTILE, 1.0f, 0.8f);
        }
        sync(mob, true);
        return true;
    }

    /**
     * Strip every grudge: live aggro links, last-hurt links, angry-neutral
     * state, brain attack memories, and nearby Neo mobs' grudges against it.
     * Called once per corruption.
     */
    private static void forgetGrudges(Mob mob) {
        mob.m_6710_(null);
        mob.m_6703_(null);
        if (mob instanceof NeutralMob nm) nm.m_21662_();
        eraseFightMemories(mob);

        // Scans a box grown by 48 around the mob's bounding box. Only Neo mobs have their grudges
        // against this mob cleared; other mobs keep theirs.
        for (Mob other : mob.f_19853_.m_6443_(Mob.class,
                mob.m_20191_().m_82400_(48.0), o -> o != mob && NeoFaction.isNeo(o))) {
            if (other.m_5448_() == mob) other.m_6710_(null);
            if (other.m_21188_() == mob) other.m_6703_(null);
            Brain<?> brain = other.m_6274_();
            MemoryModuleType<LivingEntity> attack = MemoryModuleType.f_26372_;
            // Only an attack memory that points at this exact mob is erased, so memories of other
            // targets survive.
            if (brain.m_21874_(attack) && brain.m_21952_(attack).get() == mob) {
                brain.m_21936_(attack);
            }
        }
    }

    /** Fight-related memories out of the brain; all other memories untouched. */
    private static void eraseFightMemories(Mob mob) {
        Brain<?> brain = mob.m_6274_();
        for (MemoryModuleType<?> m : List.of(
                MemoryModuleType.f_26372_,
                MemoryModuleType.f_26334_,
                MemoryModuleType.f_26381_,
                MemoryModuleType.f_26382_,
                MemoryModuleType.f_26335_,
                MemoryModuleType.f_26383_
        )) {
            // Memory types this brain does not register are skipped, so each mob's brain is only
            // asked about types it has registered.
            if (brain.m_21876_(m, MemoryStatus.REGISTERED)) {
                brain.m_21936_(m);
            }
        }
    }

    /** Lift the corruption and give the mob its resistance goals back. */
    public static boolean cure(Mob mob) {
        if (!isCorrupted(mob)) return false;
        mob.getPersistentData().m_128473_(TAG);
        // Clears the Neo goals from both selectors before the resistance goals come back, so the
        // cured mob does not keep the goals that serve Neo.
        removeGoals(mob, g -> g instanceof NeoTargetGoal || g instanceof RamTargetGoal);
        // Drops any target the Neo goal picked, so the cured mob does not keep chasing it.
        mob.m_6710_(null);
        FactionEvents.addResistanceGoals(mob);
        sync(mob, false);
        return true;
    }

    /**
     * Swap resistance goals for NeoTargetGoal (everything); mobs that can't
     * fight also get a RamTargetGoal against non-Neo.
     */
    public static void applyNeoBrain(Mob mob) {
        // The resistance goals come out first, so a corrupted mob does not both serve Neo and
        // fight or flee it. Removing RamTargetGoal here also stops a repeat call from adding a
        // second one.
        removeGoals(mob, g -> g instanceof FightCorruptionTargetGoal
                || g instanceof RamTargetGoal || g instanceof FleeNeoGoal);
        // The target goal accepts every entity and uses priority -1, which is ahead of any goal
        // with a non-negative priority.
        mob.f_21346_.m_25352_(-1, new NeoTargetGoal(mob, e -> true));
        // Mobs without an attack ram their targets instead.
        if (!FactionEvents.canFight(mob) && mob instanceof PathfinderMob pm) {
            // The ram goal ignores Neo entities, so a mob that cannot fight only rams mobs that
            // are not Neo.
            pm.f_21345_.m_25352_(1, new RamTargetGoal(pm, e -> !NeoFaction.isNeo(e)));
        }
    }

    private static void removeGoals(Mob mob, Predicate<Goal> which) {
        for (GoalSelector sel : List.of(mob.f_21345_, mob.f_21346_)) {
            // Matching goals are collected into a list before any are removed, so the selector's
            // goal set is not changed while it is being streamed.
            List<Goal> rm = sel.m_148105_().stream()
                    .map(WrappedGoal::m_26015_)
                    .filter(which)
                    .toList();
            rm.forEach(sel::m_25363_);
        }
    }

    private static void sync(Mob mob, boolean corrupted) {
        // Skipped when the level's f_46443_ flag is set. Otherwise every player tracking the mob
        // receives its id and new state. Players who start tracking later are not reached by this
        // call.
        if (!mob.f_19853_.f_46443_) {
            NeoNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> mob),
                    new CorruptionSyncPacket(mob.m_19879_(), corrupted));
        }
    }
}
