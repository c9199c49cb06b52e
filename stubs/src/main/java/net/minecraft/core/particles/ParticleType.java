// Part of the game stand-in (stubs/): a kind of particle.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;
    private final ResourceLocation id;

    protected ParticleType(boolean overrideLimiter, ResourceLocation id) {
        this.overrideLimiter = overrideLimiter;
        this.id = id;
    }

    public boolean m_123742_() {
        return overrideLimiter;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
