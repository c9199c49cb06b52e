/*
 * Builds and animates the NeoInfector model, which has a base, a core column with a tip, a square
 * ring, three floating shards, three tilted cables and a four-spine hive, all under one main part.
 * createBodyLayer defines the mesh against a 64×64 texture. The constructor keeps handles to the
 * four children that move. The override that takes age offsets and turns them on each call, using
 * age and the entity's stage. Rendering draws the whole tree through main.
 */
package com.cyneren.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.cyneren.entity.NeoInfector;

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

public class InfectorModel extends EntityModel<NeoInfector> {
    /**
     * Key that pairs this mesh with the "main" layer of neo_infector under the cyneren namespace.
     */
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(new ResourceLocation("cyneren", "neo_infector"), "main");

    private final ModelPart main;
    private final ModelPart core, ring, shards, hive;

    public InfectorModel(ModelPart root) {
        // The names passed here must match the strings given to the builder in createBodyLayer.
        // Only core, ring, shards and hive are kept as fields, while base, tip and the cables are
        // reached only as descendants of main.
        this.main = root.m_171324_("main");
        this.core = main.m_171324_("core");
        this.ring = main.m_171324_("ring");
        this.shards = main.m_171324_("shards");
        this.hive = main.m_171324_("hive");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // main sits at y 24, so the cubes below, with negative y offsets, rise upward from that
        // level.
        PartDefinition main = root.m_171599_("main",
                CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 24.0F, 0.0F));

