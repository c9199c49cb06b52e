/*
 * Renders NeoJuggernaut with JuggernautModel at a fixed 1.25 scale. It stacks two layers over the
 * body: a NeoGlowLayer, and RageLayer, which adds a pulsing rage texture only while the entity
 * reports it is enraged. The layers are added in that order, so the rage pass is drawn after the
 * glow.
 */
package com.cyneren.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cyneren.client.model.JuggernautModel;
import com.cyneren.entity.NeoJuggernaut;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class JuggernautRenderer extends MobRenderer<NeoJuggernaut, JuggernautModel> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("cyneren",
			"textures/entity/neo_juggernaut.png");
	private static final ResourceLocation GLOW = new ResourceLocation("cyneren",
			"textures/entity/neo_juggernaut_glow.png");
	private static final ResourceLocation RAGE = new ResourceLocation("cyneren",
			"textures/entity/neo_juggernaut_rage.png");

	public JuggernautRenderer(EntityRendererProvider.Context ctx) {
		// The shadow size of 1.6 is fixed and does not follow the 1.25 model scale.
		super(ctx, new JuggernautModel(ctx.m_174023_(JuggernautModel.LAYER)), 1.6F);
		m_115326_(new NeoGlowLayer<>(this, GLOW));
		m_115326_(new RageLayer(this));
	}

	@Override
	protected void m_7546_(NeoJuggernaut juggernaut, PoseStack poseStack, float partialTick) {
		// Every juggernaut is scaled the same way, whatever its state.
		poseStack.m_85841_(1.25F, 1.25F, 1.25F);
	}

	@Override
	public ResourceLocation m_5478_(NeoJuggernaut juggernaut) {
		return TEXTURE;
	}

	/** The full-bright rage texture, drawn over the body while it is enraged. */
	static class RageLayer extends RenderLayer<NeoJuggernaut, JuggernautModel> {
		/**
		 * The render type is built once per layer instance and reused on every frame.
		 */
		private final RenderType type = RenderType.m_110488_(RAGE);

		RageLayer(RenderLayerParent<NeoJuggernaut, JuggernautModel> parent) {
			super(parent);
		}

		@Override
		public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int light, NeoJuggernaut j,
		                   float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
		                   float netHeadYaw, float headPitch) {
			// While the entity is not enraged, the layer draws nothing, so the rage texture
			// appears and vanishes with that state.
			if (!j.isEnraged()) return;
			// pulse the brightness
			float pulse = 0.55F + 0.45F * Mth.m_14031_(ageInTicks * 0.3F);
			// The pulse runs from 0.1 to 1.0 as an RGB multiplier, with alpha fixed at 1. At 0.3
			// radians per tick, one cycle lasts about 21 ticks.
			m_117386_().m_7695_(poseStack, buffers.m_6299_(type),
					15728880, OverlayTexture.f_118083_, pulse, pulse, pulse, 1.0F);
		}
	}
}
