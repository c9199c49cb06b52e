package com.cyneren.survivor.goal;

import com.mojang.datafixers.util.Pair;
import com.cyneren.corruption.Corruption;
import com.cyneren.registry.NeoItems;
import com.cyneren.survivor.ItemKnowledge;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;

import java.util.EnumSet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.ThrowablePotionItem;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.phys.Vec3;

/**
 * Eats food (or uses a healing item) to recover, or drinks milk to clear bad effects.
 * Picks the best restoring item it owns; risky food only when starving.
 */
public class SurvivorEatGoal extends Goal {
    private final SurvivorEntity s;
    private int slot;
    private int timer;
    private ItemStack stowed = ItemStack.f_41583_;
    private int complain;

    public SurvivorEatGoal(SurvivorEntity survivor) {
        this.s = survivor;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Never starts while the survivor is already using an item, so it cannot cut into another
        // use in progress.
        if (s.m_6117_()) return false;
        if (SurvivorHands.isHolding(s)) return false; // not mid-throw or busy
        if (Corruption.isCorrupted(s)) return false;

        LivingEntity t = s.m_5448_();
        // Wounded means below 45% of max health; at 20 max health that is under 9.
        boolean wounded = s.m_21223_() < s.m_21233_() * 0.45F;

        // Healing item whenever the survivor is hurt — including while it would
        // otherwise be hunting, so it patches itself up mid-fight.
        if (wounded) {
            // Healing is checked before milk and hunger, so a wounded survivor that owns a healing
            // item always picks it first, even with a target nearby.
            slot = bestHealing(s);
            if (slot >= 0) return true;
        }
        // Cure a bad effect with a bucket of milk (or honey for poison).
        boolean poisoned = s.m_21023_(MobEffects.f_19614_);
        // Weakness-style effects count only with no target, while poison and the other two listed
        // effects count even mid-fight.
        if (poisoned || s.m_21023_(MobEffects.f_19612_) || s.m_21023_(MobEffects.f_19615_)
                || (s.m_21023_(MobEffects.f_19613_) && t == null)) {
            int milk = -1;
            for (int i = 0; i < s.inventory().m_6643_() && milk < 0; i++) {
                ItemStack st = s.inventory().m_8020_(i);
                // Honey is accepted only for poison; the first matching slot wins and ends the
                // scan.
                if (st.m_150930_(Items.f_42455_) || (poisoned && st.m_150930_(Items.f_42787_))) milk = i;
            }
            if (milk >= 0) { slot = milk; return true; }
        }
        // Engaged with a close target: don't stop to eat unless wounded and hungry.
        if (t != null && s.m_20270_(t) < 8 && !(wounded && s.hunger() < 18)) return false;

        // Hungry at hunger 14 or below, or below 18 while health is not full; at hunger 16 with
        // full health it does not eat.
        boolean hungry = s.hunger() <= 14 || (s.hunger() < 18 && s.m_21223_() < s.m_21233_());
        if (!hungry) return false;
        // Risky food only when starving.
        slot = bestFood(s, s.hunger() <= 4);
        // complain counts down only on calls that reach here starving with no food, so the line
        // repeats at most once per 100 such calls.
        if (slot < 0 && s.hunger() <= 6 && --complain <= 0) {
            complain = 100; // nag, but not every tick
            s.say("hungry");
        }
        return slot >= 0;
    }

    @Override
    public void m_8056_() {
        timer = 0;
        // Swap the item into the main hand, stowing what was held in its slot.
        this.stowed = s.m_21205_();
        ItemStack food = s.inventory().m_8020_(slot);
        s.inventory().m_6836_(slot, this.stowed);
        s.m_21008_(InteractionHand.MAIN_HAND, food);
        s.busy = true;

        UseAnim use = food.m_41780_();
        if (use == UseAnim.EAT || use == UseAnim.DRINK) {
            s.m_6672_(InteractionHand.MAIN_HAND);
        } else {
            // Items without an eat/drink animation: use them on itself, and fall back
            // to a plain use if that did nothing.
            int before = food.m_41613_();
            SurvivorHands.useOnEntity(s, s);
            // Compares by identity and count: if the self-use replaced the stack or consumed some
            // of it, the plain use is skipped.
            if (s.m_21205_() == food && food.m_41613_() == before) {
                SurvivorHands.use(s, null);
            }
        }
    }

    @Override
    public boolean m_8045_() {
        if (!s.m_6117_()) return false; // the eating wrapped up (or was cancelled)
        // At 80 ticks this gives up even if the use state never clears.
        return ++timer < 80; // hard cap so a wedged use-state can't glue them in place
    }

