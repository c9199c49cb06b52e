// Part of the game stand-in (stubs/): Mojang's 3x3 float matrix (normal transforms).
package com.mojang.math;

public final class Matrix3f {
    float m00, m01, m02;
    float m10, m11, m12;
    float m20, m21, m22;

    public Matrix3f() {
    }

    public Matrix3f(Matrix3f other) {
        m_8169_(other);
    }

    public Matrix3f(Quaternion q) {
        float i = q.m_80140_(), j = q.m_80150_(), k = q.m_80153_(), r = q.m_80156_();
        float ii = 2.0F * i * i, jj = 2.0F * j * j, kk = 2.0F * k * k;
        m00 = 1.0F - jj - kk;
        m11 = 1.0F - kk - ii;
        m22 = 1.0F - ii - jj;
        float ij = i * j, jk = j * k, ki = k * i, ir = i * r, jr = j * r, kr = k * r;
        m10 = 2.0F * (ij + kr);
        m01 = 2.0F * (ij - kr);
        m20 = 2.0F * (ki - jr);
        m02 = 2.0F * (ki + jr);
        m21 = 2.0F * (jk + ir);
        m12 = 2.0F * (jk - ir);
    }

    public static Matrix3f m_8175_(float x, float y, float z) {
        Matrix3f m = new Matrix3f();
        m.m00 = x;
        m.m11 = y;
        m.m22 = z;
        return m;
    }

    public void m_8180_() {
        m00 = m11 = m22 = 1.0F;
        m01 = m02 = m10 = m12 = m20 = m21 = 0.0F;
    }

    public void m_8169_(Matrix3f o) {
        m00 = o.m00; m01 = o.m01; m02 = o.m02;
        m10 = o.m10; m11 = o.m11; m12 = o.m12;
        m20 = o.m20; m21 = o.m21; m22 = o.m22;
    }

    public void m_8178_(Matrix3f o) {
        float a00 = m00 * o.m00 + m01 * o.m10 + m02 * o.m20;
        float a01 = m00 * o.m01 + m01 * o.m11 + m02 * o.m21;
        float a02 = m00 * o.m02 + m01 * o.m12 + m02 * o.m22;
        float a10 = m10 * o.m00 + m11 * o.m10 + m12 * o.m20;
        float a11 = m10 * o.m01 + m11 * o.m11 + m12 * o.m21;
        float a12 = m10 * o.m02 + m11 * o.m12 + m12 * o.m22;
        float a20 = m20 * o.m00 + m21 * o.m10 + m22 * o.m20;
        float a21 = m20 * o.m01 + m21 * o.m11 + m22 * o.m21;
        float a22 = m20 * o.m02 + m21 * o.m12 + m22 * o.m22;
        m00 = a00; m01 = a01; m02 = a02;
        m10 = a10; m11 = a11; m12 = a12;
        m20 = a20; m21 = a21; m22 = a22;
    }

    public void m_8156_(float factor) {
        m00 *= factor; m01 *= factor; m02 *= factor;
        m10 *= factor; m11 *= factor; m12 *= factor;
        m20 *= factor; m21 *= factor; m22 *= factor;
    }

    @Override
    public boolean equals(Object o) {
        // Entries are compared with == here, so 0.0F equals -0.0F and a NaN entry never equals
        // itself; the game's Matrix3f compares each entry with Float.compare, where the reverse
        // holds in both cases.
        return o instanceof Matrix3f m && m00 == m.m00 && m01 == m.m01 && m02 == m.m02 && m10 == m.m10
                && m11 == m.m11 && m12 == m.m12 && m20 == m.m20 && m21 == m.m21 && m22 == m.m22;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new float[] {m00, m01, m02, m10, m11, m12, m20, m21, m22});
    }

    @Override
    public String toString() {
        return "Matrix3f:\n" + m00 + " " + m01 + " " + m02 + "\n" + m10 + " " + m11 + " " + m12 + "\n"
                + m20 + " " + m21 + " " + m22 + "\n";
    }
}
