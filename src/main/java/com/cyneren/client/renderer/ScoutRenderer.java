/*
 * Draws the scout entity with one fixed base texture, a NeoGlowLayer for its glow texture and an
 * ItemInHandLayer, which gets the item renderer from the context.
 */
package com.cyneren.client.renderer;

import com.cyneren.client.model.ScoutModel;
import com.cyneren.entity.NeoScout;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class ScoutRenderer extends MobRenderer<NeoScout, ScoutModel> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("cyneren", "textures/entity/neo_scout.png");
    private static final ResourceLocation GLOW =
            new ResourceLocation("cyneren", "textures/entity/neo_scout_glow.png");

    public ScoutRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new ScoutModel(ctx.m_174023_(ScoutModel.LAYER)), 0.45f);
        // The glow layer is registered before the held-item layer, so in each render it is drawn
        // first.
        m_115326_(new NeoGlowLayer<>(this, GLOW));
        // Renders held items.
        m_115326_(new ItemInHandLayer<>(this, ctx.m_234598_()));
    }

    @Override
    public ResourceLocation m_5478_(NeoScout scout) {
        // Every scout gets the same texture; nothing on the entity changes it.
        return TEXTURE;
    }
}
