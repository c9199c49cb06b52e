package com.cyneren.survivor;

import com.mojang.authlib.GameProfile;
import com.cyneren.config.NeoConfig;
import com.cyneren.infection.InfectionManager;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Stand-in player for survivor tool use.
 *
 * A FakePlayer is handed the survivor's kit, pointed where the survivor is acting, and runs the same item and
 * block code a real player's hand would. Afterwards its health, hunger, effects and inventory are written back
 * into the survivor.
 */
@Mod.EventBusSubscriber(modid = "cyneren")
public final class SurvivorHands {

    /** The survivor currently acting through its stand-in, so its shots can be owned by the real colonist. */
    @Nullable
    private static SurvivorEntity acting;

    /** True while a sneak-use prepares the stand-in, so it is set crouching. */
    public static boolean sneaking;

    private SurvivorHands() {}

    public static FakePlayer standIn(SurvivorEntity s) {
        ServerLevel level = (ServerLevel) s.f_19853_;
        FakePlayer fp = s.standIn;
        if (fp == null) {
            UUID id = UUID.nameUUIDFromBytes(("cyneren-survivor-" + s.m_20148_()).getBytes());
            fp = FakePlayerFactory.get(level, new GameProfile(id, "[" + s.m_7755_().getString() + "]"));
            s.standIn = fp;
        }
        if (fp.f_19853_ != level) fp.m_143425_(level);
        return fp;
    }

    /** Maps a survivor's stand-in back to the survivor acting through it; any other shooter is returned as is. */
    @Nullable
    public static LivingEntity realShooter(@Nullable LivingEntity shooter) {
        return acting != null && shooter instanceof FakePlayer && shooter == acting.standIn ? acting : shooter;
    }

    /** True while the stand-in keeps an item use open between ticks (a drawn bow, a cast rod). */
    public static boolean isHolding(SurvivorEntity s) {
        return s.holdingStandIn;
    }

    /** Advances the stand-in's item cooldowns by one tick. */
    public static void tickCooldowns(SurvivorEntity s) {
        if (s.standIn != null) s.standIn.m_36335_().m_41518_();
    }

    /** Whether this item is still on cooldown for the survivor's stand-in. */
    public static boolean coolingDown(SurvivorEntity s, Item item) {
        return s.standIn != null && s.standIn.m_36335_().m_41519_(item);
    }

    /** Runs one tick of the held item's use, on the held stand-in if a use is open, otherwise on a fresh one. */
    public static void tickHeld(SurvivorEntity s, @Nullable Vec3 lookAt) {
        if (s.m_21205_().m_41619_()) return;
        boolean resume = s.holdingStandIn;
        FakePlayer fp = resume ? standIn(s) : prepare(s, lookAt);
        if (resume) aim(fp, s, lookAt);
        acting = s;
        try {
            // Passes 0 as the slot index and true as the selected flag, so the stack ticks as if
            // it sat in the selected hotbar slot.
            fp.m_21205_().m_41666_(s.f_19853_, fp, 0, true);
        } finally {
            acting = null;
            if (!resume) collect(s, fp);
        }
    }

    /** Loads the survivor's kit, health, hunger and sneak state into the stand-in. */
    private static FakePlayer prepare(SurvivorEntity s, @Nullable Vec3 lookAt) {
        FakePlayer fp = standIn(s);
        aim(fp, s, lookAt);
        // Clears effects left over from an earlier action, so collect passes on only what this
        // action granted.
        fp.m_21219_();
        fp.m_21153_(s.m_21223_());
        fp.m_36324_().m_38705_(Math.round(s.hunger()));
        fp.m_36324_().m_38717_(s.saturation());
        fp.m_20260_(sneaking);
        fp.m_150109_().m_6211_();
        fp.m_150109_().f_35977_ = 0;
        fp.m_150109_().f_35974_.set(0, s.m_21205_());
        for (int i = 0; i < s.inventory().m_6643_() && i + 1 < fp.m_150109_().f_35974_.size(); i++)
            fp.m_150109_().f_35974_.set(i + 1, s.inventory().m_8020_(i));
        fp.m_150109_().f_35976_.set(0, s.m_21206_());
        return fp;
    }

