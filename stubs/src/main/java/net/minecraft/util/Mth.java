// Part of the game stand-in (stubs/): the game's math helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /**
     * Sine and cosine are exact here, while the game reads them from a precomputed table, so its
     * results can differ slightly.
     */
    public static float m_14031_(float a) {
        return (float) Math.sin(a);
    }

    public static float m_14089_(float a) {
        return (float) Math.cos(a);
    }

    public static float m_14116_(float v) {
        return (float) Math.sqrt(v);
    }

    public static int m_14107_(double v) {
        return (int) Math.floor(v);
    }

    public static int m_14143_(float v) {
        return (int) Math.floor(v);
    }

    public static int m_14045_(int v, int min, int max) {
        return v < min ? min : Math.min(v, max);
    }

    public static float m_14036_(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }

    public static double m_14008_(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
    }

    public static float m_14177_(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) {
            d -= 360.0F;
        }
        if (d < -180.0F) {
            d += 360.0F;
        }
        return d;
    }

    public static double m_14175_(double deg) {
        double d = deg % 360.0;
        if (d >= 180.0) {
            d -= 360.0;
        }
        if (d < -180.0) {
            d += 360.0;
        }
        return d;
    }

    public static float m_14179_(float t, float a, float b) {
        return a + t * (b - a);
    }

    public static double m_14139_(double t, double a, double b) {
        return a + t * (b - a);
    }

    public static float m_14189_(float t, float a, float b) {
        return a + t * m_14177_(b - a);
    }

    public static double m_14136_(double y, double x) {
        return Math.atan2(y, x);
    }

    public static int m_216271_(RandomSource random, int min, int max) {
        return min >= max ? min : random.m_216332_(min, max);
    }
}
