/*
 * Renders NeoDeformed with DeformedModel and its texture, and adds a NeoGlowLayer over it with a
 * second texture. Before each draw it scales the model, and sets the renderer's shadow size, by
 * the entity's getSize value.
 */
package com.cyneren.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cyneren.client.model.DeformedModel;
import com.cyneren.entity.NeoDeformed;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class DeformedRenderer extends MobRenderer<NeoDeformed, DeformedModel> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("cyneren",
			"textures/entity/neo_deformed.png");
	private static final ResourceLocation GLOW = new ResourceLocation("cyneren",
			"textures/entity/neo_deformed_glow.png");

	public DeformedRenderer(EntityRendererProvider.Context ctx) {
		// The base shadow value 0.6 matches the factor used in the scale method below.
		super(ctx, new DeformedModel(ctx.m_174023_(DeformedModel.LAYER)), 0.6F);
		m_115326_(new NeoGlowLayer<>(this, GLOW));
	}

	@Override
	protected void m_7546_(NeoDeformed deformed, PoseStack poseStack, float partialTick) {
		float s = deformed.getSize();
		poseStack.m_85841_(s, s, s);
		// The field belongs to the renderer and not to the entity, so every deformed entity drawn
		// overwrites it with its own size. A size of 2 gives 1.2.
		this.f_114477_ = 0.6F * s; // big ones cast big shadows
	}

	@Override
	public ResourceLocation m_5478_(NeoDeformed deformed) {
		return TEXTURE;
	}
}
