/*
 * Defines and poses the NeoJuggernaut model on a 128×128 texture. It has a pelvis, a torso
 * carrying a head, chest plate, reactor and two shoulder pods, two arms each with a fist and a
 * plate, and two legs. The constructor pulls named parts from the baked root. The pose override
 * first lays down a walk cycle from limbSwing and a breathing sway from age. The entity's current
 * action then overrides chosen parts, and finally a positive inherited f_102608_ overrides the
 * right arm. Render draws the six root parts, and the head is exposed through HeadedModel.
 */
package com.cyneren.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.cyneren.entity.NeoJuggernaut;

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

/**
 * Neo-Juggernaut 模型
 */
public class JuggernautModel extends EntityModel<NeoJuggernaut> implements HeadedModel {
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(new ResourceLocation("cyneren", "neo_juggernaut"), "main");

    /**
     * Only the parts that the pose override writes to are kept as fields; the reactor and fists
     * are reached through their parents.
     */
    private final ModelPart torso, head, chestPlate;
    private final ModelPart rightArm, leftArm;
    private final ModelPart rightPlate, leftPlate;
    private final ModelPart rightPod, leftPod;
    private final ModelPart pelvis;
    private final ModelPart rightLeg, leftLeg;

    /**
     * head, chest_plate and the pods are looked up under torso, and each plate under its arm, so
     * these follow their parent's transform. All names must match those used in createBodyLayer.
     */
    public JuggernautModel(ModelPart root) {
        this.pelvis = root.m_171324_("pelvis");
        this.torso = root.m_171324_("torso");
        this.head = torso.m_171324_("head");
        this.chestPlate = torso.m_171324_("chest_plate");
        this.rightPod = torso.m_171324_("right_pod");
        this.leftPod = torso.m_171324_("left_pod");

        this.rightArm = root.m_171324_("right_arm");
        this.leftArm = root.m_171324_("left_arm");
        this.rightPlate = rightArm.m_171324_("plate");
        this.leftPlate = leftArm.m_171324_("plate");

        this.rightLeg = root.m_171324_("right_leg");
        this.leftLeg = root.m_171324_("left_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // ===== 骨盆 =====
        root.m_171599_("pelvis", CubeListBuilder.m_171558_()
                .m_171514_(66, 0).m_171481_(-7.0F, -2.0F, -4.5F, 14.0F, 6.0F, 9.0F),
                PartPose.m_171419_(0.0F, 4.0F, 0.0F));

        // ===== 躯干 — 核心 =====
        PartDefinition torso = root.m_171599_("torso", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-10.0F, -22.0F, -6.5F, 20.0F, 22.0F, 13.0F),
                PartPose.m_171419_(0.0F, 2.0F, 0.0F));

        // 头部
        torso.m_171599_("head", CubeListBuilder.m_171558_()
                .m_171514_(66, 15).m_171481_(-4.0F, -6.0F, -4.0F, 8.0F, 8.0F, 8.0F),
                PartPose.m_171419_(0.0F, -22.0F, -4.0F));
        // 胸甲板
        torso.m_171599_("chest_plate", CubeListBuilder.m_171558_()
                .m_171514_(0, 35).m_171481_(-11.0F, 0.0F, -1.0F, 22.0F, 12.0F, 2.0F),
                PartPose.m_171419_(0.0F, -20.0F, -6.8F));
        // 能量核心
        torso.m_171599_("reactor", CubeListBuilder.m_171558_()
                .m_171514_(98, 15).m_171481_(-5.0F, -5.0F, 0.0F, 10.0F, 10.0F, 4.0F),
                PartPose.m_171419_(0.0F, -13.0F, 6.5F));
        // 肩侧炮管
        torso.m_171599_("right_pod", CubeListBuilder.m_171558_()
                .m_171514_(80, 83).m_171481_(-2.5F, -5.0F, -4.0F, 5.0F, 5.0F, 8.0F),
                PartPose.m_171419_(-8.0F, -22.0F, 0.0F));
        // Mirrors the right pod at x +8 but reads its own UV block at (80, 96).
        torso.m_171599_("left_pod", CubeListBuilder.m_171558_()
                .m_171514_(80, 96).m_171481_(-2.5F, -5.0F, -4.0F, 5.0F, 5.0F, 8.0F),
                PartPose.m_171419_(8.0F, -22.0F, 0.0F));

        // ===== 右臂 =====
        PartDefinition rightArm = root.m_171599_("right_arm", CubeListBuilder.m_171558_()
                .m_171514_(56, 49).m_171481_(-4.0F, -2.0F, -4.0F, 8.0F, 26.0F, 8.0F),
                PartPose.m_171419_(-14.0F, -16.0F, 0.0F));
        // 拳头
        rightArm.m_171599_("fist", CubeListBuilder.m_171558_()
                .m_171514_(0, 83).m_171481_(-5.0F, 0.0F, -5.0F, 10.0F, 8.0F, 10.0F),
                PartPose.m_171419_(0.0F, 22.0F, 0.0F));
        // The plate is nudged 0.5 on x and tilted -0.15, and the left plate mirrors both signs.
        rightArm.m_171599_("plate", CubeListBuilder.m_171558_()
                .m_171514_(0, 101).m_171481_(-5.0F, -4.0F, -5.0F, 10.0F, 4.0F, 10.0F),
                PartPose.m_171423_(-0.5F, 0.0F, 0.0F, 0.0F, 0.0F, -0.15F));

        // ===== 左臂 =====
        PartDefinition leftArm = root.m_171599_("left_arm", CubeListBuilder.m_171558_()
                .m_171514_(88, 49).m_171481_(-4.0F, -2.0F, -4.0F, 8.0F, 26.0F, 8.0F),
                PartPose.m_171419_(14.0F, -16.0F, 0.0F));
        leftArm.m_171599_("fist", CubeListBuilder.m_171558_()
                .m_171514_(40, 83).m_171481_(-5.0F, 0.0F, -5.0F, 10.0F, 8.0F, 10.0F),
                PartPose.m_171419_(0.0F, 22.0F, 0.0F));
        leftArm.m_171599_("plate", CubeListBuilder.m_171558_()
                .m_171514_(40, 101).m_171481_(-5.0F, -4.0F, -5.0F, 10.0F, 4.0F, 10.0F),
                PartPose.m_171423_(0.5F, 0.0F, 0.0F, 0.0F, 0.0F, 0.15F));

        // ===== 腿部 =====
        root.m_171599_("right_leg", CubeListBuilder.m_171558_()
                .m_171514_(0, 49).m_171481_(-3.5F, 0.0F, -3.5F, 7.0F, 18.0F, 7.0F),
                PartPose.m_171419_(-5.0F, 6.0F, 0.0F));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_()
                .m_171514_(28, 49).m_171481_(-3.5F, 0.0F, -3.5F, 7.0F, 18.0F, 7.0F),
                PartPose.m_171419_(5.0F, 6.0F, 0.0F));

