package com.cyneren;

import com.cyneren.config.NeoConfig;
import com.cyneren.effect.NeoEffects;
import com.cyneren.entity.DeformedHooks;
import com.cyneren.entity.NeoDeformed;
import com.cyneren.gametest.NeoGameTests;
import com.cyneren.network.NeoNetwork;
import com.cyneren.registry.NeoBlockEntities;
import com.cyneren.registry.NeoBlocks;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;
import com.cyneren.registry.NeoMenus;
import com.cyneren.registry.NeoRecipes;
import com.cyneren.registry.NeoSounds;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(CyneRen.MODID)
public class CyneRen
{
    public static final String MODID = "cyneren";

    public CyneRen()
    {
        // Deferred registers must be attached to the mod bus here, during construction; attaching
        // them later misses the registry events and the entries never exist.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        NeoBlocks.BLOCKS.register(modBus);
        NeoItems.ITEMS.register(modBus);
        NeoEntities.ENTITIES.register(modBus);
        NeoSounds.SOUNDS.register(modBus);
        NeoEffects.EFFECTS.register(modBus);
        NeoBlockEntities.BLOCK_ENTITIES.register(modBus);
        NeoMenus.MENUS.register(modBus);
        NeoRecipes.TYPES.register(modBus);
        NeoRecipes.SERIALIZERS.register(modBus);

        NeoNetwork.register();
        // Entity code reaches the deformed-spawn factory only through this handler, so it has to
        // be set before any world loads.
        DeformedHooks.setHandler(NeoDeformed::fromVictim);

        modBus.addListener(NeoEntities::onAttributes);
        modBus.addListener(NeoEntities::onSpawnPlacements);
        // Refresh the cached values whenever the common config loads or reloads.
        modBus.addListener(this::onConfigChanged);

        // Apply the GameTest filter once the server has started.
        MinecraftForge.EVENT_BUS.addListener((ServerStartedEvent e) ->
                NeoGameTests.applyFilter(e.getServer()));

        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON,
                NeoConfig.SPEC);
    }

    /**
     * Every mod config event lands here; checking the spec keeps another config's load from
     * rebuilding these caches.
     */
    private void onConfigChanged(ModConfigEvent event)
    {
        if (event.getConfig().getSpec() == NeoConfig.SPEC)
        {
            NeoConfig.rebuildCaches();
        }
    }
}
