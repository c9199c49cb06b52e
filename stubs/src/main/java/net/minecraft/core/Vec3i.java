// Part of the game stand-in (stubs/): an integer 3D vector.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    public static final Vec3i f_123288_ = new Vec3i(0, 0, 0);
    private int x;
    private int y;
    private int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3i(double x, double y, double z) {
        this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int m_123341_() {
        return x;
    }

    public int m_123342_() {
        return y;
    }

    public int m_123343_() {
        return z;
    }

    protected Vec3i m_142451_(int x) {
        this.x = x;
        return this;
    }

    protected Vec3i m_142448_(int y) {
        this.y = y;
        return this;
    }

    protected Vec3i m_142443_(int z) {
        this.z = z;
        return this;
    }

    public Vec3i m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new Vec3i(x + dx, y + dy, z + dz);
    }

    public Vec3i m_7494_() {
        return m_6630_(1);
    }

    public Vec3i m_6630_(int n) {
        return m_5484_(Direction.UP, n);
    }

    public Vec3i m_7495_() {
        return m_6625_(1);
    }

    public Vec3i m_6625_(int n) {
        return m_5484_(Direction.DOWN, n);
    }

    public Vec3i m_121945_(Direction d) {
        return m_5484_(d, 1);
    }

    public Vec3i m_5484_(Direction d, int n) {
        return n == 0 ? this : new Vec3i(x + d.m_122429_() * n, y + d.m_122430_() * n, z + d.m_122431_() * n);
    }

    public double m_123331_(Vec3i o) {
        return m_203198_(o.m_123341_(), o.m_123342_(), o.m_123343_());
    }

    public double m_203198_(double px, double py, double pz) {
        double dx = x - px;
        double dy = y - py;
        double dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_203193_(Position p) {
        return m_203198_(p.m_7096_() - 0.5, p.m_7098_() - 0.5, p.m_7094_() - 0.5);
    }

    public boolean m_123314_(Vec3i o, double dist) {
        return m_123331_(o) < dist * dist;
    }

    public boolean m_203195_(Position p, double dist) {
        return m_203193_(p) < dist * dist;
    }

    public int m_123333_(Vec3i o) {
        return Math.abs(o.m_123341_() - x) + Math.abs(o.m_123342_() - y) + Math.abs(o.m_123343_() - z);
    }

    public int m_123304_(Direction.Axis axis) {
        return axis.m_7863_(x, y, z);
    }

    public String m_123344_() {
        return x + ", " + y + ", " + z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public int compareTo(Vec3i o) {
        if (y != o.y) {
            return Integer.compare(y, o.y);
        }
        return z != o.z ? Integer.compare(z, o.z) : Integer.compare(x, o.x);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
