/*
 * Builds a humanoid mesh whose right arm carries a chain of seven nested whip segments, then poses
 * and draws it each frame. createBodyLayer defines the parts under fixed names, and the
 * constructor fetches them by those same names, walking the whip chain so each array slot holds
 * the child of the previous one. m_6839_ stores the entity's lash value for the given partial
 * tick, and m_6973_ reads that stored value to choose between the wind-up, strike and idle poses.
 * m_7695_ passes only the six top-level parts to m_104306_.
 */
package com.cyneren.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.cyneren.entity.NeoWhipper;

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
 * Humanoid with a 7-segment whip chained off the right arm.
 *
 * <p>Animation contract:
 * <ul>
 *   <li>Idle state: the whip hangs and sways gently; when aggressive both arms are raised.
 *   <li>Lash state ({@code lash > 0}): the right arm winds back, then strikes forward while
 *       the whip segments straighten from root to tip.
 * </ul>
 */
public class WhipperModel extends EntityModel<NeoWhipper> implements HeadedModel {

    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            new ResourceLocation("cyneren", "neo_whipper"), "main");

    /**
     * Segment count shared by the mesh builder, the constructor's lookup and every pose loop, so
     * the whip_N names built and looked up always stay in step with it.
     */
    private static final int SEGMENTS = 7;

    private final ModelPart head;
    private final ModelPart body;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;
    /**
     * Index 0 is the segment hung on the right arm and index SEGMENTS - 1 is the tip; each entry
     * is nested inside the previous one, so its pose is applied on top of the ones before it.
     */
    private final ModelPart[] whip = new ModelPart[SEGMENTS];
    /**
     * Lash progress for the current frame, written by m_6839_; zero or below selects the idle
     * pose, above 0 up to 0.35 the wind-up, and 0.35 or more the strike.
     */
    private float lash;

    /**
     * The names looked up here must match the names used in createBodyLayer.
     */
    public WhipperModel(ModelPart root) {
        this.head = root.m_171324_("head");
        this.body = root.m_171324_("body");
        this.rightArm = root.m_171324_("right_arm");
        this.leftArm = root.m_171324_("left_arm");
        this.rightLeg = root.m_171324_("right_leg");
        this.leftLeg = root.m_171324_("left_leg");

        // Whip root attaches to the hand (end of right arm).
        ModelPart part = this.rightArm;
        // The lookup starts at rightArm and moves down one level per segment, mirroring how
        // createBodyLayer nests whip_i inside whip_(i-1).
        for (int i = 0; i < SEGMENTS; i++) {
            part = part.m_171324_("whip_" + i);
            this.whip[i] = part;
        }
    }

    /**
     * Texture offsets given to each part index a 128 by 64 sheet, the size passed at the end.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        root.m_171599_("head", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-3.0F, -7.0F, -4.0F, 6.0F, 7.0F, 8.0F),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_()
                .m_171514_(28, 0).m_171481_(-3.0F, 0.0F, -1.5F, 6.0F, 12.0F, 3.0F),
                PartPose.f_171404_);

        // Collar around the shoulders.
        body.m_171599_("collar", CubeListBuilder.m_171558_()
                .m_171514_(0, 16).m_171481_(-4.0F, -0.5F, -2.0F, 8.0F, 2.0F, 4.0F),
                PartPose.f_171404_);

        PartDefinition rightArm = root.m_171599_("right_arm", CubeListBuilder.m_171558_()
                .m_171514_(46, 0).m_171481_(-1.0F, -1.0F, -1.0F, 2.0F, 13.0F, 2.0F),
                PartPose.m_171419_(-4.0F, 1.5F, 0.0F));

        // Whip segments: each nested in the previous one; the tip uses its own texture column.
        PartDefinition parent = rightArm;
        // Each segment is 4 units long; the first is offset 11 on y from the arm pivot and every
        // later one 3.6 from its parent, so neighbouring boxes overlap by 0.4. Trace: the tip's
        // origin sits 11 + 6 × 3.6 = 32.6 from the arm pivot.
        for (int i = 0; i < SEGMENTS; i++) {
            // Segments 0 to 5 share texture column 86; only the tip, i == 6, uses column 90.
            int u = i == SEGMENTS - 1 ? 90 : 86;
            parent = parent.m_171599_("whip_" + i, CubeListBuilder.m_171558_()
                    .m_171514_(u, 0).m_171481_(-0.5F, 0.0F, -0.5F, 1.0F, 4.0F, 1.0F),
                    PartPose.m_171419_(0.0F, i == 0 ? 11.0F : 3.6F, 0.0F));
        }

        root.m_171599_("left_arm", CubeListBuilder.m_171558_()
                .m_171514_(54, 0).m_171481_(-1.0F, -1.0F, -1.0F, 2.0F, 13.0F, 2.0F),
                PartPose.m_171419_(4.0F, 1.5F, 0.0F));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_()
                .m_171514_(62, 0).m_171481_(-1.5F, 0.0F, -1.5F, 3.0F, 12.0F, 3.0F),
                PartPose.m_171419_(-1.6F, 12.0F, 0.0F));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_()
                .m_171514_(74, 0).m_171481_(-1.5F, 0.0F, -1.5F, 3.0F, 12.0F, 3.0F),
                PartPose.m_171419_(1.6F, 12.0F, 0.0F));

        return LayerDefinition.m_171565_(mesh, 128, 64);
    }

    /**
     * Only stores entity.getLash(partialTick); all posing happens in m_6973_, which reads this
     * stored value.
     */
    @Override
    public void m_6839_(NeoWhipper entity, float limbSwing, float limbSwingAmount, float partialTick) {
        lash = entity.getLash(partialTick);
    }

    @Override
    public void m_6973_(NeoWhipper entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        // 0.017453292 is π/180, turning the degree inputs into radians.
        head.f_104204_ = netHeadYaw * 0.017453292F;
        head.f_104203_ = headPitch * 0.017453292F;

        // The added π puts the legs in opposite phase; each arm shares the phase of the opposite
        // leg, with amplitudes 1.3 for the legs, 0.7 for the right arm and 0.9 for the left, all
        // scaled by limbSwingAmount.
        float swing = limbSwing * 0.6662F;
        rightLeg.f_104203_ = Mth.m_14089_(swing) * 1.3F * limbSwingAmount;
        leftLeg.f_104203_ = Mth.m_14089_(swing + (float) Math.PI) * 1.3F * limbSwingAmount;
        rightArm.f_104203_ = Mth.m_14089_(swing + (float) Math.PI) * 0.7F * limbSwingAmount;
        leftArm.f_104203_ = Mth.m_14089_(swing) * 0.9F * limbSwingAmount;

        // Base pose (overwritten below depending on state).
        this.rightArm.f_104204_ = 0.0F;
        // These resets are needed because part fields keep their values between frames: the idle
        // branch never writes rightArm.f_104204_ or body.f_104204_, so without them a finished
        // lash would leave the arm and body twisted.
        this.rightArm.f_104205_ = 0.1F;
        this.leftArm.f_104205_ = -0.1F;
        this.body.f_104204_ = 0.0F;

        if (this.lash > 0.0F) {
            if (this.lash < 0.35F) {
                // Wind-up: coil back.
                float t = this.lash / 0.35F;
                // t runs 0 to 1 over lash 0 to 0.35. Trace at lash 0.175: t = 0.5,
                // rightArm.f_104203_ = -2.0, body.f_104204_ = 0.15, and segment 6 gets 0.25 + 0.3
                // = 0.55. The wind-up ends at -2.8 and 0.3, the values the strike starts from.
                this.rightArm.f_104203_ = -1.2F - 1.6F * t;
                this.body.f_104204_ = 0.3F * t;
                for (int i = 0; i < SEGMENTS; i++) {
                    this.whip[i].f_104203_ = 0.25F + 0.1F * i * t;
                }
            } else {
                // Strike: snap forward; whip cascades successively (root leads).
                float t = Math.min(1.0F, (this.lash - 0.35F) / 0.4F);
                // t reaches 1 at lash 0.75 and is capped there, holding the final pose for any
                // larger lash. Trace at lash 0.55: t = 0.5, rightArm.f_104203_ = -2.05,
                // body.f_104204_ = 0.025.
                this.rightArm.f_104203_ = -2.8F + 1.5F * t;
                this.body.f_104204_ = 0.3F - 0.55F * t;
                for (int i = 0; i < SEGMENTS; i++) {
                    // Each segment's cascade starts 0.12 later in t than its parent's and rises
                    // 1.6 times as fast, clamped to 0..1. At t = 0.5 segment 0 has 0.8 and segment
                    // 6 has 0.08; even at t = 1 segment 6 stops at 0.88.
                    float cascade = Mth.m_14036_(t * 1.6F - i * 0.12F, 0.0F, 1.0F);
                    // Blends from a bend of 0.5 - 0.05i towards -0.05 as cascade goes from 0 to 1;
                    // at t = 0.5 segment 0 gets 0.06 and segment 6 gets 0.18.
                    this.whip[i].f_104203_ = (0.5F - 0.05F * i) * (1.0F - cascade) - 0.05F * cascade;
                }
            }
            // In both lash phases the arm turns with half the head yaw plus the body twist just
            // set, so it follows the torso.
            this.rightArm.f_104204_ = netHeadYaw * 0.017453292F * 0.5F + this.body.f_104204_;
        } else {
            // Idle: the whip hangs and sways gently, more towards the tip.
            float sway = Mth.m_14031_(ageInTicks * 0.1F) * 0.05F;
            // Sway has amplitude 0.05; segment 0 takes it once around 0.35, and each later segment
            // i takes it scaled by 0.3i around 0.78, so the tip moves 1.8 times as far.
            this.whip[0].f_104203_ = 0.35F + sway;
            for (int i = 1; i < SEGMENTS; i++) {
                this.whip[i].f_104203_ = 0.78F + sway * i * 0.3F;
            }
            // When m_5912_ is true both arms take fixed values that replace the walk swing set
            // above.
            if (entity.m_5912_()) {
                this.rightArm.f_104203_ = -0.6F;
                this.leftArm.f_104203_ = -0.4F;
            }
        }

        // Lateral secondary motion down the tail.
        for (int i = 0; i < SEGMENTS; i++) {
            // Applied in every state; the 0.7 phase step per segment makes a side wave of
            // amplitude 0.04 travel along the chain.
            this.whip[i].f_104205_ = Mth.m_14031_(ageInTicks * 0.2F + i * 0.7F) * 0.04F;
        }

        // One-shot punch (left arm jab) when not whipping.
        if (this.f_102608_ > 0.0F && this.lash <= 0.0F) {
            // Peaks at f_102608_ = 0.5, where the sine is 1 and the arm reaches -1.9; while lash
            // is positive this is skipped and the left arm keeps its walk swing.
            this.leftArm.f_104203_ = -Mth.m_14031_(this.f_102608_ * (float) Math.PI) * 1.9F;
        }
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int light, int overlay,
                        float red, float green, float blue, float alpha) {
        // The whip segments and collar are not passed here; they sit beneath rightArm and body in
        // the part tree.
        this.head.m_104306_(poseStack, buffer, light, overlay, red, green, blue, alpha);
        this.body.m_104306_(poseStack, buffer, light, overlay, red, green, blue, alpha);
        this.rightArm.m_104306_(poseStack, buffer, light, overlay, red, green, blue, alpha);
        this.leftArm.m_104306_(poseStack, buffer, light, overlay, red, green, blue, alpha);
        this.rightLeg.m_104306_(poseStack, buffer, light, overlay, red, green, blue, alpha);
        this.leftLeg.m_104306_(poseStack, buffer, light, overlay, red, green, blue, alpha);
    }

    @Override
    public ModelPart m_5585_() {
        return this.head;
    }
}
