/*
 * Renders NeoInfector with InfectorModel and one texture, and adds a NeoGlowLayer with a second
 * texture. Before each draw it scales the model by the entity's stage, and it returns 0 from the
 * overridden float hook for every infector.
 */
package com.cyneren.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cyneren.client.model.InfectorModel;
import com.cyneren.entity.NeoInfector;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class InfectorRenderer extends MobRenderer<NeoInfector, InfectorModel> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("cyneren",
			"textures/entity/neo_infector.png");
	private static final ResourceLocation GLOW = new ResourceLocation("cyneren",
			"textures/entity/neo_infector_glow.png");

	public InfectorRenderer(EntityRendererProvider.Context ctx) {
		super(ctx, new InfectorModel(ctx.m_174023_(InfectorModel.LAYER)), 0.8F);
		m_115326_(new NeoGlowLayer<>(this, GLOW));
	}

	@Override
	protected void m_7546_(NeoInfector infector, PoseStack poseStack, float partialTick) {
		// grows with each stage
		float s = infector.getStage() >= 2 ? 2.2F : infector.getStage() >= 1 ? 1.5F : 1.0F;
		// Stage 0 or below gives 1.0, stage 1 gives 1.5, and stage 2 or above gives 2.2. The
		// shadow size is not scaled, so it stays at 0.8 at every stage.
		poseStack.m_85841_(s, s, s);
	}

	@Override
	protected float m_6441_(NeoInfector infector) {
		// Returns the same constant for every infector, whatever its state.
		return 0.0F;
	}

	@Override
	public ResourceLocation m_5478_(NeoInfector infector) {
		return TEXTURE;
	}
}
