// Part of the game stand-in (stubs/): Mojang's rotation quaternion.
package com.mojang.math;

public final class Quaternion {
    public static final Quaternion f_80118_ = new Quaternion(0.0F, 0.0F, 0.0F, 1.0F);

    private float i;
    private float j;
    private float k;
    private float r;

    public Quaternion(float i, float j, float k, float r) {
        this.i = i;
        this.j = j;
        this.k = k;
        this.r = r;
    }

    public Quaternion(Vector3f axis, float angle, boolean degrees) {
        if (degrees) {
            angle *= (float) (Math.PI / 180.0);
        }
        float s = (float) Math.sin(angle / 2.0F);
        this.i = axis.m_122239_() * s;
        this.j = axis.m_122260_() * s;
        this.k = axis.m_122269_() * s;
        this.r = (float) Math.cos(angle / 2.0F);
    }

    public Quaternion(Quaternion other) {
        this(other.i, other.j, other.k, other.r);
    }

    public float m_80140_() {
        return i;
    }

    public float m_80150_() {
        return j;
    }

    public float m_80153_() {
        return k;
    }

    public float m_80156_() {
        return r;
    }

    public void m_80148_(Quaternion q) {
        float ni = r * q.i + i * q.r + j * q.k - k * q.j;
        float nj = r * q.j - i * q.k + j * q.r + k * q.i;
        float nk = r * q.k + i * q.j - j * q.i + k * q.r;
        float nr = r * q.r - i * q.i - j * q.j - k * q.k;
        i = ni;
        j = nj;
        k = nk;
        r = nr;
    }

    public void m_80157_() {
        i = -i;
        j = -j;
        k = -k;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Quaternion q && Float.compare(q.i, i) == 0 && Float.compare(q.j, j) == 0
                && Float.compare(q.k, k) == 0 && Float.compare(q.r, r) == 0;
    }

    @Override
    public int hashCode() {
        int h = Float.floatToIntBits(i);
        h = 31 * h + Float.floatToIntBits(j);
        h = 31 * h + Float.floatToIntBits(k);
        return 31 * h + Float.floatToIntBits(r);
    }

    @Override
    public String toString() {
        return "Quaternion[" + r + " + " + i + "i + " + j + "j + " + k + "k]";
    }
}
