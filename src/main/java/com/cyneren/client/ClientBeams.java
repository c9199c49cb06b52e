/*
 * Keeps a list of beams received as BeamPacket data, ages them each client tick and draws them
 * every frame after particles as crossed, double-sided translucent quads. add stores a beam and
 * may spawn eight sparks at its end point. onClientTick increments ages, drops beams whose age
 * reaches their lifetime, and clears everything once no level is loaded. onRenderLevel turns each
 * beam's age into a fade and draws a wide dim pass, then a narrow brighter core. Each pass goes
 * through ribbons, which builds two perpendicular quads through quad and vertex.
 */
package com.cyneren.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Matrix4f;
import com.cyneren.network.BeamPacket;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Pulse lasers, rendered as ribbons with a thin bright core and a dim glow, fading
 * as they burn out. Quad pairs (one camera-facing, one perpendicular to it) so the
 * beam never disappears when looked at edge-on.
 */
@Mod.EventBusSubscriber(modid = "cyneren", value = Dist.CLIENT)
public final class ClientBeams {
    private ClientBeams() {}

    /**
     * Active beams in arrival order. add and the tick handler change this list, and the renderer
     * reads it.
     */
    private static final List<Beam> BEAMS = new ArrayList<>();

    private static final class Beam {
        final BeamPacket data;
        int age;

        Beam(BeamPacket data) {
            this.data = data;
        }
    }

    public static void add(BeamPacket packet) {
        BEAMS.add(new Beam(packet));
        // A few client-side impact sparks at the beam's end.
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level != null && packet.impactSparks()) {
            Vec3 to = packet.to();
            for (int i = 0; i < 8; i++) {
                // Each spark gets a random horizontal velocity within ±0.15 on each axis and an
                // upward velocity between 0 and 0.2, since each random double lies in [0, 1).
                level.m_7106_(ParticleTypes.f_175830_, to.f_82479_, to.f_82480_, to.f_82481_,
                        (level.f_46441_.m_188500_() - 0.5) * 0.3, level.f_46441_.m_188500_() * 0.2,
                        (level.f_46441_.m_188500_() - 0.5) * 0.3);
            }
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Iterator<Beam> it = BEAMS.iterator();
        while (it.hasNext()) {
            Beam beam = it.next();
            // With a lifetime of 10, a beam survives at ages 1 to 9 and is removed when its age
            // reaches 10. A lifetime of 0 or less removes it on the first tick.
            if (++beam.age >= beam.data.lifetime()) it.remove();
        }
        // Beams left over when the level unloads are discarded rather than shown in the next
        // world.
        if (Minecraft.m_91087_().f_91073_ == null) BEAMS.clear();
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || BEAMS.isEmpty()) return;
        Vec3 cam = event.getCamera().m_90583_();
        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = Minecraft.m_91087_().m_91269_().m_110104_();
        VertexConsumer buffer = buffers.m_6299_(RenderType.m_110502_());
        pose.m_85836_();
        // Translating by the negated camera position lets the world-space from, to and cam vectors
        // be passed to vertices unchanged.
        pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
        Matrix4f matrix = pose.m_85850_().m_85861_();
        for (Beam beam : BEAMS) {
            // The partial tick smooths the fade between ticks. For example, age 5 with partial 0.5
            // and lifetime 10 gives t = 0.55 and fade = 0.45, and fade never drops below zero.
            float t = (beam.age + event.getPartialTick()) / beam.data.lifetime();
            float fade = Math.max(0F, 1F - t);
            int c = beam.data.color();
            // Color is read as packed 0xRRGGBB. Any higher byte is ignored.
            float r = ((c >> 16) & 0xFF) / 255F;
            float g = ((c >> 8) & 0xFF) / 255F;
            float b = (c & 0xFF) / 255F;
            float w = beam.data.width();
            ribbons(buffer, matrix, beam.data.from(), beam.data.to(), cam, w, r, g, b, 0.45F * fade);
            // The core is 30% of the width, and its color is pushed 60% toward white. A pure red
            // 0xFF0000 core draws at (1, 0.6, 0.6) with alpha 0.95 × fade, against 0.45 × fade for
            // the glow.
            ribbons(buffer, matrix, beam.data.from(), beam.data.to(), cam, w * 0.3F,
                    0.6F + 0.4F * r, 0.6F + 0.4F * g, 0.6F + 0.4F * b, 0.95F * fade);
        }
        pose.m_85849_();
        // Ending this render type's batch here draws the beams within this stage instead of
        // leaving them queued in the shared buffer.
        buffers.m_109912_(RenderType.m_110502_());
    }

    private static void ribbons(VertexConsumer buffer, Matrix4f m, Vec3 from, Vec3 to, Vec3 cam,
                                float width, float r, float g, float b, float a) {
        Vec3 dir = to.m_82546_(from);
        // A zero-length beam has no direction to build quads from, so it is skipped.
        if (dir.m_82556_() < 1.0E-6) return;
        Vec3 view = from.m_82549_(to).m_82490_(0.5).m_82546_(cam);
        // Crossing the beam with the camera-to-midpoint vector gives a sideways offset, so this
        // first quad faces the camera.
        Vec3 side = dir.m_82537_(view);
        // When the camera looks straight along the beam, that cross product vanishes, so world up
        // is used instead.
        if (side.m_82556_() < 1.0E-6) side = dir.m_82537_(new Vec3(0, 1, 0));
        side = side.m_82541_().m_82490_(width / 2F);
        // The second offset is perpendicular to both the beam and the first offset, forming the
        // cross. Both offsets are half the width, so each quad spans the full width.
        Vec3 up = dir.m_82537_(side).m_82541_().m_82490_(width / 2F);
        quad(buffer, m, from, to, side, r, g, b, a);
        quad(buffer, m, from, to, up, r, g, b, a);
    }

    private static void quad(VertexConsumer buffer, Matrix4f m, Vec3 from, Vec3 to, Vec3 off,
                             float r, float g, float b, float a) {
        // The corners run from+off, from−off, to−off, to+off, giving a strip 2·|off| wide along
        // the beam, emitted once per winding.
        Vec3 p1 = from.m_82549_(off);
        Vec3 p2 = from.m_82546_(off);
        Vec3 p3 = to.m_82546_(off);
        Vec3 p4 = to.m_82549_(off);
        vertex(buffer, m, p1, r, g, b, a);
        vertex(buffer, m, p2, r, g, b, a);
        vertex(buffer, m, p3, r, g, b, a);
        vertex(buffer, m, p4, r, g, b, a);
        // reverse winding so the ribbon is visible from either side
        vertex(buffer, m, p4, r, g, b, a);
        vertex(buffer, m, p3, r, g, b, a);
        vertex(buffer, m, p2, r, g, b, a);
        vertex(buffer, m, p1, r, g, b, a);
    }

    private static void vertex(VertexConsumer buffer, Matrix4f m, Vec3 p, float r, float g, float b, float a) {
        buffer.m_85982_(m, (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_).m_85950_(r, g, b, a).m_5752_();
    }
}
