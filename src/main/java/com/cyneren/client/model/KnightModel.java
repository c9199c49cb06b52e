package com.cyneren.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.cyneren.entity.NeoKnight;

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
 * NeoKnight — tall, broad shoulders, helm with a crest.
 * A tabard covers the front; sword in the right hand, shield on the left arm.
 */
public class KnightModel extends EntityModel<NeoKnight> implements HeadedModel {

	/**
	 * Must match the layer id the renderer bakes; the definition comes from createBodyLayer below.
	 */
	public static final ModelLayerLocation LAYER =
			new ModelLayerLocation(new ResourceLocation("cyneren", "neo_knight"), "main");

	private final ModelPart head;
	private final ModelPart body;
	private final ModelPart tabard;
	private final ModelPart rightArm;
	private final ModelPart leftArm;
	private final ModelPart shield;
	private final ModelPart rightLeg;
	private final ModelPart leftLeg;

	public KnightModel(ModelPart root) {
		// Lookups are by the child names given in createBodyLayer; renaming one side without the
		// other fails when the model is built.
		this.head = root.m_171324_("head");
		this.body = root.m_171324_("body");
		this.tabard = this.body.m_171324_("tabard");
		this.rightArm = root.m_171324_("right_arm");
		this.leftArm = root.m_171324_("left_arm");
		// The shield is a child of the left arm, so it inherits every arm rotation set in the
		// animation.
		this.shield = this.leftArm.m_171324_("shield");
		this.rightLeg = root.m_171324_("right_leg");
		this.leftLeg = root.m_171324_("left_leg");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.m_171576_();

		PartDefinition head = root.m_171599_("head",
				CubeListBuilder.m_171558_()
						.m_171514_(0, 0)
						.m_171481_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F),
				PartPose.m_171419_(0.0F, -6.0F, 0.0F));
		// Crest pivot sits at y -8, the top face of the 8-high head cube, so it rises from the
		// helm.
		head.m_171599_("crest",
				CubeListBuilder.m_171558_()
						.m_171514_(32, 0)
						.m_171481_(-0.5F, -3.0F, -4.5F, 1.0F, 3.0F, 9.0F),
				PartPose.m_171419_(0.0F, -8.0F, 0.0F));

		PartDefinition body = root.m_171599_("body",
				CubeListBuilder.m_171558_()
						.m_171514_(0, 16)
						.m_171481_(-5.0F, 0.0F, -3.0F, 10.0F, 14.0F, 6.0F),
				PartPose.m_171419_(0.0F, -6.0F, 0.0F));
		// tabard: thin front overlay — hangs from the pivot along the legs
		body.m_171599_("tabard",
				CubeListBuilder.m_171558_()
						.m_171514_(64, 24)
						.m_171481_(-4.0F, 0.0F, -0.5F, 8.0F, 6.0F, 1.0F),
				PartPose.m_171419_(0.0F, 12.0F, -3.2F));

