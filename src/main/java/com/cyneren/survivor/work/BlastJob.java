package com.cyneren.survivor.work;

import com.cyneren.config.NeoConfig;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.SurvivorMemory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Blasts open the end of a mine: walks to the mine face, sets TNT two blocks past it, lights it,
 * retreats more than 8 blocks from the charge, waits for the explosion and collects the drops.
 */
public class BlastJob extends Job
{
   /**
    * The phases run in this order; each one resets phaseTicks on entry through next, so every
    * per-phase limit counts from the moment that phase began.
    */
   private enum Phase { GO, SET, LIGHT, RUN, WAIT, COLLECT }

   private Phase phase;
   private BlockPos charge;
   private int phaseTicks;

   public BlastJob(SurvivorEntity s)
   {
      super(s);
   }

   @Override
   public boolean canStart()
   {
      // Refuses when the mine face lies within 20 blocks of the camp, so a blast never goes off
      // near the base.
      if (!NeoConfig.SURVIVOR_USE_EXPLOSIVES.get() || !NeoConfig.SURVIVOR_GRIEFING.get() ||
         s.isFollowing() || s.camp() == null || s.mineFace == null ||
         s.mineDir == null || s.mineFace.m_123314_(s.camp(), 20))
      {
         return false;
      }

      // Needs both the charge item and one of two lighters before committing; LIGHT checks again
      // because the inventory can change in between.
      if (findSlot(st -> st.m_150930_(Items.f_41996_)) < 0 ||
         findSlot(st -> st.m_150930_(Items.f_42409_) || st.m_150930_(Items.f_42613_)) < 0)
      {
         return false;
      }

      // The charge goes two blocks past the mine face.
      charge = s.mineFace.m_5484_(s.mineDir, 2);

      // Every block in the 11×11×11 cube around the charge must be breakable by this worker, or no
      // blast happens at all.
      for (BlockPos p : BlockPos.m_121940_(charge.m_7918_(-5, -5, -5), charge.m_7918_(5, 5, 5)))
      {
         if (!SurvivorHands.mayBreak(s, p)) return false;
      }

      // Nobody else may be near the blast.
      if (!s.f_19853_.m_6443_(SurvivorEntity.class, new AABB(charge).m_82400_(10), m -> m != s).isEmpty() ||
         !s.f_19853_.m_45976_(Player.class, new AABB(charge).m_82400_(10)).isEmpty())
      {
         return false;
      }

      // phase is only set here, so tick must not run unless canStart returned true.
      phase = Phase.GO;
      phaseTicks = 0;
      return true;
   }

   @Override
   public int timeout()
   {
      return 1600;
   }

   private void next(Phase p)
   {
      phase = p;
      phaseTicks = 0;
   }

   @Override
   public Status tick()
   {
      phaseTicks++;

      switch (phase)
      {
         case GO ->
         {
            if (!walkTo(s.mineFace, 1.5))
            {
               // GO gives up after 900 ticks of walking; the overall timeout of 1600 also caps the
               // whole job.
               return phaseTicks > 900 ? Status.FAILED : Status.RUNNING;
            }

            next(Phase.SET);
         }
         case SET ->
         {
            look(charge);

            // Anything other than air or already-placed TNT at the charge cell is dug out first,
            // with the best tool for that block.
            if (!s.f_19853_.m_46859_(charge) && !s.f_19853_.m_8055_(charge).m_60713_(Blocks.f_50077_))
            {
               hold(st -> st.m_41619_() ? 0 : st.m_41691_(s.f_19853_.m_8055_(charge)));

               // Clear the charge position itself before placing.
               if (!dig(charge)) return phaseTicks > 400 ? Status.FAILED : Status.RUNNING;
            }

            int slot = findSlot(st -> st.m_150930_(Items.f_41996_));
            if (slot < 0) return Status.FAILED;

            holdSlot(slot);
            s.m_6674_(InteractionHand.MAIN_HAND);

            // Unless TNT already stands there, place on the floor below, or else against the
            // block beyond; the block itself confirms the placement.
            boolean set = s.f_19853_.m_8055_(charge).m_60713_(Blocks.f_50077_) ||
               SurvivorHands.useOn(s, charge.m_7495_(), Direction.UP).m_19077_() ||
               SurvivorHands.useOn(s, charge.m_121945_(s.mineDir), s.mineDir.m_122424_()).m_19077_();

            // The slot is held again after use, in case using the item changed what is in hand.
            holdSlot(slot);

            // A reported success is not trusted alone; the charge only counts once the block at
            // the charge cell is TNT.
            if (!set || !s.f_19853_.m_8055_(charge).m_60713_(Blocks.f_50077_))
            {
               return Status.FAILED;
            }

            next(Phase.LIGHT);
         }
         case LIGHT ->
         {
            int slot = findSlot(st -> st.m_150930_(Items.f_42409_) || st.m_150930_(Items.f_42613_));
            if (slot < 0) return Status.FAILED;

            holdSlot(slot);
            s.m_6674_(InteractionHand.MAIN_HAND);

            // Light the charge from the tunnel side.
            SurvivorHands.useOn(s, charge, s.mineDir.m_122424_());

            holdSlot(slot);

            // TNT still standing means it was not lit; retries run for up to 40 ticks before
            // failing.
            if (s.f_19853_.m_8055_(charge).m_60713_(Blocks.f_50077_))
            {
               // Not primed yet: keep trying for a short while.
               return phaseTicks > 40 ? Status.FAILED : Status.RUNNING;
            }

            s.say("blast");
            next(Phase.RUN);
         }
         case RUN ->
         {
            // Retreat 9 blocks back from the face, starting a few blocks above the worker.
            BlockPos back = s.mineFace.m_5484_(s.mineDir.m_122424_(), 9);
            // Starts 4 above the worker's height and then drops up to 12 blocks to the first block
            // with a solid top, so the target is never left in the air.
            back = new BlockPos(back.m_123341_(), s.m_146904_() + 4, back.m_123343_());

            // Not into the sky — down to the nearest floor.
            for (int dy = 0; dy < 12 && !s.f_19853_.m_8055_(back.m_7495_())
               .m_60783_(s.f_19853_, back.m_7495_(), Direction.UP); dy++)
            {
               back = back.m_7495_();
            }

            walkTo(back, 1.5);

            // Moves on once more than 8 blocks from the charge centre, or after 70 ticks even if
            // the retreat did not get that far.
            if (s.m_20182_().m_82554_(Vec3.m_82512_(charge)) > 8 || phaseTicks > 70)
            {
               next(Phase.WAIT);
            }
         }
         case WAIT ->
         {
            // Stand still until the primed TNT is gone.
            s.m_21573_().m_26573_();

            // Waits while any primed TNT is within 4 blocks of the charge, but for at most 200
            // ticks.
            if (!s.f_19853_.m_45976_(PrimedTnt.class, new AABB(charge).m_82400_(4)).isEmpty() &&
               phaseTicks < 200)
            {
               return Status.RUNNING;
            }

            s.memory.note(s, SurvivorMemory.Event.MINED, "blasted the end of the mine");
            next(Phase.COLLECT);
         }
         case COLLECT ->
         {
            // Collection ends when collectDrops reports done within 6 blocks, or after 400 ticks.
            if (collectDrops(charge, 6) || phaseTicks > 400)
            {
               return Status.DONE;
            }
         }
      }

      return Status.RUNNING;
   }
}
