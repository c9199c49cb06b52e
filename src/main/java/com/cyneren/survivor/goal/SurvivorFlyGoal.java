package com.cyneren.survivor.goal;

import com.cyneren.config.NeoConfig;
import com.cyneren.corruption.Corruption;
import com.cyneren.survivor.SurvivorEntity;

import java.util.EnumSet;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

/**
 * Uses an Elytra to keep up with a leader who is gliding or has gone more than 48 blocks
 * away. The survivor needs a usable Elytra (worn or carried) and Firework Rockets, which it
 * burns to boost. Without both, this goal never starts and the survivor keeps walking.
 * Does not start while riding or while it has a target.
 */
public class SurvivorFlyGoal extends Goal {
    private final SurvivorEntity s;
    @Nullable private Player leader;
    private ItemStack storedChest = ItemStack.f_41583_;
    private int ticks;
    private int boostCooldown;
    private int scan;
    private boolean launched;

    public SurvivorFlyGoal(SurvivorEntity survivor) {
        this.s = survivor;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP, Goal.Flag.LOOK));
    }

    private int slot(Predicate<ItemStack> test) {
        for (int i = 0; i < s.inventory().m_6643_(); i++) {
            if (test.test(s.inventory().m_8020_(i))) return i;
        }
        return -1;
    }

    private boolean hasElytra() {
        ItemStack worn = s.m_6844_(EquipmentSlot.CHEST);
        return (worn.m_41720_() instanceof ElytraItem && ElytraItem.m_41140_(worn))
                || slot(s -> s.m_41720_() instanceof ElytraItem && ElytraItem.m_41140_(s)) >= 0;
    }

    @Override
    public boolean m_8036_() {
        if (!NeoConfig.SURVIVOR_USE_ELYTRA.get()) return false;
        if (s.m_20159_()) return false;                     // riding
        if (s.m_5448_() != null) return false;              // combat first
        if (Corruption.isCorrupted(s)) return false;
        // scan counts down on every check, so the leader tests run at most once per 20 checks.
        if (--scan > 0) return false;                       // check every second
        scan = 20;
        Player p = s.leader();
        if (p == null || p.f_19853_ != s.f_19853_) return false;
        // Trigger only when the player is gliding OR is far away.
        boolean wantsToFly = p.m_21255_() || s.m_20270_(p) > 48;
        if (!wantsToFly) return false;
        if (!hasElytra()) return false;
        // Requires at least one firework rocket; without one the goal never starts.
        if (slot(st -> st.m_150930_(Items.f_42688_)) < 0) return false;
        leader = p;
        return true;
    }

    @Override
    public void m_8056_() {
        ticks = 0;
        boostCooldown = 0;
        launched = false;
        // Ensure the Elytra is in chest slot.
        ItemStack worn = s.m_6844_(EquipmentSlot.CHEST);
        if (!(worn.m_41720_() instanceof ElytraItem)) {
            int e = slot(st -> st.m_41720_() instanceof ElytraItem && ElytraItem.m_41140_(st));
            if (e >= 0) {
                // A copy is kept so the matching chest item can be found in the inventory by
                // content when the goal stops.
                storedChest = worn.m_41777_();
                s.m_8061_(EquipmentSlot.CHEST, s.inventory().m_8020_(e));
                // The Elytra's slot receives the old chest item, or stays empty if nothing was
                // worn.
                s.inventory().m_6836_(e, storedChest.m_41619_() ? ItemStack.f_41583_ : worn);
            }
        }
        s.aloft = true;
        s.m_21573_().m_26573_();
        // Jumps at once so the survivor leaves the ground and can open its glide.
        s.m_21569_().m_24901_();
    }

    @Override
    public boolean m_8045_() {
        if (leader == null || !leader.m_6084_() || leader.f_19853_ != s.f_19853_) return false;
        if (++ticks > 2400) return false;                            // 2-minute cap
        // If no glide opens within 40 ticks the goal ends.
        if (!launched) return ticks < 40;                            // 2s to launch
        // The 20-tick grace keeps it going right after launch before it has lifted off.
        return !s.m_20096_() || ticks <= 20;                         // until landed, 1s grace after start
    }

    @Override
    public boolean m_183429_() {
        // Ticks every game tick, since steering and launch timing would drift otherwise.
        return true;
    }

    @Override
    public void m_8037_() {
        if (leader == null) return;

        if (!s.m_21255_()) {
            // Not yet gliding — try to launch once airborne and no longer rising fast.
            if (!s.m_20096_() && s.m_20184_().f_82480_ < 0.1) {
                s.startFlying();
                launched = s.m_21255_();
                if (launched) {
                    // Pitches up 35 degrees at launch so the first rocket gains height.
                    aim(-35);
                    boost();
                }
            } else if (s.m_20096_() && ticks % 10 == 1) {
                // jump up to enter glide
                s.m_21569_().m_24901_();
            }
            return;
        }

        // Flying: steer toward the leader, aiming 6 blocks above them unless they glide too.
        Vec3 to = leader.m_20182_().m_82520_(0, leader.m_21255_() ? 0 : 6, 0)
                .m_82546_(s.m_20182_());
        double flat = to.m_165924_();
        boolean landing = !leader.m_21255_() && flat < 14;
        // Lands within 14 blocks of a walking leader; climbs when more than 6 blocks below the aim
        // point and dives when more than 10 above it.
        float pitch = landing ? 20 : (to.f_82480_ > 6 ? -25 : (to.f_82480_ < -10 ? 15 : 2));
        aim(pitch);

        // Keep momentum up.
        if (--boostCooldown <= 0 && !landing && (s.m_20184_().m_82553_() < 0.9 || to.f_82480_ > 6) && flat > 10) {
            boost();
        }
    }

    private void aim(float pitch) {
        Vec3 to = leader.m_20182_().m_82546_(s.m_20182_());
        // Converts radians to degrees; the minus 90 turns atan2 of z and x into the game's yaw.
        float yaw = (float) (Mth.m_14136_(to.f_82481_, to.f_82479_) * 57.29577951308232) - 90;
        s.m_146922_(yaw); s.m_5618_(yaw); s.m_5616_(yaw); s.m_146926_(pitch);
    }

    /** Fires one rocket from the inventory. */
    private void boost() {
        int r = slot(st -> st.m_150930_(Items.f_42688_));
        if (r < 0) return;
        // Takes one rocket from the stack, leaving the rest in its slot.
        ItemStack rocket = s.inventory().m_8020_(r).m_41620_(1);
        s.f_19853_.m_7967_(new FireworkRocketEntity(s.f_19853_, rocket, s));
        boostCooldown = 40;
    }

    @Override
    public void m_8041_() {
        s.stopFlying();
        ItemStack worn = s.m_6844_(EquipmentSlot.CHEST);
        // Swaps back only if something was worn before; an emptied chest slot leaves the Elytra
        // on.
        if (worn.m_41720_() instanceof ElytraItem && !storedChest.m_41619_()) {
            int c = slot(st -> ItemStack.m_150942_(st, storedChest));
            if (c >= 0) {
                s.m_8061_(EquipmentSlot.CHEST, s.inventory().m_8020_(c));
                s.inventory().m_6836_(c, worn);
            }
        }
        storedChest = ItemStack.f_41583_;
        leader = null;
    }
}