        // ===== 底部基座 =====
        main.m_171599_("base", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-6.0F, -2.0F, -6.0F, 12.0F, 2.0F, 12.0F), PartPose.f_171404_);

        // ===== 核心能量柱 =====
        PartDefinition core = main.m_171599_("core", CubeListBuilder.m_171558_()
                .m_171514_(0, 14).m_171481_(-2.0F, -20.0F, -2.0F, 4.0F, 18.0F, 4.0F), PartPose.f_171404_);
        // tip is a child of core, so it takes on any offset written to core during animation.
        core.m_171599_("tip", CubeListBuilder.m_171558_()
                .m_171514_(16, 14).m_171481_(-1.0F, -26.0F, -1.0F, 2.0F, 6.0F, 2.0F), PartPose.f_171404_);

        // ===== 能量光环 =====
        main.m_171599_("ring", CubeListBuilder.m_171558_()
                .m_171514_(0, 38).m_171481_(-6.0F, -0.5F, -6.0F, 12.0F, 1.0F, 1.0F)
                .m_171514_(0, 38).m_171481_(-6.0F, -0.5F, 5.0F, 12.0F, 1.0F, 1.0F)
                .m_171514_(0, 42).m_171481_(-6.0F, -0.5F, -5.0F, 1.0F, 1.0F, 10.0F)
                .m_171514_(0, 42).m_171481_(5.0F, -0.5F, -5.0F, 1.0F, 1.0F, 10.0F),
                PartPose.m_171419_(0.0F, -12.0F, 0.0F));

        // ===== 浮空碎片 =====
        PartDefinition shards = main.m_171599_("shards", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(0.0F, -8.0F, 0.0F));
        // Places three shards on a circle of scale 5 around the shards pivot. The angle a steps by
        // a third of a turn (0, 2π/3, 4π/3), and each shard's second rotation is -a, so each one
        // turns with its own slot and keeps the fixed 0.4 tilt.
        for (int i = 0; i < 3; i++) {
            float a = i * (float) Math.PI * 2.0F / 3.0F;
            shards.m_171599_("shard" + i, CubeListBuilder.m_171558_()
                    .m_171514_(24, 14).m_171481_(-1.0F, -3.0F, -1.0F, 2.0F, 6.0F, 2.0F),
                    PartPose.m_171423_(Mth.m_14089_(a) * 5.0F, 0.0F, Mth.m_14031_(a) * 5.0F,
                            0.0F, -a, 0.4F));
        }

        // ===== 监听触须 =====
        for (int i = 0; i < 3; i++) {
            // Adding π/3 gives the angles π/3, π and 5π/3, which fall halfway between the shard
            // angles. Each holder carries only that turn, and the cable child adds a fixed 0.75
            // tilt inside the turned frame.
            float a = i * (float) Math.PI * 2.0F / 3.0F + (float) Math.PI / 3.0F;
            PartDefinition holder = main.m_171599_("cable_holder" + i,
                    CubeListBuilder.m_171558_(), PartPose.m_171423_(0.0F, -9.0F, 0.0F, 0.0F, a, 0.0F));
            holder.m_171599_("cable" + i, CubeListBuilder.m_171558_()
                    .m_171514_(32, 14).m_171481_(-1.0F, 0.0F, -1.0F, 2.0F, 11.0F, 2.0F),
                    PartPose.m_171430_(0.75F, 0.0F, 0.0F));
        }

        // ===== 二阶段巢穴 =====
        PartDefinition hive = main.m_171599_("hive", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        for (int i = 0; i < 4; i++) {
            // Spine angles start at an eighth of a turn and step by a quarter turn, giving π/4,
            // 3π/4, 5π/4 and 7π/4. Each spine is placed at scale 6.5, with a 0.32 tilt derived
            // from the same angle.
            float a = (float) Math.PI / 4.0F + i * (float) Math.PI / 2.0F;
            float x = Mth.m_14031_(a) * 6.5F;
            float z = Mth.m_14089_(a) * 6.5F;
            hive.m_171599_("spine" + i, CubeListBuilder.m_171558_()
                    .m_171514_(40, 14).m_171481_(-1.0F, -16.0F, -1.0F, 2.0F, 16.0F, 2.0F),
                    PartPose.m_171423_(x, -1.0F, z, Mth.m_14089_(a) * 0.32F, 0.0F, -Mth.m_14031_(a) * 0.32F));
            // Pod angles b are 0, π/2, π and 3π/2, offset by π/4 from the spines so the two sets
            // interleave, and they sit at scale 7.5.
            float b = i * (float) Math.PI / 2.0F;
            hive.m_171599_("pod" + i, CubeListBuilder.m_171558_()
                    .m_171514_(48, 14).m_171481_(-2.0F, -4.0F, -2.0F, 4.0F, 4.0F, 4.0F),
                    PartPose.m_171419_(Mth.m_14031_(b) * 7.5F, -1.0F, Mth.m_14089_(b) * 7.5F));
        }

        // The texture is 64×64, so every UV origin used above, such as (48, 14) or (0, 42), must
        // stay inside it.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(NeoInfector e, float limbSwing, float limbSwingAmount, float age, float yaw, float pitch) {
        // The hive flag is true only when getStage() is 2 or more. It is recomputed on every call,
        // so it goes false again if the stage drops.
        hive.f_104207_ = e.getStage() >= 2;
        hive.f_104204_ = Mth.m_14031_(age * 0.02F) * 0.05F;

        // The ring value grows linearly with age, at 0.12 per unit from stage 2 and 0.06 below it;
        // for example, age 100 gives 12 or 6.
        ring.f_104204_ = age * (e.getStage() >= 2 ? 0.12F : 0.06F);
        // -12 repeats the ring's pose offset from createBodyLayer, and the added term bobs it by
        // up to 1.5 either way.
        ring.f_104201_ = -12.0F + Mth.m_14031_(age * 0.08F) * 1.5F;

        shards.f_104204_ = -age * 0.03F;
        // -8 matches the shards pivot, and the +1.0 phase keeps the shards' bob out of step with
        // the ring's.
        shards.f_104201_ = -8.0F + Mth.m_14031_(age * 0.05F + 1.0F) * 0.8F;

        // 核心偶尔抖动一帧
        core.f_104200_ = ((int) age % 53 == 0) ? 0.6F : 0.0F;
    }

    @Override
    public void m_7695_(PoseStack ps, VertexConsumer buf, int light, int overlay,
                               float r, float g, float b, float a) {
        // Drawing main renders every descendant, including the base, tip and cables that have no
        // field of their own.
        main.m_104306_(ps, buf, light, overlay, r, g, b, a);
    }
}
