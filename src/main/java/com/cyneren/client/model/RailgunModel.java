/*
 * Defines and animates a bulky two-armed, two-legged entity model whose body carries a front ring,
 * a smaller core, two rails and two tanks. createBodyLayer builds the mesh on a 128x64 texture,
 * and the constructor resolves the same part names from the baked root, with ring and core found
 * under body. Each frame m_6839_ stores the entity's charge clamped to 0..1, and then m_6973_
 * poses the limbs and advances the ring angle from it. So m_6839_ must run before m_6973_ for the
 * same entity, or the pose uses another entity's charge. The ring angle is kept per entity in a
 * weak map because the model's own fields hold only one pose at a time.
 */
package com.cyneren.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.cyneren.entity.NeoRailgun;

import java.util.Map;
import java.util.WeakHashMap;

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

public class RailgunModel extends EntityModel<NeoRailgun> implements HeadedModel {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            new ResourceLocation("cyneren", "neo_railgun"), "main");

    private final ModelPart head;
    private final ModelPart body;
    private final ModelPart ring;
    private final ModelPart core;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;
    /**
     * Set by m_6839_ and already clamped to 0..1; m_6973_ reads it and charge() exposes it.
     */
    private float charge;
    // Per entity: last age seen and the accumulated ring angle
    private final Map<NeoRailgun, float[]> spin = new WeakHashMap<>();

    /**
     * The names must match those registered in createBodyLayer, and ring and core must be read
     * from body because they are registered as its children.
     */
    public RailgunModel(ModelPart root) {
        this.head = root.m_171324_("head");
        this.body = root.m_171324_("body");
        this.ring = this.body.m_171324_("ring");
        this.core = this.body.m_171324_("core");
        this.rightArm = root.m_171324_("right_arm");
        this.leftArm = root.m_171324_("left_arm");
        this.rightLeg = root.m_171324_("right_leg");
        this.leftLeg = root.m_171324_("left_leg");
    }

    /**
     * Positions are in model units relative to each parent. Rails, tanks, ring and core hang off
     * body, so they follow its pitch and roll, while head, arms and legs sit directly on the root.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(48, 0).m_171481_(-3.0F, -5.0F, -3.0F, 6.0F, 5.0F, 6.0F), PartPose.m_171419_(0.0F, -9.0F, -1.5F));
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-7.0F, 0.0F, -5.0F, 14.0F, 18.0F, 10.0F), PartPose.m_171419_(0.0F, -10.0F, 0.0F));
        // Ring and core share the pivot (0, 7) in body space, so both rotate about the same axis
        // when their roll changes.
        body.m_171599_("ring", CubeListBuilder.m_171558_().m_171514_(48, 28).m_171481_(-5.0F, -5.0F, -0.5F, 10.0F, 10.0F, 1.0F), PartPose.m_171419_(0.0F, 7.0F, -5.6F));
        body.m_171599_("core", CubeListBuilder.m_171558_().m_171514_(70, 28).m_171481_(-2.0F, -2.0F, -1.0F, 4.0F, 4.0F, 2.0F), PartPose.m_171419_(0.0F, 7.0F, -5.4F));
        body.m_171599_("rail_right", CubeListBuilder.m_171558_().m_171514_(82, 28).m_171481_(-0.5F, -1.0F, -9.0F, 1.0F, 2.0F, 9.0F), PartPose.m_171419_(-3.0F, 7.0F, -5.0F));
        body.m_171599_("rail_left", CubeListBuilder.m_171558_().m_171514_(102, 28).m_171481_(-0.5F, -1.0F, -9.0F, 1.0F, 2.0F, 9.0F), PartPose.m_171419_(3.0F, 7.0F, -5.0F));
        body.m_171599_("tank_right", CubeListBuilder.m_171558_().m_171514_(48, 40).m_171481_(-2.0F, 0.0F, 0.0F, 4.0F, 10.0F, 3.0F), PartPose.m_171419_(-3.5F, 2.0F, 5.0F));
        body.m_171599_("tank_left", CubeListBuilder.m_171558_().m_171514_(62, 40).m_171481_(-2.0F, 0.0F, 0.0F, 4.0F, 10.0F, 3.0F), PartPose.m_171419_(3.5F, 2.0F, 5.0F));

        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(72, 0).m_171481_(-2.5F, -2.0F, -2.5F, 5.0F, 16.0F, 5.0F), PartPose.m_171419_(-9.5F, -7.0F, 0.0F));
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(92, 0).m_171481_(-2.5F, -2.0F, -2.5F, 5.0F, 16.0F, 5.0F), PartPose.m_171419_(9.5F, -7.0F, 0.0F));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 28).m_171481_(-3.0F, 0.0F, -3.0F, 6.0F, 16.0F, 6.0F), PartPose.m_171419_(-4.0F, 8.0F, 0.0F));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(24, 28).m_171481_(-3.0F, 0.0F, -3.0F, 6.0F, 16.0F, 6.0F), PartPose.m_171419_(4.0F, 8.0F, 0.0F));
        return LayerDefinition.m_171565_(mesh, 128, 64);
    }

    @Override
    public void m_6839_(NeoRailgun railgun, float limbSwing, float limbSwingAmount, float partialTick) {
        // Clamping caps the ring's spin rate at 0.94 per tick and keeps the arm offsets bounded
        // even if getCharge returns a value outside 0..1.
        this.charge = Mth.m_14036_(railgun.getCharge(partialTick), 0.0F, 1.0F);
    }

    @Override
    public void m_6973_(NeoRailgun railgun, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // 0.017453292 is π/180, which converts the degree inputs to radians.
        this.head.f_104204_ = netHeadYaw * 0.017453292F;
        this.head.f_104203_ = headPitch * 0.017453292F;
        // The legs swing in opposite phase through the π offset, and each arm moves opposite its
        // same-side leg. Everything is scaled by limbSwingAmount, so the limbs settle when the
        // entity stands still.
        float swing = limbSwing * 0.5F;
        this.rightLeg.f_104203_ = Mth.m_14089_(swing) * 0.9F * limbSwingAmount;
        this.leftLeg.f_104203_ = Mth.m_14089_(swing + (float) Math.PI) * 0.9F * limbSwingAmount;
        this.rightArm.f_104203_ = Mth.m_14089_(swing + (float) Math.PI) * 0.5F * limbSwingAmount;
        this.leftArm.f_104203_ = Mth.m_14089_(swing) * 0.5F * limbSwingAmount;
        // The fixed ±0.08 roll splays the arms. Body pitch is reset to 0 here because the charge
        // branch may have set it on an earlier call.
        this.rightArm.f_104205_ = 0.08F;
        this.leftArm.f_104205_ = -0.08F;
        this.body.f_104203_ = 0.0F;
        this.body.f_104205_ = Mth.m_14089_(swing) * 0.04F * limbSwingAmount;

        // Accelerator ring spins faster as the charge builds up
        float[] state = this.spin.computeIfAbsent(railgun, e -> new float[] {ageInTicks, ageInTicks * 0.04F});
        // The angle is summed over the ticks that have passed, rather than taken as age times
        // rate, so a change in charge alters the speed without making the ring jump. The rate is
        // 0.04 + 0.9·charge²: at charge 0.5 that is 0.04 + 0.225 = 0.265 radians per tick, and at
        // full charge 0.94. A new entity starts at age·0.04 with no elapsed time.
        state[1] += (ageInTicks - state[0]) * (0.04F + this.charge * this.charge * 0.9F);
        // Storing the current age means the next call adds only the ticks since this one.
        state[0] = ageInTicks;
        this.ring.f_104205_ = state[1];
        // The core counter-rotates at half the ring's angle.
        this.core.f_104205_ = -this.ring.f_104205_ * 0.5F;
        // The charge pose replaces the walk pose. At charge 1 the body pitches 0.12, the arm roll
        // widens to ±0.43 and both arms pitch to -0.30.
        if (this.charge > 0.0F) {
            this.body.f_104203_ = 0.12F * this.charge;
            this.rightArm.f_104205_ = 0.08F + 0.35F * this.charge;
            this.leftArm.f_104205_ = -0.08F - 0.35F * this.charge;
            this.rightArm.f_104203_ = -0.30F * this.charge;
            this.leftArm.f_104203_ = -0.30F * this.charge;
        }
        // A positive f_102608_ overrides arm pitch once more with -1.6·sin(f_102608_·π). Both arms
        // reach -1.6 at 0.5 and come back to 0 at 1.
        if (this.f_102608_ > 0.0F) {
            this.rightArm.f_104203_ = -Mth.m_14031_(this.f_102608_ * (float) Math.PI) * 1.6F;
            this.leftArm.f_104203_ = -Mth.m_14031_(this.f_102608_ * (float) Math.PI) * 1.6F;
        }
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        this.head.m_104306_(poseStack, buffer, light, overlay, r, g, b, a);
        // Ring, core, rails and tanks are drawn here through body, as its children.
        this.body.m_104306_(poseStack, buffer, light, overlay, r, g, b, a);
        this.rightArm.m_104306_(poseStack, buffer, light, overlay, r, g, b, a);
        this.leftArm.m_104306_(poseStack, buffer, light, overlay, r, g, b, a);
        this.rightLeg.m_104306_(poseStack, buffer, light, overlay, r, g, b, a);
        this.leftLeg.m_104306_(poseStack, buffer, light, overlay, r, g, b, a);
    }

    public ModelPart m_5585_() {
        return this.head;
    }

    // Renders only the ring and core in the body's space, tinted by the given brightness
    public void renderAccelerator(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, float brightness) {
        // The push and pop keep the body transform out of the caller's pose stack. Applying body's
        // transform first places ring and core where body puts them, including its current pitch
        // and roll, and brightness is used for all three colour channels with alpha 1.
        poseStack.m_85836_();
        this.body.m_104299_(poseStack);
        this.ring.m_104306_(poseStack, buffer, light, overlay, brightness, brightness, brightness, 1.0F);
        this.core.m_104306_(poseStack, buffer, light, overlay, brightness, brightness, brightness, 1.0F);
        poseStack.m_85849_();
    }

    /**
     * This is the clamped value from the last m_6839_ call, not a fresh read from the entity.
     */
    public float charge() {
        return this.charge;
    }
}
