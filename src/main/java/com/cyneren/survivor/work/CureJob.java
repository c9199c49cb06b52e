/*
 * Cures a zombie villager near camp in two phases that share the zombie and thrown fields.
 * canStart picks the target and decides whether the potion throw is still needed, so it must run
 * before tick. tick then throws a weakness splash potion from within 6 blocks, waits until the
 * effect shows, walks up and uses a golden apple on the zombie.
 */
package com.cyneren.survivor.work;

import com.cyneren.config.NeoConfig;
import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.SurvivorMemory;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SplashPotionItem;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.phys.AABB;

/**
 * Cure a zombie villager near camp: throw a splash potion of weakness at it,
 * then feed it a golden apple.
 */
public class CureJob extends Job {
    /**
     * Re-checked every tick, since it can die or start converting at any time.
     */
    private ZombieVillager zombie;
    /**
     * Preset by canStart when weakness is already on the zombie, which skips the throw phase.
     */
    private boolean thrown;

    public CureJob(SurvivorEntity s) { super(s); }

    /**
     * Drinkable weakness potions are rejected; only splash items qualify.
     */
    private boolean weaknessPotion(ItemStack st) {
        if (!(st.m_41720_() instanceof SplashPotionItem)) return false;
        for (MobEffectInstance e : PotionUtils.m_43547_(st))
            if (e.m_19544_() == MobEffects.f_19613_) return true;
        return false;
    }

    @Override public boolean canStart() {
        if (!NeoConfig.SURVIVOR_CURE_ZOMBIE_VILLAGERS.get()
                || s.camp() == null) return false;
        if (count(s -> s.m_150930_(Items.f_42436_)) == 0) return false;
        List<ZombieVillager> zs = s.f_19853_.m_6443_(
            ZombieVillager.class,
            new AABB(SurvivorCamp.home(s)).m_82377_(24.0, 6.0, 24.0),
            z -> z.m_6084_() && !z.m_34408_());
        if (zs.isEmpty()) return false;
        // Weakness already on it? Skip the throw.
        zombie = zs.get(0);
        thrown = zombie.m_21023_(MobEffects.f_19613_);
        return thrown || count(this::weaknessPotion) > 0;
    }

    @Override public Status tick() {
        if (zombie == null || !zombie.m_6084_() || zombie.m_34408_()) {
            // A zombie that is already converting counts as success; a dead or missing one is a
            // failure.
            return zombie != null && zombie.m_34408_() ? Status.DONE : Status.FAILED;
        }
        s.m_21563_().m_148051_(zombie);
        if (!thrown) {
            // The ticks counter runs across phases, so the limits of 600, 200 and 900 are totals
            // since the job began, not per phase.
            if (s.m_20270_(zombie) > 6f) { walkTo(zombie.m_20183_(), 5.5); return ticks > 600 ? Status.FAILED : Status.RUNNING; }
            nearEnough();
            int slot = findSlot(this::weaknessPotion);
            if (slot < 0) return Status.FAILED;
            holdSlot(slot); s.m_6674_(InteractionHand.MAIN_HAND);
            // Aims at 60% of body height, e.g. 1.95 tall gives 1.17 above the feet.
            SurvivorHands.use(s, zombie.m_20182_().m_82520_(0, zombie.m_20206_() * 0.6, 0));
            holdSlot(slot);
            thrown = true;
            return Status.RUNNING;
        }
        // Wait for the weakness to land before the apple can convert.
        if (!zombie.m_21023_(MobEffects.f_19613_)) return ticks > 200 ? Status.FAILED : Status.RUNNING;
        if (!walkTo(zombie.m_20183_(), 2.2)) return ticks > 900 ? Status.FAILED : Status.RUNNING;
        int apple = findSlot(s -> s.m_150930_(Items.f_42436_));
        if (apple < 0) return Status.FAILED;
        holdSlot(apple); s.m_6674_(InteractionHand.MAIN_HAND);
        SurvivorHands.useOnEntity(s, zombie);
        holdSlot(apple);
        if (zombie.m_34408_()) {
            s.memory.note(s, SurvivorMemory.Event.LEARNED, "a zombie can be made a villager again - started curing one");
            return Status.DONE;
        }
        // The apple was used but conversion did not start, so the job fails.
        return Status.FAILED;
    }
}
