/*
 * Draws the whipper entity with one fixed base texture and a NeoGlowLayer for its glow texture.
 * Unlike the scout and railgun renderers, it adds no further layers.
 */
package com.cyneren.client.renderer;

import com.cyneren.client.model.WhipperModel;
import com.cyneren.entity.NeoWhipper;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class WhipperRenderer extends MobRenderer<NeoWhipper, WhipperModel> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("cyneren", "textures/entity/neo_whipper.png");
    private static final ResourceLocation GLOW =
            new ResourceLocation("cyneren", "textures/entity/neo_whipper_glow.png");

    public WhipperRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new WhipperModel(ctx.m_174023_(WhipperModel.LAYER)), 0.5f);
        m_115326_(new NeoGlowLayer<>(this, GLOW));
    }

    @Override
    public ResourceLocation m_5478_(NeoWhipper entity) {
        // Every whipper gets the same texture; the entity argument is not read.
        return TEXTURE;
    }
}
