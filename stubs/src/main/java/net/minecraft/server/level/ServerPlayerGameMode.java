// Part of the game stand-in (stubs/): a server player's game mode and its block breaking.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameType = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType m_9290_() {
        return gameType;
    }

    public boolean m_143473_(GameType type) {
        if (type == gameType) return false;
        gameType = type;
        Abilities abilities = player.m_150110_();
        abilities.f_35937_ = type == GameType.CREATIVE;
        abilities.f_35934_ = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        abilities.f_35936_ = abilities.f_35934_;
        if (!abilities.f_35936_) abilities.f_35935_ = false;
        return true;
    }

    // Breaks the block as the player would: the block's own hooks, the tool's wear, and drops
    // only outside creative and with a tool that can harvest it.
    public boolean m_9280_(BlockPos pos) {
        ServerLevel level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || gameType == GameType.SPECTATOR) return false;
        BlockEntity blockEntity = level.m_7702_(pos);
        state.m_60734_().m_5707_(level, pos, state, player);
        if (!level.m_7471_(pos, false)) return false;
        if (gameType != GameType.CREATIVE) {
            ItemStack tool = player.m_21205_();
            ItemStack used = tool.m_41777_();
            boolean canHarvest = player.m_36298_(state);
            tool.m_41686_(level, state, pos, player);
            if (canHarvest) state.m_60734_().m_6240_(level, player, pos, state, blockEntity, used);
        }
        return true;
    }
}
