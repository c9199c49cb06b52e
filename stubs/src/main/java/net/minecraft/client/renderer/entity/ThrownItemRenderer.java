// Part of the game stand-in (stubs/): draws a thrown entity as its item, facing the camera.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ItemSupplier;

public class ThrownItemRenderer<T extends Entity & ItemSupplier> extends EntityRenderer<T> {
    private static final ResourceLocation BLOCKS_ATLAS = new ResourceLocation("textures/atlas/blocks.png");
    private final ItemRenderer itemRenderer;
    private final float scale;

    /**
     * fullBright is ignored here; the real renderer then draws at full light in place of
     * packedLight.
     */
    public ThrownItemRenderer(EntityRendererProvider.Context context, float scale, boolean fullBright) {
        super(context);
        this.itemRenderer = context.m_174025_();
        this.scale = scale;
    }

    public ThrownItemRenderer(EntityRendererProvider.Context context) {
        this(context, 1.0F, false);
    }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers,
                        int packedLight) {
        poseStack.m_85836_();
        // No camera-facing turn is applied here, unlike the real renderer.
        poseStack.m_85841_(scale, scale, scale);
        itemRenderer.m_174269_(entity.m_7846_(), ItemTransforms.TransformType.GROUND, packedLight,
                OverlayTexture.f_118083_, poseStack, buffers, entity.m_19879_());
        poseStack.m_85849_();
        super.m_7392_(entity, yaw, partialTick, poseStack, buffers, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return BLOCKS_ATLAS;
    }
}
