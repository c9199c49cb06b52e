// Part of the game stand-in (stubs/): the client's copy of a world: the server level's blocks, copies of its entities by id.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

public class ClientLevel extends Level {
    private final ClientChunkCache chunkSource;
    private final RegistryAccess registryAccess;
    private final RecipeManager recipeManager;

    public ClientLevel(ServerLevel server, RegistryAccess registryAccess, RecipeManager recipeManager) {
        super(server.m_46472_(), server.m_6042_(), true, new GameRules());
        this.chunkSource = new ClientChunkCache(this, server.m_7726_());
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

    // What the game's entity and time packets do: each server entity gets a copy here under its id, gone ones go,
    // and every copy takes the server's position, rotations, synced data, health and equipment.
    public void mirror(ServerLevel server, Entity self, Entity twin) {
        gameTime = server.m_46467_();
        dayTime = server.m_46468_();
        Set<Integer> live = new HashSet<>();
        for (Entity from : server.m_8583_()) {
            live.add(from.m_19879_());
            if (from == twin) continue;
            Entity to = m_6815_(from.m_19879_());
            if (to == null) {
                to = from.m_6095_().m_20615_(this);
                if (to == null) continue;
                to.m_20234_(from.m_19879_());
                to.m_20084_(from.m_20148_());
                to.m_7678_(from.m_20185_(), from.m_20186_(), from.m_20189_(), from.m_146908_(), from.m_146909_());
                m_7967_(to);
            }
            copy(from, to);
        }
        for (Entity e : allEntities()) {
            if (e != self && !live.contains(e.m_19879_())) e.m_146870_();
        }
        sweepRemoved();
    }

    private static void copy(Entity from, Entity to) {
        to.m_6034_(from.m_20185_(), from.m_20186_(), from.m_20189_());
        to.m_146922_(from.m_146908_());
        to.m_146926_(from.m_146909_());
        to.m_20256_(from.m_20184_());
        to.m_6853_(from.m_20096_());
        to.m_20124_(from.m_20089_());
        to.f_19797_ = from.f_19797_;
        List<SynchedEntityData.DataItem<?>> data = from.m_20088_().m_135384_();
        if (data != null) for (SynchedEntityData.DataItem<?> item : data) set(to.m_20088_(), item.m_135402_());
        if (from instanceof LivingEntity f && to instanceof LivingEntity t) {
            t.f_20883_ = f.f_20883_;
            t.f_20885_ = f.f_20885_;
            t.m_21153_(f.m_21223_());
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (!ItemStack.m_41728_(f.m_6844_(slot), t.m_6844_(slot))) t.m_8061_(slot, f.m_6844_(slot).m_41777_());
            }
        }
    }

    private static <T> void set(SynchedEntityData data, SynchedEntityData.DataItem<T> item) {
        data.m_135381_(item.m_135396_(), item.m_135403_());
    }

    // The client ticks its copies too (animations, client-side effects); the next mirror puts them back in line.
    public void tickEntities() {
        for (Entity e : new ArrayList<>(allEntities())) {
            // Passengers are skipped and so never ticked here; in the game the vehicle's tick runs
            // its passengers' ticks.
            if (e.m_213877_() || e.m_20159_()) continue;
            e.m_146867_();
            e.f_19797_++;
            e.m_8119_();
        }
        sweepRemoved();
    }

    public List<Entity> entitiesForRendering() {
        return allEntities().stream().filter(e -> !e.m_213877_()).toList();
    }

    public List<BlockEntity> blockEntitiesForRendering() {
        List<BlockEntity> out = new ArrayList<>();
        for (LevelChunk chunk : chunkSource.loadedChunks()) out.addAll(chunk.m_62954_().values());
        return out;
    }
}
