/*
 * Draws a turret's head for its block entity. Each frame the yaw and pitch are blended between the
 * entity's previous and current values. The pose is then centred on the block, rotated and
 * flipped, and the head is drawn with its base texture. When the block state's ACTIVE property is
 * true, the head is drawn a second time with the glow texture. createLayer describes the mesh that
 * the constructor reads back through LAYER by the part name head.
 */
package com.cyneren.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Vector3f;
import com.cyneren.block.NeoTurretBlock;
import com.cyneren.infection.NeoStructures;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Turret head: the block entity's interpolated yaw/pitch drive the model, and a glow pass
 * is added while the block is active.
 */
public class TurretRenderer implements BlockEntityRenderer<NeoTurretBlock.TurretBlockEntity> {
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(new ResourceLocation("cyneren", "neo_turret_head"), "main");

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("cyneren", "textures/entity/neo_turret_head.png");
    private static final ResourceLocation GLOW =
            new ResourceLocation("cyneren", "textures/entity/neo_turret_head_glow.png");

    private final ModelPart head;

    public TurretRenderer(BlockEntityRendererProvider.Context ctx) {
        // The name must match the root child that createLayer adds.
        this.head = ctx.m_173582_(LAYER).m_171324_("head");
    }

    /** 64x32 layer: head with barrel, muzzle, side fins and antenna. */
    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // Every other part is added as a child of head, so it moves with head. The head box spans
        // 10 by 6 by 10, from y = -6 up to 0.
        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-5f, -6f, -5f, 10f, 6f, 10f),
                PartPose.f_171404_);

        // The barrel runs from z = -9 to -5, reaching past the head's face at z = -5. The muzzle
        // then caps it from z = -10 to -9.
        head.m_171599_("barrel", CubeListBuilder.m_171558_()
                .m_171514_(40, 0).m_171481_(-1f, -4f, -9f, 2f, 2f, 4f),
                PartPose.f_171404_);
        head.m_171599_("muzzle", CubeListBuilder.m_171558_()
                .m_171514_(40, 6).m_171481_(-1.5f, -4.5f, -10f, 3f, 3f, 1f),
                PartPose.f_171404_);
        head.m_171599_("fin_right", CubeListBuilder.m_171558_()
                .m_171514_(0, 16).m_171481_(-6f, -5f, -2f, 1f, 4f, 5f),
                PartPose.f_171404_);
        head.m_171599_("fin_left", CubeListBuilder.m_171558_()
                .m_171514_(12, 16).m_171481_(5f, -5f, -2f, 1f, 4f, 5f),
                PartPose.f_171404_);
        // Only the antenna gets a non-zero pose, built from (3, -6, 3) and (0.2, 0, -0.2).
        head.m_171599_("antenna", CubeListBuilder.m_171558_()
                .m_171514_(24, 16).m_171481_(-0.5f, -3f, -0.5f, 1f, 3f, 1f),
                PartPose.m_171423_(3f, -6f, 3f, 0.2f, 0f, -0.2f));

        // Each part's texture offset plus its unfolded box size fits inside this 64 by 32 sheet;
        // the head alone takes 40 by 16.
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    @Override
    public void m_6922_(NeoTurretBlock.TurretBlockEntity turret, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffers, int light, int overlay) {
        // Blending by partialTick keeps the head turning smoothly between ticks instead of jumping
        // once per tick.
        float yaw = Mth.m_14189_(partialTick, turret.prevYaw, turret.yaw);
        float pitch = Mth.m_14179_(partialTick, turret.prevPitch, turret.pitch);

        // Pushed here and popped at the end, so the translation, rotations and scale stay out of
        // later renders.
        poseStack.m_85836_();
        // Center on the block, then apply yaw and pitch.
        poseStack.m_85837_(0.5, 0.5, 0.5);
        // Yaw is applied before pitch, so the pitch rotation acts in the frame already turned by
        // yaw.
        poseStack.m_85845_(Vector3f.f_122225_.m_122240_(yaw));
        poseStack.m_85845_(Vector3f.f_122223_.m_122240_(pitch));
        // Flip X and Y so the model part renders upright.
        poseStack.m_85841_(-1f, -1f, 1f);

        head.m_104301_(poseStack, buffers.m_6299_(RenderType.m_110452_(TEXTURE)), light, overlay);
        // The glow pass reuses the same pose, so it lies exactly over the base pass. It uses a
        // fixed light value instead of the block's light.
        if (turret.m_58900_().m_61143_(NeoStructures.ACTIVE)) {
            head.m_104301_(poseStack, buffers.m_6299_(RenderType.m_110488_(GLOW)), 0xF000F0, overlay);
        }
        poseStack.m_85849_();
    }
}
