// Part of the game stand-in (stubs/): a player as the client sees it; its game mode comes from the client.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public abstract class AbstractClientPlayer extends Player {
    public final ClientLevel f_108545_;

    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, new BlockPos(0, 0, 0), 0.0F, profile);
        this.f_108545_ = level;
    }

    private GameType gameMode() {
        Minecraft minecraft = Minecraft.m_91087_();
        // All client players share the local mode, unlike the game.
        return minecraft == null || minecraft.f_91072_ == null ? GameType.SURVIVAL : minecraft.f_91072_.m_105295_();
    }

    @Override
    public boolean m_5833_() {
        return gameMode() == GameType.SPECTATOR;
    }

    @Override
    public boolean m_7500_() {
        return gameMode() == GameType.CREATIVE;
    }
}