		// Right arm carries the broadsword: pauldron on the shoulder, blade hanging
		// below the hand anchor (pointing down at rest, forward when lifted).
		PartDefinition rightArm = root.m_171599_("right_arm",
				CubeListBuilder.m_171558_()
						.m_171514_(32, 16)
						.m_171481_(-2.0F, -2.0F, -2.0F, 4.0F, 14.0F, 4.0F),
				PartPose.m_171419_(-7.0F, -4.0F, 0.0F));
		// Pauldrons are arm children tilted 0.2 rad outward on opposite sides, mirroring each
		// other.
		rightArm.m_171599_("pauldron",
				CubeListBuilder.m_171558_()
						.m_171514_(64, 0)
						.m_171481_(-3.5F, -3.5F, -3.0F, 5.0F, 4.0F, 6.0F),
				PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -0.2F));
		// Blade starts at y 7 inside the 14-long arm and runs 16 down, so it hangs past the hand
		// at rest.
		rightArm.m_171599_("blade",
				CubeListBuilder.m_171558_()
						.m_171514_(88, 0)
						.m_171481_(-0.5F, 0.0F, -1.5F, 1.0F, 16.0F, 3.0F),
				PartPose.m_171423_(-1.0F, 7.0F, -0.5F, -0.25F, 0.0F, 0.0F));

		PartDefinition leftArm = root.m_171599_("left_arm",
				CubeListBuilder.m_171558_()
						.m_171514_(48, 16)
						.m_171481_(-2.0F, -2.0F, -2.0F, 4.0F, 14.0F, 4.0F),
				PartPose.m_171419_(7.0F, -4.0F, 0.0F));
		leftArm.m_171599_("pauldron",
				CubeListBuilder.m_171558_()
						.m_171514_(64, 12)
						.m_171481_(-1.5F, -3.5F, -3.0F, 5.0F, 4.0F, 6.0F),
				PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.2F));
		// Shield on the left arm
		leftArm.m_171599_("shield",
				CubeListBuilder.m_171558_()
						.m_171514_(96, 0)
						.m_171481_(-5.0F, -8.0F, -0.5F, 10.0F, 16.0F, 1.0F),
				PartPose.m_171419_(-1.0F, 6.0F, -3.0F));

		root.m_171599_("right_leg",
				CubeListBuilder.m_171558_()
						.m_171514_(0, 38)
						.m_171481_(-2.0F, 0.0F, -2.0F, 4.0F, 16.0F, 4.0F),
				PartPose.m_171419_(-2.5F, 8.0F, 0.0F));
		root.m_171599_("left_leg",
				CubeListBuilder.m_171558_()
						.m_171514_(16, 38)
						.m_171481_(-2.0F, 0.0F, -2.0F, 4.0F, 16.0F, 4.0F),
				PartPose.m_171419_(2.5F, 8.0F, 0.0F));

		// Texture is 128x64; every texture offset above must fit inside it.
		return LayerDefinition.m_171565_(mesh, 128, 64);
	}

	@Override
	public void m_6973_(NeoKnight knight, float limbSwing, float limbSwingAmount, float ageInTicks,
						 float netHeadYaw, float headPitch) {
		// Degrees to radians: a 45 degree yaw gives about 0.785 rad.
		this.head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
		this.head.f_104203_ = headPitch * ((float) Math.PI / 180F);
		// Reset each frame because the attack branch adds to body yaw; without it the twist would
		// linger.
		this.body.f_104204_ = 0.0F;

		float swing = limbSwing * 0.6662F;
		// 0.6662 is the usual humanoid walk frequency; the legs run half a cycle apart.
		this.rightLeg.f_104203_ = Mth.m_14089_(swing) * 1.0F * limbSwingAmount;
		this.leftLeg.f_104203_ = Mth.m_14089_(swing + (float) Math.PI) * 1.0F * limbSwingAmount;
		// Tabard swings with the legs as they walk
		this.tabard.f_104203_ = Math.min(0.0F, Math.min(this.rightLeg.f_104203_, this.leftLeg.f_104203_)) * 0.7F;
		// A faint breath sway keeps the knight alive while it waits.
		float breathe = Mth.m_14031_(ageInTicks * 0.08F) * 0.03F;

		// Right arm carries the broadsword and swings opposite the right leg while walking.
		this.rightArm.f_104203_ = Mth.m_14089_(swing + (float) Math.PI) * 0.6F * limbSwingAmount;
		// Arms are reset before the state branches so no pose from an earlier frame carries over.
		this.rightArm.f_104204_ = 0.0F;
		this.rightArm.f_104205_ = 0.08F + breathe;
		// Left arm holds the shield slightly raised; raised higher when aggressive
		this.leftArm.f_104203_ = -0.25F + Mth.m_14089_(swing) * 0.15F * limbSwingAmount;
		this.leftArm.f_104204_ = -0.15F;
		this.leftArm.f_104205_ = -0.08F - breathe;
		// Aggressive pose overrides the walking arm pitch set just above, not adds to it.
		if (knight.m_5912_()) {
			this.leftArm.f_104203_ = -0.75F;
			this.leftArm.f_104204_ = -0.5F;
			this.rightArm.f_104203_ = -0.45F + Mth.m_14089_(swing + (float) Math.PI) * 0.25F * limbSwingAmount;
		}

		// Dashing: blade raised forward, shield pushed across, head kept from tilting down.
		if (knight.dashTicks() > 0) {
			// Dash pose replaces both arm poses outright, taking priority over the aggressive
			// pose.
			this.rightArm.f_104203_ = -1.45F;
			this.rightArm.f_104204_ = 0.1F;
			this.leftArm.f_104203_ = -0.9F;
			this.leftArm.f_104204_ = -0.6F;
			// Caps head pitch at 0.1 rad while keeping any upward look.
			this.head.f_104203_ = Math.min(this.head.f_104203_, 0.1F);
		}
		// Attack swing: an eased lift of the sword arm with a body twist.
		if (this.f_102608_ > 0.0F) {
			// Inverted attack progress: at 0.5 it is 0.5, and after easing 1 - 0.0625 = 0.9375.
			float eased = 1.0F - this.f_102608_;
			eased = 1.0F - eased * eased * eased * eased;            // easeOutQuart
			float lift = Mth.m_14031_(eased * (float) Math.PI);       // sine arc up & over
			// Follow-through grows as the head pitches up; at pitch 0 it peaks at 0.7 * 0.75 =
			// 0.525 rad at mid-swing.
			float follow = Mth.m_14031_(this.f_102608_ * (float) Math.PI)
					* -(this.head.f_104203_ - 0.7F) * 0.75F;
			this.body.f_104204_ = Mth.m_14031_(Mth.m_14116_(this.f_102608_) * (float) (Math.PI * 2)) * 0.2F;
			// Subtracted from whatever pitch the earlier branches set, so an attack layers onto a
			// dash or aggressive pose.
			this.rightArm.f_104203_ -= lift * 1.4F + follow;
			this.rightArm.f_104204_ += this.body.f_104204_ * 2.0F;
			this.rightArm.f_104205_ += Mth.m_14031_(this.f_102608_ * (float) Math.PI) * -0.4F;
		}

		// While the shield is down it only flickers into view now and then.
		this.shield.f_104207_ = !knight.isShieldDown() || ((int) ageInTicks % 11 == 0 && ageInTicks % 1.0F < 0.5F);
	}

	/**
	 * Only root parts are drawn; children such as tabard, crest, blade and shield render through
	 * their parents.
	 */
	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer buffer,
						 int packedLight, int packedOverlay, float r, float g, float b, float a) {
		this.head.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
		this.body.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
		this.rightArm.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
		this.leftArm.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
		this.rightLeg.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
		this.leftLeg.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
	}

	/**
	 * Exposes the head for layers that attach to it, such as worn items.
	 */
	@Override
	public ModelPart m_5585_() {
		return this.head;
	}
}
