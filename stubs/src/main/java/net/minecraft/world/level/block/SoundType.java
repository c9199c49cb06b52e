// Part of the game stand-in (stubs/): the sounds a block makes when broken, walked on, placed, hit or fallen on.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType f_56736_ = of("wood");
    public static final SoundType f_56739_ = of("gravel");
    public static final SoundType f_56740_ = of("grass");
    public static final SoundType f_56742_ = of("stone");
    public static final SoundType f_56743_ = new SoundType(1.0F, 1.5F, "metal");
    public static final SoundType f_56744_ = of("glass");
    public static final SoundType f_56745_ = of("wool");
    public static final SoundType f_56746_ = of("sand");
    public static final SoundType f_56747_ = of("snow");
    public static final SoundType f_56748_ = of("ladder");
    public static final SoundType f_56750_ = of("slime_block");
    /**
     * The crop type is built from the block.crop pattern like the others, unlike the game's, which
     * uses grass step, hit and fall sounds and a crop.planted place sound.
     */
    public static final SoundType f_56758_ = of("crop");
    public static final SoundType f_56762_ = of("lantern");
    public static final SoundType f_56725_ = of("netherite_block");
    public static final SoundType f_154654_ = of("amethyst_block");
    public static final SoundType f_154677_ = of("deepslate");

    public final float f_56731_;
    public final float f_56732_;
    private final SoundEvent breakSound;
    private final SoundEvent stepSound;
    private final SoundEvent placeSound;
    private final SoundEvent hitSound;
    private final SoundEvent fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
        this.f_56731_ = volume;
        this.f_56732_ = pitch;
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
        this.fallSound = fallSound;
    }

    private SoundType(float volume, float pitch, String name) {
        this(volume, pitch, event(name, "break"), event(name, "step"), event(name, "place"), event(name, "hit"), event(name, "fall"));
    }

    private static SoundType of(String name) {
        return new SoundType(1.0F, 1.0F, name);
    }

    private static SoundEvent event(String name, String what) {
        return new SoundEvent(new ResourceLocation("minecraft", "block." + name + "." + what));
    }

    public float m_56773_() {
        return f_56731_;
    }

    public float m_56774_() {
        return f_56732_;
    }

    public SoundEvent m_56775_() {
        return breakSound;
    }

    public SoundEvent m_56776_() {
        return stepSound;
    }

    public SoundEvent m_56777_() {
        return placeSound;
    }

    public SoundEvent m_56778_() {
        return hitSound;
    }

    public SoundEvent m_56779_() {
        return fallSound;
    }
}
