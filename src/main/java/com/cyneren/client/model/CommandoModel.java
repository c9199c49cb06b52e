/*
 * Builds and animates the client model of a NeoCommando. createBodyLayer defines a humanoid tree
 * with a helmet, a vest, a pack that carries an antenna, and a rifle on the right arm. The
 * constructor fetches the parts back by those names. m_6973_ sets rotations each frame from
 * motion, age, the head angles, isAiming and f_102608_, and m_7695_ draws the six top-level parts,
 * which bring their children with them.
 */
package com.cyneren.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.cyneren.entity.NeoCommando;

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

public class CommandoModel extends EntityModel<NeoCommando> implements HeadedModel {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(new ResourceLocation("cyneren", "neo_commando"), "main");

    private final ModelPart head;
    private final ModelPart body;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;
    private final ModelPart antenna;

    public CommandoModel(ModelPart root) {
        this.head = root.m_171324_("head");
        this.body = root.m_171324_("body");
        // The antenna is reached through body and then pack, matching its nesting in
        // createBodyLayer, so moving it there means changing this chain.
        this.antenna = this.body.m_171324_("pack").m_171324_("antenna");
        this.rightArm = root.m_171324_("right_arm");
        this.leftArm = root.m_171324_("left_arm");
        this.rightLeg = root.m_171324_("right_leg");
        this.leftLeg = root.m_171324_("left_leg");
    }

