/*
 * Wires the mod into Forge when it is constructed. The constructor attaches each deferred registry
 * to the mod event bus, registers the network, installs the deformed-victim handler, and adds
 * listeners that pass server events to the infection code. On each server tick the work runs in a
 * fixed order: the phase first, then each level's InfectionManager, then the scout spawner. Static
 * infection state is reset when the server stops. The common config is registered last, and its
 * load and reload events rebuild NeoConfig's caches.
 */
package com.cyneren;

import com.cyneren.command.NeoCommand;
import com.cyneren.config.NeoConfig;
import com.cyneren.effect.NeoEffects;
import com.cyneren.entity.DeformedHooks;
import com.cyneren.entity.NeoDeformed;
import com.cyneren.gametest.NeoGameTests;
import com.cyneren.infection.InfectionManager;
import com.cyneren.infection.Jammers;
import com.cyneren.infection.PhaseTracker;
import com.cyneren.infection.ScoutSpawner;
import com.cyneren.network.NeoNetwork;
import com.cyneren.registry.NeoBlockEntities;
import com.cyneren.registry.NeoBlocks;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;
import com.cyneren.registry.NeoMenus;
import com.cyneren.registry.NeoRecipes;
import com.cyneren.registry.NeoSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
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
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Each deferred register must be attached to the mod bus during construction, or Forge
        // never fires the registration that creates its entries.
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
        // NeoDeformed::fromVictim becomes the handler that DeformedHooks calls.
        DeformedHooks.setHandler(NeoDeformed::fromVictim);

        // Attribute and spawn-placement events are posted on the mod bus rather than the Forge
        // bus, so these listeners go on modBus.
        modBus.addListener(NeoEntities::onAttributes);
        modBus.addListener(NeoEntities::onSpawnPlacements);
        // Refresh the cached values whenever the common config loads or reloads.
        modBus.addListener(this::onConfigChanged);

        // Apply the GameTest filter once the server has started.
        MinecraftForge.EVENT_BUS.addListener((ServerStartedEvent e) ->
                NeoGameTests.applyFilter(e.getServer()));

        // The /neo commands and the infection have no caller of their own: the server's events
        // drive them.
        MinecraftForge.EVENT_BUS.addListener((RegisterCommandsEvent e) -> NeoCommand.register(e.getDispatcher()));
        MinecraftForge.EVENT_BUS.addListener(CyneRen::onServerTick);
        MinecraftForge.EVENT_BUS.addListener((BlockEvent.BreakEvent e) ->
        {
            // Levels that are not a ServerLevel fail the pattern match, so only the server reports
            // broken blocks to that level's infection.
            if (e.getLevel() instanceof ServerLevel level) InfectionManager.get(level).onBlockBroken(e.getPos());
        });
        MinecraftForge.EVENT_BUS.addListener((BlockEvent.EntityPlaceEvent e) ->
        {
            // Blocks placed by entities that are not players never reach the infection.
            if (e.getEntity() instanceof Player && e.getLevel() instanceof ServerLevel level)
                InfectionManager.get(level).onPlayerPlaced(e.getPos());
        });
        // The phase, speed and jammers are static, so they would otherwise carry into the next world.
        MinecraftForge.EVENT_BUS.addListener((ServerStoppedEvent e) ->
        {
            PhaseTracker.reset();
            Jammers.clear();
        });

        // The spec registered here is the same object that onConfigChanged compares against by
        // identity.
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON,
                NeoConfig.SPEC);
    }

    /**
     * The infection's clock, after the levels have ticked: the phase first, so each level's spread
     * and the scout roll see the current one.
     */
    private static void onServerTick(TickEvent.ServerTickEvent event)
    {
        // The tick event fires in both phases, so keeping only END runs the infection once per
        // server tick.
        if (event.phase != TickEvent.Phase.END) return;
        PhaseTracker.tick(event.getServer());
        // Each level from m_129785_ ticks its own InfectionManager, after the phase has advanced
        // for this tick.
        for (ServerLevel level : event.getServer().m_129785_()) InfectionManager.get(level).tick();
        // The scout roll runs last, after every level has spread this tick.
        ScoutSpawner.tick(event.getServer());
    }

    private void onConfigChanged(ModConfigEvent event)
    {
        // Config events can arrive for other specs, and the identity check keeps those from
        // rebuilding these caches.
        if (event.getConfig().getSpec() == NeoConfig.SPEC)
        {
            NeoConfig.rebuildCaches();
        }
    }
}
