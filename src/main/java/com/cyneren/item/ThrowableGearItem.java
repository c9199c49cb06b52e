/*
 * Shared throwable item: each instance is built with a projectile factory, a throw speed and a
 * cooldown. On use, the server asks the factory for a projectile, gives it a copy of the held
 * stack, aims it from the player's rotation and spawns it. Both sides play the throw sound, start
 * the cooldown and record the use stat. Outside creative mode, they also shrink the stack by one.
 */
package com.cyneren.item;

import com.cyneren.registry.NeoSounds;

import java.util.List;
import java.util.function.BiFunction;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** Throwable item that spawns the projectile built by the given factory. */
public class ThrowableGearItem extends Item {
    /**
     * Called with the level and the throwing player on every server-side throw, and its result is
     * spawned, so it must return a new projectile each time.
     */
    private final BiFunction<Level, LivingEntity, ThrowableItemProjectile> factory;
    private final float velocity;
    /**
     * Cooldown length in ticks, applied to this item after every throw.
     */
    private final int cooldown;

    public ThrowableGearItem(Properties props, BiFunction<Level, LivingEntity, ThrowableItemProjectile> factory,
                             float velocity, int cooldown) {
        // Stacks are capped at 16, whatever size the passed properties set.
        super(props.m_41487_(16));
        this.factory = factory;
        this.velocity = velocity;
        this.cooldown = cooldown;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), NeoSounds.GRENADE_THROW.get(), SoundSource.PLAYERS, 0.8f, 1.0f);
        if (!level.f_46443_) {
            ThrowableItemProjectile projectile = factory.apply(level, player);
            // A copy keeps the projectile's item apart from the held stack, which is shrunk below.
            projectile.m_37446_(stack.m_41777_());
            // Roll offset 0 and inaccuracy 1.0 are fixed; only the speed varies per item.
            projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0f, velocity, 1.0f);
            level.m_7967_(projectile);
        }
        player.m_36335_().m_41524_(this, cooldown);
        player.m_36246_(Stats.f_12982_.m_12902_(this));
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The tooltip key is the item's description id plus .desc, so each registered item needs
        // its own translation.
        tooltip.add(Component.m_237115_(m_5524_() + ".desc").m_130940_(ChatFormatting.GRAY));
    }
}
