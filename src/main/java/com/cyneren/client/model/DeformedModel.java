/*
 * Builds and animates a hunched creature whose root holds a torso, two unequal arms and three
 * legs, with the hump, two spikes and the head hung under the torso. createBodyLayer defines that
 * part tree and its texture boxes, and the constructor fetches parts back out of the built root by
 * the same string names, so the two must stay in step. m_6973_ overwrites the cached parts'
 * rotation fields from walk phase, age and head yaw on each call. m_7695_ draws the six root-level
 * parts, and the torso's children come along with the torso.
 */
package com.cyneren.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.cyneren.entity.NeoDeformed;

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
 * Deformed model — a hunched, lumbering ghoul with a swollen hump,
 * spikes along its spine, mismatched arms, an extra leg, and a crooked skull.
 */
public class DeformedModel extends EntityModel<NeoDeformed> {

    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(new ResourceLocation("cyneren", "neo_deformed"), "main");

    /**
     * Part handles are filled once by the constructor; m_6973_ mutates fields on these shared
     * objects in place, so any field it does not reassign keeps its last value.
     */
    private final ModelPart torso;
    private final ModelPart head;
    private final ModelPart bigArm;
    private final ModelPart smallArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;
    private final ModelPart extraLeg;

    public DeformedModel(ModelPart root) {
        this.torso = root.m_171324_("torso");
        // The head is fetched from the torso, not the root, because createBodyLayer attaches it
        // under the torso; its pose and every later rotation are therefore relative to the tilted
        // torso.
        this.head = this.torso.m_171324_("head");
        this.bigArm = root.m_171324_("big_arm");
        this.smallArm = root.m_171324_("small_arm");
        this.rightLeg = root.m_171324_("right_leg");
        this.leftLeg = root.m_171324_("left_leg");
        this.extraLeg = root.m_171324_("extra_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // The torso's pitch 0.35 and roll 0.08 give the hunch; m_6973_ never touches f_104203_ on
        // it, so the 0.35 lean persists. Its 10x11x8 box takes a texture strip 2*(10+8)=36 wide
        // and 8+11=19 tall, which is why the hump's texture starts at (0, 19) and the big arm's at
        // u=36.
        PartDefinition torso = root.m_171599_("torso",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171481_(-5.0F, -11.0F, -4.0F, 10.0F, 11.0F, 8.0F),
                PartPose.m_171423_(0.0F, 14.0F, 0.0F, 0.35F, 0.0F, 0.08F));

        // giant hump on the back
        torso.m_171599_("hump",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 19).m_171481_(-3.0F, -5.0F, -3.0F, 7.0F, 5.0F, 6.0F),
                PartPose.m_171423_(1.0F, -9.0F, 2.0F, -0.3F, 0.2F, 0.25F));

        // spikes along the spine
        torso.m_171599_("spike_a",
                CubeListBuilder.m_171558_()
                        .m_171514_(48, 32).m_171481_(-0.5F, -5.0F, -0.5F, 1.0F, 5.0F, 1.0F),
                PartPose.m_171423_(-2.0F, -11.0F, 2.0F, -0.6F, 0.0F, -0.4F));
        // Each spike box is 1 wide and 1 deep, so it uses 2*(1+1)=4 columns of texture; spike_b
        // therefore starts at u=52, right after spike_a at 48.
        torso.m_171599_("spike_b",
                CubeListBuilder.m_171558_()
                        .m_171514_(52, 32).m_171481_(-0.5F, -4.0F, -0.5F, 1.0F, 4.0F, 1.0F),
                PartPose.m_171423_(3.0F, -13.0F, 3.0F, -0.9F, 0.0F, 0.5F));

        // crooked skull, tilted to one side
        torso.m_171599_("head",
                CubeListBuilder.m_171558_()
                        .m_171514_(26, 19).m_171481_(-3.0F, -3.0F, -5.0F, 6.0F, 5.0F, 5.0F),
                PartPose.m_171423_(-1.0F, -8.0F, -4.0F, 0.0F, 0.0F, 0.45F));

        // long, ape-like arm
        root.m_171599_("big_arm",
                CubeListBuilder.m_171558_()
                        .m_171514_(36, 0).m_171481_(-3.0F, -1.0F, -2.5F, 5.0F, 14.0F, 5.0F),
                PartPose.m_171419_(-6.5F, 5.0F, -2.0F));

        // tiny vestigial opposite arm
        root.m_171599_("small_arm",
                CubeListBuilder.m_171558_()
                        .m_171514_(56, 0).m_171481_(-1.0F, -1.0F, -1.0F, 2.0F, 9.0F, 2.0F),
                PartPose.m_171419_(5.5F, 6.0F, -2.0F));

        // stubby legs
        root.m_171599_("right_leg",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 32).m_171481_(-1.5F, 0.0F, -1.5F, 3.0F, 10.0F, 3.0F),
                PartPose.m_171419_(-3.0F, 14.0F, 1.0F));
        // The leg texture offsets step by 12 (0, 12, 24) because a 3x3 footprint needs 2*(3+3)=12
        // columns. The left leg pivots at z=2 against the right leg's 1, which offsets the stance.
        root.m_171599_("left_leg",
                CubeListBuilder.m_171558_()
                        .m_171514_(12, 32).m_171481_(-1.5F, 0.0F, -1.5F, 3.0F, 10.0F, 3.0F),
                PartPose.m_171419_(3.0F, 14.0F, 2.0F));

