/*
 * Registers the mod's client-side rendering on the mod event bus. It pairs each creature model's
 * layer key with its geometry and binds every entity and block-entity type to a renderer. It also
 * ties the Fabricator menu to its screen, adds a full-screen overlay and a corruption layer on
 * every living renderer, and wraps the mod's baked block models so they glow. The game fires these
 * events itself during client start-up and resource loading, so nothing here is called directly.
 * The only state touched is the GlowQuadsModel cache, which is emptied on each model bake.
 */
package com.cyneren.client;

import com.cyneren.client.model.BoomerModel;
import com.cyneren.client.model.BuilderModel;
import com.cyneren.client.model.CommandoModel;
import com.cyneren.client.model.DeformedModel;
import com.cyneren.client.model.DroneModel;
import com.cyneren.client.model.GrabberModel;
import com.cyneren.client.model.InfectorModel;
import com.cyneren.client.model.JuggernautModel;
import com.cyneren.client.model.KnightModel;
import com.cyneren.client.model.MiteModel;
import com.cyneren.client.model.RailgunModel;
import com.cyneren.client.model.ScoutModel;
import com.cyneren.client.model.WhipperModel;
import com.cyneren.client.overlay.GlitchOverlay;
import com.cyneren.client.renderer.BoomerRenderer;
import com.cyneren.client.renderer.BuilderRenderer;
import com.cyneren.client.renderer.CommandoRenderer;
import com.cyneren.client.renderer.ContainmentCellRenderer;
import com.cyneren.client.renderer.CorruptionLayer;
import com.cyneren.client.renderer.DeformedRenderer;
import com.cyneren.client.renderer.DroneRenderer;
import com.cyneren.client.renderer.GearRenderers;
import com.cyneren.client.renderer.GrabberRenderer;
import com.cyneren.client.renderer.InfectorRenderer;
import com.cyneren.client.renderer.JuggernautRenderer;
import com.cyneren.client.renderer.KnightRenderer;
import com.cyneren.client.renderer.MiteRenderer;
import com.cyneren.client.renderer.RailgunRenderer;
import com.cyneren.client.renderer.ScoutRenderer;
import com.cyneren.client.renderer.SurvivorRenderer;
import com.cyneren.client.renderer.TurretRenderer;
import com.cyneren.client.renderer.WhipperRenderer;
import com.cyneren.registry.NeoBlockEntities;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoMenus;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** Client registration on the mod bus: renderers, model layers, the Fabricator screen, overlay and glow models. */
@Mod.EventBusSubscriber(modid = "cyneren", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientModEvents {
    /**
     * Holds only static event handlers, so it is never instantiated.
     */
    private ClientModEvents() {}

    /**
     * Each LAYER key is paired with the factory that builds that model's geometry, so a new
     * creature model needs its own line here.
     */
    @SubscribeEvent
    public static void onLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(BoomerModel.LAYER, BoomerModel::createBodyLayer);
        event.registerLayerDefinition(BuilderModel.LAYER, BuilderModel::createBodyLayer);
        event.registerLayerDefinition(CommandoModel.LAYER, CommandoModel::createBodyLayer);
        event.registerLayerDefinition(DeformedModel.LAYER, DeformedModel::createBodyLayer);
        event.registerLayerDefinition(DroneModel.LAYER, DroneModel::createBodyLayer);
        event.registerLayerDefinition(GrabberModel.LAYER, GrabberModel::createBodyLayer);
        event.registerLayerDefinition(InfectorModel.LAYER, InfectorModel::createBodyLayer);
        event.registerLayerDefinition(JuggernautModel.LAYER, JuggernautModel::createBodyLayer);
        event.registerLayerDefinition(KnightModel.LAYER, KnightModel::createBodyLayer);
        event.registerLayerDefinition(MiteModel.LAYER, MiteModel::createBodyLayer);
        event.registerLayerDefinition(RailgunModel.LAYER, RailgunModel::createBodyLayer);
        event.registerLayerDefinition(ScoutModel.LAYER, ScoutModel::createBodyLayer);
        event.registerLayerDefinition(WhipperModel.LAYER, WhipperModel::createBodyLayer);
        // The turret is the one layer whose key and factory sit on its renderer rather than on a
        // model class.
        event.registerLayerDefinition(TurretRenderer.LAYER, TurretRenderer::createLayer);
    }

    /**
     * The .get() calls need the entity and block-entity registries filled, which they are by the
     * time this event fires.
     */
    @SubscribeEvent
    public static void onRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(NeoEntities.SCOUT.get(), ScoutRenderer::new);
        event.registerEntityRenderer(NeoEntities.INFECTOR.get(), InfectorRenderer::new);
        event.registerEntityRenderer(NeoEntities.KNIGHT.get(), KnightRenderer::new);
        event.registerEntityRenderer(NeoEntities.BOOMER.get(), BoomerRenderer::new);
        event.registerEntityRenderer(NeoEntities.BUILDER.get(), BuilderRenderer::new);
        event.registerEntityRenderer(NeoEntities.MITE.get(), MiteRenderer::new);
        event.registerEntityRenderer(NeoEntities.COMMANDO.get(), CommandoRenderer::new);
        event.registerEntityRenderer(NeoEntities.RAILGUN.get(), RailgunRenderer::new);
        event.registerEntityRenderer(NeoEntities.GRABBER.get(), GrabberRenderer::new);
        event.registerEntityRenderer(NeoEntities.DRONE.get(), DroneRenderer::new);
        event.registerEntityRenderer(NeoEntities.WHIPPER.get(), WhipperRenderer::new);
        event.registerEntityRenderer(NeoEntities.DEFORMED.get(), DeformedRenderer::new);
        event.registerEntityRenderer(NeoEntities.JUGGERNAUT.get(), JuggernautRenderer::new);
        event.registerEntityRenderer(NeoEntities.SURVIVOR.get(), SurvivorRenderer::new);
        // The two deployed gadgets use renderer classes nested in GearRenderers rather than a
        // model of their own.
        event.registerEntityRenderer(NeoEntities.RECON_DRONE.get(), GearRenderers.ReconDrone::new);
        event.registerEntityRenderer(NeoEntities.HOLO_DECOY.get(), GearRenderers.HoloDecoy::new);
        // The throwables have no model of their own: they fly as their item.
        event.registerEntityRenderer(NeoEntities.PURIFIER_GRENADE.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(NeoEntities.STATIC_GRENADE.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(NeoEntities.EMP_GRENADE.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(NeoEntities.SIGNAL_FLARE.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(NeoEntities.MITE_BAIT.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(NeoEntities.BILE.get(), ThrownItemRenderer::new);
        // Block entities get their renderers through the same event, and the charging dock reuses
        // GearRenderers as the gadgets do.
        event.registerBlockEntityRenderer(NeoBlockEntities.NEO_TURRET.get(), TurretRenderer::new);
        event.registerBlockEntityRenderer(NeoBlockEntities.CONTAINMENT_CELL.get(), ContainmentCellRenderer::new);
        event.registerBlockEntityRenderer(NeoBlockEntities.CHARGING_DOCK.get(), GearRenderers.Dock::new);
    }

    /**
     * Both steps go into one queued task that runs on the main thread after the parallel setup
     * handlers return.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Setup events run in parallel; the screen table and the arm-pose enum are not thread-safe.
        event.enqueueWork(() -> {
            // Ties the Fabricator menu type to its screen, so when the server opens a
            // FabricatorMenu the client shows a FabricatorScreen.
            MenuScreens.m_96206_(NeoMenus.FABRICATOR.get(), FabricatorScreen::new);
            GunClientExtensions.init();
        });
    }

    @SubscribeEvent
    public static void onGuiOverlays(RegisterGuiOverlaysEvent event) {
        // Registered above all others under the id glitch, so the effect is drawn over the rest of
        // the HUD as well.
        event.registerAboveAll("glitch", GlitchOverlay::render);
    }

    /**
     * Walks every registered entity type, not only this mod's, so vanilla and other mods' living
     * renderers get the corruption layer too; the raw types let one loop hand any type to
     * getRenderer and build the layer without naming its entity class.
     */
    @SubscribeEvent
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES) {
            // Only living types have attributes; asking for any other type's renderer fails its cast.
            LivingEntityRenderer r = DefaultAttributes.m_22301_(type) ? event.getRenderer((EntityType) type) : null;
            // A null renderer means none is registered for the type, and that type is skipped.
            if (r != null) r.m_115326_(new CorruptionLayer<>(r));
        }
    }

    /**
     * Runs each time models are baked, which includes every resource reload and not only start-up.
     */
    @SubscribeEvent
    public static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
        // Cached quads belong to the models being replaced.
        GlowQuadsModel.clearCache();
        // Only ids in the cyneren namespace that are ModelResourceLocations with a variant other
        // than inventory are wrapped: cyneren:x#facing=north becomes a GlowQuadsModel, while
        // cyneren:x#inventory and every other namespace keep the model they had.
        event.getModels().replaceAll((id, model) -> id.m_135827_().equals("cyneren")
                && id instanceof ModelResourceLocation m && !m.m_119448_().equals("inventory")
                ? new GlowQuadsModel(model) : model);
    }
}
