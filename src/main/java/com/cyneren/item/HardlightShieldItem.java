package com.cyneren.item;

import com.cyneren.config.NeoConfig;
import com.cyneren.registry.NeoSounds;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Hardlight Shield — a ShieldItem that absorbs damage like a normal shield,
 * with each blocked hit draining its durability. A hit that would exceed the
 * remaining durability leaves it at 1 durability and DISABLES it for
 * {@code hardlightShieldBreakSeconds}. It recharges slowly while idle and
 * cannot be repaired with materials.
 */
public class HardlightShieldItem extends ShieldItem {

    public HardlightShieldItem(Properties props) {
        super(props.m_41503_(240));
    }

    /** Idle regeneration: passively repair when not actively blocking. */
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Skips the client, undamaged stacks and non-living holders.
        if (level.f_46443_ || !stack.m_41768_() || !(entity instanceof LivingEntity le)) return;
        // Only recharge when not currently raised/blocking.
        if (le.m_6117_() && le.m_21211_() == stack) return;
        // Uses world game time, so every idle shield repairs on the same tick. A config value of 0
        // would divide by zero.
        if (level.m_46467_() % NeoConfig.HARDLIGHT_SHIELD_RECHARGE_TICKS.get() == 0) {
            stack.m_41721_(stack.m_41773_() - 1);
        }
    }

    /** Blocked hits damage the shield. Exceeding durability disables it. */
    @Override
    public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity, Consumer<T> onBroken) {
        // Durability left; if this hit would exceed it, the shield breaks instead
        // of just wearing down.
        int left = stack.m_41776_() - stack.m_41773_();
        if (amount < left) {
            // The returned amount is applied by the caller as normal wear.
            return amount; // absorbed, lose some durability normally
        }
        // Break -> disable + forced cooldown.
        stack.m_41721_(stack.m_41776_() - 1);
        if (entity instanceof Player p) {
            p.m_36335_().m_41524_(this, NeoConfig.HARDLIGHT_SHIELD_BREAK_SECONDS.get() * 20);
            // Interrupts the current use, lowering the raised shield while the cooldown holds.
            p.m_5810_();
        }
        entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                NeoSounds.GLITCH.get(),
                SoundSource.PLAYERS, 1.0f, 1.4f);
        if (entity.f_19853_ instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_175830_,
                    entity.m_20185_(), entity.m_20227_(1.0), entity.m_20189_(), 30, 0.5, 0.6, 0.5, 0.3);
        }
        // Returning 0 stops the caller adding more wear on top of the damage just set.
        return 0; // absorbed whatever was left
    }

    /** No repair material. */
    @Override
    public boolean m_6832_(ItemStack stack, ItemStack other) {
        // Anvil repair is refused for every material.
        return false;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_(m_5524_() + ".desc").m_130940_(ChatFormatting.GRAY));
    }
}
