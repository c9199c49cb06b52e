package com.cyneren.survivor.goal;

import com.cyneren.config.NeoConfig;
import com.cyneren.corruption.Corruption;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.vehicle.AbstractMinecart;
import net.minecraft.world.entity.vehicle.Minecart;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.phys.Vec3;

/** Survivors who have laid rails ride a minecart back to a distant camp: the
 *  cart is set on a nearby rail, ridden toward the camp and broken up when the
 *  ride ends. */
public class SurvivorCartGoal extends Goal {
    private final SurvivorEntity s;
    @Nullable private Vec3 dest;
    @Nullable private AbstractMinecart cart;
    private int still;
    private int ticks;
    private int scan;

    public SurvivorCartGoal(SurvivorEntity s) {
        this.s = s;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
    }

    @Nullable
    private Vec3 destination() {
        // Only survivors with a camp, a mine face and laid rails ride; the rails are assumed to
        // lead from the mine to the camp.
        if (this.s.camp() == null || !this.s.railsLaid || this.s.mineFace == null) return null;
        // Ride only when the camp is more than 24 blocks off and farther than the mine.
        double toCamp = this.s.m_20183_().m_123331_(this.s.camp());
        double toMine = this.s.m_20183_().m_123331_(this.s.mineFace);
        if (this.s.busy) return null;
        return toCamp > 24.0 * 24.0 && toMine < toCamp ? Vec3.m_82539_(this.s.camp()) : null;
    }

    private int cartSlot() {
        for (int i = 0; i < this.s.inventory().m_6643_(); i++) {
            if (this.s.inventory().m_8020_(i).m_150930_(Items.f_42449_)) return i;
        }
        return -1;
    }

    /** A rail block within two blocks of the survivor, to set the cart on. */
    @Nullable
    private BlockPos railNear() {
        for (BlockPos p : BlockPos.m_121940_(this.s.m_20183_().m_7918_(-2, -1, -2), this.s.m_20183_().m_7918_(2, 1, 2))) {
            // Returns the first rail found in a 5x3x5 box, as an immutable copy, because the
            // iterator reuses one mutable position.
            if (this.s.f_19853_.m_8055_(p).m_60734_() instanceof BaseRailBlock)
                return p.m_7949_();
        }
        return null;
    }

    @Override
    public boolean m_8036_() {
        if (!NeoConfig.SURVIVOR_USE_MINECARTS.get() || this.s.m_20159_() || Corruption.isCorrupted(this.s)
                || this.s.m_5448_() != null) return false;
        if (--this.scan > 0) return false;
        // The search repeats at most every 40 calls.
        this.scan = 40;
        if (cartSlot() < 0) return false;
        this.dest = destination();
        return this.dest != null && railNear() != null;
    }

    @Override
    public void m_8056_() {
        this.ticks = 0;
        this.still = 0;
        BlockPos rail = railNear();
        if (rail == null) return;
        // Place the cart: swap it into the main hand, use it on the rail, swap back.
        int slot = cartSlot();
        ItemStack hand = this.s.m_21205_();
        this.s.m_21008_(InteractionHand.MAIN_HAND, this.s.inventory().m_8020_(slot));
        this.s.inventory().m_6836_(slot, hand);
        this.s.m_6674_(InteractionHand.MAIN_HAND);
        SurvivorHands.useOn(this.s, rail, Direction.UP);
        ItemStack left = this.s.m_21205_();
        this.s.m_21008_(InteractionHand.MAIN_HAND, this.s.inventory().m_8020_(slot));
        this.s.inventory().m_6836_(slot, left);
        // The first empty minecart within 3 blocks is taken as the one just placed; it may be
        // another cart.
        this.cart = this.s.f_19853_.m_6443_(Minecart.class,
                this.s.m_20191_().m_82400_(3.0), c -> c.m_20197_().isEmpty()).stream().findFirst().orElse(null);
        if (this.cart != null) this.s.m_7998_(this.cart, true);
    }

    @Override
    public boolean m_8045_() {
        // The ride ends after 2400 ticks, on dismount, or after 30 ticks of standing still.
        return this.cart != null && this.cart.m_6084_() && this.s.m_20159_() && ++this.ticks < 2400
                && this.still < 30;
    }

    @Override
    public void m_8037_() {
        if (this.cart == null || this.dest == null) return;
        // Nudge a standing cart toward the destination, speed up a moving one.
        Vec3 v = this.cart.m_20184_();
        Vec3 want = this.dest.m_82546_(this.cart.m_20182_()).m_82542_(1, 0, 1).m_82541_();
        // A cart moving slower than 0.1 blocks per tick horizontally is shoved 0.1 toward the
        // goal.
        if (v.m_165925_() < 0.01) {
            this.cart.m_20256_(v.m_82520_(want.f_82479_ * 0.1, 0, want.f_82481_ * 0.1));
        } else if (v.m_82542_(1, 0, 1).m_82541_().m_82526_(want) > -0.2) {
            // Only boost a cart that isn't heading away from the destination.
            this.cart.m_20256_(v.m_82549_(v.m_82541_().m_82542_(0.02, 0, 0.02)));
        }
        // Horizontal speed below 0.02 blocks per tick counts as standing still; any faster tick
        // resets the count.
        this.still = this.cart.m_20184_().m_165925_() < 0.0004 ? this.still + 1 : 0;
        // Arrived within four blocks of the destination: end the ride.
        if (this.cart.m_20182_().m_82557_(this.dest) < 16.0) this.still = 30;
    }

    @Override
    public void m_8041_() {
        AbstractMinecart c = this.cart;
        if (this.s.m_20159_()) this.s.m_8127_();
        // Once off, the cart is broken up.
        if (c != null && c.m_6084_()) for (int i = 0; i < 5 && c.m_6084_(); i++)
            c.m_6469_(DamageSource.m_19370_(this.s), 10.0F);
        this.cart = null;
        this.dest = null;
    }
}
