/*
 * Renders NeoDrone with the generic DroneModel and one texture, and adds a NeoGlowLayer with a
 * second texture. It makes no other changes to MobRenderer.
 */
package com.cyneren.client.renderer;

import com.cyneren.client.model.DroneModel;
import com.cyneren.entity.NeoDrone;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * DroneModel is generic, so GearRenderers.ReconDrone reuses the same model class for a different
 * entity type.
 */
public class DroneRenderer extends MobRenderer<NeoDrone, DroneModel<NeoDrone>> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("cyneren",
			"textures/entity/neo_drone.png");
	private static final ResourceLocation GLOW = new ResourceLocation("cyneren",
			"textures/entity/neo_drone_glow.png");

	public DroneRenderer(EntityRendererProvider.Context ctx) {
		super(ctx, new DroneModel<>(ctx.m_174023_(DroneModel.LAYER)), 0.4F);
		m_115326_(new NeoGlowLayer<>(this, GLOW));
	}

	@Override
	public ResourceLocation m_5478_(NeoDrone entity) {
		return TEXTURE;
	}
}
