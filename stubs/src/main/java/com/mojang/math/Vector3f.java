// Part of the game stand-in (stubs/): Mojang's three-float vector (colours, axes, normals).
package com.mojang.math;

public final class Vector3f {
    public static final Vector3f f_122222_ = new Vector3f(-1.0F, 0.0F, 0.0F);
    public static final Vector3f f_122223_ = new Vector3f(1.0F, 0.0F, 0.0F);
    public static final Vector3f f_122224_ = new Vector3f(0.0F, -1.0F, 0.0F);
    public static final Vector3f f_122225_ = new Vector3f(0.0F, 1.0F, 0.0F);
    public static final Vector3f f_122226_ = new Vector3f(0.0F, 0.0F, -1.0F);
    public static final Vector3f f_122227_ = new Vector3f(0.0F, 0.0F, 1.0F);

    private float x;
    private float y;
    private float z;

    public Vector3f() {
    }

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float m_122239_() {
        return x;
    }

    public float m_122260_() {
        return y;
    }

    public float m_122269_() {
        return z;
    }

    public void m_122245_(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_122261_(float factor) {
        x *= factor;
        y *= factor;
        z *= factor;
    }

    public void m_122249_(Matrix3f m) {
        float nx = m.m00 * x + m.m01 * y + m.m02 * z;
        float ny = m.m10 * x + m.m11 * y + m.m12 * z;
        float nz = m.m20 * x + m.m21 * y + m.m22 * z;
        m_122245_(nx, ny, nz);
    }

    public boolean m_122278_() {
        float lengthSq = x * x + y * y + z * z;
        // Here only a squared length below Float.MIN_NORMAL fails, and the inverse root is exact;
        // the game's Vector3f gives up below a squared length of 1.0E-5 and uses Mth's fast
        // approximate inverse square root, so results can differ slightly.
        if (lengthSq < Float.MIN_NORMAL) {
            return false;
        }
        m_122261_((float) (1.0 / Math.sqrt(lengthSq)));
        return true;
    }

    public Quaternion m_122270_(float radians) {
        return new Quaternion(this, radians, false);
    }

    public Quaternion m_122240_(float degrees) {
        return new Quaternion(this, degrees, true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vector3f v && Float.compare(v.x, x) == 0 && Float.compare(v.y, y) == 0
                && Float.compare(v.z, z) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * Float.floatToIntBits(x) + Float.floatToIntBits(y)) + Float.floatToIntBits(z);
    }

    @Override
    public String toString() {
        return "[" + x + ", " + y + ", " + z + "]";
    }
}
