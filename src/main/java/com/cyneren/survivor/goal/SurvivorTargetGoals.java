/*
 * Holds six target-selection goals, each bound to one SurvivorEntity. Hostiles, FightNeo,
 * DefendLeader, AssistLeader and Grudge refuse to start when Corruption.isCorrupted holds for that
 * survivor; Retaliate applies that check only to the mobs it alerts. Hostiles, FightNeo and Grudge
 * extend NearestAttackableTargetGoal with filters for hostile mobs, Neo entities and distrusted
 * players. Retaliate narrows its alerts through sameGroup. DefendLeader and AssistLeader read the
 * leader's last attacker or victim and act once per stamp value, which m_8056_ records in
 * lastStamp.
 */
package com.cyneren.survivor.goal;

import com.cyneren.config.NeoConfig;
import com.cyneren.corruption.Corruption;
import com.cyneren.entity.NeoInfector;
import com.cyneren.entity.NeoJuggernaut;
import com.cyneren.faction.NeoFaction;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorGear;
import com.cyneren.survivor.SurvivorTactics;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Target-selection goals for survivors.
 */
public final class SurvivorTargetGoals {
    /**
     * Only the nested goal classes and sameGroup are used, so the holder class is never
     * instantiated.
     */
    private SurvivorTargetGoals() {}

    /** Fights hostile mobs that are neither neutral nor Neo. */
    public static class Hostiles extends NearestAttackableTargetGoal<Mob> {
        private final SurvivorEntity s;

        public Hostiles(SurvivorEntity s) {
            // The null predicate passed to super is replaced at once: f_26051_ is rebuilt with 14
            // passed to m_26883_ and worthFighting as its selector.
            super(s, Mob.class, 10, true, false, null);
            this.s = s;
            this.f_26051_ = TargetingConditions.m_148352_().m_26883_(14).m_26888_(this::worthFighting);
        }

        /**
         * Scans every inventory slot and returns true at the first stack matching the item through
         * m_150930_.
         */
        private boolean hasItem(Item i) {
            for (int k = 0; k < s.inventory().m_6643_(); k++) {
                if (s.inventory().m_8020_(k).m_150930_(i)) {
                    return true;
                }
            }
            return false;
        }

        private boolean worthFighting(LivingEntity e) {
            // Order matters: the cheap type and faction checks reject most mobs before the
            // inventory scans below. An Enemy that is also a NeutralMob, or a Neo, is never
            // chosen.
            if (!(e instanceof Enemy) || e instanceof NeutralMob || NeoFaction.isNeo(e)) {
                return false;
            }
            if (SurvivorTactics.isBait(s, e)) {
                return false;
            }
            if (e instanceof Creeper && !hasRanged()) {
                return false; // creepers only with a ranged weapon that can fire
            }
            // A zombie villager is skipped when m_34408_ is true. It is also skipped when the cure
            // setting is on and an f_42436_ item is carried. Otherwise it is fought like any other
            // hostile.
            if (e instanceof ZombieVillager zv) {
                if (zv.m_34408_()) {
                    return false;
                }
                if (NeoConfig.SURVIVOR_CURE_ZOMBIE_VILLAGERS.get() && hasItem(Items.f_42436_)) {
                    return false; // cure it, don't kill it
                }
            }
            return true;
        }

        private boolean hasRanged() {
            // Inventory stacks are checked first, then the m_21205_ stack. A ranged item counts
            // only if SurvivorGear.canFire accepts it against the inventory.
            for (int i = 0; i < s.inventory().m_6643_(); i++) {
                if (SurvivorGear.isRanged(s.inventory().m_8020_(i)) && SurvivorGear.canFire(s.inventory().m_8020_(i), s.inventory())) {
                    return true;
                }
            }
            return SurvivorGear.isRanged(s.m_21205_()) && SurvivorGear.canFire(s.m_21205_(), s.inventory());
        }

        public boolean m_8036_() {
            return !Corruption.isCorrupted(s) && super.m_8036_();
        }
    }

    /** Fights living entities of the Neo faction. */
    public static class FightNeo extends NearestAttackableTargetGoal<LivingEntity> {
        private final SurvivorEntity s;

        public FightNeo(SurvivorEntity s) {
            // The predicate also requires m_6084_ to be true, so a Neo entity that fails it is
            // never picked.
            super(s, LivingEntity.class, 10, true, false, e -> NeoFaction.isNeo(e) && e.m_6084_());
            this.s = s;
        }

        @Override
        public boolean m_8036_() {
            if (Corruption.isCorrupted(s) || !NeoConfig.MOBS_FIGHT_NEO.get()) {
                return false;
            }
            // followers fight on; anyone else holds back once danger passes the flee threshold
            if (!s.isFollowing() && s.danger > NeoConfig.SURVIVOR_FLEE_DANGER.get()) {
                return false;
            }
            // The hive and juggernaut check reads f_26050_ only after super.m_8036_ has run its
            // search.
            if (!super.m_8036_()) {
                return false;
            }
            // juggernauts and hives are only taken on while following
            if (!s.isFollowing() && (f_26050_ instanceof NeoJuggernaut
                    || (f_26050_ instanceof NeoInfector hive && hive.isHive()))) {
                return false;
            }
            return true;
        }

        @Override
        protected double m_7623_() {
            // Returns a fixed 18.0 in place of the inherited value.
            return 18.0;
        }
    }

