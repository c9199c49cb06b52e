// Part of the game stand-in (stubs/): the two-armed, two-legged model with head, body and arm poses.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.IArmPoseTransformer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

public class HumanoidModel<T extends LivingEntity> extends AgeableListModel<T> implements ArmedModel, HeadedModel {
    private static final float DEG = (float) Math.PI / 180.0F;

    public final ModelPart f_102808_;
    public final ModelPart f_102809_;
    public final ModelPart f_102810_;
    public final ModelPart f_102811_;
    public final ModelPart f_102812_;
    public final ModelPart f_102813_;
    public final ModelPart f_102814_;
    public ArmPose f_102815_ = ArmPose.EMPTY;
    public ArmPose f_102816_ = ArmPose.EMPTY;
    public boolean f_102817_;

    public HumanoidModel(ModelPart root) {
        this(root, RenderType::m_110458_);
    }

    public HumanoidModel(ModelPart root, Function<ResourceLocation, RenderType> renderType) {
        super(renderType);
        this.f_102808_ = root.m_171324_("head");
        this.f_102809_ = root.m_171324_("hat");
        this.f_102810_ = root.m_171324_("body");
        this.f_102811_ = root.m_171324_("right_arm");
        this.f_102812_ = root.m_171324_("left_arm");
        this.f_102813_ = root.m_171324_("right_leg");
        this.f_102814_ = root.m_171324_("left_leg");
    }

