package com.cyneren.survivor.work;

import com.cyneren.corruption.Corruption;
import com.cyneren.registry.NeoItems;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.SurvivorMemory;
import com.cyneren.survivor.Trait;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SplashPotionItem;
import net.minecraft.world.item.alchemy.PotionUtils;

/** Patch up hurt friends nearby with a nanite injector or a thrown healing potion.
 *  A MEDIC steps in sooner, and also hands spare food to starving camp mates. */
public class MedicJob extends Job {
    /**
     * Chosen in canStart; the first qualifying friend in the 12-block box wins, not the most hurt.
     */
    private LivingEntity patient;
    /**
     * True when the visit is to hand over food rather than to heal.
     */
    private boolean feed;

    public MedicJob(SurvivorEntity s) { super(s); }

    @Override public boolean whileFollowing() { return true; }

    /** A splash (or lingering) potion of healing or regeneration, thrown to treat
     *  a wounded friend at range. */
    private boolean healingSplash(ItemStack st) {
        if (!(st.m_41720_() instanceof SplashPotionItem)) return false;
        for (var e : PotionUtils.m_43547_(st))
            if (e.m_19544_() == MobEffects.f_19601_ || e.m_19544_() == MobEffects.f_19605_) return true;
        return false;
    }

    @Override public boolean canStart() {
        boolean medic = s.has(Trait.MEDIC);
        // A MEDIC treats friends below 60% health, others only below 35%; for 20 max health that
        // is 12 versus 7.
        float threshold = medic ? 0.6f : 0.35f;
        patient = null;
        feed = false;
        for (var e : s.f_19853_.m_6443_(LivingEntity.class, s.m_20191_().m_82400_(12), this::friend)) {
            if (e.m_21223_() < e.m_21233_() * threshold
                    && (findSlot(this::healingSplash) >= 0
                        || findSlot(st -> st.m_150930_(NeoItems.NANITE_INJECTOR.get())) >= 0)) {
                patient = e;
                return true;
            }
            // Food is only given to a survivor with hunger under 8 who holds no food at all, and
            // only when we have some to spare.
            if (medic && e instanceof SurvivorEntity oth && oth.hunger() < 8 && spareFood() >= 0 && HuntJob.foodStock(oth) == 0) {
                patient = e;
                feed = true;
                return true;
            }
        }
        return false;
    }

    private boolean friend(LivingEntity e) {
        if (e == s || !e.m_6084_() || Corruption.isCorrupted(e)) return false;
        // Survivors count as friends when both camps lie within 32 blocks of each other, or when
        // they share a non-null leader.
        if (e instanceof SurvivorEntity oth) return (oth.camp() != null && s.camp() != null && oth.camp().m_123314_(s.camp(), 32))
                || (s.leaderId() != null && s.leaderId().equals(oth.leaderId()));
        // Players in creative mode are never treated; others need to be the leader or have trust
        // of at least 30.
        if (e instanceof Player p) return !p.m_7500_() && (p.m_20148_().equals(s.leaderId()) || s.trust(p) >= 30);
        return false;
    }

    /** Slot of side-effect-free food with at least two in the stack, while our own
     *  stock is at 16 or more; -1 otherwise. */
    private int spareFood() {
        if (HuntJob.foodStock(s) < 16) return -1;
        return findSlot(st -> {
            var f = st.getFoodProperties(s);
            return f != null && f.m_38749_().isEmpty() && st.m_41613_() >= 2;
        });
    }

    @Override public Status tick() {
        // The patient is chased for at most 400 ticks before the job fails.
        if (patient == null || !patient.m_6084_()) return Status.FAILED;
        s.m_21563_().m_148051_(patient);
        // Food needs arm's length and the injector contact range; a potion can be thrown from up
        // to five blocks.
        double reach = feed ? 2.2 : findSlot(this::healingSplash) >= 0 ? 5.0 : 2.4;
        if (s.m_20270_(patient) > reach) {
            if (ticks % 10 == 0) s.m_21573_().m_5624_(patient, 1.1);
            return ticks > 400 ? Status.FAILED : Status.RUNNING;
        }
        s.m_21573_().m_26573_();

        if (feed) {
            int slot = spareFood();
            if (slot < 0 || !(patient instanceof SurvivorEntity oth)) return Status.FAILED;
            // Hand over half of the stack.
            oth.give(s.inventory().m_8020_(slot).m_41620_(Math.max(1, s.inventory().m_8020_(slot).m_41613_() / 2)));
            s.m_6674_(InteractionHand.MAIN_HAND);

            s.memory.note(s, SurvivorMemory.Event.GIFT, "food to " + patient.m_7755_().getString() + " (they were starving)");
            return Status.DONE;
        }
        int injector = findSlot(st -> st.m_150930_(NeoItems.NANITE_INJECTOR.get()));
        // The injector needs contact range; between 2.5 and 5 blocks the potion is thrown.
        if (injector >= 0 && s.m_20270_(patient) < 2.5) {
            holdSlot(injector);
            s.m_6674_(InteractionHand.MAIN_HAND);
            SurvivorHands.useOnEntity(s, patient);
            // Selected again after use, as the use may change the held slot.
            holdSlot(injector);
            s.memory.note(s, SurvivorMemory.Event.GIFT, "patched up " + patient.m_7755_().getString());
            return Status.DONE;
        }
        int slot = findSlot(this::healingSplash);
        if (slot < 0) return injector >= 0 ? Status.RUNNING : Status.FAILED;
        holdSlot(slot);
        s.m_6674_(InteractionHand.MAIN_HAND);
        // Aimed at 40% of the patient's height so the splash lands on the body.
        SurvivorHands.use(s, patient.m_20182_().m_82520_(0, patient.m_20206_() * 0.4, 0));
        holdSlot(slot);
        s.memory.note(s, SurvivorMemory.Event.GIFT, "patched up " + patient.m_7755_().getString());
        return Status.DONE;
    }
}