    /**
     * The head, body, helmet, vest and pack all use the zero pose, so their boxes are placed
     * directly in the root frame. The arms pivot at x ±5, y 2, and the legs hang from y 12 at x
     * ±1.9.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        PartDefinition head = root.m_171599_(
                "head",
                CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F),
                PartPose.f_171404_
        );
        head.m_171599_(
                "helmet",
                CubeListBuilder.m_171558_().m_171514_(32, 0).m_171481_(-4.5F, -8.6F, -4.5F, 9.0F, 3.0F, 9.0F),
                PartPose.f_171404_
        );

        PartDefinition body = root.m_171599_(
                "body",
                CubeListBuilder.m_171558_().m_171514_(0, 16).m_171481_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F),
                PartPose.f_171404_
        );
        body.m_171599_(
                "vest",
                CubeListBuilder.m_171558_().m_171514_(68, 0).m_171481_(-4.5F, 1.0F, -2.5F, 9.0F, 7.0F, 5.0F),
                PartPose.f_171404_
        );
        PartDefinition pack = body.m_171599_(
                "pack",
                CubeListBuilder.m_171558_().m_171514_(96, 0).m_171481_(-3.0F, 1.5F, 2.5F, 6.0F, 7.0F, 2.0F),
                PartPose.f_171404_
        );
        pack.m_171599_(
                "antenna",
                CubeListBuilder.m_171558_().m_171514_(112, 0).m_171481_(-0.5F, -7.0F, -0.5F, 1.0F, 7.0F, 1.0F),
                PartPose.m_171423_(2.0F, 2.0F, 3.5F, -0.1F, 0.0F, 0.12F)
        );

        PartDefinition rightArm = root.m_171599_(
                "right_arm",
                CubeListBuilder.m_171558_().m_171514_(24, 16).m_171481_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F),
                PartPose.m_171419_(-5.0F, 2.0F, 0.0F)
        );
        // As a child of the right arm, the rifle follows every arm rotation set in m_6973_. The
        // barrel starts at y 14, the rifle's far end, and the magazine hangs from y 7.
        PartDefinition rifle = rightArm.m_171599_(
                "rifle",
                CubeListBuilder.m_171558_().m_171514_(56, 16).m_171481_(-1.0F, 0.0F, 0.0F, 2.0F, 14.0F, 3.0F),
                PartPose.m_171419_(-1.0F, 3.0F, 1.8F)
        );
        rifle.m_171599_(
                "barrel",
                CubeListBuilder.m_171558_().m_171514_(66, 16).m_171481_(-0.5F, 0.0F, -0.5F, 1.0F, 4.0F, 1.0F),
                PartPose.m_171419_(0.0F, 14.0F, 1.2F)
        );
        rifle.m_171599_(
                "magazine",
                CubeListBuilder.m_171558_().m_171514_(70, 16).m_171481_(-0.5F, 0.0F, 0.0F, 1.0F, 3.0F, 2.0F),
                PartPose.m_171423_(0.0F, 7.0F, 3.0F, 0.25F, 0.0F, 0.0F)
        );

        root.m_171599_(
                "left_arm",
                CubeListBuilder.m_171558_().m_171514_(40, 16).m_171481_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F),
                PartPose.m_171419_(5.0F, 2.0F, 0.0F)
        );
        root.m_171599_(
                "right_leg",
                CubeListBuilder.m_171558_().m_171514_(0, 32).m_171481_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F),
                PartPose.m_171419_(-1.9F, 12.0F, 0.0F)
        );
        root.m_171599_(
                "left_leg",
                CubeListBuilder.m_171558_().m_171514_(16, 32).m_171481_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F),
                PartPose.m_171419_(1.9F, 12.0F, 0.0F)
        );

        return LayerDefinition.m_171565_(mesh, 128, 64);
    }

    /**
     * Both branches write all three rotations of each arm, so no arm pose carries over between
     * aiming frames and idle frames.
     */
    @Override
    public void m_6973_(NeoCommando commando, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // A headPitch of -30 gives about -0.524 here, and the aiming branch reuses these radian
        // values.
        this.head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        this.head.f_104203_ = headPitch * ((float) Math.PI / 180F);

        float swing = limbSwing * 0.6662F;
        this.rightLeg.f_104203_ = Mth.m_14089_(swing) * 1.3F * limbSwingAmount;
        this.leftLeg.f_104203_ = Mth.m_14089_(swing + (float) Math.PI) * 1.3F * limbSwingAmount;

        // The antenna leans at 0.12 and sways with an amplitude of 0.06 * (0.3 + limbSwingAmount).
        // That is about 0.018 when standing and 0.078 at a limbSwingAmount of 1, while limbSwing
        // shifts the phase during walking.
        this.antenna.f_104205_ = 0.12F + Mth.m_14031_(ageInTicks * 0.2F + limbSwing * 0.5F) * 0.06F * (0.3F + limbSwingAmount);

        // When aiming, both arms start from -π/2 and add the head's pitch and yaw so the rifle
        // follows the gaze. The left arm is offset by a further 0.12 in pitch and 0.62 in yaw.
        if (commando.isAiming()) {
            this.rightArm.f_104203_ = -((float) Math.PI / 2F) + this.head.f_104203_;
            this.rightArm.f_104204_ = this.head.f_104204_ - 0.08F;
            this.rightArm.f_104205_ = 0.0F;
            this.leftArm.f_104203_ = -((float) Math.PI / 2F) + this.head.f_104203_ + 0.12F;
            this.leftArm.f_104204_ = this.head.f_104204_ + 0.62F;
            this.leftArm.f_104205_ = 0.0F;
            // The recoil is sin(f_102608_ * π) * 0.18 while f_102608_ is positive. It is 0 at 0
            // and at 1 and peaks at 0.18 at 0.5, and it is subtracted from both arms equally.
            float recoil = this.f_102608_ > 0.0F ? Mth.m_14031_(this.f_102608_ * (float) Math.PI) * 0.18F : 0.0F;
            this.rightArm.f_104203_ -= recoil;
            this.leftArm.f_104203_ -= recoil;
        } else {
            // Outside aiming, the arms keep fixed pitches of -0.55 and -0.85. Both get the same
            // bob, which is at most 0.08 at a limbSwingAmount of 1.
            float bob = Mth.m_14089_(swing) * 0.08F * limbSwingAmount;
            this.rightArm.f_104203_ = -0.55F + bob;
            this.rightArm.f_104204_ = -0.1F;
            this.rightArm.f_104205_ = 0.05F;
            this.leftArm.f_104203_ = -0.85F + bob;
            this.leftArm.f_104204_ = 0.55F;
            this.leftArm.f_104205_ = 0.0F;
        }
    }

    @Override
    public void m_7695_(PoseStack stack, VertexConsumer buffer, int light, int overlay, float red, float green, float blue, float alpha) {
        this.head.m_104306_(stack, buffer, light, overlay, red, green, blue, alpha);
        this.body.m_104306_(stack, buffer, light, overlay, red, green, blue, alpha);
        this.rightArm.m_104306_(stack, buffer, light, overlay, red, green, blue, alpha);
        this.leftArm.m_104306_(stack, buffer, light, overlay, red, green, blue, alpha);
        this.rightLeg.m_104306_(stack, buffer, light, overlay, red, green, blue, alpha);
        this.leftLeg.m_104306_(stack, buffer, light, overlay, red, green, blue, alpha);
    }

    @Override
    public ModelPart m_5585_() {
        return this.head;
    }
}
