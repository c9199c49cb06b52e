package com.cyneren.survivor.goal;

import com.cyneren.survivor.SurvivorEntity;

import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

/**
 * Goals that let tamed animals sit for, follow and defend a survivor owner.
 */
public final class SurvivorPetGoals {

    /**
     * This key in persistent data holds the owner's UUID and marks a pet as a survivor's.
     */
    public static final String OWNER_TAG = "cyneren:survivor_owner";

    private SurvivorPetGoals() {
    }

    @Nullable
    static SurvivorEntity owner(TamableAnimal pet) {
        // Owners are looked up by UUID, which needs a server level; client copies always get null.
        if (!(pet.f_19853_ instanceof ServerLevel level)
                || !pet.getPersistentData().m_128403_(OWNER_TAG)) {
            return null;
        }
        Entity e = level.m_8791_(pet.getPersistentData().m_128342_(OWNER_TAG));
        // A dead or unloaded owner gives null, which stops Follow and Defend.
        return e instanceof SurvivorEntity s && s.m_6084_() ? s : null;
    }

    /**
     * The survivor takes custody of a tamed animal: records him as owner, stands the pet up, keeps it
     * from despawning and installs the goals.
     */
    public static void adopt(TamableAnimal pet, SurvivorEntity owner) {
        // Storing the UUID instead of the entity lets ownership survive saves and unloading.
        pet.getPersistentData().m_128362_(OWNER_TAG, owner.m_20148_());
        pet.m_21839_(false);
        pet.m_21837_(false);
        // Making the pet persistent keeps it from despawning while it has an owner.
        pet.m_21530_();
        add(pet);
    }

    /**
     * Installs the owner-following goals on a tamed animal, once.
     */
    public static void add(TamableAnimal pet) {
        boolean installed = false;
        // Looking for a Follow goal first makes calling this again harmless.
        for (WrappedGoal g : pet.f_21345_.m_148105_()) {
            if (g.m_26015_() instanceof Follow) {
                installed = true;
                break;
            }
        }
        if (installed) {
            return;
        }
        // the vanilla sit goal would fight this one
        List<Goal> vanillaSit = pet.f_21345_.m_148105_().stream().map(WrappedGoal::m_26015_)
                .filter(g -> g instanceof SitWhenOrderedToGoal).toList();
        // Removal is done from a collected list so the selector is not changed while it is being
        // streamed.
        vanillaSit.forEach(pet.f_21345_::m_25363_);
        pet.f_21345_.m_25352_(1, new Sit(pet));
        pet.f_21345_.m_25352_(2, new Follow(pet));
        pet.f_21346_.m_25352_(1, new Defend(pet));
        // a pet not ordered to sit shouldn't stay in the sitting pose
        if (!pet.m_21827_()) {
            pet.m_21837_(false);
        }
    }

    /**
     * Holds the pet still in the sitting pose while it is ordered to sit.
     */
    static class Sit extends Goal {
        private final TamableAnimal pet;

        Sit(TamableAnimal pet) {
            this.pet = pet;
            // Holding MOVE and JUMP keeps higher-numbered movement goals from running while
            // sitting.
            m_7021_(EnumSet.of(Flag.JUMP, Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // The pet only sits on solid ground and out of water, so it doesn't freeze mid-fall or
            // swimming.
            return pet.m_21824_() && pet.m_21827_() && pet.m_20096_() && !pet.m_20072_();
        }

        @Override
        public boolean m_8045_() {
            return pet.m_21827_();
        }

        @Override
        public void m_8056_() {
            pet.m_21573_().m_26573_();
            pet.m_21837_(true);
        }

        @Override
        public void m_8041_() {
            pet.m_21837_(false);
        }
    }

    /** Keeps the pet near its survivor owner, teleporting it close when it falls far behind. */
    static class Follow extends Goal {
        private final TamableAnimal pet;
        private SurvivorEntity owner;
        private int repath;

        Follow(TamableAnimal pet) {
            this.pet = pet;
            m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            owner = owner(pet);
            // Starting beyond 6 blocks but going on until 2.5 stops it flicking on and off at one
            // distance.
            return owner != null && !pet.m_21827_() && pet.m_20270_(owner) > 6.0F && pet.m_5448_() == null;
        }

        @Override
        public boolean m_8045_() {
            return owner != null && owner.m_6084_() && pet.m_20270_(owner) > 2.5D && pet.m_5448_() == null;
        }

        @Override
        public void m_8037_() {
            pet.m_21563_().m_24960_(owner, 10.0F, pet.m_8132_());
            // too far behind: drop it on an empty block with solid ground near the owner
            if (pet.m_20270_(owner) > 20.0F) {
                BlockPos base = owner.m_20183_();
                for (int i = 0; i < 10; i++) {
                    BlockPos t = base.m_7918_(pet.m_217043_().m_188503_(5) - 2, 0, pet.m_217043_().m_188503_(5) - 2);
                    if (pet.f_19853_.m_46859_(t)
                            && pet.f_19853_.m_8055_(t.m_7495_()).m_60783_(pet.f_19853_, t.m_7495_(), Direction.UP)) {
                        pet.m_7678_(t.m_123341_() + 0.5D, t.m_123342_(), t.m_123343_() + 0.5D, pet.m_146908_(), pet.m_146909_());
                        pet.m_21573_().m_26573_();
                        return;
                    }
                }
            }
            // Repathing every 5 ticks follows a moving owner; a finished path also forces a new
            // one.
            if (--repath <= 0 || pet.m_21573_().m_26571_()) {
                repath = 5;
                pet.m_21573_().m_5624_(owner, 1.1D);
            }
        }
    }

    /**
     * Targets whatever the owner is fighting, or else whatever last hurt him.
     */
    static class Defend extends TargetGoal {
        private final TamableAnimal pet;
        private LivingEntity enemy;

        Defend(TamableAnimal pet) {
            super(pet, false);
            this.pet = pet;
            m_7021_(EnumSet.of(Flag.TARGET));
        }

        @Override
        public boolean m_8036_() {
            SurvivorEntity o = owner(pet);
            if (o == null) {
                return false;
            }
            // The owner's current target comes first, then whoever last hurt him.
            enemy = o.m_5448_() != null ? o.m_5448_() : o.m_21188_();
            return enemy != null && enemy != pet && enemy.m_6084_()
                    && super.m_26150_(enemy, TargetingConditions.f_26872_);
        }

        @Override
        public void m_8056_() {
            pet.m_6710_(enemy);
            // The target is set first, then the parent's start records it as this goal's target.
            super.m_8056_();
        }
    }
}
