// Part of the game stand-in (stubs/): the client's copy of a world, with entities looked up by id.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

import javax.annotation.Nullable;

public class ClientLevel extends Level {
    private final ClientChunkCache chunkSource;
    private final RegistryAccess registryAccess;
    private final RecipeManager recipeManager;

    public ClientLevel(ResourceKey<Level> dimension, DimensionType dimensionType, RegistryAccess registryAccess,
                       RecipeManager recipeManager) {
        super(dimension, dimensionType, true, new GameRules());
        this.chunkSource = new ClientChunkCache(this);
        this.registryAccess = registryAccess;
        this.recipeManager = recipeManager;
    }

    @Override
    public ClientChunkCache m_7726_() {
        return chunkSource;
    }

    @Override
    public RecipeManager m_7465_() {
        return recipeManager;
    }

    @Override
    public RegistryAccess m_5962_() {
        return registryAccess;
    }

    @Nullable
    @Override
    public Entity m_6815_(int id) {
        return byId(id);
    }
}
