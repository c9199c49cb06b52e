/*
 * Implements an energy rifle that fires three shots per use, spread over several ticks. Use writes
 * a burst count of 3 and a delay of 0 into the stack's tag and fires the first shot at once. The
 * per-tick inventory callback then keeps calling fireQueued while the count stays above zero.
 * fireQueued waits out BURST_DELAY, spends one charge per shot and resets the delay to 2 after
 * each shot. An empty rifle tries to reload instead, unless the player's f_35937_ ability flag is
 * set.
 */
package com.cyneren.item;

import com.cyneren.client.GunClientExtensions;
import com.cyneren.config.NeoConfig;
import com.cyneren.registry.NeoSounds;
import com.cyneren.util.LaserUtil;

import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/** Charge-powered laser rifle that fires a 3-round burst. */
public class PulseRifleItem extends EnergyGunItem {

    /**
     * These tag keys hold the shots remaining in the current burst and the ticks left to wait
     * before the next one.
     */
    private static final String BURST = "Burst";
    private static final String BURST_DELAY = "BurstDelay";

    public PulseRifleItem(Item.Properties props) {
        super(props);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(GunClientExtensions.RIFLE);
    }

    @Override
    public int maxCharge(ItemStack stack) {
        return NeoConfig.PULSE_RIFLE_SHOTS_PER_CELL.get();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The client returns early without touching the tag, so all burst state changes happen on
        // the server.
        if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);
        if (getCharge(stack) <= 0 && !player.m_150110_().f_35937_) {
            // Reloading replaces firing for this use, and the reload result decides which result
            // holder is returned.
            return reload(player, stack) ? InteractionResultHolder.m_19096_(stack)
                    : InteractionResultHolder.m_19100_(stack);
        }
        // Start a queued 3-round burst; it fires shot-by-shot over the next ticks.
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_(BURST, 3);
        tag.m_128405_(BURST_DELAY, 0);
        // The configured m_41524_ value starts counting from the first shot of the burst.
        player.m_36335_().m_41524_(this, NeoConfig.PULSE_RIFLE_COOLDOWN.get());
        player.m_36246_(Stats.f_12982_.m_12902_(this));
        // Fires the first of the three shots in the same call, so the burst shows no delay before
        // its first round.
        fireQueued((ServerLevel) level, player, stack);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity ent, int slot, boolean sel) {
        // Does nothing unless on the server and the tag holds a positive burst count.
        if (!(level instanceof ServerLevel sl) || !(stack.m_41782_()
                && stack.m_41783_().m_128451_(BURST) > 0)) return;
        // The burst only continues while this exact stack instance is in one of the player's hands
        // (compared by reference); otherwise the remaining count is set to 0, which cancels the
        // burst.
        if (ent instanceof Player player && (player.m_21205_() == stack || player.m_21206_() == stack)) {
            fireQueued(sl, player, stack);
        } else stack.m_41783_().m_128405_(BURST, 0);
    }

    private void fireQueued(ServerLevel level, Player player, ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        int delay = tag.m_128451_(BURST_DELAY);
        // Example: the first shot sets the delay to 2, the next two calls lower it to 1 and then
        // 0, and the third call fires, so shots land about three ticks apart.
        if (delay > 0) { tag.m_128405_(BURST_DELAY, delay - 1); return; }
        // Running out of charge mid-burst cancels the rest of it.
        if (!consume(player, stack, 1)) { tag.m_128405_(BURST, 0); return; }

        Vec3 from = player.m_146892_();
        // Each shot adds a random sample times 0.012 to every axis of the look vector, giving a
        // small spread.
        Vec3 dir = player.m_20252_(1F).m_82520_(
                level.f_46441_.m_188583_() * 0.012,
                level.f_46441_.m_188583_() * 0.012,
                level.f_46441_.m_188583_() * 0.012);
        LaserUtil.fire(level, player, from, dir, NeoConfig.PULSE_RIFLE_RANGE.get(),
                NeoConfig.PULSE_RIFLE_DAMAGE.get().floatValue(),
                e -> e != player, LaserUtil.CYAN, 0.08F, NeoSounds.COMMANDO_FIRE.get());
        player.m_21011_(player.m_21205_() == stack ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND, true);
        // The count drops after each shot, and once it reaches 0 the tick callback's check stops
        // further firing.
        tag.m_128405_(BURST, tag.m_128451_(BURST) - 1);
        tag.m_128405_(BURST_DELAY, 2);
    }
}
