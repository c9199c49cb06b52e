/*
 * Builds and animates a tall figure whose root holds a torso, a head, two long arms and two legs.
 * The head carries a jaw, each arm a hand, and the torso three tendrils. m_6973_ first writes a
 * base walk-and-idle pose, then may override it for the grabbing state or the m_5912_ state. An
 * attack override and a brief head twitch are applied after that, so later steps win over earlier
 * ones. m_7695_ draws the six root-level parts, and m_5585_ hands out the same head part that
 * m_6973_ rotates.
 */
package com.cyneren.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.cyneren.entity.NeoGrabber;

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
 * Grabber model — an elongated stalker humanoid with a hinged jaw,
 * three writhing tendrils on the torso, long clawed arms, and a hunched
 * predatory posture.
 */
public class GrabberModel extends EntityModel<NeoGrabber> implements HeadedModel {

    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(new ResourceLocation("cyneren", "neo_grabber"), "main");

    private final ModelPart torso;
    private final ModelPart head;
    private final ModelPart jaw;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;
    /**
     * Indices 0..2 match the "tendril_" + i names created in createBodyLayer's loop.
     */
    private final ModelPart[] tendrils = new ModelPart[3];

    public GrabberModel(ModelPart root) {
        this.torso = root.m_171324_("torso");
        // The head is a root child, not a torso child, so the torso's 0.5 pitch does not tilt it
        // and m_7695_ must draw it separately.
        this.head = root.m_171324_("head");
        this.jaw = this.head.m_171324_("jaw");
        this.rightArm = root.m_171324_("right_arm");
        this.leftArm = root.m_171324_("left_arm");
        this.rightLeg = root.m_171324_("right_leg");
        this.leftLeg = root.m_171324_("left_leg");
        for (int i = 0; i < 3; i++) {
            this.tendrils[i] = this.torso.m_171324_("tendril_" + i);
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // The torso pivots at y -2 and leans forward by 0.5. Its 8x12x5 box uses texture columns
        // 0..26, so the head's texture starts at u=26; the box is 5+12=17 rows tall, and the limb
        // texture starts at v=20.
        PartDefinition torso = root.m_171599_("torso",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171481_(-4.0F, 0.0F, -2.5F, 8.0F, 12.0F, 5.0F),
                PartPose.m_171423_(0.0F, -2.0F, 0.0F, 0.5F, 0.0F, 0.0F));

        // tendril cluster
        for (int i = 0; i < 3; i++) {
            // For i = 0, 1, 2, the texture u is 64, 68, 72 (each 1x1 tendril uses 4 columns), x is
            // -2.5, 0, 2.5, y is 3, 2, 3 and roll is -0.35, 0, 0.35, so the outer tendrils sit
            // lower and splay outward.
            torso.m_171599_("tendril_" + i,
                    CubeListBuilder.m_171558_()
                            .m_171514_(64 + 4 * i, 20).m_171481_(-0.5F, -10.0F, -0.5F, 1.0F, 10.0F, 1.0F),
                    PartPose.m_171423_((i - 1) * 2.5F, 2.0F + Math.abs(i - 1), 2.5F, -0.6F, 0.0F, (i - 1) * 0.35F));
        }

        // small head with a hinged jaw
        PartDefinition head = root.m_171599_("head",
                CubeListBuilder.m_171558_()
                        .m_171514_(26, 0).m_171481_(-3.0F, -5.0F, -5.0F, 6.0F, 6.0F, 6.0F),
                PartPose.m_171419_(0.0F, -2.0F, -3.0F));
        // The jaw's texture starts at u=50, right after the head's 6x6x6 box, which fills 26..50
        // (2*(6+6)=24).
        head.m_171599_("jaw",
                CubeListBuilder.m_171558_()
                        .m_171514_(50, 0).m_171481_(-2.5F, 0.0F, -5.0F, 5.0F, 2.0F, 5.0F),
                PartPose.m_171419_(0.0F, 0.5F, 0.2F));

        // long clawed arms
        PartDefinition rightArm = root.m_171599_("right_arm",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 20).m_171481_(-1.0F, -1.0F, -1.0F, 2.0F, 22.0F, 2.0F),
                PartPose.m_171419_(-5.5F, -1.0F, -2.0F));
        // The hand is a child of the arm, 20 units down the 22-long arm box, so every arm rotation
        // in m_6973_ carries it. Its texture sits at u=16, after both arms' 8-column strips (0..8
        // and 8..16).
        rightArm.m_171599_("hand",
                CubeListBuilder.m_171558_()
                        .m_171514_(16, 20).m_171481_(-1.5F, 0.0F, -1.5F, 3.0F, 4.0F, 3.0F),
                PartPose.m_171419_(0.0F, 20.0F, 0.0F));
        PartDefinition leftArm = root.m_171599_("left_arm",
                CubeListBuilder.m_171558_()
                        .m_171514_(8, 20).m_171481_(-1.0F, -1.0F, -1.0F, 2.0F, 22.0F, 2.0F),
                PartPose.m_171419_(5.5F, -1.0F, -2.0F));
        // The left hand's texture follows the right hand's 16..28 strip (2*(3+3)=12).
        leftArm.m_171599_("hand",
                CubeListBuilder.m_171558_()
                        .m_171514_(28, 20).m_171481_(-1.5F, 0.0F, -1.5F, 3.0F, 4.0F, 3.0F),
                PartPose.m_171419_(0.0F, 20.0F, 0.0F));

        // legs
        root.m_171599_("right_leg",
                CubeListBuilder.m_171558_()
                        .m_171514_(40, 20).m_171481_(-1.5F, 0.0F, -1.5F, 3.0F, 15.0F, 3.0F),
                PartPose.m_171419_(-2.5F, 9.0F, 4.0F));
        // The leg texture steps by 12 from u=40 (right 40..52, left 52..64), and the tendrils take
        // over from 64.
        root.m_171599_("left_leg",
                CubeListBuilder.m_171558_()
                        .m_171514_(52, 20).m_171481_(-1.5F, 0.0F, -1.5F, 3.0F, 15.0F, 3.0F),
                PartPose.m_171419_(2.5F, 9.0F, 4.0F));

        // 128 columns are needed because the tendril strips run to u=76, past 64.
        return LayerDefinition.m_171565_(mesh, 128, 64);
    }

