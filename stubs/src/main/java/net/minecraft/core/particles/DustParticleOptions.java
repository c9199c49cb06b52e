// Part of the game stand-in (stubs/): coloured dust particle options.
package net.minecraft.core.particles;

import com.mojang.math.Vector3f;
import net.minecraft.network.FriendlyByteBuf;

public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = color;
        this.scale = Math.max(0.01F, Math.min(4.0F, scale));
    }

    public Vector3f m_175812_() {
        return color;
    }

    public float m_175813_() {
        return scale;
    }

    @Override
    public ParticleType<DustParticleOptions> m_6012_() {
        return ParticleTypes.f_123811_;
    }

    @Override
    public void m_7711_(FriendlyByteBuf buf) {
        buf.writeFloat(color.m_122239_());
        buf.writeFloat(color.m_122260_());
        buf.writeFloat(color.m_122269_());
        buf.writeFloat(scale);
    }

    @Override
    public String m_5942_() {
        // Each float is printed in full here, whereas the game formats each one to two decimals.
        return "minecraft:dust " + color.m_122239_() + " " + color.m_122260_() + " " + color.m_122269_() + " " + scale;
    }
}
