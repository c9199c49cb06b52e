/*
 * Draws NeoCommando with a CommandoModel made from CommandoModel.LAYER and a 0.5 shadow radius,
 * passes a NeoGlowLayer over the glow texture to m_115326_, and returns the same base texture for
 * every entity.
 */
package com.cyneren.client.renderer;

import com.cyneren.client.model.CommandoModel;
import com.cyneren.entity.NeoCommando;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class CommandoRenderer extends MobRenderer<NeoCommando, CommandoModel> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("cyneren", "textures/entity/neo_commando.png");
    private static final ResourceLocation GLOW =
            new ResourceLocation("cyneren", "textures/entity/neo_commando_glow.png");

    public CommandoRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new CommandoModel(ctx.m_174023_(CommandoModel.LAYER)), 0.5F);
        this.m_115326_(new NeoGlowLayer<>(this, GLOW));
    }

    @Override
    public ResourceLocation m_5478_(NeoCommando entity) {
        return TEXTURE;
    }
}
