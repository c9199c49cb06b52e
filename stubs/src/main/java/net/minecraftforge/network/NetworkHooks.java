// Part of the game stand-in (stubs/): Forge's helpers for server-opened screens.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

public final class NetworkHooks {
    private NetworkHooks() {
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier) {
        player.m_5893_(containerSupplier);
    }
}
