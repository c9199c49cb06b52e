/*
 * Draws NeoBuilder with a BuilderModel made from BuilderModel.LAYER and a 0.45 shadow radius,
 * passes a NeoGlowLayer over the glow texture to m_115326_, and returns the same base texture for
 * every entity.
 */
package com.cyneren.client.renderer;

import com.cyneren.client.model.BuilderModel;
import com.cyneren.entity.NeoBuilder;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class BuilderRenderer extends MobRenderer<NeoBuilder, BuilderModel> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("cyneren", "textures/entity/neo_builder.png");
    private static final ResourceLocation GLOW =
            new ResourceLocation("cyneren", "textures/entity/neo_builder_glow.png");

    public BuilderRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new BuilderModel(ctx.m_174023_(BuilderModel.LAYER)), 0.45F);
        this.m_115326_(new NeoGlowLayer<>(this, GLOW));
    }

    @Override
    public ResourceLocation m_5478_(NeoBuilder entity) {
        return TEXTURE;
    }
}
