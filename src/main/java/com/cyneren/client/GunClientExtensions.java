/*
 * Supplies arm poses and first-person hand transforms for three gun kinds. The shared PISTOL,
 * RIFLE and CANNON instances differ only in kind. Arm poses are created lazily on first use and
 * cached in static fields, and init forces both to exist up front. getArmPose gives the pistol a
 * one-handed aim and both long guns the two-handed shoulder pose. applyForgeHandTransform moves
 * and tilts the held item each frame, adds recoil from swing progress, and gives the cannon a
 * shake that grows with charge.
 */
package com.cyneren.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Vector3f;
import com.cyneren.item.RailCannonItem;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Held arm poses and first-person hand transforms for the neo guns: a one-handed aim
 * for the pistol and a two-handed shoulder hold for the rifle and the cannon.
 */
public class GunClientExtensions implements IClientItemExtensions {

    private enum Kind { PISTOL, RIFLE, CANNON }

    public static final GunClientExtensions PISTOL = new GunClientExtensions(Kind.PISTOL);
    public static final GunClientExtensions RIFLE = new GunClientExtensions(Kind.RIFLE);
    public static final GunClientExtensions CANNON = new GunClientExtensions(Kind.CANNON);

    private static HumanoidModel.ArmPose aimPose;
    private static HumanoidModel.ArmPose shoulderPose;

    private final Kind kind;

    private GunClientExtensions(Kind kind) {
        this.kind = kind;
    }

    /** Forces the ArmPose enum constants to initialise. */
    public static void init() {
        aimPose();
        shoulderPose();
    }

    public static HumanoidModel.ArmPose aimPose() {
        if (aimPose == null) {
            // The arm follows the head: head pitch minus 90 degrees points it forward along the
            // view. The false flag marks the pose as one-handed.
            aimPose = HumanoidModel.ArmPose.create("CYNEREN_PISTOL_AIM", false, (model, entity, arm) -> {
                ModelPart part = arm == HumanoidArm.RIGHT ? model.f_102811_ : model.f_102812_;
                // Arm straight out along the head's pitch, with a slight inward yaw.
                part.f_104203_ = model.f_102808_.f_104203_ - (float) Math.PI / 2F;
                part.f_104204_ = model.f_102808_.f_104204_ + (arm == HumanoidArm.RIGHT ? -0.08F : 0.08F);
                part.f_104205_ = 0F;
            });
        }
        return aimPose;
    }

    public static HumanoidModel.ArmPose shoulderPose() {
        if (shoulderPose == null) {
            // Passing true marks this pose as two-handed, so this one transform positions both
            // arms.
            shoulderPose = HumanoidModel.ArmPose.create("CYNEREN_RIFLE_AIM", true, (model, entity, arm) -> {
                boolean right = arm == HumanoidArm.RIGHT;
                ModelPart main = right ? model.f_102811_ : model.f_102812_;
                ModelPart off = right ? model.f_102812_ : model.f_102811_;
                float side = right ? 1F : -1F;
                main.f_104203_ = model.f_102808_.f_104203_ - (float) Math.PI / 2F;
                main.f_104204_ = model.f_102808_.f_104204_ - side * 0.10F;
                main.f_104205_ = 0F;
                // Supporting hand reaches across toward the fore-end.
                off.f_104203_ = model.f_102808_.f_104203_ - (float) Math.PI / 2F + 0.12F;
                // The off arm yaws 0.55 radians, about 31 degrees, across toward the main side.
                // Its pitch is 0.12 less raised than the main arm's.
                off.f_104204_ = model.f_102808_.f_104204_ + side * 0.55F;
                off.f_104205_ = 0F;
            });
        }
        return shoulderPose;
    }

    @Override
    public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
        return kind == Kind.PISTOL ? aimPose() : shoulderPose();
    }

    @Override
    public boolean applyForgeHandTransform(PoseStack pose, LocalPlayer player, HumanoidArm arm, ItemStack stack,
                                           float partialTick, float equipProcess, float swingProcess) {
        // The sign mirrors horizontal offsets for a left-hand hold.
        int side = arm == HumanoidArm.RIGHT ? 1 : -1;
        // Gentle attack kick: a held recoil, not the vanilla whole-arm swing.
        float kick = Mth.m_14031_(Mth.m_14116_(swingProcess) * (float) Math.PI);
        if (kind == Kind.PISTOL) {
            // equipProcess lowers the gun by up to 0.6 while it is being equipped.
            pose.m_85837_(side * 0.56F, -0.52F + equipProcess * -0.6F, -0.72F);
            // tiny vertical/pitch kick only
            pose.m_85837_(0.0D, kick * 0.04D, kick * 0.12D);
            pose.m_85845_(Vector3f.f_122223_.m_122240_(kick * 14F));
            // Returning true means the default hand transform is not applied on top of this one.
            return true;
        }
        // Long-gun hold for the rifle and the cannon.
        pose.m_85837_(side * 0.42F, -0.48F + equipProcess * -0.6F, -0.66F);
        float shake = 0F;
        if (kind == Kind.CANNON) {
            float charge = RailCannonItem.chargeProgress(player, stack);
            // Charge 0.5 gives a shake of 0.0015, while a full charge of 1 switches to the higher
            // rate and gives 0.006. A ready shot therefore shakes four times harder than a half
            // charge.
            shake = charge * (charge >= 1F ? 0.006F : 0.003F);
            // Different rates on the two axes keep the shake from tracing a simple line. Adding
            // partialTick keeps it smooth between ticks.
            pose.m_85837_(Mth.m_14031_((player.f_19797_ + partialTick) * 2.7F) * shake,
                    Mth.m_14089_((player.f_19797_ + partialTick) * 3.3F) * shake, 0D);
        }
        // Cannon recoil is 2.2 times the rifle's. At peak kick the rifle tilts 8 degrees and the
        // cannon 17.6 degrees.
        float recoil = kind == Kind.CANNON ? 2.2F : 1F;
        pose.m_85837_(0.0D, kick * 0.03D * recoil, kick * 0.14D * recoil);
        pose.m_85845_(Vector3f.f_122223_.m_122240_(kick * 8F * recoil));
        return true;
    }
}
