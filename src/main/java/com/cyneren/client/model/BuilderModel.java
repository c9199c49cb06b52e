/*
 * Builds and animates the client model of a NeoBuilder. createBodyLayer defines a tree of named
 * cubes, and the constructor fetches the parts back by those same names. m_6973_ rewrites their
 * rotations and the torch tip's visibility each frame from motion, age and isWorking, and m_7695_
 * draws the top-level parts. Child parts such as the claws, torch tip, antenna, stack and feet are
 * reached only through their parents, so each one's pose compounds with its parent's rotation.
 */
package com.cyneren.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.cyneren.entity.NeoBuilder;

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

public class BuilderModel extends EntityModel<NeoBuilder> implements HeadedModel {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(new ResourceLocation("cyneren", "neo_builder"), "main");

    private final ModelPart head;
    private final ModelPart body;
    private final ModelPart pack;
    private final ModelPart rightArm;
    private final ModelPart torchTip;
    private final ModelPart leftArm;
    private final ModelPart clawInner;
    private final ModelPart clawOuter;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    /**
     * Lookups follow the nesting in createBodyLayer: torch_tip comes from the right arm and both
     * claws come from the left arm, not from root. Renaming or re-parenting a part there means
     * changing the matching lookup here.
     */
    public BuilderModel(ModelPart root) {
        this.head = root.m_171324_("head");
        this.body = root.m_171324_("body");
        this.pack = root.m_171324_("pack");
        this.rightArm = root.m_171324_("right_arm");
        this.torchTip = this.rightArm.m_171324_("torch_tip");
        this.leftArm = root.m_171324_("left_arm");
        this.clawInner = this.leftArm.m_171324_("claw_inner");
        this.clawOuter = this.leftArm.m_171324_("claw_outer");
        this.rightLeg = root.m_171324_("right_leg");
        this.leftLeg = root.m_171324_("left_leg");
    }

