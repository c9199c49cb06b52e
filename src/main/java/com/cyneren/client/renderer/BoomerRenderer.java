/*
 * Scales the boomer model outward as its swelling grows and derives a flashing value from the same
 * swelling, with a NeoGlowLayer passed the glow texture.
 */
package com.cyneren.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cyneren.client.model.BoomerModel;
import com.cyneren.entity.NeoBoomer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Swollen, unstable corrupted physique: it balloons before detonating, scaling out and
 * flashing harder the closer it is to the blast.
 */
public class BoomerRenderer extends MobRenderer<NeoBoomer, BoomerModel> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("cyneren", "textures/entity/neo_boomer.png");
    private static final ResourceLocation GLOW = new ResourceLocation("cyneren", "textures/entity/neo_boomer_glow.png");

    public BoomerRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new BoomerModel(ctx.m_174023_(BoomerModel.LAYER)), 0.6F);
        this.m_115326_(new NeoGlowLayer<>(this, GLOW));
    }

    @Override
    protected void m_7546_(NeoBoomer entity, PoseStack poseStack, float partialTicks) {
        // The wobble uses the raw swelling before clamping; the sine keeps it within 1 ± 0.01 ×
        // swelling.
        float swelling = entity.getSwelling(partialTicks);
        // Trembling instability that intensifies with pressure, then a balloon-out.
        float wobble = 1.0F + Mth.m_14031_(swelling * 100.0F) * swelling * 0.01F;
        swelling = Mth.m_14036_(swelling, 0.0F, 1.0F);
        // The two squarings give swelling to the fourth power: 0.5 becomes 0.0625, so horizontal
        // is 1.025 times the wobble, reaching 1.4 at full swelling.
        swelling *= swelling;   // ease-in: subtle at first, dramatic just before detonation
        swelling *= swelling;
        float horizontal = (1.0F + swelling * 0.4F) * wobble;
        // Dividing by wobble makes height shrink as width grows, and the reverse.
        float vertical = (1.0F + swelling * 0.1F) / wobble;
        poseStack.m_85841_(horizontal, vertical, horizontal);
    }

    @Override
    protected float m_6931_(NeoBoomer entity, float partialTicks) {
        float swelling = entity.getSwelling(partialTicks);
        // Alternates every tenth of swelling: 0.75 truncates to 7, odd, and returns 0.75; 0.85
        // gives 8, even, and returns 0; odd steps below 0.5, such as 0.15, are raised to 0.5.
        return (int) (swelling * 10.0F) % 2 == 0 ? 0.0F : Mth.m_14036_(swelling, 0.5F, 1.0F);
    }

    @Override
    public ResourceLocation m_5478_(NeoBoomer entity) {
        return TEXTURE;
    }
}
