/*
 * Implements a handheld scanner that works on the server. It tells the player the distance and
 * compass heading to the record returned by nearestAlive, the current phase name, and how many
 * Neo-faction entities are within 32 blocks. When a record is found, it also lays a line of
 * particles toward it. Either way it plays a ping and applies a 30-tick m_41524_.
 */
package com.cyneren.item;

import com.cyneren.faction.NeoFaction;
import com.cyneren.infection.InfectionManager;
import com.cyneren.infection.InfectorRecord;
import com.cyneren.infection.PhaseTracker;
import com.cyneren.registry.NeoSounds;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Pings the nearest infector's bearing and the current phase. */
public class SignalScannerItem extends Item {

    /**
     * The eight labels each cover 45 degrees, starting at south and going clockwise, to match the
     * angle computed below, where 0 means +Z.
     */
    private static final String[] HEADINGS =
            {"S", "SW", "W", "NW", "N", "NE", "E", "SE"};

    public SignalScannerItem(Properties props) {
        super(props.m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!(level instanceof ServerLevel sl)) return InteractionResultHolder.m_19090_(stack);

        InfectionManager manager = InfectionManager.get(sl);
        // 1_000_000.0 is passed as the search limit, and a null result selects the no-signal
        // message.
        InfectorRecord nearest = manager.nearestAlive(player.m_20183_(), 1_000_000.0);
        int neo = sl.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(32),
                NeoFaction::isNeo).size();
        String phase = PhaseTracker.phaseName(PhaseTracker.phase());

        Component msg;
        if (nearest == null) {
            msg = Component.m_237110_("message.cyneren.scanner_none", phase, neo);
        } else {
            Vec3 to = Vec3.m_82512_(nearest.pos()).m_82546_(player.m_20182_());
            // The distance is horizontal only, so any vertical difference is ignored, and the
            // result is truncated to a whole number.
            int distance = (int) Math.sqrt(to.f_82479_ * to.f_82479_ + to.f_82481_ * to.f_82481_);
            // Minecraft: yaw 0 = south (+Z), increases clockwise (west = +90).
            double angle = Math.toDegrees(Math.atan2(-to.f_82479_, to.f_82481_));
            // Adding 360 keeps the angle positive, and the extra 22.5 centres each 45-degree
            // sector on its label. Example: a target due east (+X) gives -90 degrees, then (-90 +
            // 382.5) % 360 = 292.5, and 292.5 / 45 = 6.5 floors to 6, which is E.
            String heading = HEADINGS[Mth.m_14107_((angle + 360 + 22.5) % 360 / 45.0) % 8];
            msg = Component.m_237110_("message.cyneren.scanner", distance, heading, phase, neo);

            // Directional particle breadcrumbs toward the signal.
            Vec3 dir = to.m_82541_();
            // Places one particle per block from 2 to 13 blocks along the direction, each 0.4
            // below eye height.
            for (int i = 2; i < 14; i++) {
                Vec3 p = player.m_146892_().m_82549_(dir.m_82490_(i));
                sl.m_8624_(player instanceof ServerPlayer sp ? sp : null, ParticleTypes.f_123810_,
                        true, p.f_82479_, p.f_82480_ - 0.4, p.f_82481_, 1, 0, 0, 0, 0);
            }
        }
        player.m_5661_(msg, true);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                NeoSounds.SCANNER_PING.get(), SoundSource.PLAYERS, 0.8f, 1f);
        // The cooldown applies whether or not a signal was found.
        player.m_36335_().m_41524_(this, 30);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_(m_5524_() + ".desc").m_130940_(ChatFormatting.GRAY));
    }
}