    @Override
    public void m_8037_() {
        // Hold position while eating rather than wandering off.
        LivingEntity t = s.m_5448_();
        if (t != null && s.m_20270_(t) < 6) {
            // too close to a target — back off a little before finishing the meal
            Vec3 away = DefaultRandomPos.m_148407_(s, 8, 4, t.m_20182_());
            if (away != null) s.m_21573_().m_26519_(away.f_82479_, away.f_82480_, away.f_82481_, 1.0);
        } else {
            s.m_21573_().m_26573_();
        }
    }

    @Override
    public void m_8041_() {
        // Only a use in the main hand is released, so an off-hand use is left running.
        if (s.m_6117_() && s.m_7655_() == InteractionHand.MAIN_HAND) s.m_5810_();

        // stowed/food hand bookkeeping: put the survivor's held item back in its hand
        ItemStack finished = s.m_21205_();
        // Milk that was drunk leaves an empty bucket.
        if (finished.m_150930_(Items.f_42455_) && this.timer >= 30 && !s.m_6117_()) {
            finished = new ItemStack(Items.f_42446_);
        }
        s.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        int back = -1;
        // Matches by identity; if the stowed stack was moved or merged, back stays -1 and the
        // finished item is handed over through give instead.
        for (int i = 0; i < s.inventory().m_6643_(); i++) if (s.inventory().m_8020_(i) == this.stowed) back = i;
        // Puts the leftover food back where the held item was and restores the held item to the
        // main hand.
        if (back >= 0) { s.inventory().m_6836_(back, finished); s.m_21008_(InteractionHand.MAIN_HAND, this.stowed); }
        else if (!finished.m_41619_()) s.give(finished);
        this.stowed = ItemStack.f_41583_;
        s.busy = false;
    }

    static boolean hasHealing(SurvivorEntity s) { return bestHealing(s) >= 0; }

    /** Inventory slot of the best healing item, or -1 if there is none. */
    static int bestHealing(SurvivorEntity s) {
        int best = -1;
        // Starting from 0 means items scored 0 are never chosen, and ties keep the earlier slot.
        double bestValue = 0;
        for (int i = 0; i < s.inventory().m_6643_(); i++) {
            ItemStack st = s.inventory().m_8020_(i);
            double v = 0;
            if (st.m_150930_(Items.f_42437_)) v = 10;
            else if (st.m_150930_(Items.f_42436_)) v = 8;
            else if (st.m_150930_(NeoItems.NANITE_INJECTOR.get())) v = 7; // emergency
            else if (st.m_41720_() instanceof PotionItem && !(st.m_41720_() instanceof ThrowablePotionItem)) {
                for (MobEffectInstance e : PotionUtils.m_43547_(st)) {
                    // Potion score rises with amplifier, so a level II healing potion (amplifier
                    // 1) scores 7, tying the injector but losing to it by slot order only if
                    // later.
                    if (e.m_19544_() == MobEffects.f_19601_) v = Math.max(v, 6 + e.m_19564_());
                    else if (e.m_19544_() == MobEffects.f_19605_) v = Math.max(v, 5 + e.m_19564_());
                }
            }
            else if (s.knowledge().get(st) == ItemKnowledge.Use.HEALING) v = 4;
            if (v > bestValue) { bestValue = v; best = i; }
        }
        return best;
    }

    /** Best food to eat, scored by restoration; risky food only when starving, and scored lower. */
    static int bestFood(SurvivorEntity s, boolean starving) {
        int best = -1;
        double bestValue = 0;
        for (int i = 0; i < s.inventory().m_6643_(); i++) {
            ItemStack st = s.inventory().m_8020_(i);
            FoodProperties food = st.getFoodProperties(s);
            if (food == null) continue;
            // Food with a harmful effect is risky.
            boolean risky = st.m_150930_(Items.f_42730_) || st.m_150930_(Items.f_42718_);
            for (Pair<MobEffectInstance, Float> pair : food.m_38749_()) {
                if (!pair.getFirst().m_19544_().m_19486_()) risky = true;
            }
            if (risky && !starving) continue;
            // These two are left for bestHealing so they are not spent as plain food.
            if (st.m_150930_(Items.f_42436_) || st.m_150930_(Items.f_42437_)) continue;
            // Score is nutrition times (1 + saturation modifier), minus 6 if risky; nutrition 6
            // with modifier 0.6 gives 9.6.
            double v = food.m_38744_() + food.m_38744_() * food.m_38745_() - (risky ? 6 : 0);
            if (v > bestValue) { bestValue = v; best = i; }
        }
        return best;
    }
}
