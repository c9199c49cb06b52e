/*
 * Builds and animates a small six-legged creature model. createBodyLayer defines a thorax, a head
 * carrying mandibles and antennae, a tilted abdomen and three leg pairs, and the constructor then
 * looks each part up by the same string names, so the names in both places must match exactly.
 * m_6973_ rewrites the pose fields every frame from walk and age inputs, and m_7695_ renders only
 * the root-level parts. The head's children are drawn through the head.
 */
package com.cyneren.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.cyneren.entity.NeoMite;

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
 * NeoMite — swarm insect, small 3-segment body with three leg pairs and
 * twitching mandibles and antennae.
 */
public class MiteModel extends EntityModel<NeoMite> {

	public static final ModelLayerLocation LAYER =
			new ModelLayerLocation(new ResourceLocation("cyneren", "neo_mite"), "main");

	/**
	 * Z pivot of each leg pair, front to back. Index i here lines up with LEG_FAN[i], rightLegs[i]
	 * and leftLegs[i], and every loop over them is hard-coded to 3, so all of these arrays must
	 * keep length 3.
	 */
	private static final float[] LEG_Z = {-1.5F, 0.0F, 1.5F};
	// Resting yaw that fans the leg pairs apart.
	private static final float[] LEG_FAN = {-0.5F, 0.0F, 0.5F};

	private final ModelPart thorax;
	private final ModelPart head;
	private final ModelPart abdomen;
	private final ModelPart mandibleRight;
	private final ModelPart mandibleLeft;
	private final ModelPart antennaRight;
	private final ModelPart antennaLeft;
	private final ModelPart[] rightLegs = new ModelPart[3];
	private final ModelPart[] leftLegs = new ModelPart[3];

	/**
	 * The mandible and antenna lookups go through head rather than root because createBodyLayer
	 * attaches those parts to head.
	 */
	public MiteModel(ModelPart root) {
		this.thorax = root.m_171324_("thorax");
		this.head = root.m_171324_("head");
		this.abdomen = root.m_171324_("abdomen");
		this.mandibleRight = this.head.m_171324_("mandible_right");
		this.mandibleLeft = this.head.m_171324_("mandible_left");
		this.antennaRight = this.head.m_171324_("antenna_right");
		this.antennaLeft = this.head.m_171324_("antenna_left");
		for (int i = 0; i < 3; i++) {
			this.rightLegs[i] = root.m_171324_("right_leg_" + i);
			this.leftLegs[i] = root.m_171324_("left_leg_" + i);
		}
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.m_171576_();

		root.m_171599_("thorax",
				CubeListBuilder.m_171558_()
						.m_171514_(0, 0)
						.m_171481_(-2.5F, -1.5F, -2.0F, 5.0F, 3.0F, 4.0F),
				PartPose.m_171419_(0.0F, 20.5F, 0.0F));

		PartDefinition head = root.m_171599_("head",
				CubeListBuilder.m_171558_()
						.m_171514_(18, 0)
						.m_171481_(-2.0F, -1.5F, -3.0F, 4.0F, 3.0F, 3.0F),
				PartPose.m_171419_(0.0F, 20.5F, -2.0F));
		// The ±0.35 starting yaw on the mandibles is the same base m_6973_ adds chatter to. If you
		// change one without the other, the jaws jump to a new angle as soon as the model is first
		// animated.
		head.m_171599_("mandible_right",
				CubeListBuilder.m_171558_()
						.m_171514_(32, 0)
						.m_171481_(-0.5F, -0.5F, -2.0F, 1.0F, 1.0F, 2.0F),
				PartPose.m_171423_(-1.2F, 1.0F, -3.0F, 0.0F, 0.35F, 0.0F));
		head.m_171599_("mandible_left",
				CubeListBuilder.m_171558_()
						.m_171514_(38, 0)
						.m_171481_(-0.5F, -0.5F, -2.0F, 1.0F, 1.0F, 2.0F),
				PartPose.m_171423_(1.2F, 1.0F, -3.0F, 0.0F, -0.35F, 0.0F));
		head.m_171599_("antenna_right",
				CubeListBuilder.m_171558_()
						.m_171514_(44, 0)
						.m_171481_(-0.5F, -0.5F, -3.0F, 1.0F, 1.0F, 3.0F),
				PartPose.m_171423_(-1.0F, -1.2F, -2.5F, 0.6F, 0.3F, 0.0F));
		head.m_171599_("antenna_left",
				CubeListBuilder.m_171558_()
						.m_171514_(52, 0)
						.m_171481_(-0.5F, -0.5F, -3.0F, 1.0F, 1.0F, 3.0F),
				PartPose.m_171423_(1.0F, -1.2F, -2.5F, 0.6F, -0.3F, 0.0F));

		root.m_171599_("abdomen",
				CubeListBuilder.m_171558_()
						.m_171514_(0, 8)
						.m_171481_(-3.0F, -2.0F, 0.0F, 6.0F, 4.0F, 6.0F),
				PartPose.m_171423_(0.0F, 20.0F, 1.5F, 0.2F, 0.0F, 0.0F));

		// Right legs span x from -6 to 0 of their pivot and left legs span 0 to 6, so each leg
		// points away from the body. Texture columns 14*i (0, 14, 28) on rows 20 and 23 give every
		// leg its own strip.
		for (int i = 0; i < 3; i++) {
			root.m_171599_("right_leg_" + i,
					CubeListBuilder.m_171558_()
							.m_171514_(14 * i, 20)
							.m_171481_(-6.0F, -0.5F, -0.5F, 6.0F, 1.0F, 1.0F),
					PartPose.m_171419_(-2.3F, 21.0F, LEG_Z[i]));
			root.m_171599_("left_leg_" + i,
					CubeListBuilder.m_171558_()
							.m_171514_(14 * i, 23)
							.m_171481_(0.0F, -0.5F, -0.5F, 6.0F, 1.0F, 1.0F),
					PartPose.m_171419_(2.3F, 21.0F, LEG_Z[i]));
		}

		return LayerDefinition.m_171565_(mesh, 64, 32);
	}

