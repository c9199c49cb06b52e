/*
 * Runs a survivor's fight against whatever survivor.m_5448_() returns. Each tick it chooses
 * between a melee routine and a ranged routine, and it may also throw an item from the pack.
 * m_8037_ counts down the cooldowns, then re-picks the mode every 20 ticks by equipping the best
 * pack item under rangedScore or meleeScore. It then gives lure first claim on the tick before
 * handing off to rangedTick or meleeTick, and finally maybeThrow. Cooldowns, draw progress (held),
 * critWait and cellTarget persist across ticks, so a draw spans many ticks, and while held is
 * non-negative both mode changes and throws are blocked.
 */
package com.cyneren.survivor.goal;

import com.cyneren.block.ContainmentCellBlock;
import com.cyneren.config.NeoConfig;
import com.cyneren.entity.NeoInfector;
import com.cyneren.faction.NeoFaction;
import com.cyneren.item.Chargeable;
import com.cyneren.item.StaticGrenadeItem;
import com.cyneren.item.ThrowableGearItem;
import com.cyneren.registry.NeoItems;
import com.cyneren.survivor.ItemKnowledge;
import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorGear;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.SurvivorTactics;

import java.util.EnumSet;
import java.util.Iterator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SnowballItem;
import net.minecraft.world.item.ThrowablePotionItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;

/**
 * Fights the survivor's current target. Two modes, picked by what's in the pack:
 *
 * <p>MELEE closes the distance and swings on a cooldown. RANGED keeps distance, strafes,
 * and fires with the same {@link SurvivorHands} routines the player uses.
 *
 * <p>Both modes share the throwable check, and a capturable target is lured toward
 * a free powered containment cell when one is nearby.
 */
public class SurvivorCombatGoal extends Goal {
    /**
     * Set by chooseMode; rangedTick drops back to MELEE as soon as the held item can no longer
     * shoot.
     */
    private enum Mode { MELEE, RANGED }

    private final SurvivorEntity survivor;
    private Mode mode = Mode.MELEE;

    /**
     * Ticks until chooseMode runs again; setting it to 0 forces a re-evaluation on the next
     * eligible tick.
     */
    private int modeCheck;
    /**
     * Ticks until the next navigation request, shared by the melee chase and the ranged approach.
     */
    private int repath;
    private int attackCooldown;
    /**
     * Starts at 40 and is never reset on start, so no throw happens in the first 40 ticks of this
     * goal's life.
     */
    private int throwCooldown = 40;
    /**
     * Counts ticks spent strafing in one direction; the direction flips once it passes 20.
     */
    private int strafeTicks;

    // Ranged only: ticks spent drawing the current shot, -1 when not drawing
    private int held = -1;
    private boolean strafeLeft;

    // Containment cell lure: ticks until the next scan, and the chosen free powered cell
    private int cellScan;
    private BlockPos cellTarget;

    // Ticks left to wait after a jump so the swing lands while falling
    private int critWait;

