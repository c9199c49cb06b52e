// Part of the game stand-in (stubs/): finds each entity's renderer and runs it at a camera-relative position.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.fml.ModLoader;

import java.util.HashMap;
import java.util.Map;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    // Builds each registered renderer, as a resource reload does, then lets mods add layers.
    public void build(Map<EntityType<?>, EntityRendererProvider<?>> providers, EntityRendererProvider.Context context) {
        renderers.clear();
        EntityRenderers.vanilla(renderers, context);
        providers.forEach((type, provider) -> renderers.put(type, provider.m_174010_(context)));
        ModLoader.get().postEvent(new EntityRenderersEvent.AddLayers(renderers));
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        // In this stub players get a renderer by type like any other entity; the game picks theirs
        // by skin model.
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    // The game fails too when an entity type has no renderer: it cannot be drawn.
    private <E extends Entity> EntityRenderer<? super E> renderer(E entity) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        if (renderer == null) throw new IllegalStateException("No renderer for " + entity.m_6095_());
        return renderer;
    }

    public <E extends Entity> boolean m_114397_(E entity, Frustum frustum, double camX, double camY, double camZ) {
        return renderer(entity).m_5523_(entity, frustum, camX, camY, camZ);
    }

    public <E extends Entity> int m_114394_(E entity, float partialTick) {
        return renderer(entity).m_114505_(entity, partialTick);
    }

    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick,
                                             PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        EntityRenderer<? super E> renderer = renderer(entity);
        Vec3 offset = renderer.m_7860_(entity, partialTick);
        poseStack.m_85836_();
        poseStack.m_85837_(x + offset.f_82479_, y + offset.f_82480_, z + offset.f_82481_);
        // The game also draws fire on a burning entity, its shadow and, when enabled, hitboxes
        // here; this stub runs the renderer alone.
        renderer.m_7392_(entity, yaw, partialTick, poseStack, buffers, packedLight);
        poseStack.m_85849_();
    }
}
