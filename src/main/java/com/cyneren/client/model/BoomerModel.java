package com.cyneren.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.cyneren.entity.NeoBoomer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * The Boomer: a hunched body on four short legs with a sac on its back. The sac breathes while the
 * mob is calm and swells and throbs as the Boomer swells; the jaw opens with it. The sac is scaled
 * by hand when rendering rather than through its part pose.
 */
public class BoomerModel extends EntityModel<NeoBoomer> {

    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
        new ResourceLocation("cyneren", "neo_boomer"), "main");

    private final ModelPart body;
    private final ModelPart sac;
    private final ModelPart head;
    private final ModelPart jaw;
    private final ModelPart legFrontRight, legFrontLeft, legBackRight, legBackLeft;
    private final ModelPart ventRight, ventLeft;

    /** Scale the sac is drawn at, set per frame in the animation. */
    private float sacScale = 1f;
    private float swell; // how far along the swelling is, 0 calm to 1 full; read off the mob

    public BoomerModel(ModelPart root) {
        this.body = root.m_171324_("body");
        this.sac = root.m_171324_("sac");
        this.head = root.m_171324_("head");
        this.jaw = this.head.m_171324_("jaw");
        this.legFrontRight = root.m_171324_("leg_front_right");
        this.legFrontLeft = root.m_171324_("leg_front_left");
        this.legBackRight = root.m_171324_("leg_back_right");
        this.legBackLeft = root.m_171324_("leg_back_left");
        this.ventRight = root.m_171324_("vent_right");
        this.ventLeft = root.m_171324_("vent_left");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // A block body over short legs.
        root.m_171599_("body", CubeListBuilder.m_171558_()
            .m_171514_(0, 0).m_171481_(-6, -12, -6, 12, 12, 12),
            PartPose.m_171419_(0, 18, 0));

        // The sac on its back, with a smaller dome on top.
        PartDefinition sac = root.m_171599_("sac", CubeListBuilder.m_171558_()
            .m_171514_(0, 24).m_171481_(-5, -4, -5, 10, 4, 10),
            PartPose.m_171419_(0, 6, -1));
        sac.m_171599_("sac_top", CubeListBuilder.m_171558_()
            .m_171514_(40, 24).m_171481_(-3, -2, -3, 6, 2, 6),
            PartPose.m_171419_(0, -4, 0));

        // The head sits out front; the jaw hangs from it and opens as the Boomer swells.
        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_()
            .m_171514_(48, 0).m_171481_(-3.5f, -3, -4, 7, 5, 4),
            PartPose.m_171419_(0, 14, -6));
        head.m_171599_("jaw", CubeListBuilder.m_171558_()
            .m_171514_(48, 10).m_171481_(-3, 0, -4, 6, 2, 4),
            PartPose.m_171419_(0, 2, 0));

        root.m_171599_("leg_front_right", CubeListBuilder.m_171558_()
            .m_171514_(72, 0).m_171481_(-1.5f, 0, -1.5f, 3, 6, 3),
            PartPose.m_171419_(-4, 18, -4));
        root.m_171599_("leg_front_left", CubeListBuilder.m_171558_()
            .m_171514_(84, 0).m_171481_(-1.5f, 0, -1.5f, 3, 6, 3),
            PartPose.m_171419_(4, 18, -4));
        root.m_171599_("leg_back_right", CubeListBuilder.m_171558_()
            .m_171514_(96, 0).m_171481_(-1.5f, 0, -1.5f, 3, 6, 3),
            PartPose.m_171419_(-4, 18, 4));
        root.m_171599_("leg_back_left", CubeListBuilder.m_171558_()
            .m_171514_(108, 0).m_171481_(-1.5f, 0, -1.5f, 3, 6, 3),
            PartPose.m_171419_(4, 18, 4));

        // Two vents behind the sac, tilting back as it swells.
        root.m_171599_("vent_right", CubeListBuilder.m_171558_()
            .m_171514_(72, 10).m_171481_(-1, -4, -1, 2, 4, 2),
            PartPose.m_171419_(-3.5f, 6, 5));
        root.m_171599_("vent_left", CubeListBuilder.m_171558_()
            .m_171514_(80, 10).m_171481_(-1, -4, -1, 2, 4, 2),
            PartPose.m_171419_(3.5f, 6, 5));

        return LayerDefinition.m_171565_(mesh, 128, 64);
    }

    @Override
    public void m_6839_(NeoBoomer boomer, float limbSwing, float limbSwingAmount, float partialTick) {
        // Swelling is clamped, so every formula below can assume swell lies between 0 and 1.
        this.swell = Mth.m_14036_(boomer.getSwelling(partialTick), 0f, 1f);
    }

    @Override
    public void m_6973_(NeoBoomer boomer, float limbSwing, float limbSwingAmount,
                        float ageInTicks, float netHeadYaw, float headPitch) {
        // The constant converts degrees to radians; the head follows only half the look angle.
        this.head.f_104204_ = netHeadYaw * 0.017453292f * 0.5f;
        this.head.f_104203_ = headPitch * 0.017453292f * 0.5f;

        float legSwing = Mth.m_14089_(limbSwing * 0.9f) * 1.1f * limbSwingAmount;
        this.legFrontRight.f_104203_ = legSwing;
        // Diagonal legs share a phase and the other diagonal is offset by pi, giving a trotting
        // gait.
        this.legFrontLeft.f_104203_ = Mth.m_14089_(limbSwing * 0.9f + 3.1415927f) * 1.1f * limbSwingAmount;
        this.legBackRight.f_104203_ = Mth.m_14089_(limbSwing * 0.9f + 3.1415927f) * 1.1f * limbSwingAmount;
        this.legBackLeft.f_104203_ = legSwing;

        // Body and sac roll side to side with the gait, the sac more.
        float ride = Mth.m_14089_(limbSwing * 0.9f) * 0.08f * limbSwingAmount;
        this.body.f_104205_ = ride;
        this.sac.f_104205_ = ride * 1.4f;

        // Breathing: a slow rise and fall.
        float breathe = Mth.m_14031_(ageInTicks * 0.15f) * 0.03f;
        // Throbbing: faster and stronger the further the swelling has gone.
        float tension = Mth.m_14031_(ageInTicks * (0.6f + this.swell * 1.6f))
            * (0.02f + this.swell * 0.06f);
        // Full swell adds 22% to the sac's size.
        this.sacScale = 1f + breathe + this.swell * 0.22f + tension;

        // The jaw opens with the swell and works open and shut on top of that near full.
        float gape = 0.15f + this.swell * 0.75f
            + Math.abs(Mth.m_14031_(ageInTicks * 0.9f)) * this.swell * 0.2f;
        this.jaw.f_104203_ = gape;

        // The vents tilt back further as it fills.
        this.ventRight.f_104203_ = -0.1f - this.swell * 0.1f;
        this.ventLeft.f_104203_ = -0.1f - this.swell * 0.1f;
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        this.body.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.head.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.legFrontRight.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.legFrontLeft.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.legBackRight.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.legBackLeft.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.ventRight.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.ventLeft.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);

        // Scale the sac about its own attachment point, its height changing faster than its width.
        poseStack.m_85836_();
        // Model units are sixteenths of a block, so the pivot is divided by 16 to translate into
        // pose space.
        poseStack.m_85837_(this.sac.f_104200_ / 16f, this.sac.f_104201_ / 16f, this.sac.f_104202_ / 16f);
        // Y scale is 1.1 times the scale minus 0.1, so any change in scale is a tenth larger in
        // height than in width; at 1.22 the height becomes 1.242.
        poseStack.m_85841_(this.sacScale, this.sacScale * 1.1f - 0.1f, this.sacScale);
        poseStack.m_85837_(-this.sac.f_104200_ / 16f, -this.sac.f_104201_ / 16f, -this.sac.f_104202_ / 16f);
        // The sac is drawn last, inside its own push and pop, so the scale never reaches the other
        // parts.
        this.sac.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        poseStack.m_85849_();
    }
}