    public SurvivorCombatGoal(SurvivorEntity survivor) {
        this.survivor = survivor;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override public boolean m_8036_() {
        LivingEntity t = survivor.m_5448_();
        return t != null && t.m_6084_() && survivor.m_6779_(t);
    }

    @Override public boolean m_183429_() { return true; }

    @Override public void m_8056_() {
        modeCheck = 0; // decide right away
        repath = 0;
        survivor.m_21561_(true);
        LivingEntity t = survivor.m_5448_();
        if (t != null && NeoFaction.isNeo(t)) {
            // A NeoInfector that is not a hive gets "corruption_low", any other Neo target gets
            // "fight", and non-Neo targets get no line.
            survivor.say(t instanceof NeoInfector inf && !inf.isHive() ? "corruption_low" : "fight");
        }
    }

    @Override public void m_8041_() {
        // An unfinished draw is released with a null aim and zero ticks, and held is reset so the
        // next start does not think a draw is still running.
        if (held >= 0) { survivor.m_5810_(); SurvivorHands.release(survivor, null, 0); held = -1; }
        if (survivor.m_6117_() && survivor.m_7655_() == InteractionHand.OFF_HAND) {
            survivor.m_5810_(); // shield down
        }
        survivor.m_21561_(false);
        survivor.m_21573_().m_26573_();
    }

    @Override public void m_8037_() {
        LivingEntity target = survivor.m_5448_();
        if (target == null) return;
        double dist = survivor.m_20270_(target);
        boolean sees = survivor.m_21574_().m_148306_(target);

        // Both cooldowns tick down once per tick and stop at 0.
        if (attackCooldown > 0) attackCooldown--;
        if (throwCooldown > 0) throwCooldown--;

        // Re-evaluate the loadout occasionally, not while committed to a shot
        if (--modeCheck <= 0 && held < 0) {
            // While a draw is held, modeCheck keeps falling below 0, so the mode is re-chosen on
            // the first tick after the shot is released.
            modeCheck = 20;
            chooseMode(target, dist);
        }

        survivor.m_21563_().m_24960_(target, 30f, 30f);
        // Uses the f_19797_ counter to call SurvivorTactics.inFight once every 20 ticks.
        if (survivor.f_19797_ % 20 == 0) SurvivorTactics.inFight(survivor, target);
        // A true result takes the whole tick: no melee, no ranged fire and no throw.
        if (lure(target)) return;

        if (mode == Mode.RANGED) {
            rangedTick(target, dist, sees);
        } else {
            meleeTick(target, dist, sees);
        }

        // Throwing swaps the main hand, so it is skipped while a draw is in progress.
        if (held < 0) maybeThrow(target, dist, sees);
    }

    // --- Containment cell lure -------------------------------------------

    /** Leads a capturable target toward a free powered cell nearby; true while doing so. */
    private boolean lure(LivingEntity target) {
        // Runs only with containment enabled and a capturable target; otherwise cellScan and
        // cellTarget are left untouched and the normal fight proceeds.
        if (NeoConfig.CONTAINMENT_ENABLED.get() && ContainmentCellBlock.capturable(target)) {
            // Every 20 ticks the choice is cleared and the first free, powered cell within 16 of
            // the survivor is taken; between scans the old cellTarget is reused as is.
            if (--cellScan <= 0) {
                cellScan = 20;
                cellTarget = null;
                Iterator<ContainmentCellBlock.CellEntity> cells = SurvivorCamp.find(survivor.f_19853_, survivor.m_20183_(), 16,
                        ContainmentCellBlock.CellEntity.class, c -> c.captured() == null && c.powered()).iterator();
                if (cells.hasNext()) {
                    cellTarget = cells.next().m_58899_();
                }
            }
            if (cellTarget == null) return false;
            lowerShield();
            Vec3 cell = Vec3.m_82539_(cellTarget);
            // Horizontal direction from the target to the cell; multiplying by (1, 0, 1) zeroes
            // the vertical part.
            Vec3 away = cell.m_82546_(target.m_20182_()).m_82542_(1.0, 0.0, 1.0);
            // Once the target is within 0.1 blocks horizontally (squared length under 0.01), no
            // new move is issued, but the tick is still claimed.
            if (away.m_82556_() < 0.01) return true;
            // Stand on the far side of the cell so the target walks through it
            Vec3 spot = cell.m_82549_(away.m_82541_().m_82490_(2.5));
            survivor.m_21573_().m_26519_(spot.f_82479_, spot.f_82480_, spot.f_82481_, 1.2);
            // Says "trapped" once every 60 ticks while luring.
            if (survivor.f_19797_ % 60 == 0) survivor.say("trapped");
            return true;
        }
        return false;
    }

    // --- Mode selection --------------------------------------------------

    private void chooseMode(LivingEntity target, double dist) {
        // Ranged is preferred beyond 5 blocks, against any Creeper, or when target.m_20206_()
        // exceeds 3.0.
        boolean wantRanged = dist > 5.0 || target instanceof Creeper || target.m_20206_() > 3.0;
        // If equipFromPack with rangedScore returns false, melee is chosen and the best melee item
        // is equipped; the result of that second call is not checked.
        if (wantRanged && survivor.equipFromPack(InteractionHand.MAIN_HAND, this::rangedScore)) {
            mode = Mode.RANGED;
        } else {
            mode = Mode.MELEE;
            survivor.equipFromPack(InteractionHand.MAIN_HAND, this::meleeScore);
        }
    }

    /**
     * Negative infinity rejects an item. An item learned as RANGED passes both checks, so it skips
     * the canFire ammo check.
     */
    private double rangedScore(ItemStack stack) {
        if (!SurvivorGear.isRanged(stack) && survivor.knowledge().get(stack) != ItemKnowledge.Use.RANGED) {
            return Double.NEGATIVE_INFINITY;
        }
        if (!SurvivorGear.canFire(stack, survivor.inventory())
                && survivor.knowledge().get(stack) != ItemKnowledge.Use.RANGED) {
            return Double.NEGATIVE_INFINITY;
        }
        // Riptide tridents are never picked for ranged use
        if (stack.m_41720_() instanceof TridentItem
                && EnchantmentHelper.m_44932_(stack) > 0) {
            return Double.NEGATIVE_INFINITY;
        }
        // 4.0 is the score for an accepted item that matches none of the branches below.
        double score = 4.0;
        if (stack.m_150930_(NeoItems.RAIL_CANNON.get())) score = 10.0;
        else if (stack.m_150930_(NeoItems.PULSE_RIFLE.get())) score = 9.0;
        else if (stack.m_41720_() instanceof Chargeable) score = 8.0;
        else if (stack.m_41720_() instanceof CrossbowItem) score = CrossbowItem.m_40932_(stack) ? 7.5 : 6.0;
        else if (stack.m_41720_() instanceof BowItem) {
            // Adds 0.5 per level of Enchantments.f_44988_; for example, level 4 gives 5.0 + 2.0 =
            // 7.0.
            score = 5.0 + EnchantmentHelper.m_44843_(Enchantments.f_44988_, stack) * 0.5;
        } else if (stack.m_41720_() instanceof TridentItem) {
            // Loyalty tridents score higher
            score = EnchantmentHelper.m_44928_(stack) > 0 ? 6.5 : 3.0;
        }
        return score;
    }

    /**
     * An empty hand scores 0.0, so it beats rejected items (negative infinity) but loses to any
     * accepted weapon scoring above 0.
     */
    private double meleeScore(ItemStack stack) {
        if (stack.m_41619_()) return 0.0;
        SurvivorGear.Kind k = SurvivorGear.kind(stack, survivor.knowledge());
        if (k != SurvivorGear.Kind.MELEE && k != SurvivorGear.Kind.TOOL) {
            return Double.NEGATIVE_INFINITY;
        }
        // Example: damage 6 with an attack speed modifier of -2.4 gives 1.6 swings per second, so
        // the score is 1 + 6 × 1.6 / 1.6 = 7.0.
        return 1.0 + SurvivorGear.meleeDamage(stack) * attacksPerSecond(stack) / 1.6;
    }

    // --- Melee ------------------------------------------------------------

    private void meleeTick(LivingEntity target, double dist, boolean sees) {
        // Don't charge a creeper that's fusing; give it room to pop
        if (target instanceof Creeper c && c.m_32320_(1.0f) > 0.2f && dist < 5.0) {
            // Returning here skips both the chase and the swing while the creeper is close and its
            // m_32320_ value is above 0.2.
            retreatFrom(target, 1.3);
            return;
        }

        if (--repath <= 0) {
            // Waits a random 4 to 9 ticks, plus 10 beyond 24 blocks; for example, at distance 30
            // it waits 14 to 19.
            repath = 4 + survivor.m_217043_().m_188503_(6) + (dist > 24.0 ? 10 : 0);
            // A failed path request backs off 10 extra ticks before the next try.
            if (!survivor.m_21573_().m_5624_(target, 1.15)) repath += 10;
        }

        // Squared attack reach
        double reach = survivor.m_20205_() * 2.0 * survivor.m_20205_() * 2.0 + target.m_20205_();
        // Example: survivor width 0.6 gives (1.2)² = 1.44, plus a target width of 0.6, so reach is
        // 2.04, about 1.43 blocks of actual distance.
        boolean inReach = survivor.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_()) <= reach;
        // Now and then jump first so the swing lands while falling for a crit
        if (inReach && attackCooldown <= 0 && sees && critWait == 0 && survivor.m_20096_()
                && survivor.m_217043_().m_188503_(3) == 0) {
            // There is a one-in-three chance, checked only on the ground with the swing ready, the
            // target seen and no crit pending. The tick ends after the jump, so the swing comes
            // later.
            survivor.m_21569_().m_24901_();
            critWait = 10;
            return;
        }
        // Hold the swing until falling or until the wait runs out
        if (critWait > 0 && --critWait > 0 && survivor.f_19789_ <= 0.0f) {
            // critWait drops each tick, and waiting continues while it is still positive and
            // f_19789_ is not above 0; a rising f_19789_ or a count reaching 0 lets the swing
            // check run.
            return;
        }
        if (inReach && attackCooldown <= 0 && sees) {
            // Clearing critWait allows the next jump attempt.
            critWait = 0;
            lowerShield();
            survivor.m_6674_(InteractionHand.MAIN_HAND);
            var weapon = survivor.m_21205_();
            // The weapon's m_7579_ hook runs only on a successful m_7327_, and a stack emptied by
            // it is replaced in the hand with ItemStack.f_41583_.
            if (survivor.m_7327_(target)) {
                if (!weapon.m_41619_()) weapon.m_41720_().m_7579_(weapon, target, survivor);
                if (weapon.m_41619_()) {
                    survivor.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
                }
            }
            survivor.exhaust(0.1f);
            // Cooldown is the ceiling of 20 divided by swings per second, at least 8. Example: 1.6
            // swings per second gives 13 ticks, while an empty hand at 4.0 gives 5, raised to 8.
            attackCooldown = Math.max(8, (int) Math.ceil(20.0 / attacksPerSecond(survivor.m_21205_())));
        } else if (attackCooldown > 4 && dist < 4.5) {
            // Blocks between swings at close range. With a cooldown of 3 or 4, or at 4.5 blocks or
            // more with a cooldown above 2, the shield is left as it is.
            raiseShield();
        } else if (attackCooldown <= 2) {
            // Drops the shield a couple of ticks early so it is down before the next swing.
            lowerShield();
        }
    }

