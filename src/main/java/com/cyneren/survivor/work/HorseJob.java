/*
 * Picks one mount and one task in canStart, then works on them in tick. pick stores the mount,
 * task and counters in fields that tick, gear, tame and stop all share, so canStart must succeed
 * before tick runs. tick hands saddle and chest jobs to gear, which walks up and uses the item on
 * the mount once. It hands taming to tame, which feeds the mount, keeps trying to mount it and
 * rolls for the tame while riding. stop dismounts if the survivor is still on a mount it was
 * taming.
 */
package com.cyneren.survivor.work;

import com.cyneren.config.NeoConfig;
import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.SurvivorMemory;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.horse.AbstractChestedHorse;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

// Mounts: tames wild horses and llamas near home by feeding and riding them,
// saddles owned horses and straps chests onto owned chested mounts.
public class HorseJob extends Job {

    /**
     * Set only by pick; tick fails if it is null or no longer alive.
     */
    private AbstractHorse horse;
    private Task task;
    /**
     * mounts counts mounting attempts, one per second, up to 12. rideTicks counts ticks spent
     * riding and goes back to zero after each ride ends.
     */
    private int mounts, rideTicks;

    private enum Task { TAME, SADDLE, CHEST }

    public HorseJob(SurvivorEntity s) { super(s); }

    // living mounts tamed by this survivor within range
    public static List<AbstractHorse> owned(SurvivorEntity s, double r) {
        // Ownership is checked by UUID equality with the survivor, inside a box r blocks around
        // the survivor's own bounds.
        return s.f_19853_.m_6443_(AbstractHorse.class, s.m_20191_().m_82400_(r),
                h -> h.m_6084_() && h.m_30614_()
                        && s.m_20148_().equals(h.m_30615_()));
    }

    @Nullable
    private ItemStack food(AbstractHorse h) { // preferred kinds first
        // Kinds are tried in array order and the first one found in the inventory wins. A llama
        // skips every earlier kind, so a llama gets null if the survivor holds only those.
        for (net.minecraft.world.item.Item it : new net.minecraft.world.item.Item[] {
                Items.f_42677_, Items.f_42410_, Items.f_42501_, Items.f_42405_ }) {
            int slot = findSlot(x -> x.m_150930_(it));
            // llamas only get the last food in the list
            if (slot >= 0 && (!(h instanceof Llama) || it == Items.f_42405_))
                return s.inventory().m_8020_(slot);
        }
        return null;
    }

    @Override
    public boolean canStart() {
        if (!NeoConfig.SURVIVOR_RIDE_HORSES.get() || s.camp() == null
                || s.isFollowing() || s.m_20159_()) return false;
        // gear up owned mounts first: saddle, then chest
        for (AbstractHorse h : owned(s, 24)) {
            // The saddle check comes first, so a horse that needs both is saddled on this run. The
            // first owned mount in the list that needs either one is picked.
            if (h.m_6741_() && !h.m_6254_()
                    && count(x -> x.m_150930_(Items.f_42450_)) > 0) return pick(h, Task.SADDLE);
            if (h instanceof AbstractChestedHorse ch && !ch.m_30502_()
                    && NeoConfig.SURVIVOR_LLAMA_CARAVANS.get()
                    && count(x -> x.m_150930_(Items.f_42009_)) > 0)
                return pick(h, Task.CHEST);
        }
        // taming: at most one horse, and up to two llamas when caravans are enabled
        long horses = owned(s, 64).stream()
                .filter(x -> !(x instanceof Llama)).count();
        // These counts use a 64-block radius around the survivor, but the search below uses 24
        // around home. For example, one owned horse anywhere nearby makes horses equal 1, so no
        // wild horse is picked, but llamas can still be picked.
        long llamas = owned(s, 64).stream()
                .filter(x -> x instanceof Llama).count();
        for (AbstractHorse h : s.f_19853_.m_6443_(AbstractHorse.class,
                new AABB(SurvivorCamp.home(s)).m_82377_(24, 8, 24),
                x -> x.m_6084_() && !x.m_30614_() && !x.m_6162_()
                        && !x.m_20160_() && !x.m_8077_()))
            if (h instanceof Llama ? llamas < 2
                        && NeoConfig.SURVIVOR_LLAMA_CARAVANS.get().booleanValue()
                    : horses < 1)
                return pick(h, Task.TAME);
        return false;
    }

