/*
 * Renders survivor entities with player-shaped models, choosing one of two models and one of
 * twenty skin textures from the entity's skin number on every frame. Before each render it works
 * out both hands' arm poses from what they hold and how they are used. It then assigns those poses
 * to right and left by the entity's main arm. A humanoid armor layer is added, and the model is
 * scaled down slightly.
 */
package com.cyneren.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cyneren.survivor.SurvivorEntity;

import java.util.Set;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/** Player-model renderer for survivors; picks slim or wide arms per skin and adds an armor layer. */
public class SurvivorRenderer extends HumanoidMobRenderer<SurvivorEntity, PlayerModel<SurvivorEntity>> {
    /**
     * The static block fills this with survivor_0 to survivor_19, and m_5478_ wraps any skin
     * number into that range.
     */
    private static final ResourceLocation[] SKINS = new ResourceLocation[20];

    static {
        for (int i = 0; i < SKINS.length; i++) {
            SKINS[i] = new ResourceLocation("cyneren", "textures/entity/survivor/survivor_" + i + ".png");
        }
    }

    private final PlayerModel<SurvivorEntity> wide;
    private final PlayerModel<SurvivorEntity> slim;

    // Skin indices that use the slim-arm model; everything else renders the wide-arm model.
    private static final Set<Integer> SLIM = Set.of(4, 5, 6, 9, 13, 16, 18, 19);

    public SurvivorRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.5f);
        // The wide model is the one passed to the base class, so it is kept from the inherited
        // model field.
        this.wide = f_115290_;
        // Built with true, unlike the model passed to the base class. Both models are created once
        // here and reused for every survivor.
        this.slim = new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171166_), true);
        m_115326_(new HumanoidArmorLayer<>(this, new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171164_)),
                new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171165_))));
    }

    public static boolean isSlim(int skin) {
        return SLIM.contains(skin);
    }

    @Override
    public void m_7392_(SurvivorEntity e, float yaw, float partial, PoseStack pose,
                        MultiBufferSource buffers, int light) {
        // One renderer serves every survivor, so the model field is set again on each call.
        // Without this, a survivor would keep whichever model the previous survivor used.
        f_115290_ = isSlim(e.skin()) ? slim : wide;
        f_115290_.f_102817_ = e.m_6047_();
        HumanoidModel.ArmPose main = armPose(e, InteractionHand.MAIN_HAND);
        HumanoidModel.ArmPose off = armPose(e, InteractionHand.OFF_HAND);
        // When the main hand's pose answers true to m_102897_, the off hand drops any use pose. It
        // shows only EMPTY or ITEM, depending on whether its stack is empty.
        if (main.m_102897_()) off = e.m_21206_().m_41619_() ? HumanoidModel.ArmPose.EMPTY : HumanoidModel.ArmPose.ITEM;
        // When m_5737_ is RIGHT, the main pose goes to f_102816_ and the off pose to f_102815_;
        // otherwise the two swap.
        if (e.m_5737_() == HumanoidArm.RIGHT) {
            f_115290_.f_102816_ = main;
            f_115290_.f_102815_ = off;
        } else {
            f_115290_.f_102816_ = off;
            f_115290_.f_102815_ = main;
        }
        super.m_7392_(e, yaw, partial, pose, buffers, light);
    }

    /**
     * Checks run in order. An empty stack gives EMPTY. If this hand matches m_7655_ and m_21212_
     * is positive, the pose comes from the item's use animation. A crossbow with m_40932_ true
     * gives CROSSBOW_HOLD unless f_20911_ is set. Otherwise the item's client extension decides,
     * with ITEM as the fallback.
     */
    private static HumanoidModel.ArmPose armPose(SurvivorEntity e, InteractionHand hand) {
        ItemStack stack = e.m_21120_(hand);
        if (stack.m_41619_()) return HumanoidModel.ArmPose.EMPTY;
        if (e.m_7655_() == hand && e.m_21212_() > 0) {
            return switch (stack.m_41780_()) {
                case BLOCK -> HumanoidModel.ArmPose.BLOCK;
                case BOW -> HumanoidModel.ArmPose.BOW_AND_ARROW;
                case SPEAR -> HumanoidModel.ArmPose.THROW_SPEAR;
                case CROSSBOW -> HumanoidModel.ArmPose.CROSSBOW_CHARGE;
                case SPYGLASS -> HumanoidModel.ArmPose.SPYGLASS;
                case TOOT_HORN -> HumanoidModel.ArmPose.TOOT_HORN;
                default -> {
                    // Animations without a fixed case defer to the item's client extension and
                    // fall back to ITEM when it returns null.
                    HumanoidModel.ArmPose pose = IClientItemExtensions.of(stack).getArmPose(e, hand, stack);
                    yield pose != null ? pose : HumanoidModel.ArmPose.ITEM;
                }
            };
        }
        if (!e.f_20911_ && stack.m_41720_() instanceof CrossbowItem && CrossbowItem.m_40932_(stack)) {
            return HumanoidModel.ArmPose.CROSSBOW_HOLD;
        }
        HumanoidModel.ArmPose custom = IClientItemExtensions.of(stack).getArmPose(e, hand, stack);
        return custom != null ? custom : HumanoidModel.ArmPose.ITEM;
    }

    @Override
    public ResourceLocation m_5478_(SurvivorEntity e) {
        // floorMod keeps negative numbers in range. Skin 23 gives index 3 and skin -1 gives 19,
        // where % would give -1 and fail the array access.
        return SKINS[Math.floorMod(e.skin(), SKINS.length)];
    }

    @Override
    protected void m_7546_(SurvivorEntity e, PoseStack pose, float partial) {
        // Scales all three axes by 0.9375, so survivors draw at 15/16 of the model's size.
        pose.m_85841_(0.9375f, 0.9375f, 0.9375f);
    }
}