    private static void aim(FakePlayer fp, SurvivorEntity s, @Nullable Vec3 lookAt) {
        // Place and turn the stand-in so shots and placement follow the target, not the survivor's own facing.
        fp.m_6034_(s.m_20185_(), s.m_20186_(), s.m_20189_());
        float yaw = s.m_6080_(), pitch = s.m_146909_();
        if (lookAt != null) {
            Vec3 d = lookAt.m_82546_(s.m_146892_());
            yaw = (float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_));
            pitch = (float) -Math.toDegrees(Math.atan2(d.f_82480_, Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_)));
        }
        // The previous-tick rotations and head yaw are set as well, so code that interpolates or
        // reads the head rotation sees no turn in progress.
        fp.m_146922_(yaw); fp.m_146926_(pitch); fp.f_20885_ = yaw; fp.f_19859_ = yaw; fp.f_19860_ = pitch;
    }

    /** Writes the stand-in's state back into the survivor: healing, hunger, effects, pockets. */
    private static void collect(SurvivorEntity s, FakePlayer fp) {
        // Effects gained by the stand-in are passed on as fresh copies.
        for (MobEffectInstance e : fp.m_21220_()) s.m_7292_(new MobEffectInstance(e));
        // Effects are cleared after copying, so they are not passed on twice by a later collect.
        fp.m_21219_();
        if (fp.m_21223_() > s.m_21223_()) s.m_5634_(fp.m_21223_() - s.m_21223_());
        // Hunger is written back only when the rounded level changed, so a fractional survivor
        // hunger is not rounded away by actions that never touched food.
        if (fp.m_36324_().m_38702_() != Math.round(s.hunger())) {
            s.setHunger(fp.m_36324_().m_38702_());
            s.setSaturation(fp.m_36324_().m_38722_());
        }
        s.m_21008_(InteractionHand.MAIN_HAND, fp.m_150109_().f_35974_.get(0));
        s.m_21008_(InteractionHand.OFF_HAND, fp.m_150109_().f_35976_.get(0));
        int size = s.inventory().m_6643_();
        for (int i = 0; i < size; i++)
            s.inventory().m_6836_(i, fp.m_150109_().f_35974_.get(i + 1));
        for (int i = size + 1; i < fp.m_150109_().f_35974_.size(); i++) {
            ItemStack extra = fp.m_150109_().f_35974_.get(i);
            if (!extra.m_41619_()) {
                ItemStack rest = s.inventory().m_19173_(extra);
                if (!rest.m_41619_()) s.m_19983_(rest);
            }
        }
        fp.m_150109_().m_6211_();
        fp.m_5810_();
    }

    /** Use the item in the given hand in the air, optionally crouching. An unfinished use is released at once. */
    public static net.minecraft.world.InteractionResult useWith(SurvivorEntity s, @Nullable Vec3 lookAt, InteractionHand hand, boolean crouch) {
        // The sneaking flag is read by prepare, and is reset at once so later prepares do not
        // inherit it.
        sneaking = crouch;
        FakePlayer fp = prepare(s, lookAt);
        sneaking = false;
        acting = s;
        try {
            ItemStack stack = fp.m_21120_(hand);
            net.minecraft.world.InteractionResultHolder<ItemStack> result = stack.m_41682_(s.f_19853_, fp, hand);
            fp.m_21008_(hand, result.m_19095_());
            return result.m_19089_();
        } finally {
            acting = null;
            fp.m_20260_(false);
            // An item still being used, such as a drawn bow, is stopped here, because this path
            // never keeps a use open.
            if (fp.m_6117_()) fp.m_21253_();
            collect(s, fp);
        }
    }

    /** Use the held item on a block while sneaking, so the block itself is not interacted with. */
    public static net.minecraft.world.InteractionResult sneakUseOn(SurvivorEntity s, BlockPos pos, net.minecraft.core.Direction face) {
        sneaking = true;
        FakePlayer fp = prepare(s, net.minecraft.world.phys.Vec3.m_82512_(pos));
        sneaking = false;
        acting = s;
        try {
            net.minecraft.world.phys.BlockHitResult hit = new net.minecraft.world.phys.BlockHitResult(
                    net.minecraft.world.phys.Vec3.m_82512_(pos).m_82549_(net.minecraft.world.phys.Vec3.m_82528_(face.m_122436_()).m_82490_(0.5)), face, pos, false);
            net.minecraft.world.InteractionResult r = fp.m_21205_().onItemUseFirst(new net.minecraft.world.item.context.UseOnContext(fp, InteractionHand.MAIN_HAND, hit));
            if (!r.m_19077_()) r = fp.m_21205_().m_41661_(new net.minecraft.world.item.context.UseOnContext(fp, InteractionHand.MAIN_HAND, hit));
            return r;
        } finally {
            acting = null;
            fp.m_20260_(false);
            collect(s, fp);
        }
    }

    public static net.minecraft.world.InteractionResult use(SurvivorEntity s, @Nullable Vec3 lookAt) {
        FakePlayer fp = prepare(s, lookAt);
        acting = s;
        try {
            ItemStack stack = fp.m_21205_();
            net.minecraft.world.InteractionResultHolder<ItemStack> result = stack.m_41682_(s.f_19853_, fp, InteractionHand.MAIN_HAND);
            fp.m_150109_().f_35974_.set(0, result.m_19095_());
            return result.m_19089_();
        } finally {
            acting = null;
            // A use still running stays on the stand-in; the survivor is marked as holding it instead.
            if (!fp.m_6117_()) collect(s, fp);
            else s.holdingStandIn = true;
        }
    }

    /** The release side of using an item: a bow shot, a finished drink, an eaten food. */
    public static void release(SurvivorEntity s, @Nullable Vec3 lookAt, int heldTicks) {
        FakePlayer fp = s.holdingStandIn ? standIn(s) : prepare(s, lookAt);
        if (s.holdingStandIn) aim(fp, s, lookAt);
        acting = s;
        try {
            ItemStack stack = fp.m_21205_();
            if (!stack.m_41619_()) {
                // When release runs without an open use, the use is started now, so releaseUsing
                // has a use to end.
                if (!fp.m_6117_()) fp.m_6672_(InteractionHand.MAIN_HAND);
                // The remaining-ticks argument is the use duration minus the ticks held. For a
                // 72000-tick bow held 20 ticks, that is 71980.
                stack.m_41674_(s.f_19853_, fp, stack.m_41779_() - heldTicks);
            }
        } finally {
            acting = null;
            s.holdingStandIn = false;
            collect(s, fp);
        }
    }

    public static net.minecraft.world.InteractionResult useOn(SurvivorEntity s, BlockPos pos, net.minecraft.core.Direction face) {
        FakePlayer fp = prepare(s, net.minecraft.world.phys.Vec3.m_82512_(pos));
        acting = s;
        try {
            net.minecraft.world.phys.BlockHitResult hit = new net.minecraft.world.phys.BlockHitResult(
                    net.minecraft.world.phys.Vec3.m_82512_(pos).m_82549_(net.minecraft.world.phys.Vec3.m_82528_(face.m_122436_()).m_82490_(0.5)), face, pos, false);
            // The block gets the click first; the held item is used only if the block does not take it.
            net.minecraft.world.InteractionResult r = s.f_19853_.m_8055_(pos).m_60664_(s.f_19853_, fp, InteractionHand.MAIN_HAND, hit);
            if (!r.m_19077_()) r = fp.m_21205_().m_41661_(new net.minecraft.world.item.context.UseOnContext(fp, InteractionHand.MAIN_HAND, hit));
            return r;
        } finally {
            acting = null;
            collect(s, fp);
        }
    }

    /** Fraction dug out per tick, as the game computes it for this tool on this block. */
    public static float digProgress(SurvivorEntity s, BlockPos pos) {
        FakePlayer fp = prepare(s, net.minecraft.world.phys.Vec3.m_82512_(pos));
        try {
            // Match the survivor's footing so the off-ground mining penalty applies as it would to him.
            fp.m_6853_(s.m_20096_() || s.m_20069_());
            // Copy the survivor's effects so haste and mining fatigue count.
            for (MobEffectInstance e : s.m_21220_()) fp.m_7292_(new MobEffectInstance(e));
            return s.f_19853_.m_8055_(pos).m_60625_(fp, s.f_19853_, pos);
        } finally {
            fp.m_21219_();
            collect(s, fp);
        }
    }

    /**
     * Whether a colonist may break this block at all: griefing must be enabled, and player-placed blocks are
     * only fair game if the config allows it.
     */
    public static boolean mayBreak(SurvivorEntity s, BlockPos pos) {
        if (!NeoConfig.SURVIVOR_GRIEFING.get()) return false;
        return NeoConfig.SURVIVOR_BREAK_PLAYER_BLOCKS.get() || !InfectionManager.get((ServerLevel) s.f_19853_).isPlayerPlaced(pos);
    }

    public static boolean destroy(SurvivorEntity s, BlockPos pos) {
        if (!mayBreak(s, pos)) return false;
        FakePlayer fp = prepare(s, net.minecraft.world.phys.Vec3.m_82512_(pos));
        acting = s;
        try {
            // Counted as standing on the ground, so the off-ground mining penalty does not apply
            // here.
            fp.m_6853_(true);
            return fp.f_8941_.m_9280_(pos);
        } finally {
            acting = null;
            collect(s, fp);
        }
    }

    /** Pours a filled bucket at the given position and leaves the emptied bucket in hand. */
    public static boolean pour(SurvivorEntity s, BlockPos pos) {
        ItemStack held = s.m_21205_();
        // An empty bucket holds no fluid and cannot be poured.
        if (!(held.m_41720_() instanceof net.minecraft.world.item.BucketItem bucket) || bucket.getFluid() == net.minecraft.world.level.material.Fluids.f_76191_) return false;
        FakePlayer fp = prepare(s, net.minecraft.world.phys.Vec3.m_82512_(pos));
        acting = s;
        try {
            if (!bucket.m_142073_(fp, s.f_19853_, pos, null)) return false;
            bucket.m_142131_(fp, s.f_19853_, held, pos);
            // The bucket is replaced with its emptied form.
            fp.m_150109_().f_35974_.set(0, net.minecraft.world.item.BucketItem.m_40699_(held, fp));
            return true;
        } finally {
            acting = null;
            collect(s, fp);
        }
    }

    /** Fills an empty bucket from a block that can be picked up with one. */
    public static boolean scoop(SurvivorEntity s, BlockPos pos) {
        ItemStack held = s.m_21205_();
        BlockState state = s.f_19853_.m_8055_(pos);
        // Only a plain empty bucket can scoop, and only from a block that implements bucket
        // pickup.
        if (!held.m_150930_(Items.f_42446_) || !(state.m_60734_() instanceof net.minecraft.world.level.block.BucketPickup pickup)) return false;
        FakePlayer fp = prepare(s, net.minecraft.world.phys.Vec3.m_82512_(pos));
        acting = s;
        try {
            ItemStack filled = pickup.m_142598_(s.f_19853_, pos, state);
            if (filled.m_41619_()) return false;
            pickup.getPickupSound(state).ifPresent(snd -> s.m_5496_(snd, 1f, 1f));
            // Trades one empty bucket for the filled one and gives back the rest of the stack.
            fp.m_150109_().f_35974_.set(0, net.minecraft.world.item.ItemUtils.m_41813_(held, fp, filled));
            return true;
        } finally {
            acting = null;
            collect(s, fp);
        }
    }

    @Nullable
    public static net.minecraft.world.entity.projectile.FishingHook castRod(SurvivorEntity s, Vec3 lookAt) {
        FakePlayer fp = prepare(s, lookAt);
        acting = s;
        try {
            ItemStack rod = fp.m_21205_();
            if (!(rod.m_41720_() instanceof net.minecraft.world.item.FishingRodItem)) return null;
            // Any old hook is discarded before the new cast.
            if (fp.f_36083_ != null) fp.f_36083_.m_146870_();
            rod.m_41682_(s.f_19853_, fp, InteractionHand.MAIN_HAND);
            s.holdingStandIn = true;
            return fp.f_36083_;
        } finally {
            acting = null;
            if (fp.f_36083_ == null) {
                // No hook is out, so there is nothing to keep holding.
                s.holdingStandIn = false;
                collect(s, fp);
            }
        }
    }

    /** Keeps the stand-in turned toward the bobber while the line is out. */
    public static void keepRod(SurvivorEntity s, Vec3 bobber) {
        if (s.standIn != null) aim(s.standIn, s, bobber);
    }

    /** Reels the line in with a rod use, removes any hook left over, and hands the kit back. */
    public static void reelRod(SurvivorEntity s) {
        FakePlayer fp = standIn(s);
        acting = s;
        try {
            ItemStack rod = fp.m_21205_();
            if (fp.f_36083_ != null && rod.m_41720_() instanceof net.minecraft.world.item.FishingRodItem)
                rod.m_41682_(s.f_19853_, fp, InteractionHand.MAIN_HAND);
            // Removes a hook that reeling left behind, for example when the held item is no longer
            // a rod.
            if (fp.f_36083_ != null) fp.f_36083_.m_146870_();
        } finally {
            acting = null;
            s.holdingStandIn = false;
            collect(s, fp);
        }
    }

    /**
     * Interacts with a living thing the way a player's click does: the target's own interaction runs first, and
     * the held item's is used if the target does not take it. On the survivor itself only the item is used.
     */
    public static net.minecraft.world.InteractionResult useOnEntity(SurvivorEntity s, LivingEntity target) {
        FakePlayer fp = prepare(s, target.m_146892_());
        acting = s;
        try {
            if (target == s) return fp.m_21205_().m_41647_(fp, s, InteractionHand.MAIN_HAND);
            net.minecraft.world.InteractionResult r = target.m_6096_(fp, InteractionHand.MAIN_HAND);
            if (!r.m_19077_()) r = fp.m_21205_().m_41647_(fp, target, InteractionHand.MAIN_HAND);
            return r;
        } finally {
            acting = null;
            collect(s, fp);
        }
    }

    /** Projectiles fired by a stand-in are credited to the acting survivor; fishing hooks stay with the stand-in. */
    @SubscribeEvent
    public static void onJoin(net.minecraftforge.event.entity.EntityJoinLevelEvent event) {
        net.minecraft.world.entity.Entity e = event.getEntity();
        if (acting != null && e instanceof net.minecraft.world.entity.projectile.Projectile p
                && p.m_37282_() instanceof net.minecraftforge.common.util.FakePlayer
                && !(e instanceof net.minecraft.world.entity.projectile.FishingHook)) {
            p.m_5602_(acting);
            acting.lastShotTick = acting.f_19853_.m_46467_();
        }
    }
}