    /**
     * Always returns true, so canStart can return its result directly.
     */
    private boolean pick(AbstractHorse h, Task t) {
        horse = h; task = t; mounts = 0; rideTicks = 0;
        return true;
    }

    @Override public int timeout() { return 2400; } // 2 minutes

    @Override
    public Status tick() {
        if (horse == null || !horse.m_6084_()) return Status.FAILED;
        return switch (task) {
            case SADDLE -> gear(Items.f_42450_, "saddled my horse");
            case CHEST -> gear(Items.f_42009_, "strapped a chest on the llama");
            case TAME -> tame();
        };
    }

    private Status gear(net.minecraft.world.item.Item it, String memory) {
        if (!walkTo(horse.m_20183_(), 2.2))
            return ticks > 600 ? Status.FAILED : Status.RUNNING;
        // If the item is already in the main hand, no slot is looked up or switched.
        boolean carrying = s.m_21205_().m_150930_(it);
        int slot = carrying ? -1 : findSlot(x -> x.m_150930_(it));
        if (!carrying && slot < 0) return Status.FAILED;
        if (!carrying) holdSlot(slot);
        s.m_6674_(InteractionHand.MAIN_HAND);
        SurvivorHands.useOnEntity(s, horse);
        if (!carrying) holdSlot(slot);
        s.memory.note(s, SurvivorMemory.Event.TRAPPED, memory);
        return Status.DONE;
    }

    private Status tame() {
        if (horse.m_30614_()) {
            if (s.m_20159_()) s.m_8127_(); // get off once it is tamed
            s.memory.note(s, SurvivorMemory.Event.TRAPPED,
                    "broke in a " + horse.m_6095_().m_20676_().getString().toLowerCase()
                    + " - it's mine now");
            s.setMood(s.mood() + 6);
            return Status.DONE;
        }
        if (s.m_20202_() == horse) {
            // while riding, roll for the tame once a second against the temper
            if (++rideTicks % 20 == 0
                    && horse.m_217043_().m_188503_(horse.m_7555_()) < horse.m_30624_()) {
                horse.m_30651_(true);
                horse.m_30586_(s.m_20148_());
                horse.f_19853_.m_7605_(horse, (byte) 7);
            }
            return Status.RUNNING;
        }
        // rideTicks above zero while not riding means a ride just ended. Zeroing it makes the
        // raise happen once per ride.
        if (rideTicks > 0) { horse.m_30653_(5); rideTicks = 0; } // thrown off: temper rises
        // With one attempt a second, this gives the mount about twelve seconds of attempts before
        // the job fails.
        if (mounts >= 12) return Status.FAILED; // stubborn - it stays wild
        if (!walkTo(horse.m_20183_(), 2.0))
            return ticks > 800 ? Status.FAILED : Status.RUNNING;
        s.m_21563_().m_148051_(horse);
        ItemStack feed = food(horse);
        // Feeds at most every 10 ticks and only while the value is below half the bound. The slot
        // is found by identity with the stack that food returned.
        if (feed != null && horse.m_30624_() < horse.m_7555_() / 2 && ticks % 10 == 0) {
            int slot = findSlot(x -> x == feed);
            if (slot >= 0) { holdSlot(slot); SurvivorHands.useOnEntity(s, horse); holdSlot(slot); }
        }
        if (ticks % 20 != 0) return Status.RUNNING;
        // try mounting once a second
        mounts++;
        // mounts goes up before the attempt, so failed attempts still count toward the limit of
        // 12.
        s.m_7998_(horse, true);
        return Status.RUNNING;
    }

    @Override
    public void stop() {
        super.stop();
        // Only a taming ride leaves the survivor mounted; saddle and chest tasks never ride.
        if (task == Task.TAME && s.m_20159_()) s.m_8127_(); // get off an untamed mount
    }
}