    public static MeshDefinition m_170681_(CubeDeformation grow, float yOffset) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("head", box(0, 0, -4, -8, -4, 8, 8, 8, grow), PartPose.m_171419_(0, yOffset, 0));
        root.m_171599_("hat", box(32, 0, -4, -8, -4, 8, 8, 8, grow.m_171469_(0.5F)), PartPose.m_171419_(0, yOffset, 0));
        root.m_171599_("body", box(16, 16, -4, 0, -2, 8, 12, 4, grow), PartPose.m_171419_(0, yOffset, 0));
        root.m_171599_("right_arm", box(40, 16, -3, -2, -2, 4, 12, 4, grow), PartPose.m_171419_(-5, 2 + yOffset, 0));
        root.m_171599_("left_arm", box(40, 16, -1, -2, -2, 4, 12, 4, grow), PartPose.m_171419_(5, 2 + yOffset, 0));
        root.m_171599_("right_leg", box(0, 16, -2, 0, -2, 4, 12, 4, grow), PartPose.m_171419_(-1.9F, 12 + yOffset, 0));
        root.m_171599_("left_leg", box(0, 16, -2, 0, -2, 4, 12, 4, grow), PartPose.m_171419_(1.9F, 12 + yOffset, 0));
        return mesh;
    }

    static CubeListBuilder box(int u, int v, float x, float y, float z, float w, float h, float d, CubeDeformation grow) {
        return CubeListBuilder.m_171558_().m_171514_(u, v).m_171488_(x, y, z, w, h, d, grow);
    }

    @Override
    protected Iterable<ModelPart> m_5607_() {
        return List.of(f_102808_);
    }

    @Override
    protected Iterable<ModelPart> m_5608_() {
        return List.of(f_102810_, f_102811_, f_102812_, f_102813_, f_102814_, f_102809_);
    }

    /**
     * Never reads ageInTicks or the entity's state, unlike the game's class, which also bobs the
     * arms with ageInTicks and poses parts for riding, swimming and the attack swing.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        f_102808_.f_104204_ = netHeadYaw * DEG;
        f_102808_.f_104203_ = headPitch * DEG;
        f_102810_.f_104204_ = 0.0F;
        f_102810_.f_104203_ = f_102817_ ? 0.5F : 0.0F;
        float walk = limbSwing * 0.6662F;
        f_102811_.f_104203_ = (float) Math.cos(walk + Math.PI) * limbSwingAmount;
        f_102812_.f_104203_ = (float) Math.cos(walk) * limbSwingAmount;
        f_102811_.f_104204_ = f_102812_.f_104204_ = 0.0F;
        f_102811_.f_104205_ = f_102812_.f_104205_ = 0.0F;
        f_102813_.f_104203_ = (float) Math.cos(walk) * 1.4F * limbSwingAmount;
        f_102814_.f_104203_ = (float) Math.cos(walk + Math.PI) * 1.4F * limbSwingAmount;
        f_102813_.f_104204_ = f_102814_.f_104204_ = 0.0F;
        poseArm(f_102816_, entity, HumanoidArm.RIGHT);
        poseArm(f_102815_, entity, HumanoidArm.LEFT);
        // Setting f_102817_ changes only the body tilt and this arm lift here, unlike the game's
        // class, which also moves the head, body, arms and legs down or back.
        if (f_102817_) {
            f_102811_.f_104203_ += 0.4F;
            f_102812_.f_104203_ += 0.4F;
        }
        f_102809_.m_104315_(f_102808_);
    }

    private void poseArm(ArmPose pose, T entity, HumanoidArm side) {
        ModelPart arm = m_102851_(side);
        float sign = side == HumanoidArm.RIGHT ? 1.0F : -1.0F;
        if (pose.forgeArmPose != null) {
            pose.applyTransform(this, entity, side);
        } else if (pose == ArmPose.ITEM) {
            arm.f_104203_ = arm.f_104203_ * 0.5F - (float) Math.PI / 10.0F;
        } else if (pose == ArmPose.BLOCK) {
            arm.f_104203_ = arm.f_104203_ * 0.5F - 0.94F;
            arm.f_104204_ = -0.52F * sign;
        } else if (pose != ArmPose.EMPTY) {
            // Aiming poses (bow, crossbow, spear, spyglass, horn) hold the arm along the look.
            arm.f_104203_ = f_102808_.f_104203_ - (float) Math.PI / 2.0F;
            // All aiming poses share this one-arm pose here, unlike the game's class, which poses
            // both arms for the bow and crossbow poses.
            arm.f_104204_ = f_102808_.f_104204_ - 0.1F * sign;
        }
    }

    protected ModelPart m_102851_(HumanoidArm arm) {
        return arm == HumanoidArm.LEFT ? f_102812_ : f_102811_;
    }

    @Override
    public void m_6002_(HumanoidArm arm, PoseStack poseStack) {
        m_102851_(arm).m_104299_(poseStack);
    }

    @Override
    public ModelPart m_5585_() {
        return f_102808_;
    }

    /**
     * The held-item arm poses. Forge lets mods add poses at run time, which a Java enum cannot do
     * without patching, so this stand-in keeps the constants in a class that behaves like the enum.
     */
    public static final class ArmPose {
        private static final List<ArmPose> VALUES = new ArrayList<>();

        public static final ArmPose EMPTY = new ArmPose("EMPTY", false, null);
        public static final ArmPose ITEM = new ArmPose("ITEM", false, null);
        public static final ArmPose BLOCK = new ArmPose("BLOCK", false, null);
        public static final ArmPose BOW_AND_ARROW = new ArmPose("BOW_AND_ARROW", true, null);
        public static final ArmPose THROW_SPEAR = new ArmPose("THROW_SPEAR", false, null);
        public static final ArmPose CROSSBOW_CHARGE = new ArmPose("CROSSBOW_CHARGE", true, null);
        public static final ArmPose CROSSBOW_HOLD = new ArmPose("CROSSBOW_HOLD", true, null);
        public static final ArmPose SPYGLASS = new ArmPose("SPYGLASS", false, null);
        public static final ArmPose TOOT_HORN = new ArmPose("TOOT_HORN", false, null);

        private final String name;
        private final int ordinal;
        private final boolean twoHanded;
        private final IArmPoseTransformer forgeArmPose;

        private ArmPose(String name, boolean twoHanded, IArmPoseTransformer forgeArmPose) {
            this.name = name;
            this.twoHanded = twoHanded;
            this.forgeArmPose = forgeArmPose;
            synchronized (VALUES) {
                this.ordinal = VALUES.size();
                VALUES.add(this);
            }
        }

        public static ArmPose create(String name, boolean twoHanded, IArmPoseTransformer transformer) {
            return new ArmPose(name, twoHanded, Objects.requireNonNull(transformer, "transformer"));
        }

        public static ArmPose[] values() {
            synchronized (VALUES) {
                return VALUES.toArray(new ArmPose[0]);
            }
        }

        public boolean m_102897_() {
            return twoHanded;
        }

        public <T extends LivingEntity> void applyTransform(HumanoidModel<T> model, T entity, HumanoidArm arm) {
            if (forgeArmPose != null) {
                forgeArmPose.applyTransform(model, entity, arm);
            }
        }

        public String name() {
            return name;
        }

        public int ordinal() {
            return ordinal;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
