/*
 * Renders NeoMite with MiteModel and one texture, and adds a NeoGlowLayer with a second texture.
 * It makes no other changes to MobRenderer.
 */
package com.cyneren.client.renderer;

import com.cyneren.client.model.MiteModel;
import com.cyneren.entity.NeoMite;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class MiteRenderer extends MobRenderer<NeoMite, MiteModel> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("cyneren",
			"textures/entity/neo_mite.png");
	private static final ResourceLocation GLOW = new ResourceLocation("cyneren",
			"textures/entity/neo_mite_glow.png");

	public MiteRenderer(EntityRendererProvider.Context ctx) {
		// The small 0.25 shadow size is the third argument passed to MobRenderer.
		super(ctx, new MiteModel(ctx.m_174023_(MiteModel.LAYER)), 0.25F);
		m_115326_(new NeoGlowLayer<>(this, GLOW));
	}

	@Override
	public ResourceLocation m_5478_(NeoMite entity) {
		return TEXTURE;
	}
}
