/*
 * Eases a client-side fog density toward a target set through setTarget, and uses it to tint the
 * fog color, pull in the terrain fog distance and drive a looping ambient sound. Each end-of-tick
 * step moves current part of the way toward target, and resets both to zero while no level or
 * player is present. The fog handlers read current every frame. The Ambience sound reads it every
 * sound tick and stops itself once density falls low, after which the tick handler may start a
 * fresh one.
 */
package com.cyneren.client;

import com.cyneren.config.NeoConfig;
import com.cyneren.registry.NeoSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client side of the infection's atmosphere: fog thickening, fog color and an
 * ambient sound bed, all driven by a target density.
 */
@Mod.EventBusSubscriber(modid = "cyneren", value = Dist.CLIENT)
public final class ClientAtmosphere {
    private ClientAtmosphere() {}

    /**
     * Density requested through setTarget. The tick handler eases current toward it but never
     * clamps it, so its range is whatever callers pass.
     */
    private static float target;
    /** Current density, eased toward {@link #target}. */
    private static float current;
    /**
     * The sound instance last queued. It is kept so that a new one is queued only when there is
     * none or the old one's m_7801_ check passes.
     */
    private static Ambience ambience;

    public static void setTarget(float density) {
        target = density;
    }

    public static float density() {
        return current;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            target = 0F;
            current = 0F;
            return;
        }
        // Exponential easing. With target 1 and current 0, one tick gives 0.03 and the next gives
        // 0.0591, so current takes about 23 ticks to close half the gap.
        current += (target - current) * 0.03F;

        // The 0.06 start threshold sits above the 0.03 stop threshold in Ambience, so density
        // hovering near one value does not start and stop the sound every tick.
        if (NeoConfig.ATMOSPHERE_SOUND.get() && current > 0.06F
                && (ambience == null || ambience.m_7801_())) {
            ambience = new Ambience();
            mc.m_91106_().m_120367_(ambience);
        }
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        if (!NeoConfig.ATMOSPHERE_FOG.get() || current < 0.01F) return;
        // The blend toward violet is at most 70%. For example, density 0.5 gives mix 0.35, so a
        // red channel of 0.8 becomes 0.8 + 0.35 * (0.11 - 0.8) = 0.5585.
        float mix = current * 0.7F;
        // drift the sky murk toward a dark violet
        event.setRed(Mth.m_14179_(mix, event.getRed(), 0.11F));
        event.setGreen(Mth.m_14179_(mix, event.getGreen(), 0.03F));
        event.setBlue(Mth.m_14179_(mix, event.getBlue(), 0.17F));
    }

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        if (!NeoConfig.ATMOSPHERE_FOG.get() || current < 0.02F) return;
        if (event.getMode() != FogRenderer.FogMode.FOG_TERRAIN) return;
        // Pull the fog wall in toward at most 36 blocks as the density rises.
        float far = event.getFarPlaneDistance();
        // Example: far 192 with density 0.5 gives 192 + 0.5 * (36 - 192) = 114. A far distance
        // already under 36 stays unchanged.
        float dense = Mth.m_14179_(current, far, Math.min(far, 36F));
        event.setFarPlaneDistance(dense);
        // The near plane is only ever moved closer, to 15% of the new far distance, so fog starts
        // well before the shortened wall.
        event.setNearPlaneDistance(Math.min(event.getNearPlaneDistance(), dense * 0.15F));
        // Cancelling the event is what makes the changed distances take effect. The mode check
        // above leaves every non-terrain fog untouched.
        event.setCanceled(true);
    }

    private static final class Ambience extends AbstractTickableSoundInstance {
        Ambience() {
            // Built as an ambient, looping sound that starts at a small 0.01 value, which the
            // first tick replaces.
            super(NeoSounds.NEO_AMBIENCE.get(), SoundSource.AMBIENT, SoundInstance.m_235150_());
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119573_ = 0.01F;
            this.f_119582_ = true;
        }

        /**
         * Stops the sound when the sound setting is off or no player exists, and otherwise tracks
         * density. The first field follows 0.7 × density, clamped to 0–0.7. The second rises from
         * 0.9 at zero density to 1.05 at density 1.
         */
        @Override
        public void m_7788_() {
            if (!NeoConfig.ATMOSPHERE_SOUND.get() || Minecraft.m_91087_().f_91074_ == null) {
                m_119609_();
                return;
            }
            f_119573_ = Mth.m_14036_(current * 0.7F, 0F, 0.7F);
            f_119574_ = 0.9F + current * 0.15F;
            if (current < 0.03F) m_119609_();
        }
    }
}
