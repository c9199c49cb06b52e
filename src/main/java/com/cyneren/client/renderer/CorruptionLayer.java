package com.cyneren.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.cyneren.client.ClientCorruption;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/**
 * Scrolling corruption texture drawn over the whole model of corrupted entities at their
 * current pose, time-offset per entity so nearby mobs never pulse in sync.
 */
public class CorruptionLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("cyneren", "textures/entity/corruption_overlay.png");

    public CorruptionLayer(RenderLayerParent<T, M> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int light, T entity,
                        float limbSwing, float limbSwingAmount, float partialTicks,
                        float ageInTicks, float netHeadYaw, float headPitch) {
        // Defers to the overlay pass when it already draws on every renderer, to avoid drawing
        // twice.
        if (entity.m_20145_() || !ClientCorruption.isCorrupted(entity)
                || CorruptionOverlayPass.everyRenderer) {
            return;   // skipped when invisible, or when the overlay pass covers every renderer.
        }
        float time = ageInTicks + entity.m_19879_() * 7;   // per-entity desync
        // 2 of every 61 ticks: a short flare.
        boolean jolt = (int) time % 61 < 2;
        poseStack.m_85836_();
        if (jolt) {
            // Small positional twitch during the flare.
            poseStack.m_85837_(Mth.m_14031_(time * 13.0F) * 0.06F, 0.0,
                    Mth.m_14089_(time * 11.0F) * 0.04F);
        }
        // The UV offsets wrap into [0, 1) so the scroll loops.
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110436_(TEXTURE,
                (time * 0.003F) % 1.0F, (time * 0.027F) % 1.0F));
        // Two tempos: a slow breathing throb normally, fully lit on the flare ticks.
        float light2 = jolt ? 1.0F : 0.75F + 0.25F * Mth.m_14031_(time * 0.7F);
        this.m_117386_().m_7695_(poseStack, consumer, light,
                OverlayTexture.f_118083_,
                light2, light2, light2, 1.0F);
        poseStack.m_85849_();
    }
}
