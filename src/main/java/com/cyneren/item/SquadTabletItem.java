/*
 * Plays a beep at the user's position whenever the item is used, and on the server asks
 * SurvivorScreenPacket to open the squad screen for that player; its tooltip adds one grey
 * translated line.
 */
package com.cyneren.item;

import com.cyneren.network.SurvivorScreenPacket;
import com.cyneren.registry.NeoSounds;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class SquadTabletItem extends Item {
    public SquadTabletItem(Properties props) { super(props); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The sound plays before any side check, so the client and the server both run this call
        // on every use.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), NeoSounds.TABLET_BEEP.get(), SoundSource.PLAYERS, 0.7f, 1.0f);
        // Only a ServerPlayer can be sent the packet; on the client this check fails and nothing
        // is opened from here.
        if (player instanceof ServerPlayer sp) SurvivorScreenPacket.openSquad(sp);
        // The stack comes back unchanged, and no cooldown is set, so the tablet can be used again
        // at once.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.cyneren.squad_tablet.desc").m_130940_(ChatFormatting.GRAY));
    }
}