    /** Swings per second of what's held: 4.0 plus its additive main-hand attack speed modifiers. */
    private static double attacksPerSecond(ItemStack stack) {
        // Only ADDITION modifiers are summed; other operations are ignored. The 0.5 floor caps the
        // melee cooldown at 40 ticks; for example, a total of -3.8 gives 0.2, raised to 0.5.
        double speed = 4.0;
        for (AttributeModifier m : stack
                .m_41638_(EquipmentSlot.MAINHAND)
                .get(Attributes.f_22283_)) {
            if (m.m_22217_() == AttributeModifier.Operation.ADDITION) {
                speed += m.m_22218_();
            }
        }
        return Math.max(0.5, speed);
    }

    private void raiseShield() {
        if (survivor.m_21206_().m_41720_() instanceof ShieldItem
                && !survivor.m_6117_()) {
            // Only raises when the off-hand item is a ShieldItem and nothing is already in use, so
            // a running draw is never replaced.
            survivor.m_6672_(InteractionHand.OFF_HAND);
        }
    }

    private void lowerShield() {
        // Stops use only when the active hand is OFF_HAND, so a main-hand draw is left running.
        if (survivor.m_6117_() && survivor.m_7655_() == InteractionHand.OFF_HAND) {
            survivor.m_5810_();
        }
    }

