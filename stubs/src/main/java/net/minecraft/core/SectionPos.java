// Part of the game stand-in (stubs/): the position of a 16x16x16 chunk section.
package net.minecraft.core;

public class SectionPos extends Vec3i {
    private SectionPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static SectionPos m_123173_(int x, int y, int z) {
        return new SectionPos(x, y, z);
    }

    public static SectionPos m_123199_(BlockPos pos) {
        return new SectionPos(m_123171_(pos.m_123341_()), m_123171_(pos.m_123342_()), m_123171_(pos.m_123343_()));
    }

    public static int m_123171_(int blockCoord) {
        return blockCoord >> 4;
    }

    public static int m_123223_(int sectionCoord) {
        return sectionCoord << 4;
    }
}
