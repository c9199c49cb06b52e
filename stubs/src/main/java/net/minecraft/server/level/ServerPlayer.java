// Part of the game stand-in (stubs/): a player on the server, with its game mode and open menus.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.Collection;
import java.util.HashSet;
import java.util.OptionalInt;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_;
    private int containerCounter;
    private final Set<Recipe<?>> knownRecipes = new HashSet<>();

    /**
     * Always starts at 0, 3, 0 with angle 0, where the game uses the level's shared spawn point
     * and angle.
     */
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, new BlockPos(0, 3, 0), 0.0F, profile);
        this.f_8924_ = server;
        this.f_8941_ = new ServerPlayerGameMode(this);
    }

    public ServerLevel m_9236_() {
        return (ServerLevel) f_19853_;
    }

    public void m_143425_(ServerLevel level) {
        f_19853_ = level;
    }

    public boolean m_143403_(GameType type) {
        return f_8941_.m_143473_(type);
    }

    @Override
    public boolean m_7500_() {
        return f_8941_.m_9290_() == GameType.CREATIVE;
    }

    @Override
    public boolean m_5833_() {
        return f_8941_.m_9290_() == GameType.SPECTATOR;
    }

    @Override
    public OptionalInt m_5893_(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (f_36096_ != null) m_6915_();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        f_36096_ = menu;
        // The game tells the player's client, which opens the menu's screen; here the in-process client.
        int id = containerCounter;
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.serverPlayer == this) {
            client.execute(() -> MenuScreens.m_96201_(menu.m_6772_(), client, id, provider.m_5446_()));
        }
        return OptionalInt.of(id);
    }

    // An open menu that is no longer valid (its block gone or too far) closes.
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36096_ != null && !f_36096_.m_6875_(this)) m_6915_();
    }

    // A player is told the outcome of the commands it runs.
    @Override
    public boolean m_6999_() {
        // Always true here, where the game checks the sendCommandFeedback game rule.
        return true;
    }

    @Override
    public boolean m_7028_() {
        return true;
    }

    // Counts only the recipes this player did not know yet.
    public int m_7281_(Collection<Recipe<?>> recipes) {
        int learned = 0;
        for (Recipe<?> recipe : recipes) {
            if (knownRecipes.add(recipe)) learned++;
        }
        return learned;
    }
}
