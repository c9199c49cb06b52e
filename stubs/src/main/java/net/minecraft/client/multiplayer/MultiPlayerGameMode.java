// Part of the game stand-in (stubs/): the client's side of the player's actions and its game mode.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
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

    // A click in a menu's screen, sent to the server, which acts on the menu it has open under that id; the
    // client's copy of the menu shows the outcome when the server next sends its slots.
    public void m_171799_(int containerId, int slotId, int button, ClickType type, Player player) {
        ServerPlayer twin = minecraft.serverPlayer;
        if (twin != null && twin.f_36096_ != null && twin.f_36096_.f_38840_ == containerId) {
            twin.f_36096_.m_150399_(slotId, button, type, twin);
        }
    }
}
