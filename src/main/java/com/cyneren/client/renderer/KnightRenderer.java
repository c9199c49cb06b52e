/*
 * Renders NeoKnight with KnightModel and one texture, and adds a NeoGlowLayer with a second
 * texture. Its only change to the pose is an extra forward lean, added after the usual body
 * rotations, while the knight's dash counter is above zero.
 */
package com.cyneren.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Vector3f;
import com.cyneren.client.model.KnightModel;
import com.cyneren.entity.NeoKnight;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class KnightRenderer extends MobRenderer<NeoKnight, KnightModel> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("cyneren",
			"textures/entity/neo_knight.png");
	private static final ResourceLocation GLOW = new ResourceLocation("cyneren",
			"textures/entity/neo_knight_glow.png");

	public KnightRenderer(EntityRendererProvider.Context ctx) {
		super(ctx, new KnightModel(ctx.m_174023_(KnightModel.LAYER)), 0.6F);
		m_115326_(new NeoGlowLayer<>(this, GLOW));
	}

	@Override
	protected void m_7523_(NeoKnight knight, PoseStack poseStack, float ageInTicks, float bodyRot,
	                              float partialTick) {
		// Calls super first, so the lean is applied on top of the body's normal rotations and not
		// replaced by them.
		super.m_7523_(knight, poseStack, ageInTicks, bodyRot, partialTick);
		// lean forward while dashing
		int dash = knight.dashTicks();
		if (dash > 0) {
			// The lean grows with the dash counter and is clamped to at most 16 degrees. A dash of
			// 1 gives -4 degrees, 2 gives -8, and 4 or more gives -16.
			poseStack.m_85845_(Vector3f.f_122223_.m_122240_(-16.0F * Mth.m_14036_(dash / 4.0F, 0.0F, 1.0F)));
		}
	}

	@Override
	public ResourceLocation m_5478_(NeoKnight knight) {
		return TEXTURE;
	}
}