    // --- Ranged -----------------------------------------------------------

    private void rangedTick(LivingEntity target, double dist, boolean sees) {
        var weapon = survivor.m_21205_();
        // Switches to melee for this tick when the held item is neither ranged nor learned as
        // ranged; the next chooseMode may switch it back.
        if (!SurvivorGear.isRanged(weapon)
                && survivor.knowledge().get(weapon) != ItemKnowledge.Use.RANGED) {
            mode = Mode.MELEE;
            return;
        }

        Vec3 aim = aimPoint(target, weapon);
        // A clear shot needs sight and a clear line to the lead-adjusted aim point, not just to
        // the target.
        boolean clear = sees && SurvivorGoals.clearShot(survivor, target, aim);

        // Spacing: too close, out of range, or behind cover - reposition
        if (!sees || dist > 16.0) {
            // When the target is unseen or beyond 16, the survivor closes in, issuing a path
            // request every 10 ticks.
            if (--repath <= 0) {
                repath = 10;
                survivor.m_21573_().m_5624_(target, 1.0);
            }
        } else if (dist < 4.5) {
            // Backs off under 4.5 blocks.
            retreatFrom(target, 1.15);
        } else if (!clear) {
            // The direction flips when strafeTicks reaches 21, then the count restarts at 0.
            if (++strafeTicks > 20) { strafeTicks = 0; strafeLeft = !strafeLeft; }
            // Navigation is stopped so it does not override the sideways input of 0.5 given below.
            survivor.m_21573_().m_26573_();
            survivor.m_21566_().m_24988_(0f, strafeLeft ? 0.5f : -0.5f);
        } else {
            // Between 4.5 and 16 blocks with a clear shot, the survivor holds position.
            survivor.m_21573_().m_26573_();
        }

        // Without a clear shot at a ranged attacker, keep the shield up
        if (held < 0 && !clear && target instanceof RangedAttackMob) raiseShield();
        else if (held < 0) lowerShield();

        // Draw ticks for the held weapon; 0 means it fires straight away.
        int charge = SurvivorGear.drawTicks(weapon);
        // A loaded crossbow fires only when the shot is clear and the cooldown is ready. An
        // unloaded one starts loading and finishes after charge ticks whether clear or not, since
        // loading does not fire.
        if (weapon.m_41720_() instanceof CrossbowItem) {
            if (CrossbowItem.m_40932_(weapon)) {
                if (clear && attackCooldown <= 0) {
                    SurvivorHands.use(survivor, aim); // fires
                    attackCooldown = 8;
                }
            } else if (held < 0) {
                beginDraw(aim);
            } else if (++held >= charge) {
                endDraw(aim);
            }
        } else if (charge > 0) {
            // Other drawn weapons start only when both the attack cooldown and
            // SurvivorHands.coolingDown allow it.
            if (held < 0) {
                if (attackCooldown <= 0 && !SurvivorHands.coolingDown(survivor, weapon.m_41720_())) {
                    beginDraw(aim);
                }
            } else if (++held >= charge && clear) {
                // Release needs a clear shot, so held can grow past charge while the survivor
                // keeps the draw and waits.
                endDraw(aim);
                attackCooldown = weapon.m_41720_() instanceof TridentItem ? 20 : 8;
            }
        } else {
            // Weapons without draw time
            SurvivorHands.tickHeld(survivor, aim);
            if (clear && attackCooldown <= 0 && !SurvivorHands.coolingDown(survivor, weapon.m_41720_())) {
                SurvivorHands.use(survivor, aim);
                survivor.m_6674_(InteractionHand.MAIN_HAND);
                // These weapons can fire again after 5 ticks, subject to
                // SurvivorHands.coolingDown.
                attackCooldown = 5;
            }
        }
    }