    /**
     * The order of steps decides the result: the base pose is set first, the grabbing or m_5912_
     * branch adjusts it, and the attack block runs after both, so during an attack it overwrites
     * the grabbing pose of both arms.
     */
    @Override
    public void m_6973_(NeoGrabber grabber, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        this.head.f_104204_ = netHeadYaw * 0.017453292F;
        this.head.f_104203_ = headPitch * 0.017453292F;
        // The head roll is reset to 0 on each call, so the twitch below lasts only for its short
        // window.
        this.head.f_104205_ = 0.0F;

        // legs
        float gait = limbSwing * 0.55F;
        this.rightLeg.f_104203_ = Mth.m_14089_(gait) * 1.1F * limbSwingAmount;
        // The π offset puts the two legs half a cycle apart, and both have the same 1.1 amplitude.
        this.leftLeg.f_104203_ = Mth.m_14089_(gait + (float) Math.PI) * 1.1F * limbSwingAmount;

        // arms swing opposite to legs, plus idle hang
        this.rightArm.f_104203_ = -0.15F + Mth.m_14089_(gait + (float) Math.PI) * 0.6F * limbSwingAmount
                + Mth.m_14031_(ageInTicks * 0.05F) * 0.04F;
        // Each arm takes the phase of the opposite leg. The idle terms use different functions of
        // the same age value, so the two arms drift out of step rather than swaying together.
        this.leftArm.f_104203_ = -0.15F + Mth.m_14089_(gait) * 0.6F * limbSwingAmount
                + Mth.m_14089_(ageInTicks * 0.05F) * 0.04F;
        // Arm yaw is reset each call because the grabbing branch gives the right arm the head's
        // yaw; without this, that yaw would stay after grabbing ends.
        this.rightArm.f_104204_ = 0.0F;
        this.leftArm.f_104204_ = 0.0F;
        this.rightArm.f_104205_ = 0.12F;
        this.leftArm.f_104205_ = -0.12F;

        // jaw chatters
        this.jaw.f_104203_ = 0.12F + Math.max(0.0F, Mth.m_14031_(ageInTicks * 0.09F)) * 0.25F;

        // tendrils writhe
        for (int i = 0; i < 3; i++) {
            // Phases sit 2.1 apart per index, so the tendrils never move in unison.
            float t = ageInTicks * 0.13F + i * 2.1F;
            this.tendrils[i].f_104203_ = -0.6F + Mth.m_14031_(t) * 0.25F;
            // These bases, -0.6 pitch and (i-1)*0.35 roll, repeat the layer pose, so the writhing
            // swings around the rest position.
            this.tendrils[i].f_104205_ = (i - 1) * 0.35F + Mth.m_14089_(t * 0.8F) * 0.2F;
        }

        // grabbing stance — reaching forward
        if (grabber.isGrabbing()) {
            // The right arm aims where the head looks: with a head pitch of 0.3, it gets -1.55 +
            // 0.3 = -1.25. This reads the head value set on 385, which must run first.
            this.rightArm.f_104203_ = -1.55F + this.head.f_104203_;
            this.rightArm.f_104204_ = this.head.f_104204_;
            this.leftArm.f_104203_ = -1.1F;
            // The jaw is held wide open, replacing the chatter value set above.
            this.jaw.f_104203_ = 0.8F;
            for (int i = 0; i < 3; i++) {
                // The tendril pitch jumps from its -0.6 base to about 0.9, with a faster flutter.
                this.tendrils[i].f_104203_ = 0.9F + Mth.m_14031_(ageInTicks * 0.9F + i) * 0.12F;
            }
        } else if (grabber.m_5912_()) {
            // This is reached only when not grabbing; both arms are raised by 0.5 relative to the
            // walk values just computed, rather than set to a fixed value.
            this.rightArm.f_104203_ -= 0.5F;
            this.leftArm.f_104203_ -= 0.5F;
        }

        // attack
        if (this.f_102608_ > 0.0F) {
            float swing = Mth.m_14031_(this.f_102608_ * (float) Math.PI);
            // f_102608_ replaces both arm pitches outright, so any grabbing or m_5912_ adjustment
            // is lost while it is positive.
            this.rightArm.f_104203_ = -1.8F * swing;
            // The left arm lags by 0.2: while f_102608_ is 0.2 or less, the clamped argument is 0
            // and the arm stays level, and it starts swinging only after that.
            this.leftArm.f_104203_ = -1.8F * Mth.m_14031_(Math.max(0.0F, this.f_102608_ - 0.2F) * (float) Math.PI);
        }

        // occasional twitch of the head
        if ((int) ageInTicks % 73 < 2) {
            // The window (int)ageInTicks % 73 < 2 covers ticks 0, 1, 73, 74 and so on, two ticks
            // in every 73; the high 31.0 rate makes the head jitter within it.
            this.head.f_104205_ = Mth.m_14031_(ageInTicks * 31.0F) * 0.5F;
        }
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer buffer, int packedLight,
                               int packedOverlay, float red, float green, float blue, float alpha) {
        // The tendrils are torso children and are drawn by this call.
        this.torso.m_104306_(pose, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        // Drawing the head also draws the jaw attached under it.
        this.head.m_104306_(pose, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.rightArm.m_104306_(pose, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.leftArm.m_104306_(pose, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.rightLeg.m_104306_(pose, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.leftLeg.m_104306_(pose, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    public ModelPart m_5585_() {
        // The returned part is the same head, jaw included, that m_6973_ rotates each call.
        return this.head;
    }
}
