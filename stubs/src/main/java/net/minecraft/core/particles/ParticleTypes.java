// Part of the game stand-in (stubs/): the vanilla particle kinds the mod names.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    public static final SimpleParticleType f_123744_ = simple("angry_villager");
    public static final SimpleParticleType f_123747_ = simple("explosion");
    public static final SimpleParticleType f_123748_ = simple("happy_villager");
    public static final SimpleParticleType f_123753_ = simple("enchant");
    public static final SimpleParticleType f_123762_ = simple("smoke");
    public static final SimpleParticleType f_123765_ = simple("damage_indicator");
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>(false, id("block"));
    public static final SimpleParticleType f_123796_ = simple("cloud");
    public static final SimpleParticleType f_123797_ = simple("crit");
    public static final SimpleParticleType f_123810_ = simple("end_rod");
    public static final ParticleType<DustParticleOptions> f_123811_ = new ParticleType<>(false, id("dust"));
    public static final SimpleParticleType f_123812_ = simple("flash");
    public static final SimpleParticleType f_123813_ = simple("explosion_emitter");
    public static final SimpleParticleType f_175830_ = simple("electric_spark");

    private ParticleTypes() {
    }

    private static ResourceLocation id(String name) {
        return new ResourceLocation("minecraft", name);
    }

    /**
     * Only builds the type, whereas the game also registers each kind under its id in the particle
     * type registry.
     */
    private static SimpleParticleType simple(String name) {
        return new SimpleParticleType(false, id(name));
    }
}
