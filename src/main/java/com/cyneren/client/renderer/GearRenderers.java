/*
 * Groups three unrelated renderers that share no state. ReconDrone draws DroneModel twice under a
 * turning pose, first with its texture and then with a glow texture at a constant light value, and
 * then defers to the base renderer. HoloDecoy skips whole frames on a tick pattern and otherwise
 * draws a humanoid model with a constant light value and one render type. Dock draws the item held
 * by a charging dock, bobbing and spinning above the block.
 */
package com.cyneren.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Vector3f;
import com.cyneren.block.ChargingDockBlock;
import com.cyneren.client.model.DroneModel;
import com.cyneren.entity.gear.HoloDecoyEntity;
import com.cyneren.entity.gear.ReconDroneEntity;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/** Renderers for the gear that is an entity — and the dock that shows what it holds. */
public final class GearRenderers {
	private GearRenderers() {
	}

	/** A slowly spinning drone body with a full-bright glow pass on top. */
	public static class ReconDrone extends EntityRenderer<ReconDroneEntity> {
		private static final ResourceLocation TEXTURE = new ResourceLocation("cyneren",
				"textures/entity/recon_drone.png");
		private static final ResourceLocation GLOW = new ResourceLocation("cyneren",
				"textures/entity/recon_drone_glow.png");

		private final DroneModel<ReconDroneEntity> model;

		public ReconDrone(EntityRendererProvider.Context ctx) {
			super(ctx);
			this.model = new DroneModel<>(ctx.m_174023_(DroneModel.LAYER));
			// Set after super, because the base constructor sets its own shadow value.
			this.f_114477_ = 0.3F;
		}

		@Override
		public void m_7392_(ReconDroneEntity drone, float yaw, float partialTick, PoseStack poseStack,
		                   MultiBufferSource buffers, int light) {
			poseStack.m_85836_();
			// The angle drops by 1.5 degrees per tick from 180, so at age 40 it is 120. The drone
			// keeps turning no matter which way it faces.
			poseStack.m_85845_(Vector3f.f_122225_.m_122240_(180.0F - (drone.age() + partialTick) * 1.5F));
			// Mirrors X and Y, then shifts by -1.501 in the mirrored space. This is the
			// flip-and-offset that model geometry drawn in entity space needs to stand upright on
			// the entity's position.
			poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
			poseStack.m_85837_(0.0, -1.501, 0.0);
			// Animates the model with age as its time input, and with the limb and head inputs at
			// zero.
			model.m_6973_(drone, 0.0F, 0.0F, drone.age() + partialTick, 0.0F, 0.0F);
			model.m_7695_(poseStack, buffers.m_6299_(RenderType.m_110458_(TEXTURE)),
					light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
			// A second pass over the same geometry with the glow texture. It uses a constant light
			// value instead of the light passed in, so world light does not change this pass.
			model.m_7695_(poseStack, buffers.m_6299_(RenderType.m_110488_(GLOW)),
					15728880, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
			// The pose is popped before super, so anything the base renderer draws is neither
			// rotated nor mirrored.
			poseStack.m_85849_();
			super.m_7392_(drone, yaw, partialTick, poseStack, buffers, light);
		}

		@Override
		public ResourceLocation m_5478_(ReconDroneEntity drone) {
			return TEXTURE;
		}
	}

	/** A full-bright humanoid hologram that flickers out now and then. */
	public static class HoloDecoy extends HumanoidMobRenderer<HoloDecoyEntity, HumanoidModel<HoloDecoyEntity>> {
		private static final ResourceLocation TEXTURE = new ResourceLocation("cyneren",
				"textures/entity/holo_decoy.png");

		public HoloDecoy(EntityRendererProvider.Context ctx) {
			super(ctx, new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171162_)), 0.0F);
		}

		@Override
		public void m_7392_(HoloDecoyEntity decoy, float yaw, float partialTick, PoseStack poseStack,
		                   MultiBufferSource buffers, int light) {
			// the projector stutters — a hologram does not hold still
			int t = decoy.f_19797_;
			// Ticks where t % 37 is 0 or 1 are always hidden; tick 74 is one. Every 11th tick is
			// hidden only when a random boolean comes up true, for example tick 55, where 55 % 37
			// = 18. That boolean is drawn again each frame, so such a tick can flicker within
			// itself.
			if (t % 37 < 2 || (t % 11 == 0 && decoy.m_217043_().m_188499_())) {
				return;
			}
			// The constant replaces the world light passed in, so the decoy's brightness does not
			// depend on where it stands.
			super.m_7392_(decoy, yaw, partialTick, poseStack, buffers, 15728880);
		}

		@Override
		@Nullable
		protected RenderType m_7225_(HoloDecoyEntity decoy, boolean visible, boolean translucent,
		                                   boolean glowing) {
			// Always returns the same translucent type, so the visibility and glowing flags have
			// no effect on how the decoy is drawn.
			return RenderType.m_234338_(TEXTURE);
		}

		@Override
		public ResourceLocation m_5478_(HoloDecoyEntity decoy) {
			return TEXTURE;
		}
	}

	/** Shows the docked item hovering and spinning above the dock. */
	public static class Dock implements BlockEntityRenderer<ChargingDockBlock.DockBlockEntity> {
		public Dock(BlockEntityRendererProvider.Context ctx) {
		}

		@Override
		public void m_6922_(ChargingDockBlock.DockBlockEntity dock, float partialTick, PoseStack poseStack,
		                   MultiBufferSource buffers, int light, int overlay) {
			ItemStack stack = dock.item();
			// Draws nothing for an empty slot, and nothing without a level, because the time below
			// is read from the level.
			if (stack.m_41619_() || dock.m_58904_() == null) return;
			float time = (float) dock.m_58904_().m_46467_() + partialTick;
			poseStack.m_85836_();
			// Centred in the block at height 0.55, bobbing by ±0.03. The sine period at 0.08 per
			// tick is about 78.5 ticks.
			poseStack.m_85837_(0.5, 0.55 + Mth.m_14031_(time * 0.08F) * 0.03, 0.5);
			// Turns 2 degrees per tick, so one full turn takes 180 ticks of game time.
			poseStack.m_85845_(Vector3f.f_122225_.m_122240_(time * 2.0F));
			poseStack.m_85841_(0.7F, 0.7F, 0.7F);
			Minecraft.m_91087_().m_91291_().m_174269_(stack,
					ItemTransforms.TransformType.GROUND,
					light, overlay, poseStack, buffers, (int) dock.m_58899_().m_121878_());
			poseStack.m_85849_();
		}
	}
}
