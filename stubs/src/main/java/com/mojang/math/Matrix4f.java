// Part of the game stand-in (stubs/): Mojang's 4x4 float matrix (pose transforms).
package com.mojang.math;

public final class Matrix4f {
    float m00, m01, m02, m03;
    float m10, m11, m12, m13;
    float m20, m21, m22, m23;
    float m30, m31, m32, m33;

    public Matrix4f() {
    }

    public Matrix4f(Matrix4f other) {
        m_162210_(other);
    }

    public Matrix4f(Quaternion q) {
        Matrix3f r = new Matrix3f(q);
        m00 = r.m00; m01 = r.m01; m02 = r.m02;
        m10 = r.m10; m11 = r.m11; m12 = r.m12;
        m20 = r.m20; m21 = r.m21; m22 = r.m22;
        m33 = 1.0F;
    }

    public static Matrix4f m_27632_(float x, float y, float z) {
        Matrix4f m = new Matrix4f();
        m.m00 = x;
        m.m11 = y;
        m.m22 = z;
        m.m33 = 1.0F;
        return m;
    }

    public void m_27624_() {
        m00 = m11 = m22 = m33 = 1.0F;
        m01 = m02 = m03 = m10 = m12 = m13 = m20 = m21 = m23 = m30 = m31 = m32 = 0.0F;
    }

    public void m_162210_(Matrix4f o) {
        m00 = o.m00; m01 = o.m01; m02 = o.m02; m03 = o.m03;
        m10 = o.m10; m11 = o.m11; m12 = o.m12; m13 = o.m13;
        m20 = o.m20; m21 = o.m21; m22 = o.m22; m23 = o.m23;
        m30 = o.m30; m31 = o.m31; m32 = o.m32; m33 = o.m33;
    }

    public void m_27644_(Matrix4f o) {
        float[] a = {m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33};
        float[] b = {o.m00, o.m01, o.m02, o.m03, o.m10, o.m11, o.m12, o.m13,
                o.m20, o.m21, o.m22, o.m23, o.m30, o.m31, o.m32, o.m33};
        float[] c = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                float sum = 0.0F;
                for (int n = 0; n < 4; n++) {
                    sum += a[row * 4 + n] * b[n * 4 + col];
                }
                c[row * 4 + col] = sum;
            }
        }
        m00 = c[0]; m01 = c[1]; m02 = c[2]; m03 = c[3];
        m10 = c[4]; m11 = c[5]; m12 = c[6]; m13 = c[7];
        m20 = c[8]; m21 = c[9]; m22 = c[10]; m23 = c[11];
        m30 = c[12]; m31 = c[13]; m32 = c[14]; m33 = c[15];
    }

    public void m_27646_(Quaternion q) {
        m_27644_(new Matrix4f(q));
    }

    public void m_27648_(float x, float y, float z) {
        m03 += m00 * x + m01 * y + m02 * z;
        m13 += m10 * x + m11 * y + m12 * z;
        m23 += m20 * x + m21 * y + m22 * z;
        m33 += m30 * x + m31 * y + m32 * z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Matrix4f m && java.util.Arrays.equals(values(), m.values());
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(values());
    }

    private float[] values() {
        return new float[] {m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33};
    }

    @Override
    public String toString() {
        return "Matrix4f:\n" + m00 + " " + m01 + " " + m02 + " " + m03 + "\n" + m10 + " " + m11 + " " + m12 + " "
                + m13 + "\n" + m20 + " " + m21 + " " + m22 + " " + m23 + "\n" + m30 + " " + m31 + " " + m32 + " "
                + m33 + "\n";
    }
}
