package com.cyneren.item;

import com.cyneren.device.PurifierGrenadeEntity;
import com.cyneren.registry.NeoSounds;

import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Hand grenade that throws a PurifierGrenadeEntity, which purifies where it lands, and uses up one
 * item unless the player is in creative mode.
 */
public class PurifierGrenadeItem extends Item {
    public PurifierGrenadeItem(Properties props) { super(props); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), NeoSounds.GRENADE_THROW.get(), SoundSource.PLAYERS, 0.8f, 1.0f);
        if (!level.f_46443_) {
            PurifierGrenadeEntity grenade = new PurifierGrenadeEntity(level, player);
            grenade.m_37446_(stack);
            grenade.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0f, 1.2f, 1.0f);
            level.m_7967_(grenade);
        }
        // Same one second cooldown as the static grenade, on both sides so the client greys it.
        player.m_36335_().m_41524_(this, 20);
        player.m_36246_(Stats.f_12982_.m_12902_(this));
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