        // extra vestigial third leg — sticks out at the hip
        root.m_171599_("extra_leg",
                CubeListBuilder.m_171558_()
                        .m_171514_(24, 32).m_171481_(-1.0F, 0.0F, -1.0F, 2.0F, 6.0F, 2.0F),
                PartPose.m_171423_(0.5F, 13.0F, 4.0F, 0.7F, 0.3F, 0.0F));

        // The 64x64 size must contain every box; the top row ends exactly at u=64: the big arm
        // fills 36..56 (2*(5+5)=20) and the small arm 56..64 (2*(2+2)=8).
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * Every animated field is assigned an absolute value, not a delta, so nothing accumulates
     * across calls; the one += (head roll) adds onto a value reset a few lines earlier. With
     * limbSwingAmount 0, both main legs, the torso sway and the arm sweep fall back to their
     * constant parts.
     */
    @Override
    public void m_6973_(NeoDeformed entity, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        // shambling gait — cross-paired legs
        float gait = limbSwing * 0.5F;
        this.rightLeg.f_104203_ = Mth.m_14089_(gait) * 1.0F * limbSwingAmount;
        // Adding π puts the left leg half a cycle behind the right, and the 0.8 factor gives it a
        // shorter stride than the right leg's 1.0, so the gait looks lopsided.
        this.leftLeg.f_104203_ = Mth.m_14089_(gait + (float) Math.PI) * 0.8F * limbSwingAmount;
        // the extra leg wobbles on its own
        this.extraLeg.f_104203_ = 0.7F + Mth.m_14031_(ageInTicks * 0.4F) * 0.25F;

        // torso sways side to side
        this.torso.f_104205_ = 0.08F + Mth.m_14089_(gait) * 0.12F * limbSwingAmount;

        // big arm hangs and sweeps when swinging
        this.bigArm.f_104203_ = -0.2F + Mth.m_14089_(gait + (float) Math.PI) * 0.6F * limbSwingAmount;
        // Fixed each call because only the attack branch and the walk term touch the big arm's
        // other axis.
        this.bigArm.f_104205_ = 0.15F;
        // The small arm ignores the walk entirely and moves only with age around a -0.9 base.
        this.smallArm.f_104203_ = -0.9F + Mth.m_14031_(ageInTicks * 0.6F) * 0.3F;

        // head cocks weirdly
        this.head.f_104204_ = netHeadYaw * 0.017453292F * 0.5F;
        // This matches the 0.45 roll given in createBodyLayer and resets the head before the
        // twitch's += below; without it, each twitch would add another 0.6 that never goes away.
        this.head.f_104205_ = 0.45F;

        // attack — big swipe
        if (this.f_102608_ > 0.0F) {
            // This replaces, rather than adds to, the walk sweep set above, so during an attack
            // the big arm follows only f_102608_; -2.2 scales the swing's size.
            this.bigArm.f_104203_ = -2.2F * Mth.m_14031_(this.f_102608_ * (float) Math.PI);
        }
        // random twitch
        float twitch = Mth.m_14031_(ageInTicks * 7.3F) * Mth.m_14031_(ageInTicks * 1.1F);
        // The twitch fires only while the product of the two age-driven terms exceeds 0.85.
        if (twitch > 0.85F) {
            // From the 0.45 base this gives 1.05 for this call only, since the next call resets
            // it.
            this.head.f_104205_ += 0.6F;
            this.smallArm.f_104205_ = -0.8F;
        } else {
            // Both branches assign the small arm's roll, so a twitch value never lingers once the
            // product drops below 0.85.
            this.smallArm.f_104205_ = -0.2F;
        }
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer buffer, int packedLight,
                               int packedOverlay, float red, float green, float blue, float alpha) {
        // The head, hump and spikes are children of the torso and are drawn through this call, so
        // they have no separate line here.
        this.torso.m_104306_(pose, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.bigArm.m_104306_(pose, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.smallArm.m_104306_(pose, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.rightLeg.m_104306_(pose, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.leftLeg.m_104306_(pose, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.extraLeg.m_104306_(pose, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
