/*
 * Leads a survivor to nearby items it wants and to its own spent arrows and tridents. canUse scans
 * only when there is no target and the survivor is not busy, then at most once per 20 calls, and
 * keeps the nearest match; start paths to it and tick re-paths every tenth tick. Projectiles
 * within reach are collected by hand in tick, while item entities are only walked to. On stop, a
 * target that is still alive goes into the give-up map, so the next scans skip it for 1200 game
 * ticks.
 */
package com.cyneren.survivor.goal;

import com.cyneren.survivor.SurvivorEntity;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.SpectralArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Walks to nearby items the survivor wants and to its own spent arrows and tridents, collecting
 * the latter by hand once within reach.
 */
public class SurvivorPickupGoal extends Goal {

    private final SurvivorEntity s;

    private Entity item;
    private int scan;
    private int timer;
    /** Targets given up on are skipped for a minute. */
    private final Map<UUID, Long> giveUp = new HashMap<>();

    public SurvivorPickupGoal(SurvivorEntity s) {
        this.s = s;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (s.m_5448_() != null || s.busy) {
            return false;
        }
        // The counter starts at 0, so the first call scans at once and later calls scan every 20th
        // time.
        if (--scan > 0) {
            return false;
        }
        scan = 20;
        item = find();
        return item != null;
    }

    private Entity find() {
        // The box reaches this far horizontally but only 4 blocks up or down; a camped survivor
        // that is not following ignores anything more than 24 blocks from camp.
        double range = s.isFollowing() ? 8 : 14;
        Entity best = null;
        double bestDist = Double.MAX_VALUE;
        for (Entity e : s.f_19853_.m_6249_(s, s.m_20191_().m_82377_(range, 4, range), this::wanted)) {
            double d = s.m_20280_(e);
            if (d < bestDist && (s.camp() == null || s.isFollowing() || e.m_20183_().m_123314_(s.camp(), 24))) {
                bestDist = d;
                best = e;
            }
        }
        return best;
    }

    private boolean wanted(Entity e) {
        if (!e.m_6084_()) {
            return false;
        }
        Long until = giveUp.get(e.m_20148_());
        if (until != null && until > s.f_19853_.m_46467_()) {
            return false;
        }
        // skip anything well below the survivor
        if (e.m_20186_() < s.m_20186_() - 2.5) {
            return false;
        }
        if (e instanceof ItemEntity ie) {
            return !ie.m_32063_() && s.m_7243_(ie.m_32055_()) && s.mayTake(ie);
        }
        // Only projectiles this survivor fired count; a trident is wanted wherever it is, an arrow
        // only once it is stuck.
        if (e instanceof AbstractArrow a && a.m_37282_() == s) {
            return !recover(a).m_41619_() && (a instanceof ThrownTrident || stuck(a));
        }
        return false;
    }

    @Override
    public void m_8056_() {
        timer = 0;
        s.m_21573_().m_5624_(item, 1.0D);
    }

    @Override
    public boolean m_8045_() {
        // The timer rises on each continue check, so the attempt ends after 200 checks even if the
        // target is never reached.
        return item.m_6084_() && s.m_5448_() == null && ++timer < 200;
    }

    @Override
    public void m_8037_() {
        if (timer % 10 == 0) {
            s.m_21573_().m_26519_(item.m_20185_(), item.m_20186_(), item.m_20189_(), 1.0D);
        }
        // arrows and tridents are collected by hand once within reach
        if (item instanceof AbstractArrow a && s.m_20280_(a) < 6.25) {
            ItemStack got = recover(a);
            if (!got.m_41619_()) {
                s.m_7938_(a, got.m_41613_());
                s.give(got);
                a.m_146870_();
            }
        }
    }

    @Override
    public void m_8041_() {
        if (item != null && item.m_6084_()) {
            // Clearing everything once the map passes 32 entries keeps it small, at the cost of
            // forgetting older give-ups early.
            if (giveUp.size() > 32) {
                giveUp.clear();
            }
            giveUp.put(item.m_20148_(), s.f_19853_.m_46467_() + 1200);
        }
        item = null;
        s.m_21573_().m_26573_();
    }

    public static boolean stuck(AbstractArrow a) {
        CompoundTag tag = new CompoundTag();
        // The flag is read back from a full save of the arrow into a new tag.
        a.m_20240_(tag);
        return tag.m_128471_("inGround");
    }

    /** What firing this arrow cost, if it can be picked back up. */
    public static ItemStack recover(AbstractArrow a) {
        if (a.f_36705_ != AbstractArrow.Pickup.ALLOWED) {
            return ItemStack.f_41583_;
        }
        if (a instanceof ThrownTrident) {
            // the trident's item stack lives in its save data
            CompoundTag tag = new CompoundTag();
            a.m_20240_(tag);
            return ItemStack.m_41712_(tag.m_128469_("Trident"));
        }
        if (a instanceof SpectralArrow) {
            return new ItemStack(Items.f_42737_);
        }
        // A plain arrow gives back an arrow item only when m_36889_ is -1; any other value returns
        // nothing.
        if (a instanceof Arrow arrow && arrow.m_36889_() == -1) {
            return new ItemStack(Items.f_42412_);
        }
        return ItemStack.f_41583_;
    }
}