        // The texture is 128×128, and UV origins up to (98, 15) and (40, 101) must fit inside it.
        return LayerDefinition.m_171565_(mesh, 128, 128);
    }

    @Override
    public void m_6973_(NeoJuggernaut j, float limbSwing, float limbSwingAmount, float age, float yaw, float pitch) {
        // yaw arrives in degrees; π/180 converts it to radians and 0.6 damps it, so 30° becomes
        // about 0.31.
        head.f_104204_ = yaw * ((float) Math.PI / 180F) * 0.6F;
        head.f_104203_ = pitch * ((float) Math.PI / 180F) * 0.5F;

        float swing = limbSwing * 0.4F;
        // The +π phase on the next line puts the left leg opposite the right. Both legs scale by
        // limbSwingAmount, so at 0 they hang straight.
        rightLeg.f_104203_ = Mth.m_14089_(swing) * 0.8F * limbSwingAmount;
        leftLeg.f_104203_ = Mth.m_14089_(swing + (float) Math.PI) * 0.8F * limbSwingAmount;

        // A constant 0.05 lean that is reset on every call before any action can overwrite it.
        torso.f_104203_ = 0.05F;
        torso.f_104205_ = Mth.m_14089_(swing) * 0.05F * limbSwingAmount;
        // 2.0 is the torso's pose height. The absolute value makes it bob twice per stride, by up
        // to 0.8 at a full swing amount.
        torso.f_104201_ = 2.0F + Math.abs(Mth.m_14031_(swing)) * 0.8F * limbSwingAmount;

        // The arms counter-swing: the right arm takes the left leg's phase and the left arm takes
        // the right leg's.
        rightArm.f_104203_ = Mth.m_14089_(swing + (float) Math.PI) * 0.5F * limbSwingAmount;
        leftArm.f_104203_ = Mth.m_14089_(swing) * 0.5F * limbSwingAmount;
        rightArm.f_104205_ = 0.12F;
        leftArm.f_104205_ = -0.12F;

        // The pods copy the head's value so they tilt with the head.
        rightPod.f_104203_ = head.f_104203_;
        leftPod.f_104203_ = head.f_104203_;

        // 呼吸
        float breathe = Mth.m_14031_(age * 0.07F) * 0.04F;
        // breathe is added on one arm and subtracted on the other, so the arms mirror each other
        // by ±0.04 around the fixed ±0.12.
        rightArm.f_104205_ += breathe;
        leftArm.f_104205_ -= breathe;

        boolean enraged = j.isEnraged();
        // The chest plate and both arm plates share one flag, which is false while enraged and
        // true otherwise.
        chestPlate.f_104207_ = !enraged;
        rightPlate.f_104207_ = !enraged;
        leftPlate.f_104207_ = !enraged;

        // Only the stunned action sets head roll, and parts keep their values between frames, so it
        // is cleared for every action first.
        head.f_104205_ = 0.0F;
        // Each case overwrites only the values it names, and everything else keeps the walk pose
        // computed above. An action matching no case leaves that pose untouched.
        switch (j.action()) {
            // 双臂高举
            case NeoJuggernaut.ACTION_SLAM -> {
                float lift = Mth.m_14031_(age * 0.25F);
                // lift is clamped at zero, so the arms stay at -2.8 whenever lift is negative and
                // reach -2.4 when lift is 1.
                rightArm.f_104203_ = -2.8F + Math.max(0, lift) * 0.4F;
                leftArm.f_104203_ = -2.8F + Math.max(0, lift) * 0.4F;
                torso.f_104203_ = -0.15F;
            }
            // 前倾，双腿快速摆动
            case NeoJuggernaut.ACTION_CHARGE -> {
                torso.f_104203_ = 0.45F;
                rightArm.f_104203_ = 0.6F;
                leftArm.f_104203_ = 0.6F;
                // Charge legs run from age at a rate of 0.9 rather than from limbSwing, so they
                // keep swinging even when limbSwingAmount is 0.
                rightLeg.f_104203_ = Mth.m_14089_(age * 0.9F) * 1.1F;
                leftLeg.f_104203_ = Mth.m_14089_(age * 0.9F + (float) Math.PI) * 1.1F;
            }
            // 肩侧炮管抖动
            case NeoJuggernaut.ACTION_LASERS -> {
                // Both pods sit 0.1 below the head value with a 0.05 jitter. The right pod uses
                // m_14031_ and the left uses m_14089_, so they do not move in lockstep.
                rightPod.f_104203_ = head.f_104203_ - 0.1F + Mth.m_14031_(age * 0.8F) * 0.05F;
                leftPod.f_104203_ = head.f_104203_ - 0.1F + Mth.m_14089_(age * 0.8F) * 0.05F;
                rightArm.f_104203_ = -0.3F;
                leftArm.f_104203_ = -0.3F;
            }
            // 躯干与头部摇晃
            case NeoJuggernaut.ACTION_STUNNED -> {
                // The torso and head sway at different rates (0.5 and 0.7 per unit of age), with
                // the head swinging twice as far.
                torso.f_104205_ = Mth.m_14031_(age * 0.5F) * 0.15F;
                head.f_104205_ = Mth.m_14031_(age * 0.7F) * 0.3F;
                rightArm.f_104203_ = 0.3F;
                leftArm.f_104203_ = 0.3F;
            }
        }

        // A positive f_102608_ overrides whatever the walk or the action set for the right arm,
        // with f_102608_ × π fed to m_14031_ and scaled by -2.0. At zero or below, the earlier
        // pose stands.
        if (this.f_102608_ > 0.0F) {
            rightArm.f_104203_ = -2.0F * Mth.m_14031_(this.f_102608_ * (float) Math.PI);
        }
    }

    @Override
    public void m_7695_(PoseStack ps, VertexConsumer buf, int light, int overlay,
                               float r, float g, float b, float a) {
        // Only the six root parts are drawn here; the head, plates, pods, reactor and fists render
        // as children of their parents.
        pelvis.m_104306_(ps, buf, light, overlay, r, g, b, a);
        torso.m_104306_(ps, buf, light, overlay, r, g, b, a);
        rightArm.m_104306_(ps, buf, light, overlay, r, g, b, a);
        leftArm.m_104306_(ps, buf, light, overlay, r, g, b, a);
        rightLeg.m_104306_(ps, buf, light, overlay, r, g, b, a);
        leftLeg.m_104306_(ps, buf, light, overlay, r, g, b, a);
    }

    @Override
    public ModelPart m_5585_() { return head; }
}
