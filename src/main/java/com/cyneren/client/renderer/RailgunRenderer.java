/*
 * Draws the railgun entity with one fixed base texture plus two layers: a NeoGlowLayer for its
 * glow texture, and a charge layer. Each frame the charge layer reads the model's charge value to
 * set how brightly the accelerator is drawn with the charge texture. The renderer is the parent
 * that both layers take their model from.
 */
package com.cyneren.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cyneren.client.model.RailgunModel;
import com.cyneren.entity.NeoRailgun;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class RailgunRenderer extends MobRenderer<NeoRailgun, RailgunModel> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("cyneren", "textures/entity/neo_railgun.png");
    private static final ResourceLocation GLOW =
            new ResourceLocation("cyneren", "textures/entity/neo_railgun_glow.png");
    private static final ResourceLocation CHARGE =
            new ResourceLocation("cyneren", "textures/entity/neo_railgun_charge.png");

    public RailgunRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new RailgunModel(ctx.m_174023_(RailgunModel.LAYER)), 0.75f);
        m_115326_(new NeoGlowLayer<>(this, GLOW));
        // Added after the glow layer, so in each render the charge pass comes after the glow pass.
        m_115326_(new ChargeLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(NeoRailgun railgun) {
        return TEXTURE;
    }

    /** Renders the accelerator with the charge texture, brighter as {@link RailgunModel#charge()} rises. */
    static class ChargeLayer extends RenderLayer<NeoRailgun, RailgunModel> {
        private final RenderType type = RenderType.m_110488_(CHARGE);

        ChargeLayer(RenderLayerParent<NeoRailgun, RailgunModel> parent) {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int light, NeoRailgun railgun,
                            float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                            float netHeadYaw, float headPitch) {
            float c = m_117386_().charge();
            // Flicker applies only when c is above 0.8. At 0.8 or below the factor stays 1.0;
            // above it, the factor is 0.85 plus 0.15 times m_14031_ of ageInTicks * 3.1, so it
            // changes with the entity's age.
            float flicker = c > 0.8f ? 0.85f + 0.15f * Mth.m_14031_(ageInTicks * 3.1f) : 1.0f;
            // The base ramps linearly from 0.3 at c = 0 to 1.0 at c = 1. For example, c = 0.5
            // gives 0.3 + 0.35 = 0.65, multiplied by a flicker of 1.0.
            float brightness = (0.3f + 0.7f * c) * flicker;
            // Passes a fixed light value instead of the light argument, so the light level at the
            // entity does not enter this pass.
            m_117386_().renderAccelerator(poseStack, buffers.m_6299_(type), 0xF000F0,
                    OverlayTexture.f_118083_, brightness);
        }
    }
}
