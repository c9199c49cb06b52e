/*
 * Defines and animates a slim humanoid model with an antenna on its head and a second small cube
 * on the front of its body, built on a 64x64 texture. createBodyLayer registers the parts, and the
 * constructor resolves them by the same names. m_6973_ rebuilds the whole pose on every call from
 * a walk cycle and an idle arm sway, then applies one of two overriding poses chosen from the
 * entity's state. m_7695_ draws the six top-level parts, and m_6002_ moves a pose stack into the
 * chosen arm's space.
 */
package com.cyneren.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.cyneren.entity.NeoScout;

import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HeadedModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;

public class ScoutModel extends EntityModel<NeoScout> implements ArmedModel, HeadedModel {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            new ResourceLocation("cyneren", "neo_scout"), "main");

    private final ModelPart head;
    private final ModelPart body;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    public ScoutModel(ModelPart root) {
        this.head = root.m_171324_("head");
        this.body = root.m_171324_("body");
        this.rightArm = root.m_171324_("right_arm");
        this.leftArm = root.m_171324_("left_arm");
        this.rightLeg = root.m_171324_("right_leg");
        this.leftLeg = root.m_171324_("left_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        PartDefinition head = root.m_171599_("head",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171481_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F),
                PartPose.m_171419_(0.0F, -4.0F, 0.0F));
        // The antenna is a child of head, so it follows head turns and twitches on top of its own
        // fixed roll of 0.2.
        head.m_171599_("antenna",
                CubeListBuilder.m_171558_()
                        .m_171514_(56, 0).m_171481_(-0.5F, -5.0F, -0.5F, 1.0F, 5.0F, 1.0F),
                PartPose.m_171423_(2.5F, -8.0F, 1.5F, 0.0F, 0.0F, 0.2F));

        // Body holds two cubes, with the second set in front of the first at z -2.5.
        root.m_171599_("body",
                CubeListBuilder.m_171558_()
                        .m_171514_(16, 16).m_171481_(-3.0F, 0.0F, -1.5F, 6.0F, 12.0F, 3.0F)
                        .m_171514_(56, 16).m_171481_(-1.5F, 2.0F, -2.5F, 3.0F, 3.0F, 1.0F),
                PartPose.m_171419_(0.0F, -4.0F, 0.0F));

        root.m_171599_("right_arm",
                CubeListBuilder.m_171558_()
                        .m_171514_(40, 16).m_171481_(-1.5F, -1.0F, -1.0F, 2.0F, 14.0F, 2.0F),
                PartPose.m_171419_(-4.5F, -3.0F, 0.0F));
        root.m_171599_("left_arm",
                CubeListBuilder.m_171558_()
                        .m_171514_(48, 16).m_171481_(-0.5F, -1.0F, -1.0F, 2.0F, 14.0F, 2.0F),
                PartPose.m_171419_(4.5F, -3.0F, 0.0F));

        root.m_171599_("right_leg",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 32).m_171481_(-1.5F, 0.0F, -1.5F, 3.0F, 16.0F, 3.0F),
                PartPose.m_171419_(-1.6F, 8.0F, 0.0F));
        root.m_171599_("left_leg",
                CubeListBuilder.m_171558_()
                        .m_171514_(16, 32).m_171481_(-1.5F, 0.0F, -1.5F, 3.0F, 16.0F, 3.0F),
                PartPose.m_171419_(1.6F, 8.0F, 0.0F));

        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(NeoScout scout, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Positions are reset first because the deploying branch moves head and arms, and the
        // parts keep those offsets between calls. Without this reset, the hunched positions would
        // persist after deploying ends.
        this.head.m_104227_(0.0F, -4.0F, 0.0F);
        this.body.m_104227_(0.0F, -4.0F, 0.0F);
        this.rightArm.m_104227_(-4.5F, -3.0F, 0.0F);
        this.leftArm.m_104227_(4.5F, -3.0F, 0.0F);

        this.head.f_104204_ = netHeadYaw * 0.017453292F;
        this.head.f_104203_ = headPitch * 0.017453292F;
        // Head roll and body pitch are zeroed for the same reason: the twitch and deploy branches
        // set them only some of the time.
        this.head.f_104205_ = 0.0F;
        this.body.f_104203_ = 0.0F;

        // The legs swing at 1.2·limbSwingAmount in opposite phase, and each arm swings at 0.8
        // opposite its same-side leg.
        float swing = limbSwing * 0.6662F;
        this.rightLeg.f_104203_ = Mth.m_14089_(swing) * 1.2F * limbSwingAmount;
        this.leftLeg.f_104203_ = Mth.m_14089_(swing + (float) Math.PI) * 1.2F * limbSwingAmount;
        this.rightArm.f_104203_ = Mth.m_14089_(swing + (float) Math.PI) * 0.8F * limbSwingAmount;
        this.leftArm.f_104203_ = Mth.m_14089_(swing) * 0.8F * limbSwingAmount;
        // Arm yaw is cleared because the m_5912_ branch sets the right arm's yaw.
        this.rightArm.f_104204_ = 0.0F;
        this.leftArm.f_104204_ = 0.0F;

        // The idle sway reaches at most ±0.05, with a period of 2π/0.067, about 94 ticks. It is
        // added mirrored to the ±0.06 base roll, so both arms open and close together.
        float sway = Mth.m_14031_(ageInTicks * 0.067F) * 0.05F;
        this.rightArm.f_104205_ = 0.06F + sway;
        this.leftArm.f_104205_ = -0.06F - sway;

        // Deploying takes priority over m_5912_ because of the else-if. It leans body and head
        // forward, brings the arms forward to a pitch of -1 with an opposite ±0.1 flutter that
        // repeats about every 12.6 ticks, and sets the legs apart.
        if (scout.isDeploying()) {
            this.body.f_104203_ = 0.5F;
            this.head.m_104227_(0.0F, -2.5F, -3.0F);
            this.head.f_104203_ = 0.6F;
            this.rightArm.m_104227_(-4.5F, -1.5F, -2.5F);
            this.leftArm.m_104227_(4.5F, -1.5F, -2.5F);
            this.rightArm.f_104203_ = -1.0F + Mth.m_14031_(ageInTicks * 0.5F) * 0.1F;
            this.leftArm.f_104203_ = -1.0F - Mth.m_14031_(ageInTicks * 0.5F) * 0.1F;
            this.rightLeg.f_104203_ = -0.3F;
            this.leftLeg.f_104203_ = 0.4F;
        } else if (scout.m_5912_()) {
            // -1.5707964 is -π/2, which raises the right arm level. Adding the head's pitch and
            // yaw makes the arm follow the look direction, and its roll is cleared so the sway
            // does not tilt it.
            this.rightArm.f_104203_ = -1.5707964F + this.head.f_104203_;
            this.rightArm.f_104204_ = this.head.f_104204_ - 0.05F;
            this.rightArm.f_104205_ = 0.0F;
        }

        // Short head twitch for two ticks out of every 97
        if (((int) ageInTicks) % 97 < 2) {
            // This runs after both branches, so it applies in any pose; ages from 0 up to 2, from
            // 97 up to 99, and so on qualify. The multipliers 37 and 23 make the roll and yaw
            // jitter quickly within that window, and the yaw is added to the look yaw rather than
            // replacing it.
            this.head.f_104205_ = Mth.m_14031_(ageInTicks * 37.0F) * 0.35F;
            this.head.f_104204_ += Mth.m_14089_(ageInTicks * 23.0F) * 0.25F;
        }
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        this.head.m_104306_(poseStack, buffer, light, overlay, r, g, b, a);
        // The chest cube is drawn as part of body, and the antenna is drawn with head as its
        // child.
        this.body.m_104306_(poseStack, buffer, light, overlay, r, g, b, a);
        this.rightArm.m_104306_(poseStack, buffer, light, overlay, r, g, b, a);
        this.leftArm.m_104306_(poseStack, buffer, light, overlay, r, g, b, a);
        this.rightLeg.m_104306_(poseStack, buffer, light, overlay, r, g, b, a);
        this.leftLeg.m_104306_(poseStack, buffer, light, overlay, r, g, b, a);
    }

    public ModelPart m_5585_() {
        return this.head;
    }

    public void m_6002_(HumanoidArm arm, PoseStack poseStack) {
        (arm == HumanoidArm.RIGHT ? this.rightArm : this.leftArm).m_104299_(poseStack);
        poseStack.m_85837_(0.0D, 0.1875D, 0.0D);
    }
}
