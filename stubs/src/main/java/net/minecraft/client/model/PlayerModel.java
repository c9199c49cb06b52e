// Part of the game stand-in (stubs/): the humanoid model with the player skin's overlay parts, wide or slim arms.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

import java.util.List;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public final ModelPart f_103374_;
    public final ModelPart f_103375_;
    public final ModelPart f_103376_;
    public final ModelPart f_103377_;
    public final ModelPart f_103378_;
    private final boolean slim;

    public PlayerModel(ModelPart root, boolean slim) {
        super(root, RenderType::m_110473_);
        this.slim = slim;
        this.f_103374_ = root.m_171324_("left_sleeve");
        this.f_103375_ = root.m_171324_("right_sleeve");
        this.f_103376_ = root.m_171324_("left_pants");
        this.f_103377_ = root.m_171324_("right_pants");
        this.f_103378_ = root.m_171324_("jacket");
    }

    /**
     * Adds no ear or cloak parts, unlike the game's mesh, and the constructor asks for neither.
     */
    public static MeshDefinition m_170825_(CubeDeformation grow, boolean slim) {
        MeshDefinition mesh = HumanoidModel.m_170681_(grow, 0.0F);
        PartDefinition root = mesh.m_171576_();
        CubeDeformation overlay = grow.m_171469_(0.25F);
        float armWidth = slim ? 3.0F : 4.0F;
        float armY = slim ? 2.5F : 2.0F;
        root.m_171599_("right_arm", box(40, 16, 1 - armWidth, -2, -2, armWidth, 12, 4, grow), PartPose.m_171419_(-5, armY, 0));
        root.m_171599_("left_arm", box(32, 48, -1, -2, -2, armWidth, 12, 4, grow), PartPose.m_171419_(5, armY, 0));
        root.m_171599_("right_sleeve", box(40, 32, 1 - armWidth, -2, -2, armWidth, 12, 4, overlay), PartPose.m_171419_(-5, armY, 0));
        root.m_171599_("left_sleeve", box(48, 48, -1, -2, -2, armWidth, 12, 4, overlay), PartPose.m_171419_(5, armY, 0));
        root.m_171599_("left_leg", box(16, 48, -2, 0, -2, 4, 12, 4, grow), PartPose.m_171419_(1.9F, 12, 0));
        root.m_171599_("right_pants", box(0, 32, -2, 0, -2, 4, 12, 4, overlay), PartPose.m_171419_(-1.9F, 12, 0));
        root.m_171599_("left_pants", box(0, 48, -2, 0, -2, 4, 12, 4, overlay), PartPose.m_171419_(1.9F, 12, 0));
        root.m_171599_("jacket", box(16, 32, -4, 0, -2, 8, 12, 4, overlay), PartPose.f_171404_);
        return mesh;
    }

    @Override
    protected Iterable<ModelPart> m_5608_() {
        return List.of(f_102810_, f_102811_, f_102812_, f_102813_, f_102814_, f_102809_,
                f_103376_, f_103377_, f_103374_, f_103375_, f_103378_);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        f_103376_.m_104315_(f_102814_);
        f_103377_.m_104315_(f_102813_);
        f_103374_.m_104315_(f_102812_);
        f_103375_.m_104315_(f_102811_);
        f_103378_.m_104315_(f_102810_);
    }

    @Override
    public void m_6002_(HumanoidArm arm, PoseStack poseStack) {
        ModelPart part = m_102851_(arm);
        // A slim arm is a pixel narrower, so its hand sits half a pixel further in.
        float shift = slim ? (arm == HumanoidArm.RIGHT ? 0.5F : -0.5F) : 0.0F;
        part.f_104200_ += shift;
        part.m_104299_(poseStack);
        part.f_104200_ -= shift;
    }
}
