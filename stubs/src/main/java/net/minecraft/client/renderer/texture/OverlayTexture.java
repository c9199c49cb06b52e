// Part of the game stand-in (stubs/): packing of the hurt/white-flash overlay coordinates.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int f_118083_ = m_118093_(0, 10);

    public static int m_118088_(float whiteOverlay) {
        return (int) (whiteOverlay * 15.0F);
    }

    public static int m_118096_(boolean hurt) {
        return hurt ? 3 : 10;
    }

    public static int m_118093_(int u, int v) {
        return u | v << 16;
    }

    public static int m_118090_(float whiteOverlay, boolean hurt) {
        return m_118093_(m_118088_(whiteOverlay), m_118096_(hurt));
    }
}