    /** Strikes back at whoever hurt the survivor and alerts survivors of the same group. */
    public static class Retaliate extends HurtByTargetGoal {
        private final SurvivorEntity s;

        public Retaliate(SurvivorEntity s) {
            super(s, SurvivorEntity.class);
            this.s = s;
            // Turns on the alert step for nearby mobs; the override below narrows who gets
            // alerted.
            m_26044_();
        }

        @Override
        public boolean m_8036_() {
            LivingEntity attacker = s.m_21188_();
            // Refused attackers: none recorded, the survivor's own leader, any survivor, and a
            // player for whom m_7500_ or m_5833_ is true.
            if (attacker == null || attacker == s.leader() || attacker instanceof SurvivorEntity) {
                return false;
            }
            if (attacker instanceof Player p && (p.m_7500_() || p.m_5833_())) {
                return false;
            }
            return super.m_8036_();
        }

        @Override
        protected void m_5766_(Mob other, LivingEntity target) {
            // Only survivors that are not corrupted and share a group with s are forwarded. Any
            // other mob type is never alerted.
            if (other instanceof SurvivorEntity so && !Corruption.isCorrupted(so) && sameGroup(s, so)) {
                super.m_5766_(other, target);
            }
        }
    }

    /** True when two survivors follow the same leader, or have camps close to each other. */
    static boolean sameGroup(SurvivorEntity a, SurvivorEntity b) {
        // Leaders are compared by reference. If only one of the two follows, the camp test
        // decides, so a follower with a camp near the other's camp still counts as the same group.
        if (a.isFollowing() && b.isFollowing()) {
            return a.leader() == b.leader();
        }
        return a.camp() != null && b.camp() != null && a.camp().m_123314_(b.camp(), 32);
    }

    /** Targets whoever last hurt the leader, once per hurt timestamp (the stamp). */
    public static class DefendLeader extends TargetGoal {
        private final SurvivorEntity s;
        /**
         * Filled by m_8036_ and handed to m_6710_ in m_8056_.
         */
        private LivingEntity threat;
        /**
         * Starts at 0, so a leader whose stamp reads 0 never triggers this goal.
         */
        private int lastStamp;

        public DefendLeader(SurvivorEntity s) {
            super(s, false);
            this.s = s;
            m_7021_(EnumSet.of(Goal.Flag.TARGET));
        }

        @Override
        public boolean m_8036_() {
            Player leader = s.leader();
            if (leader == null || Corruption.isCorrupted(s)) {
                return false;
            }
            threat = leader.m_21188_();
            int stamp = leader.m_21213_();
            // The survivor itself and any other survivor are excluded as threats. m_26150_ with
            // f_26872_ must also accept the threat.
            return stamp != lastStamp && threat != null && threat != s && !(threat instanceof SurvivorEntity)
                    && m_26150_(threat, TargetingConditions.f_26872_);
        }

        @Override
        public void m_8056_() {
            // The target is set first. The stamp is then read fresh from the leader and stored, so
            // the same hurt event is not acted on twice.
            this.f_26135_.m_6710_(threat);
            Player leader = s.leader();
            if (leader != null) {
                lastStamp = leader.m_21213_();
            }
            super.m_8056_();
        }
    }

    /** Targets whatever the leader last hit, once per hit timestamp, unless it is a friend. */
    public static class AssistLeader extends TargetGoal {
        private final SurvivorEntity s;
        private LivingEntity victim;
        private int lastStamp;

        public AssistLeader(SurvivorEntity s) {
            super(s, false);
            this.s = s;
            m_7021_(EnumSet.of(Goal.Flag.TARGET));
        }

        @Override
        public boolean m_8036_() {
            Player leader = s.leader();
            if (leader == null || Corruption.isCorrupted(s)) {
                return false;
            }
            victim = leader.m_21214_();
            int stamp = leader.m_21215_();
            // Unlike DefendLeader, a survivor victim is not rejected outright; only
            // SurvivorGoals.isFriend rules friends out.
            return stamp != lastStamp && victim != null && victim != s && !SurvivorGoals.isFriend(s, victim)
                    && m_26150_(victim, TargetingConditions.f_26872_);
        }

        @Override
        public void m_8056_() {
            // Same order as DefendLeader: set the target, then store the leader's current m_21215_
            // stamp.
            this.f_26135_.m_6710_(victim);
            Player leader = s.leader();
            if (leader != null) {
                lastStamp = leader.m_21215_();
            }
            super.m_8056_();
        }
    }

    /** Targets nearby players the survivor distrusts deeply (trust of -50 or lower). */
    public static class Grudge extends NearestAttackableTargetGoal<Player> {
        private final SurvivorEntity s;

        public Grudge(SurvivorEntity s) {
            super(s, Player.class, 10, true, false, null);
            this.s = s;
            // The null super predicate is replaced: 16 is passed to m_26883_, and trust must be at
            // or below -50. A trust of -50 qualifies; -49 does not.
            this.f_26051_ = TargetingConditions.m_148352_().m_26883_(16)
                    .m_26888_(p -> p instanceof Player pl && s.trust(pl) <= -50);
        }

        @Override
        public boolean m_8036_() {
            return !Corruption.isCorrupted(s) && super.m_8036_();
        }
    }
}
