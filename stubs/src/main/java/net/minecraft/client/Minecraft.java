// Part of the game stand-in (stubs/): the client: its player, level, open screen, options, renderers, tick and frame.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import javax.annotation.Nullable;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public class Minecraft implements Executor {
    private static Minecraft instance;

    public final File f_91069_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    @Nullable
    public LocalPlayer f_91074_;
    @Nullable
    public ClientLevel f_91073_;
    @Nullable
    public Screen f_91080_;
    @Nullable
    public MultiPlayerGameMode f_91072_;
    // The local player's twin on the integrated server: packets from this client arrive as its.
    @Nullable
    public ServerPlayer serverPlayer;
    private final Window window = new Window(854, 480, 2);
    private final RenderTarget mainRenderTarget = new RenderTarget(854, 480);
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final ModelManager modelManager = new ModelManager();
    private final GameRenderer gameRenderer = new GameRenderer();
    private final SoundManager soundManager = new SoundManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ForgeGui gui;
    private final List<IGuiOverlay> overlays = new ArrayList<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    @Nullable
    private MinecraftServer singleplayerServer;
    private volatile boolean running = true;

    public Minecraft(File gameDirectory) {
        this.f_91069_ = gameDirectory;
        instance = this;
        this.gui = new ForgeGui(this);
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    // Start-up as Forge runs it for mods: model layers, renderers, overlays and client setup, then a resource load
    // that bakes the models and builds the renderers (after which mods add layers).
    public void init() {
        Map<ModelLayerLocation, LayerDefinition> layers = new HashMap<>();
        Map<EntityType<?>, EntityRendererProvider<?>> entities = new HashMap<>();
        Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntities = new HashMap<>();
        ModLoader.get().postEvent(new EntityRenderersEvent.RegisterLayerDefinitions(layers));
        ModLoader.get().postEvent(new EntityRenderersEvent.RegisterRenderers(entities, blockEntities));
        ModLoader.get().postEvent(new RegisterGuiOverlaysEvent(overlays));
        ModLoader.get().postEvent(new FMLClientSetupEvent());
        entityModels.add(layers);
        modelManager.bake();
        entityRenderDispatcher.build(entities, new EntityRendererProvider.Context(entityRenderDispatcher, itemRenderer,
                new ItemInHandRenderer(itemRenderer), entityModels, f_91062_));
        blockEntityRenderDispatcher.build(blockEntities, new BlockEntityRendererProvider.Context(entityModels, f_91062_));
    }

    // The in-process link: the client joins its integrated server as the given player.
    public void join(MinecraftServer server, ServerPlayer player) {
        if (f_91073_ != null) {
            // Leaving the last world first, as the game does before it opens another.
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(f_91072_, f_91074_));
            tasks.clear();
            f_91080_ = null;
        }
        singleplayerServer = server;
        serverPlayer = player;
        f_91073_ = new ClientLevel(player.m_9236_(), server.m_206579_(), server.m_129894_());
        f_91072_ = new MultiPlayerGameMode(this);
        f_91074_ = new LocalPlayer(this, f_91073_, player.m_36316_());
        f_91074_.m_20234_(player.m_19879_());
        f_91074_.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        f_91073_.m_7967_(f_91074_);
        f_91073_.mirror(player.m_9236_(), f_91074_, player);
        syncPlayer(player, f_91074_);
    }

    // The player's own state as the server sends it: inventory, effects, health, abilities and game mode.
    private void syncPlayer(ServerPlayer twin, LocalPlayer local) {
        Inventory from = twin.m_150109_(), to = local.m_150109_();
        for (int i = 0; i < from.m_6643_(); i++) {
            if (!ItemStack.m_41728_(from.m_8020_(i), to.m_8020_(i))) to.m_6836_(i, from.m_8020_(i).m_41777_());
        }
        to.f_35977_ = from.f_35977_;
        // The open menu's slots and the stack on the cursor.
        AbstractContainerMenu open = twin.f_36096_, shown = local.f_36096_;
        if (open != null && shown != null && open.f_38840_ == shown.f_38840_) {
            for (int i = 0; i < Math.min(open.f_38839_.size(), shown.f_38839_.size()); i++) {
                ItemStack stack = open.m_38853_(i).m_7993_();
                if (!ItemStack.m_41728_(stack, shown.m_38853_(i).m_7993_())) shown.m_38853_(i).m_5852_(stack.m_41777_());
            }
            shown.m_142503_(open.m_142621_().m_41777_());
        }
        local.m_21221_().clear();
        for (MobEffectInstance effect : twin.m_21220_()) local.m_21221_().put(effect.m_19544_(), new MobEffectInstance(effect));
        local.m_21153_(twin.m_21223_());
        Abilities a = twin.m_150110_(), b = local.m_150110_();
        b.f_35934_ = a.f_35934_;
        b.f_35935_ = a.f_35935_;
        b.f_35936_ = a.f_35936_;
        b.f_35937_ = a.f_35937_;
        f_91072_.m_105279_(twin.f_8941_.m_9290_());
    }

    // Work for the client's thread (packets from the server), run at the start of its next tick.
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    // One client tick, in the game's order: queued packets, start event, screen, level and player, sounds, end event.
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.m_86600_();
        if (f_91073_ != null && f_91074_ != null && serverPlayer != null) {
            f_91074_.m_6862_(f_91080_ == null && f_91066_.f_92089_.m_90857_());
            f_91073_.tickEntities();
            f_91073_.mirror(serverPlayer.m_9236_(), f_91074_, serverPlayer);
            syncPlayer(serverPlayer, f_91074_);
            // The player's move, as the client sends it each tick.
            serverPlayer.m_6034_(f_91074_.m_20185_(), f_91074_.m_20186_(), f_91074_.m_20189_());
            serverPlayer.m_146922_(f_91074_.m_146908_());
            serverPlayer.m_146926_(f_91074_.m_146909_());
            serverPlayer.m_6853_(f_91074_.m_20096_());
        }
        soundManager.m_120389_(false);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    // One frame: the level's entities and block entities with Forge's stage events, then the HUD and the screen.
    public void render(float partialTick) {
        if (f_91073_ != null && f_91074_ != null) {
            Camera camera = gameRenderer.m_109153_();
            // The game passes the camera type's mirrored flag and follows its camera entity, which
            // need not be the player; this stub always passes false and always follows the local
            // player.
            camera.m_90575_(f_91073_, f_91074_, f_91066_.m_92176_() != CameraType.FIRST_PERSON, false, partialTick);
            Vec3 cam = camera.m_90583_();
            PoseStack pose = new PoseStack();
            Frustum frustum = new Frustum(pose.m_85850_().m_85861_(), pose.m_85850_().m_85861_());
            MultiBufferSource.BufferSource buffers = renderBuffers.m_110104_();
            // The fog colour and the fog start and end are fixed numbers here; the game works them
            // out each frame from the sky, the level and the render distance before posting these
            // events.
            MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(gameRenderer, camera, partialTick, 0.5F, 0.7F, 1.0F));
            MinecraftForge.EVENT_BUS.post(new ViewportEvent.RenderFog(FogRenderer.FogMode.FOG_TERRAIN, gameRenderer, camera,
                    partialTick, 192.0F * 0.75F, 192.0F));
            // Only these six stages are posted, each with an identity pose that also stands in for
            // the projection; the game also posts further stages, such as AFTER_SKY and those for
            // cutout blocks, with the real camera pose and projection.
            stage(RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS, pose, partialTick, camera, frustum);
            for (Entity e : f_91073_.entitiesForRendering()) {
                // The game also draws the camera's own entity when it is a sleeping living entity;
                // this stub skips it whenever the camera is not detached.
                if (e == camera.m_90592_() && !camera.m_90594_()) continue;
                if (!entityRenderDispatcher.m_114397_(e, frustum, cam.f_82479_, cam.f_82480_, cam.f_82481_)) continue;
                entityRenderDispatcher.m_114384_(e, Mth.m_14139_(partialTick, e.f_19790_, e.m_20185_()) - cam.f_82479_,
                        Mth.m_14139_(partialTick, e.f_19791_, e.m_20186_()) - cam.f_82480_,
                        Mth.m_14139_(partialTick, e.f_19792_, e.m_20189_()) - cam.f_82481_,
                        Mth.m_14179_(partialTick, e.f_19859_, e.m_146908_()), partialTick, pose, buffers,
                        entityRenderDispatcher.m_114394_(e, partialTick));
            }
            stage(RenderLevelStageEvent.Stage.AFTER_ENTITIES, pose, partialTick, camera, frustum);
            for (BlockEntity be : f_91073_.blockEntitiesForRendering()) {
                blockEntityRenderDispatcher.render(be, partialTick, pose, buffers, cam);
            }
            stage(RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES, pose, partialTick, camera, frustum);
            buffers.m_109911_();
            stage(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, pose, partialTick, camera, frustum);
            stage(RenderLevelStageEvent.Stage.AFTER_PARTICLES, pose, partialTick, camera, frustum);
            stage(RenderLevelStageEvent.Stage.AFTER_WEATHER, pose, partialTick, camera, frustum);
            if (!f_91066_.f_92062_) {
                for (IGuiOverlay overlay : overlays) {
                    overlay.render(gui, new PoseStack(), partialTick, window.m_85445_(), window.m_85446_());
                }
            }
        }
        if (f_91080_ != null) f_91080_.m_6305_(new PoseStack(), 0, 0, partialTick);
    }

    private void stage(RenderLevelStageEvent.Stage stage, PoseStack pose, float partialTick, Camera camera,
                       Frustum frustum) {
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, pose.m_85850_().m_85861_(), 0,
                partialTick, camera, frustum));
    }

    public void m_91152_(@Nullable Screen screen) {
        // The game also opens a death screen when no screen is given and the player is dead, and
        // under Forge posts a screen-opening event that can cancel or replace the screen; this
        // stub does neither.
        if (screen == null && f_91073_ == null) {
            screen = new TitleScreen();
        }
        if (f_91080_ != null) {
            f_91080_.m_7861_();
        }
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }

    public Window m_91268_() {
        return window;
    }

    public RenderTarget m_91385_() {
        return mainRenderTarget;
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderDispatcher;
    }

    public ModelManager m_91304_() {
        return modelManager;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    @Nullable
    public MinecraftServer m_91092_() {
        return singleplayerServer;
    }

    public WorldOpenFlows m_231466_() {
        return new WorldOpenFlows(this);
    }

    public void m_91395_() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
