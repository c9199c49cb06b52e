/*
 * Tames one wild wolf or cat near camp for this survivor. canStart counts the survivor's own pets
 * and picks the first untamed adult wolf or cat within 20 blocks of camp for which a treat is
 * carried. tick walks to that animal and offers a treat every 20 ticks. Once the animal is tamed,
 * it is handed to SurvivorPetGoals and the mood goes up by 8.
 */
package com.cyneren.survivor.work;

import com.cyneren.config.NeoConfig;
import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.SurvivorMemory;
import com.cyneren.survivor.goal.SurvivorPetGoals;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

/**
 * Taming: while this survivor owns fewer than two pets, find an untamed wolf or cat near camp and
 * offer it bones or fish until it is tamed, then hand it over to {@link SurvivorPetGoals}.
 */
public class PetJob extends Job {

    private TamableAnimal animal;
    private int tries;

    public PetJob(SurvivorEntity s) { super(s); }

    private int pets() {
        // Counts tamable animals within 48 blocks whose owner tag holds this survivor's UUID; pets
        // farther away are not counted, so taming can start again.
        return s.f_19853_.m_6443_(TamableAnimal.class, s.m_20191_().m_82400_(48), a -> a.getPersistentData().m_128403_(SurvivorPetGoals.OWNER_TAG) && a.getPersistentData().m_128342_(SurvivorPetGoals.OWNER_TAG).equals(s.m_20148_())).size();
    }

    private int treat(TamableAnimal a) {
        // A wolf takes only one item; anything else takes either of two items. Returns a negative
        // slot when none is carried.
        return findSlot(st -> a instanceof Wolf ? st.m_150930_(Items.f_42500_) : st.m_150930_(Items.f_42526_) || st.m_150930_(Items.f_42527_));
    }

    @Override
    public boolean canStart() {
        if (!NeoConfig.SURVIVOR_TAME_PETS.get() || pets() >= 2) return false;
        List<TamableAnimal> wild = s.f_19853_.m_6443_(TamableAnimal.class, new AABB(SurvivorCamp.home(s)).m_82377_(20, 6, 20),
                a -> a.m_6084_() && !a.m_21824_() && !a.m_6162_() && (a instanceof Wolf w ? !w.m_21660_() : a instanceof Cat));
        for (TamableAnimal a : wild) {
            // The first match wins, and tries resets so the 12-offer limit applies to each new
            // target.
            if (treat(a) >= 0) { this.animal = a; this.tries = 0; return true; }
        }
        return false;
    }

    @Override
    public Status tick() {
        if (animal == null || !animal.m_6084_()) return Status.FAILED;
        // Checked before walking, so taming from the previous offer is caught on the next tick.
        if (animal.m_21824_()) {
            // Tamed: run the pet hookup once and call the job done.
            SurvivorPetGoals.adopt(animal, s);
            String kind = animal instanceof Wolf ? "wolf" : "cat";
            s.memory.note(s, SurvivorMemory.Event.TRAPPED, "a " + kind + " - it's mine now");
            s.setMood(s.mood() + 8);
            return Status.DONE;
        }
        if (!walkTo(animal.m_20183_(), 2)) return ticks > 800 ? Status.FAILED : Status.RUNNING;
        s.m_21563_().m_148051_(animal);
        // Offers only on ticks that are a multiple of 20, so treats are spaced at least 20 ticks
        // apart.
        if (ticks % 20 != 0) return Status.RUNNING;
        int slot = treat(animal);
        if (slot < 0 || ++tries > 12) return Status.FAILED;   // out of treats, or too many tries
        holdSlot(slot);
        s.m_6674_(InteractionHand.MAIN_HAND);
        SurvivorHands.useOnEntity(s, animal);
        holdSlot(slot);
        return Status.RUNNING;
    }
}
