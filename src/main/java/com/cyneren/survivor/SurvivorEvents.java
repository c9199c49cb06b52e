/*
 * Reacts to entities joining a level, doing nothing when m_5776_ holds on that level.
 * Uninitialized survivors are refused when survivors are disabled or too many others stand nearby.
 * Tagged survivor pets get their pet goals, untamed animals get a food-following goal, and hostile
 * non-neutral non-Neo mobs that may fight get a goal targeting survivors. A separate handler stops
 * survivors from trampling farmland.
 */
package com.cyneren.survivor;

import com.cyneren.config.NeoConfig;
import com.cyneren.faction.FactionEvents;
import com.cyneren.faction.NeoFaction;
import com.cyneren.survivor.goal.FollowSurvivorFoodGoal;
import com.cyneren.survivor.goal.SurvivorPetGoals;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Bootstraps survivors and points predators at camps. */
@Mod.EventBusSubscriber(modid = "cyneren")
public final class SurvivorEvents {
  private SurvivorEvents() {}

  @SubscribeEvent
  public static void onJoin(EntityJoinLevelEvent event) {
    if (event.getLevel().m_5776_()) {
      return;
    }
    Entity e = event.getEntity();

    // Only survivors not yet initialized are checked against the enable
    // switch and the per-camp cap of survivors nearby.
    if (e instanceof SurvivorEntity s && !s.isInitialized()) {
      if (!NeoConfig.SURVIVORS_ENABLED.get()) {
        // Cancelling the join keeps this survivor out of the level entirely.
        event.setCanceled(true);
        return;
      }
      // Counts other survivors in the box grown by 24 that pass m_6084_, excluding this one; with
      // a cap of 4 and four others present, the join is cancelled.
      int nearby =
          event.getLevel()
              .m_6443_(
                  SurvivorEntity.class,
                  s.m_20191_().m_82400_(24.0),
                  other -> other != s && other.m_6084_())
              .size();
      if (nearby >= NeoConfig.SURVIVOR_MAX_PER_CAMP.get()) {
        event.setCanceled(true);
        return;
      }
    }

    // Pets owned by a survivor get their pet goals.
    if (e instanceof TamableAnimal pet
        && pet.getPersistentData().m_128403_(SurvivorPetGoals.OWNER_TAG)) {
      SurvivorPetGoals.add(pet);
    }

    // Untamed animals get a FollowSurvivorFoodGoal, once.
    if (e instanceof Animal animal
        && !(animal instanceof TamableAnimal)) {
      boolean has = false;
      // The whole goal list is scanned without breaking; the flag only needs one match.
      for (WrappedGoal g : animal.f_21345_.m_148105_()) {
        if (g.m_26015_() instanceof FollowSurvivorFoodGoal) {
          has = true;
        }
      }
      // The check keeps an animal that joins again from collecting a second copy of the goal.
      if (!has) {
        animal.f_21345_.m_25352_(3, new FollowSurvivorFoodGoal(animal));
      }
    }

    if (!(e instanceof Mob mob)) {
      return;
    }
    // Hostile, non-neutral, non-Neo mobs that may fight also hunt survivors.
    if (mob instanceof Enemy
        && !(mob instanceof NeutralMob)
        && !NeoFaction.isNeo(mob)) {
      // Returning here is harmless because the hunting goal is the last step of this handler.
      if (!FactionEvents.canFight(mob)) {
        return;
      }
      // As with animals, a mob that rejoins is not given a second survivor-hunting target goal.
      if (!mob.f_21346_.m_148105_().stream().anyMatch(g -> g.m_26015_() instanceof HuntSurvivors)) {
        mob.f_21346_.m_25352_(
            3, new HuntSurvivors(mob));
      }
    }
  }

  /** Survivors never trample farmland. */
  @SubscribeEvent
  public static void onTrample(
      BlockEvent.FarmlandTrampleEvent event) {
    if (event.getEntity() instanceof SurvivorEntity) {
      event.setCanceled(true);
    }
  }

  /** Targets the nearest survivor the mob can see. */
  static class HuntSurvivors
      extends NearestAttackableTargetGoal<SurvivorEntity> {
    HuntSurvivors(Mob mob) {
      // The true argument is mustSee, so only survivors in the mob's line of sight are picked.
      super(
          mob,
          SurvivorEntity.class,
          true);
    }
  }

}
