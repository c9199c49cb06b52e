package com.cyneren.faction;

import com.cyneren.config.NeoConfig;
import com.cyneren.corruption.Corruption;
import com.cyneren.survivor.SurvivorEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Applies faction behaviour to mobs as they join a server level:
 *  - Corrupted mobs get the Neo brain (see {@link Corruption#applyNeoBrain}).
 *  - Other Neo mobs get a one-time health scaling.
 *  - Every other mob gets {@link FightCorruptionTargetGoal} (resist)
 *    or, if it can't fight, a configured fallback behaviour.
 */
@Mod.EventBusSubscriber(modid = "cyneren")
public final class FactionEvents {

    /** Persistent-data flag marking that a mob has already had Neo scaling applied. */
    private static final String SCALED_TAG = "cyneren:scaled";

    private FactionEvents() {}

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Only the server side does anything; client-side copies of the same mob get no goals and
        // no scaling.
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof Mob mob)) return;
        // Uncorrupted survivors are left untouched.
        if (mob instanceof SurvivorEntity && !Corruption.isCorrupted(mob)) return;

        // Checked before the Neo test, because a corrupted mob also counts as a Neo and must get
        // the brain rather than health scaling.
        if (Corruption.isCorrupted(mob)) {
            Corruption.applyNeoBrain(mob);
            return;
        }

        // Other Neo mobs: scale their health once.
        if (NeoFaction.isNeo(mob)) {
            // Neos never get resistance goals, so they never hunt each other.
            applyNeoScaling(mob);
            return;
        }

        addResistanceGoals(mob);
    }

    /**
     * Gives this mob the fight or fallback goals against Neos. Blacklisted mob
     * types are skipped entirely. Idempotent per goal type.
     */
    public static void addResistanceGoals(Mob mob) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        // A mob type with no registry key cannot be blacklisted and is still handled.
        if (id != null && NeoConfig.isFactionBlacklisted(id)) return;

        // The method runs on every level join, so each one of these checks stops the goals from
        // stacking up.
        for (WrappedGoal w : mob.f_21346_.m_148105_()) {
            if (w.m_26015_() instanceof FightCorruptionTargetGoal) return;
        }
        // Already resisting (fight) or already fleeing Neo -> nothing more to add.
        for (WrappedGoal w : mob.f_21345_.m_148105_()) {
            if (w.m_26015_() instanceof FleeNeoGoal) return;      // set below if passive
        }

        if (canFight(mob)) {
            // Priority -1 puts this target goal ahead of the mob's own target goals.
            mob.f_21346_.m_25352_(-1, new FightCorruptionTargetGoal(mob));
        } else if (mob instanceof PathfinderMob pathfinder) {
            // Can't fight: apply the configured fallback.
            switch (NeoConfig.PASSIVE_MOB_BEHAVIOR.get()) {
                case FLEE -> pathfinder.f_21345_.m_25352_(1, new FleeNeoGoal(pathfinder));
                case CHARGE -> {
                    // CHARGE gives the same target goal as fighters, and the ram goal then acts on
                    // the target it picks.
                    mob.f_21346_.m_25352_(-1, new FightCorruptionTargetGoal(mob));
                    pathfinder.f_21345_.m_25352_(1, new RamTargetGoal(pathfinder, NeoFaction::isNeo));
                }
                // A non-pathfinding mob that can't fight gets nothing, whatever the config says.
                default -> { /* doesn't resist at all */ }
            }
        }
    }

    /**
     * Whether a mob has any way to fight back: it has an attack-damage attribute
     * (melee), can shoot (ranged) or is a creeper.
     */
    public static boolean canFight(Mob mob) {
        // A mob counts as a melee fighter when its attribute map has attack damage at all,
        // whatever the value.
        return mob.m_21204_().m_22171_(Attributes.f_22281_)
                || mob instanceof RangedAttackMob
                || mob instanceof Creeper;
    }

    /**
     * Once per mob, multiplies its base max health by the configured health
     * multiplier and heals it to full.
     */
    private static void applyNeoScaling(Mob mob) {
        // The flag is saved with the mob, so a mob loaded again later is not scaled a second time.
        if (mob.getPersistentData().m_128471_(SCALED_TAG)) return; // idempotent
        // The flag is set before the multiplier check, so a mob seen while the multiplier is 1.0
        // is never scaled, even if the multiplier changes later.
        mob.getPersistentData().m_128379_(SCALED_TAG, true);
        double mult = NeoConfig.MOB_HEALTH_MULTIPLIER.get();
        if (mult == 1.0D) return; // no scaling requested
        AttributeInstance hp = mob.m_21051_(Attributes.f_22276_);
        if (hp != null) {
            // Base value times the multiplier, so 20 base health with a 1.5 multiplier becomes 30,
            // and the mob is then healed to its new maximum.
            hp.m_22100_(hp.m_22115_() * mult);
            mob.m_21153_(mob.m_21233_());
        }
    }
}