    /**
     * The head pivot and the top of the body both sit at y 5. The 9-tall body ends at y 14, where
     * the legs hang, and each 10-tall leg carries its foot at y 9.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        PartDefinition head = root.m_171599_(
                "head",
                CubeListBuilder.m_171558_().m_171514_(28, 0).m_171481_(-3.0F, -5.0F, -3.5F, 6.0F, 5.0F, 6.0F),
                PartPose.m_171419_(0.0F, 5.0F, -0.5F)
        );
        head.m_171599_(
                "antenna",
                CubeListBuilder.m_171558_().m_171514_(52, 0).m_171481_(-0.5F, -4.0F, -0.5F, 1.0F, 4.0F, 1.0F),
                PartPose.m_171423_(2.0F, -5.0F, 1.5F, -0.2F, 0.0F, 0.15F)
        );

        root.m_171599_(
                "body",
                CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4.0F, 0.0F, -3.0F, 8.0F, 9.0F, 6.0F),
                PartPose.m_171419_(0.0F, 5.0F, 0.0F)
        );

        // Starting at z 3 puts the pack flush against the back face of the body box, which spans z
        // -3 to 3.
        PartDefinition pack = root.m_171599_(
                "pack",
                CubeListBuilder.m_171558_().m_171514_(0, 16).m_171481_(-4.5F, 0.0F, 0.0F, 9.0F, 8.0F, 4.0F),
                PartPose.m_171419_(0.0F, 5.0F, 3.0F)
        );
        pack.m_171599_(
                "stack",
                CubeListBuilder.m_171558_().m_171514_(26, 16).m_171481_(-1.0F, -3.0F, -1.0F, 2.0F, 3.0F, 2.0F),
                PartPose.m_171419_(2.5F, 0.0F, 2.0F)
        );

        // The pivot at x -5 with a 2-wide centred box gives a span of -6 to -4, which just touches
        // the body's edge at -4; the left arm mirrors this.
        PartDefinition rightArm = root.m_171599_(
                "right_arm",
                CubeListBuilder.m_171558_().m_171514_(36, 16).m_171481_(-1.0F, -1.0F, -1.0F, 2.0F, 9.0F, 2.0F),
                PartPose.m_171419_(-5.0F, 6.5F, 0.0F)
        );
        rightArm.m_171599_(
                "torch_tip",
                CubeListBuilder.m_171558_().m_171514_(44, 16).m_171481_(-0.5F, 0.0F, -0.5F, 1.0F, 2.0F, 1.0F),
                PartPose.m_171419_(0.0F, 8.0F, 0.0F)
        );

        PartDefinition leftArm = root.m_171599_(
                "left_arm",
                CubeListBuilder.m_171558_().m_171514_(48, 16).m_171481_(-1.0F, -1.0F, -1.0F, 2.0F, 9.0F, 2.0F),
                PartPose.m_171419_(5.0F, 6.5F, 0.0F)
        );
        // The 0.3 and -0.3 given here are overwritten every frame, when m_6973_ writes clawOpen
        // and -clawOpen into the same fields.
        leftArm.m_171599_(
                "claw_inner",
                CubeListBuilder.m_171558_().m_171514_(56, 16).m_171481_(-0.5F, 0.0F, -0.5F, 1.0F, 3.0F, 1.0F),
                PartPose.m_171423_(-0.6F, 8.0F, 0.0F, 0.0F, 0.0F, 0.3F)
        );
        leftArm.m_171599_(
                "claw_outer",
                CubeListBuilder.m_171558_().m_171514_(60, 16).m_171481_(-0.5F, 0.0F, -0.5F, 1.0F, 3.0F, 1.0F),
                PartPose.m_171423_(0.6F, 8.0F, 0.0F, 0.0F, 0.0F, -0.3F)
        );

        PartDefinition rightLeg = root.m_171599_(
                "right_leg",
                CubeListBuilder.m_171558_().m_171514_(0, 32).m_171481_(-1.0F, 0.0F, -1.0F, 2.0F, 10.0F, 2.0F),
                PartPose.m_171419_(-2.0F, 14.0F, 0.0F)
        );
        rightLeg.m_171599_(
                "foot",
                CubeListBuilder.m_171558_().m_171514_(16, 32).m_171481_(-1.5F, 0.0F, -2.5F, 3.0F, 1.0F, 4.0F),
                PartPose.m_171419_(0.0F, 9.0F, 0.0F)
        );

        PartDefinition leftLeg = root.m_171599_(
                "left_leg",
                CubeListBuilder.m_171558_().m_171514_(8, 32).m_171481_(-1.0F, 0.0F, -1.0F, 2.0F, 10.0F, 2.0F),
                PartPose.m_171419_(2.0F, 14.0F, 0.0F)
        );
        leftLeg.m_171599_(
                "foot",
                CubeListBuilder.m_171558_().m_171514_(16, 38).m_171481_(-1.5F, 0.0F, -2.5F, 3.0F, 1.0F, 4.0F),
                PartPose.m_171419_(0.0F, 9.0F, 0.0F)
        );

        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * Every value the working branch or the idle tilt can change is first reset. The part fields
     * keep their values between calls, so a pose left over from a working frame would otherwise
     * stick once isWorking turns false.
     */
    @Override
    public void m_6973_(NeoBuilder builder, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Degrees become radians here, so a netHeadYaw of 90 gives about 1.571.
        this.head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        this.head.f_104203_ = headPitch * ((float) Math.PI / 180F);
        this.head.f_104205_ = 0.0F;

        // cos(swing + π) is the negative of cos(swing), so the legs move in opposite phase. Each
        // arm takes the phase of the opposite leg at a smaller amplitude, 0.7 instead of 1.1. When
        // limbSwingAmount is 0, all four values are 0.
        float swing = limbSwing * 0.8F;
        this.rightLeg.f_104203_ = Mth.m_14089_(swing) * 1.1F * limbSwingAmount;
        this.leftLeg.f_104203_ = Mth.m_14089_(swing + (float) Math.PI) * 1.1F * limbSwingAmount;
        this.rightArm.f_104203_ = Mth.m_14089_(swing + (float) Math.PI) * 0.7F * limbSwingAmount;
        this.leftArm.f_104203_ = Mth.m_14089_(swing) * 0.7F * limbSwingAmount;

        this.rightArm.f_104204_ = 0.0F;
        this.leftArm.f_104204_ = 0.0F;
        this.rightArm.f_104205_ = 0.1F;
        this.leftArm.f_104205_ = -0.1F;
        this.pack.f_104203_ = 0.0F;

        // At idle, the claw opening moves between 0.25 and 0.35 as the sine swings between -1 and
        // 1.
        float clawOpen = 0.3F + Mth.m_14031_(ageInTicks * 0.1F) * 0.05F;
        this.torchTip.f_104207_ = true;

        if (builder.isWorking()) {
            // The head pitch is held at least 0.45 while working, but a steeper pitch from
            // headPitch still passes through.
            this.head.f_104203_ = Math.max(this.head.f_104203_, 0.45F);
            this.rightArm.f_104203_ = -1.05F + Mth.m_14031_(ageInTicks * 1.3F) * 0.08F;
            this.rightArm.f_104204_ = 0.3F + Mth.m_14089_(ageInTicks * 0.9F) * 0.06F;
            this.leftArm.f_104203_ = -0.95F + Mth.m_14089_(ageInTicks * 0.7F) * 0.1F;
            this.leftArm.f_104204_ = -0.3F;
            // The absolute sine keeps the opening between 0.15 and 0.55, and it closes and reopens
            // twice per sine period.
            clawOpen = 0.15F + Math.abs(Mth.m_14031_(ageInTicks * 0.35F)) * 0.4F;
            // The tip is hidden on one half-tick in five. At ageInTicks 2.5 the product is 5 and 5
            // % 5 is 0, so the tip is hidden; at 3.0 the product is 6 and the tip shows.
            this.torchTip.f_104207_ = ((int) (ageInTicks * 2.0F)) % 5 != 0;
            this.pack.f_104203_ = Mth.m_14031_(ageInTicks * 0.8F) * 0.02F;
        } else if (((int) ageInTicks) % 120 < 6) {
            this.head.f_104205_ = Mth.m_14031_(ageInTicks * 2.0F) * 0.2F;
        }

        this.clawInner.f_104205_ = clawOpen;
        this.clawOuter.f_104205_ = -clawOpen;
    }

    /**
     * Only root-level parts are drawn here; the children are drawn through their parents.
     */
    @Override
    public void m_7695_(PoseStack stack, VertexConsumer buffer, int light, int overlay, float red, float green, float blue, float alpha) {
        this.head.m_104306_(stack, buffer, light, overlay, red, green, blue, alpha);
        this.body.m_104306_(stack, buffer, light, overlay, red, green, blue, alpha);
        this.pack.m_104306_(stack, buffer, light, overlay, red, green, blue, alpha);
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
