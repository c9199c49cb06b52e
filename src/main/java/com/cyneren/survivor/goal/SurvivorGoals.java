package com.cyneren.survivor.goal;

import com.cyneren.config.NeoConfig;
import com.cyneren.corruption.Corruption;
import com.cyneren.survivor.Order;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorGear;
import com.cyneren.survivor.work.SurvivorWorkGoal;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class SurvivorGoals {

    private SurvivorGoals() {
    }

    /**
     * Lower numbers win; goals sharing a number only block each other through shared flags, so the
     * four goals at 3 compete by flag overlap, not by order of adding.
     */
    public static void register(SurvivorEntity s, GoalSelector goals, GoalSelector targets) {
        goals.m_25352_(0, new FloatGoal(s));
        goals.m_25352_(1, new SurvivorFleeGoal(s));
        goals.m_25352_(2, new SurvivorEatGoal(s));
        goals.m_25352_(3, new SurvivorCombatGoal(s));
        goals.m_25352_(3, new SurvivorBoatGoal(s));
        goals.m_25352_(3, new SurvivorRideGoal(s));
        goals.m_25352_(3, new SurvivorFlyGoal(s));
        goals.m_25352_(4, new SurvivorFollowGoal(s));
        goals.m_25352_(5, new OpenDoorGoal(s, true));
        goals.m_25352_(5, new SurvivorSleepGoal(s));
        goals.m_25352_(6, new SurvivorPickupGoal(s));
        goals.m_25352_(6, new SurvivorCartGoal(s));
        goals.m_25352_(7, new SurvivorWorkGoal(s));
        goals.m_25352_(8, new MoveTowardsRestrictionGoal(s, 0.9D));
        goals.m_25352_(9, new WaterAvoidingRandomStrollGoal(s, 0.6D));
        goals.m_25352_(10, new LookAtPlayerGoal(s, Player.class, 8.0F));
        goals.m_25352_(11, new RandomLookAroundGoal(s));

        // Retaliating comes first, so a survivor answers whoever hit it before defending or
        // helping the leader.
        targets.m_25352_(1, new SurvivorTargetGoals.Retaliate(s));
        targets.m_25352_(2, new SurvivorTargetGoals.DefendLeader(s));
        targets.m_25352_(3, new SurvivorTargetGoals.AssistLeader(s));
        targets.m_25352_(4, new SurvivorTargetGoals.FightNeo(s));
        targets.m_25352_(5, new SurvivorTargetGoals.Hostiles(s));
        targets.m_25352_(6, new SurvivorTargetGoals.Grudge(s));
    }

    /**
     * Keeps the home restriction in step with orders and camp, then - when not using an item, busy,
     * aloft or gliding - puts on the best armour and, with no target, the best idle hand item.
     */
    public static void refreshEquipment(SurvivorEntity s) {
        // Client copies never change restrictions or gear; this runs on the server only.
        if (s.f_19853_.f_46443_) {
            return;
        }
        // Being scared beats a guard order: a frightened guard drops its tether and may flee.
        boolean scared = s.danger > NeoConfig.SURVIVOR_FLEE_DANGER.get();
        // a guard order tethers to its post; otherwise an idle survivor is tethered to the camp
        if (s.order == Order.GUARD && s.orderPos != null && !scared) {
            // Re-setting only when the centre differs stops the restriction being rewritten every
            // call.
            if (!s.m_21536_() || !s.m_21534_().equals(s.orderPos)) {
                s.m_21446_(s.orderPos, 4);
            }
        } else if (s.isFollowing() || s.camp() == null || scared || s.order.isWork()) {
            // followers, the scared, camp-less and working survivors roam free
            if (s.m_21536_()) {
                s.m_147271_();
            }
        } else if (!s.m_21536_() || !s.m_21534_().equals(s.camp())) {
            s.m_21446_(s.camp(), 16);
        }
        // Swapping gear mid-use, while busy, aloft or gliding would cut off the current action.
        if (s.m_6117_() || s.busy || s.aloft || s.m_21255_()) return;
        s.wearBestArmor();
        // keep the current weapon while a target is set
        if (s.m_5448_() == null) {
            s.equipFromPack(InteractionHand.MAIN_HAND, st -> idleScore(s, st));
        }
    }

    // idle hand preference: melee weapons first, then usable ranged weapons and tiered tools; nothing else
    static double idleScore(SurvivorEntity s, ItemStack st) {
        return switch (SurvivorGear.kind(st, s.knowledge())) {
            // The +2 keeps every melee weapon ahead of ranged (1) and tools (at most 0.5 + half
            // damage); e.g. damage 6 scores 8.
            case MELEE -> 2 + SurvivorGear.meleeDamage(st);
            // A ranged weapon with nothing to fire scores negative infinity, so it is never picked
            // for the idle hand.
            case RANGED -> SurvivorGear.canFire(st, s.inventory()) ? 1 : Double.NEGATIVE_INFINITY;
            case TOOL -> st.m_41720_() instanceof TieredItem
                    ? 0.5 + SurvivorGear.meleeDamage(st) * 0.5 : Double.NEGATIVE_INFINITY;
            default -> Double.NEGATIVE_INFINITY;
        };
    }

    static boolean isFriend(SurvivorEntity s, Entity e) {
        // Corruption on either side ends all friendship, so a corrupted survivor has no friends at
        // all.
        if (Corruption.isCorrupted(e) || Corruption.isCorrupted(s)) {
            return false;
        }
        // spectators don't count as friends
        return e instanceof Player p && !p.m_5833_() || e instanceof SurvivorEntity || e instanceof AbstractVillager
                || e instanceof IronGolem || e instanceof TamableAnimal t && t.m_21824_()
                || e instanceof AbstractHorse h && h.m_30614_();
    }

    // No friendly fire: refuses any shot whose straight line passes close to a friendly. Only
    // entities on the line are checked, not blocks.
    static boolean clearShot(SurvivorEntity s, LivingEntity target, Vec3 to) {
        Vec3 from = s.m_146892_();
        // The search box spans the whole shot, grown by 1 so bodies near the ends are found.
        for (Entity e : s.f_19853_.m_6249_(s, new AABB(from, to).m_82400_(1.0),
                e -> e != target && e instanceof LivingEntity && isFriend(s, e))) {
            // Hit boxes are grown by 0.4, so a near miss past a friendly also counts as blocked.
            if (e.m_20191_().m_82400_(0.4).m_82371_(from, to).isPresent()) {
                return false;
            }
        }
        return true;
    }
}
