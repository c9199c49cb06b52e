/*
 * Reports the nearest survivor camp and calls the player's following survivors back. On the
 * server, it searches the CAMPS structure set with radius 100 around the player's block position.
 * It then sends a chat line with the distance and direction from SurvivorSocial, or a grey message
 * if nothing is found. Next it recalls each follower within 128 blocks using the configured
 * teleport setting and reports how many were called. The 60-tick cooldown is set only inside this
 * server branch.
 */
package com.cyneren.item;

import com.cyneren.config.NeoConfig;
import com.cyneren.registry.NeoSounds;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorSocial;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class SurvivorRadioItem extends Item {
    public SurvivorRadioItem(Properties props) { super(props); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), NeoSounds.RADIO_STATIC.get(), SoundSource.PLAYERS, 0.8f, 1.0f);
        if (level instanceof ServerLevel server) {
            // Passing false means structures already found are not skipped, so repeated uses
            // report the same nearest camp.
            BlockPos camp = server.m_215011_(SurvivorSocial.CAMPS, player.m_20183_(), 100, false);
            if (camp == null) player.m_5661_(Component.m_237115_("item.cyneren.survivor_radio.nothing").m_130940_(ChatFormatting.GRAY), false);
            else player.m_5661_(Component.m_237110_("item.cyneren.survivor_radio.camp",
                SurvivorSocial.distance(player.m_20183_(), camp), SurvivorSocial.direction(player.m_20183_(), camp)).m_130940_(ChatFormatting.AQUA), false);
            // Recall runs whether or not a camp was found; the two parts do not depend on each
            // other.
            List<SurvivorEntity> followers = SurvivorSocial.followersOf(player, 128.0);
            for (SurvivorEntity s : followers) s.recall(player, NeoConfig.SURVIVOR_TELEPORT.get());
            // With no followers nothing is printed, so the player sees only the camp line.
            if (!followers.isEmpty()) player.m_5661_(Component.m_237110_("item.cyneren.survivor_radio.called", followers.size()).m_130940_(ChatFormatting.GREEN), false);
            player.m_36335_().m_41524_(this, 60);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.cyneren.survivor_radio.desc").m_130940_(ChatFormatting.GRAY));
    }
}
