/*
 * Clears client corruption state on logout. At the end of each tick, while no screen is open, it
 * lets a player wearing ThrusterBootsItem boots make a configurable number of mid-air jumps. A
 * jump needs a fresh press of the jump key, tracked across ticks in jumpWasDown. It also needs the
 * player to be off the ground and in none of the checked states, and fewer air jumps so far than
 * the config allows. The jump sets velocity locally and then tells the server with a
 * ThrusterJumpPacket.
 */
package com.cyneren.client;

import com.cyneren.config.NeoConfig;
import com.cyneren.item.ThrusterBootsItem;
import com.cyneren.network.NeoNetwork;
import com.cyneren.network.ThrusterJumpPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-side glue: corruption-state cleanup and thruster mid-air jumps. */
@Mod.EventBusSubscriber(modid = "cyneren", value = Dist.CLIENT)
public final class ClientForgeEvents {
    private ClientForgeEvents() {}

    private static boolean jumpWasDown;
    private static int airJumps;

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientCorruption.clear();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91080_ != null) return;

        // Being on the ground, or in any of the other checked states, refills the air-jump count.
        if (player.m_20096_() || player.m_20069_() || player.m_150110_().f_35935_
                || player.m_6147_()) {
            airJumps = 0;
        }

        boolean down = mc.f_91066_.f_92089_.m_90857_();
        // Requiring the key to have been up last tick means that holding jump spends only one air
        // jump.
        if (down && !jumpWasDown && !player.m_20096_() && !player.m_150110_().f_35935_
                && !player.m_20069_() && !player.m_6147_()
                && player.m_6844_(EquipmentSlot.FEET).m_41720_() instanceof ThrusterBootsItem
                && airJumps < NeoConfig.THRUSTER_AIR_JUMPS.get()) {
            airJumps++;
            // upward impulse plus a small push along the horizontal look direction
            Vec3 look = player.m_20154_().m_82542_(1, 0, 1);
            Vec3 v = player.m_20184_();
            // Vertical velocity is replaced by 0.62 rather than added to, so a falling player gets
            // the same lift. The look vector is not renormalized after dropping its y part, so
            // looking steeply up or down shrinks the forward push below 0.25.
            player.m_20334_(v.f_82479_ + look.f_82479_ * 0.25, 0.62, v.f_82481_ + look.f_82481_ * 0.25);
            player.f_19789_ = 0F;
            NeoNetwork.CHANNEL.sendToServer(new ThrusterJumpPacket());
        }
        jumpWasDown = down;
    }
}
