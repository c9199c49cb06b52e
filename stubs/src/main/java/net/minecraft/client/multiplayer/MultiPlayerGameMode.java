// Part of the game stand-in (stubs/): the client's side of the player's actions and its game mode.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private GameType localPlayerMode = GameType.SURVIVAL;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public GameType m_105295_() {
        return localPlayerMode;
    }

    public void m_105279_(GameType mode) {
        this.localPlayerMode = mode;
    }

    // The game sends the use to the server, which runs the item for the player there; the
    // integrated server runs on this thread, so its answer comes back at once.
    public InteractionResult m_233721_(Player player, InteractionHand hand) {
        ServerPlayer twin = minecraft.serverPlayer;
        if (twin == null) return InteractionResult.PASS;
        return twin.f_8941_.m_6261_(twin, twin.m_9236_(), twin.m_21120_(hand), hand);
    }
}