    private void beginDraw(Vec3 aim) {
        lowerShield(); // only one hand can be in use
        // The item itself decides whether using it starts a hold; SurvivorHands.isHolding reports
        // the outcome.
        SurvivorHands.use(survivor, aim);
        if (SurvivorHands.isHolding(survivor)) {
            held = 0;
            survivor.m_6672_(InteractionHand.MAIN_HAND);
        } else {
            // Nothing was drawn: wait 20 ticks and force a mode re-check next tick.
            attackCooldown = 20;
            modeCheck = 0; // nothing to draw; re-evaluate
        }
    }

    private void endDraw(Vec3 aim) {
        survivor.m_5810_();
        // Passes the number of ticks drawn so the release strength follows the draw time.
        SurvivorHands.release(survivor, aim, held);
        held = -1;
        survivor.exhaust(0.1f);
        if (survivor.m_21205_().m_41619_()) modeCheck = 0; // tossed; re-evaluate
    }

    private Vec3 aimPoint(LivingEntity target, ItemStack weapon) {
        // Aims at 0.6 of target.m_20206_() above the target's position.
        Vec3 point = target.m_20182_().m_82520_(0, target.m_20206_() * 0.6, 0);
        // Bow 3.0, crossbow 3.15, trident 2.5, throwables and an empty stack 1.5; any other item
        // gets 0, which means no lead.
        double speed = weapon.m_41720_() instanceof BowItem ? 3.0
                : weapon.m_41720_() instanceof CrossbowItem ? 3.15
                : weapon.m_41720_() instanceof TridentItem ? 2.5
                : (!weapon.m_41619_() && !isThrowable(weapon)) ? 0.0 : 1.5;
        if (speed <= 0) return point;
        // Flight time is the distance from the survivor's m_146892_ point divided by speed.
        double t = survivor.m_146892_().m_82554_(point) / speed;
        Vec3 v = target.m_20184_();
        double gravity = isThrowable(weapon) ? 0.03 : 0.05;
        // Leads horizontally by velocity × t and raises by 0.5·g·t²·1.15. Example: a bow at 12
        // blocks gives t=4 and a raise of 0.5×0.05×16×1.15 = 0.46.
        return point.m_82520_(v.f_82479_ * t, 0, v.f_82481_ * t).m_82520_(0, 0.5 * gravity * t * t * 1.15, 0);
    }

