/*
 * Redraws corrupted entities a second time, with a scrolling, shaded texture laid over them, once
 * per frame at the stage after translucent blocks. onRenderLevel walks the ids held by
 * ClientCorruption and looks each one up in the client level. It drops entities that fail a series
 * of checks: not living, caught by their own boolean check, the camera entity in first person, a
 * renderer class that is excluded or listed in BROKEN, or outside the frustum. It passes the rest
 * to draw. draw hands the entity's renderer a MultiBufferSource that sends only the entity vertex
 * format to a Tinted wrapper over the one overlay buffer, and sends every other format to Nowhere.
 * The source field and the BROKEN set persist across frames, and a failed draw changes both.
 */
package com.cyneren.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;
import com.cyneren.client.ClientCorruption;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Re-renders corrupted living entities with a scrolling overlay texture. Each
 * entity is drawn with its own renderer, with every render type other than the
 * entity vertex format discarded, into a private BufferBuilder so nothing leaks
 * into the shared buffers.
 *
 * LivingEntityRenderer subclasses are skipped unless {@link #everyRenderer} is
 * set; renderer classes that throw while drawing are remembered in
 * {@link #BROKEN} and skipped from then on.
 */
@Mod.EventBusSubscriber(modid = "cyneren", value = Dist.CLIENT)
public final class CorruptionOverlayPass {
	/**
	 * Sampled through the overlay render type, with texture offsets that change every frame in
	 * draw.
	 */
	private static final ResourceLocation TEXTURE = new ResourceLocation("cyneren",
			"textures/entity/corruption_overlay.png");
	/**
	 * Keyed by renderer class, so one failure skips every entity drawn by that class. Nothing
	 * shown ever removes an entry, so the skip lasts as long as the class is loaded.
	 */
	private static final Set<Class<?>> BROKEN = new HashSet<>();

	/**
	 * This pass owns its own buffer source with a 256-byte starting builder, kept apart from the
	 * game's buffers. draw replaces it after a failure, so the next entity starts on a fresh
	 * builder and not on the one the failed draw was writing into.
	 */
	private static MultiBufferSource.BufferSource source = MultiBufferSource.m_109898_(new BufferBuilder(256));

	/** When true, LivingEntityRenderer subclasses are drawn as well. */
	public static boolean everyRenderer = false;

	private CorruptionOverlayPass() {
	}

	@SubscribeEvent
	public static void onRenderLevel(RenderLevelStageEvent event) {
		// The event fires once per stage in a frame. Without this check the overlay would be drawn
		// at every stage.
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
		Minecraft mc = Minecraft.m_91087_();
		// Returns early when there is no level to look ids up in, or when nothing is marked as
		// corrupted.
		if (mc.f_91073_ == null || ClientCorruption.ids().isEmpty()) return;

		EntityRenderDispatcher dispatcher = mc.m_91290_();
		Camera camera = event.getCamera();
		Vec3 cam = camera.m_90583_();
		float partial = event.getPartialTick();

		// Iterates over an int array taken from the set, so the loop does not walk the live set
		// while entities are being drawn.
		for (int id : ClientCorruption.ids().toIntArray()) {
			// An id with no entity in the level gives null, and the instanceof test below skips
			// it.
			Entity e = mc.f_91073_.m_6815_(id);
			if (!(e instanceof LivingEntity living)) continue;
			if (living.m_20145_()) continue;
			if (e == camera.m_90592_() && !camera.m_90594_()) continue; // never in first person

			EntityRenderer<? super LivingEntity> renderer = dispatcher.m_114382_(living);
			if (renderer instanceof LivingEntityRenderer<?, ?> && !everyRenderer)
				continue;
			if (BROKEN.contains(renderer.getClass())) continue;
			// Uses the dispatcher's visibility test against the event's frustum and the camera
			// position, so off-screen entities cost no draw.
			if (!dispatcher.m_114397_(living, event.getFrustum(), cam.f_82479_, cam.f_82480_, cam.f_82481_)) continue;

			// The event's pose stack is passed only as a source of matrices, and draw builds its
			// own stack from it.
			draw(event.getPoseStack(), dispatcher, renderer, living, cam, partial);
		}
	}

	private static void draw(PoseStack world, EntityRenderDispatcher dispatcher,
	                         EntityRenderer<? super LivingEntity> renderer, LivingEntity e,
	                         Vec3 cam, float partial) {
		// a pulsing shade, jumping to full brightness for two ticks out of every 61
		float t = e.f_19797_ + partial + e.m_19879_() * 7;
		// t adds the entity id times 7, so entities shift in phase. For example, tick 120 with
		// partial 0.5 and id 3 gives t = 141.5 and (int) t = 141. Then 141 % 61 = 19, so there is
		// no jolt, and the shade comes from the sine. Because the sine term lies in [-1, 1], the
		// shade lies between 127 and 255.
		boolean jolt = ((int) t % 61) < 2;
		int shade = (int) (jolt
				? 255
				: 255.0F * (0.75F + 0.25F * Mth.m_14031_(t * 0.7F)));

		// The overlay render type takes two texture offsets. They grow by 0.003 and 0.027 per tick
		// and wrap with % 1. At t = 141.5 they are 0.4245 and 0.8205.
		VertexConsumer tinted = new Tinted(
				source.m_6299_(RenderType.m_110436_(TEXTURE, t * 0.003F % 1.0F, t * 0.027F % 1.0F)), shade);
		// Vertex formats are compared by reference. Each request in the entity format gets the
		// same tinted wrapper, so every model part lands in one overlay buffer, and the renderer's
		// other output is dropped.
		MultiBufferSource redirect = type -> type.m_110508_() == DefaultVertexFormat.f_85812_
				? tinted
				: Nowhere.INSTANCE;

		// A new stack that takes the world pose's two matrices. Any pushes and pops the renderer
		// does then never touch the event's stack.
		PoseStack pose = new PoseStack();
		pose.m_85850_().m_85861_().m_162210_(world.m_85850_().m_85861_());
		pose.m_85850_().m_85864_().m_8169_(world.m_85850_().m_85864_());
		// The renderer's own per-entity offset is added after the position, as the dispatcher adds
		// it when it draws normally.
		Vec3 offset = renderer.m_7860_(e, partial);
		// Interpolates between the previous and the current position and subtracts the camera
		// position, because the copied pose is camera-relative. With old x 10, x 11, partial 0.25
		// and camera x 5, the x offset is 5.25.
		pose.m_85837_(
				Mth.m_14139_(partial, e.f_19790_, e.m_20185_()) - cam.f_82479_ + offset.f_82479_,
				Mth.m_14139_(partial, e.f_19791_, e.m_20186_()) - cam.f_82480_ + offset.f_82480_,
				Mth.m_14139_(partial, e.f_19792_, e.m_20189_()) - cam.f_82481_ + offset.f_82481_);

		// during a jolt the overlay twitches sideways
		if (jolt) pose.m_85837_(Mth.m_14031_(t * 13.0F) * 0.06F, 0.0, Mth.m_14089_(t * 11.0F) * 0.04F);

		// Catches Throwable, so a renderer that fails on this unusual buffer source costs one
		// entity and does not stop the frame loop.
		try {
			// The yaw is interpolated the same way as the position, and the light value comes from
			// the dispatcher for this entity and partial tick.
			renderer.m_7392_(e, Mth.m_14179_(partial, e.f_19859_, e.m_146908_()),
					partial, pose, redirect, dispatcher.m_114394_(e, partial));
			source.m_109911_(); // submit now — the intercept guards one entity at a time
		} catch (Throwable ex) {
			// Recorded before logging, so the warning is printed once per class. BROKEN stops
			// later attempts before they can reach this point.
			BROKEN.add(renderer.getClass());
			LogUtils.getLogger().warn(
					"NEO: {} can't be drawn with the corruption overlay ({}), skipping it",
					renderer.getClass().getName(), ex.toString());
			// The failed draw may have left the old builder mid-batch, so a new source is made in
			// its place.
			source = MultiBufferSource.m_109898_(new BufferBuilder(256));
		}
	}

	/** Forwards overlay geometry with the colour forced to the current shade
	 *  and a fixed overlay coordinate. */
	private record Tinted(VertexConsumer to, int shade) implements VertexConsumer {
		@Override
		public VertexConsumer m_5483_(double x, double y, double z) {
			to.m_5483_(x, y, z);
			return this;
		}

		@Override
		public VertexConsumer m_6122_(int r, int g, int b, int a) {
			// Incoming colour is ignored. Every vertex gets the shade as an opaque grey, so the
			// overlay's brightness follows draw's pulse and not the model's tint.
			to.m_6122_(shade, shade, shade, 255);
			return this;
		}

		@Override
		public VertexConsumer m_7421_(float u, float v) {
			to.m_7421_(u, v);
			return this;
		}

		@Override
		public VertexConsumer m_7122_(int u, int v) {
			// The renderer's overlay coordinates are discarded and one fixed pair is written in
			// their place.
			to.m_7122_(0, 10);
			return this;
		}

		@Override
		public VertexConsumer m_7120_(int u, int v) {
			to.m_7120_(u, v);
			return this;
		}

		@Override
		public VertexConsumer m_5601_(float x, float y, float z) {
			to.m_5601_(x, y, z);
			return this;
		}

		@Override
		public void m_5752_() {
			to.m_5752_();
		}

		@Override
		public void m_5954_(float x, float y, float z, float r, float g, float b, float a, float u,
		                   float v, int overlay, int light, float nx, float ny, float nz) {
			// Applies the same colour rule to the all-in-one vertex call, in float form: a shade
			// of 191 gives about 0.749 on each channel with alpha 1. The overlay is also replaced,
			// while light and normal pass through unchanged.
			float s = shade / 255.0F;
			to.m_5954_(x, y, z, s, s, s, 1.0F, u, v, OverlayTexture.f_118083_,
					light, nx, ny, nz);
		}

		@Override
		public void m_7404_(int r, int g, int b, int a) {
			// The default colour is forced to the shade as well, so no path lets the model's own
			// colour through.
			to.m_7404_(shade, shade, shade, 255);
		}

		@Override
		public void m_141991_() {
			to.m_141991_();
		}
	}

	/** Eats everything a renderer produces for render types other than the overlay. */
	private enum Nowhere implements VertexConsumer {
		/**
		 * A single shared instance is enough because it holds no state. The builder-style methods
		 * return this, so chained vertex calls keep working while writing nothing.
		 */
		INSTANCE;

		@Override
		public VertexConsumer m_5483_(double x, double y, double z) {
			return this;
		}

		@Override
		public VertexConsumer m_6122_(int r, int g, int b, int a) {
			return this;
		}

		@Override
		public VertexConsumer m_7421_(float u, float v) {
			return this;
		}

		@Override
		public VertexConsumer m_7122_(int u, int v) {
			return this;
		}

		@Override
		public VertexConsumer m_7120_(int u, int v) {
			return this;
		}

		@Override
		public VertexConsumer m_5601_(float x, float y, float z) {
			return this;
		}

		@Override
		public void m_5752_() {
		}

		@Override
		public void m_5954_(float x, float y, float z, float r, float g, float b, float a, float u,
		                   float v, int overlay, int light, float nx, float ny, float nz) {
		}

		@Override
		public void m_7404_(int r, int g, int b, int a) {
		}

		@Override
		public void m_141991_() {
		}
	}
}
