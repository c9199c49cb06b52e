/*
 * Builds and animates a small hovering quadcopter whose every part hangs under one chassis.
 * createBodyLayer places the parts on a 64x32 texture, with the four arms and rotors generated
 * from one angle per index. The constructor keeps the chassis, the pod and the four rotors, looked
 * up by the same names. m_6973_ bobs and tilts the chassis, aims the pod with the head angles, and
 * spins the rotors in alternating directions. m_7695_ draws only the chassis, which carries every
 * other part.
 */
package com.cyneren.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.cyneren.entity.NeoDrone;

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
import net.minecraft.world.entity.Entity;

/**
 * Drone model — a small quadcopter: chassis, an optic pod, four rotor arms,
 * and landing skids. Rotors spin faster when scanning.
 */
public class DroneModel<T extends Entity> extends EntityModel<T> {

    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(new ResourceLocation("cyneren", "neo_drone"), "main");

    private final ModelPart chassis;
    private final ModelPart pod;
    /**
     * Holds only rotor_0..rotor_3; the arms, antenna and skids are not kept because m_6973_ never
     * moves them on their own.
     */
    private final ModelPart[] rotors = new ModelPart[4];

    public DroneModel(ModelPart root) {
        this.chassis = root.m_171324_("chassis");
        this.pod = this.chassis.m_171324_("pod");
        for (int i = 0; i < 4; i++) {
            // These names must match the "rotor_" + i strings built in createBodyLayer's loop, for
            // the same four indices.
            this.rotors[i] = this.chassis.m_171324_("rotor_" + i);
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // The pivot y of 21.5 is the base that m_6973_ re-adds when bobbing. The 6x3x6 box fills
        // texture columns 0..24 and rows 0..9, so the pod starts at u=24 and the rotors at v=10.
        PartDefinition chassis = root.m_171599_("chassis",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171481_(-3.0F, -3.0F, -3.0F, 6.0F, 3.0F, 6.0F),
                PartPose.m_171419_(0.0F, 21.5F, 0.0F));

        // optic pod
        chassis.m_171599_("pod",
                CubeListBuilder.m_171558_()
                        .m_171514_(24, 0).m_171481_(-1.5F, 0.0F, -1.5F, 3.0F, 2.0F, 3.0F),
                PartPose.m_171419_(0.0F, 0.0F, -0.5F));

        // top antenna
        chassis.m_171599_("antenna",
                CubeListBuilder.m_171558_()
                        .m_171514_(48, 0).m_171481_(-0.5F, -2.0F, -0.5F, 1.0F, 2.0F, 1.0F),
                PartPose.m_171423_(1.5F, -3.0F, 1.5F, -0.2F, 0.0F, 0.2F));

        // four rotor arms in an X formation
        for (int i = 0; i < 4; i++) {
            // Adds 45 degrees to i quarter turns, giving 45, 135, 225 and 315 degrees, so the arms
            // form an X rather than a plus.
            float angle = (float) Math.PI / 4.0F + i * ((float) Math.PI / 2.0F);
            // The arm box runs 5 units forward from its pivot along its own turned axis. Its
            // texture starts at u=36, just after the pod's 24..36 strip (2*(3+3)=12).
            chassis.m_171599_("arm_" + i,
                    CubeListBuilder.m_171558_()
                            .m_171514_(36, 0).m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 5.0F),
                    PartPose.m_171423_(0.0F, -1.5F, 0.0F, 0.0F, angle, 0.0F));

            // Each rotor is placed from the same angle as its arm, scaled by 4.6. It is a child of
            // the chassis, not of the arm, so it does not inherit the arm's rotation and its
            // position is computed directly.
            float wx = Mth.m_14031_(angle) * 4.6F;
            float wz = Mth.m_14089_(angle) * 4.6F;
            // The rotor pivot y -2.2 sits above the arms' -1.5 pivot. Because the rotor is centred
            // on its pivot (from -2.5 to 2.5), turning it in m_6973_ spins it in place.
            chassis.m_171599_("rotor_" + i,
                    CubeListBuilder.m_171558_()
                            .m_171514_(0, 10).m_171481_(-2.5F, -0.5F, -2.5F, 5.0F, 1.0F, 5.0F),
                    PartPose.m_171419_(wx, -2.2F, wz));
        }

        // landing skids
        chassis.m_171599_("skid_right",
                CubeListBuilder.m_171558_()
                        .m_171514_(36, 0).m_171481_(-0.5F, 0.0F, -2.5F, 1.0F, 1.0F, 5.0F),
                PartPose.m_171419_(-2.5F, 1.5F, 0.0F));
        // The skids reuse the arms' texture offset (36, 0) because they are the same 1x1x5 box.
        chassis.m_171599_("skid_left",
                CubeListBuilder.m_171558_()
                        .m_171514_(36, 0).m_171481_(-0.5F, 0.0F, -2.5F, 1.0F, 1.0F, 5.0F),
                PartPose.m_171419_(2.5F, 1.5F, 0.0F));

        // All boxes fit within 64 columns; the antenna at u=48 is the rightmost start.
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        // hovering bob
        this.chassis.f_104201_ = 21.5F + Mth.m_14031_(ageInTicks * 0.18F) * 0.6F;
        // banking into motion
        this.chassis.f_104203_ = Math.min(0.35F, limbSwingAmount * 0.5F) + Mth.m_14031_(ageInTicks * 0.11F) * 0.03F;
        // Every chassis field written here is absolute. Pitch combines a lean capped at 0.35,
        // reached once limbSwingAmount is 0.7 or more, with a small age wobble. The bob re-adds
        // the 21.5 base pivot, so changing the layer's y also means changing this constant.
        this.chassis.f_104205_ = Mth.m_14089_(ageInTicks * 0.09F) * 0.04F;

        // optic tracks heading
        this.pod.f_104204_ = netHeadYaw * 0.017453292F;
        // 0.017453292 is π/180, turning degree input into radians; pitch is halved, so a headPitch
        // of 20 tilts the pod by about 0.17.
        this.pod.f_104203_ = headPitch * 0.017453292F * 0.5F;

        // rotors spin faster when scanning
        boolean scanning = entity instanceof NeoDrone drone && drone.isScanning();
        // The angle grows without bound with age rather than wrapping; at age 100, it is 140 when
        // idle and 190 while scanning.
        float spin = ageInTicks * (scanning ? 1.9F : 1.4F);
        for (int i = 0; i < 4; i++) {
            // Even indices spin one way and odd ones the other; from the angle layout, rotors 0
            // and 2 sit at 45 and 225 degrees, on opposite corners.
            this.rotors[i].f_104204_ = (i % 2 == 0) ? spin : -spin;
        }
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer buffer, int packedLight,
                               int packedOverlay, float red, float green, float blue, float alpha) {
        // The pod, antenna, arms, rotors and skids all descend from the chassis, so this one call
        // draws the whole drone.
        this.chassis.m_104306_(pose, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