	@Override
	public void m_6973_(NeoMite mite, float limbSwing, float limbSwingAmount, float ageInTicks,
						 float netHeadYaw, float headPitch) {
		// The 0.6 factor damps the head. A 90 degree yaw input turns it about 0.94 radians instead
		// of 1.57.
		this.head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F) * 0.6F;
		this.head.f_104203_ = headPitch * ((float) Math.PI / 180F) * 0.6F;

		float swing = limbSwing * 1.6F;
		// The clamp caps amt at 1. For example, limbSwingAmount 0.5 gives 0.7, and any value from
		// about 0.714 upward saturates.
		float amt = Math.min(1.0F, limbSwingAmount * 1.4F);
		for (int i = 0; i < 3; i++) {
			// Alternating tripod gait: legs 0,2 (and mirrored 1) step with the same phase pair
			float phaseR = (i % 2 == 0) ? 0.0F : (float) Math.PI;
			float phaseL = phaseR + (float) Math.PI;
			float stepR = Mth.m_14089_(swing + phaseR);
			float stepL = Mth.m_14089_(swing + phaseL);
			// Left legs mirror the right legs' yaw.
			this.rightLegs[i].f_104204_ = LEG_FAN[i] + stepR * 0.4F * amt;
			this.leftLegs[i].f_104204_ = -LEG_FAN[i] - stepL * 0.4F * amt;
			// Legs only lift on the forward stroke
			this.rightLegs[i].f_104205_ = -0.6F + Math.max(0.0F, Mth.m_14031_(swing + phaseR)) * 0.4F * amt;
			this.leftLegs[i].f_104205_ = 0.6F - Math.max(0.0F, Mth.m_14031_(swing + phaseL)) * 0.4F * amt;
		}

		// Mandibles constantly chatter; antennae wave out of sync to read as "alive".
		float chatter = Mth.m_14031_(ageInTicks * 1.7F) * 0.18F;
		this.mandibleRight.f_104204_ = 0.35F + chatter;
		this.mandibleLeft.f_104204_ = -0.35F - chatter;
		// The two antenna frequencies, 0.43 and 0.51, differ, so the antennae drift in and out of
		// step.
		this.antennaRight.f_104203_ = 0.6F + Mth.m_14031_(ageInTicks * 0.43F) * 0.15F;
		this.antennaLeft.f_104203_ = 0.6F + Mth.m_14089_(ageInTicks * 0.51F) * 0.15F;
		// Abdomen bobs slightly.
		this.abdomen.f_104203_ = 0.2F + Mth.m_14031_(ageInTicks * 0.3F) * 0.06F;
		// Thorax dips with each step while walking.
		this.thorax.f_104201_ = 20.5F + Math.abs(Mth.m_14031_(swing)) * -0.4F * amt;
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer buffer,
						 int packedLight, int packedOverlay, float r, float g, float b, float a) {
		this.thorax.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
		this.head.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
		this.abdomen.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
		// The legs are root-level parts, so they need their own render calls.
		for (int i = 0; i < 3; i++) {
			this.rightLegs[i].m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
			this.leftLegs[i].m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
		}
	}
}
