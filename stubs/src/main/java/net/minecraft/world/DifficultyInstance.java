// Part of the game stand-in (stubs/): the difficulty felt at one place and time.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effective;

    public DifficultyInstance(Difficulty base, long dayTime, long inhabitedTime, float moonBrightness) {
        this.base = base;
        this.effective = compute(base, dayTime, inhabitedTime, moonBrightness);
    }

    public Difficulty m_19048_() {
        return base;
    }

    public float m_19056_() {
        return effective;
    }

    public boolean m_19049_(float value) {
        return effective > value;
    }

    public float m_19057_() {
        if (effective < 2.0F) return 0.0F;
        return effective > 4.0F ? 1.0F : (effective - 2.0F) / 2.0F;
    }

    // Rises with the world's age, the time the chunk has been lived in and the moon.
    private static float compute(Difficulty d, long dayTime, long inhabitedTime, float moon) {
        if (d == Difficulty.PEACEFUL) return 0.0F;
        boolean hard = d == Difficulty.HARD;
        float f = 0.75F;
        float day = clamp(((float) dayTime - 72000.0F) / 1440000.0F, 0.0F, 1.0F) * 0.25F;
        f += day;
        float local = clamp((float) inhabitedTime / 3600000.0F, 0.0F, 1.0F) * (hard ? 1.0F : 0.75F);
        local += clamp(moon * 0.25F, 0.0F, day);
        if (d == Difficulty.EASY) local *= 0.5F;
        f += local;
        return (float) d.m_19028_() * f;
    }

    private static float clamp(float v, float lo, float hi) {
        return v < lo ? lo : Math.min(v, hi);
    }
}