    private void retreatFrom(LivingEntity target, double speed) {
        // DefaultRandomPos.m_148407_ may return null, in which case the survivor does not move
        // this tick.
        Vec3 pos = DefaultRandomPos.m_148407_(survivor, 8, 4, target.m_20182_());
        if (pos != null) survivor.m_21573_().m_26519_(pos.f_82479_, pos.f_82480_, pos.f_82481_, speed);
    }

    private boolean isThrowable(ItemStack stack) {
        return SurvivorGear.kind(stack, survivor.knowledge()) == SurvivorGear.Kind.THROWABLE;
    }

    // --- Throwing -----------------------------------------------------------

    private void maybeThrow(LivingEntity target, double dist, boolean sees) {
        // Only considered between 3.5 and 14 blocks, with the target in sight and throwCooldown
        // spent.
        if (throwCooldown <= 0 && dist >= 3.5 && dist <= 14.0 && sees) {
            // Pick the pack slot with the best throw value
            int best = -1;
            // Starting at 0 means only a positive throwValue can win; on ties the earliest slot is
            // kept.
            double bestScore = 0.0;
            for (int i = 0; i < survivor.inventory().m_6643_(); i++) {
                double s = throwValue(survivor.inventory().m_8020_(i), target);
                if (s > bestScore) { bestScore = s; best = i; }
            }
            throwCooldown = 30; // re-scan regardless of what works this time
            if (best < 0) return;

            ItemStack hand = survivor.m_21205_();
            // Swaps the chosen pack item into the main hand and puts the held item into that slot,
            // so aimPoint and SurvivorHands see the throwable.
            survivor.m_21008_(InteractionHand.MAIN_HAND, survivor.inventory().m_8020_(best));
            survivor.inventory().m_6836_(best, hand);

            Vec3 aim = aimPoint(target, survivor.m_21205_());
            // Without a clear shot nothing is thrown, and throwCooldown stays at 30.
            if (SurvivorGoals.clearShot(survivor, target, aim)) {
                SurvivorHands.use(survivor, aim);
                survivor.m_6674_(InteractionHand.MAIN_HAND);
                // The next throw comes 70 to 129 ticks later.
                throwCooldown = 70 + survivor.m_217043_().m_188503_(60);
            }

            // Swap the original item back into the hand
            hand = survivor.m_21205_();
            // Whatever remains of the thrown stack, even an emptied one, goes back to slot best.
            survivor.m_21008_(InteractionHand.MAIN_HAND, survivor.inventory().m_8020_(best));
            survivor.inventory().m_6836_(best, hand);
        }
    }

    private double throwValue(ItemStack stack, LivingEntity target) {
        // Empty stacks and non-throwables score 0, which maybeThrow never picks.
        if (stack.m_41619_() || !isThrowable(stack)) return 0.0;
        boolean neo = NeoFaction.isNeo(target);
        // Purifier and EMP grenades score only against Neo targets; StaticGrenadeItem scores 5
        // against anyone.
        if (stack.m_150930_(NeoItems.PURIFIER_GRENADE.get())) return neo ? 6.0 : 0.0;
        if (stack.m_41720_() instanceof StaticGrenadeItem) return 5.0;
        if (stack.m_150930_(NeoItems.EMP_GRENADE.get())) return neo ? 5.0 : 0.0;
        // Checked after the named grenades, so any other ThrowableGearItem scores 0.
        if (stack.m_41720_() instanceof ThrowableGearItem) return 0.0;
        if (stack.m_41720_() instanceof ThrowablePotionItem) {
            // A potion counts as harmful if any of its effects fails m_19486_; a potion with no
            // effects scores 0.
            boolean harmful = false;
            for (MobEffectInstance e : PotionUtils.m_43547_(stack)) {
                if (!e.m_19544_().m_19486_()) harmful = true;
            }
            return harmful ? 4.0 : 0.0;
        }
        if (stack.m_41720_() instanceof SnowballItem) {
            // Snowballs score only in melee mode and beyond 5 blocks.
            return mode == Mode.MELEE && dist(target) > 5.0 ? 1.0 : 0.0;
        }
        // Other throwables count only if learned as throwable
        return survivor.knowledge().get(stack) == ItemKnowledge.Use.THROWABLE ? 2.0 : 0.0;
    }

    /**
     * Same distance measure m_8037_ passes around as dist.
     */
    private double dist(LivingEntity target) { return survivor.m_20270_(target); }
}
