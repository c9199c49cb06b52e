/*
 * Renders NeoGrabber with GrabberModel and one texture, and adds a NeoGlowLayer with a second
 * texture. It makes no other changes to MobRenderer.
 */
package com.cyneren.client.renderer;

import com.cyneren.client.model.GrabberModel;
import com.cyneren.entity.NeoGrabber;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class GrabberRenderer extends MobRenderer<NeoGrabber, GrabberModel> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("cyneren",
			"textures/entity/neo_grabber.png");
	private static final ResourceLocation GLOW = new ResourceLocation("cyneren",
			"textures/entity/neo_grabber_glow.png");

	public GrabberRenderer(EntityRendererProvider.Context ctx) {
		// The third argument, 0.55, is the base shadow size passed to MobRenderer.
		super(ctx, new GrabberModel(ctx.m_174023_(GrabberModel.LAYER)), 0.55F);
		m_115326_(new NeoGlowLayer<>(this, GLOW));
	}

	@Override
	public ResourceLocation m_5478_(NeoGrabber entity) {
		return TEXTURE;
	}
}
