// Part of the game stand-in (stubs/): the sink that renderers feed vertices into, one element at a time.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Matrix3f;
import com.mojang.math.Matrix4f;
import com.mojang.math.Vector3f;
import com.mojang.math.Vector4f;

/**
 * Takes vertices one element at a time; defaults split packed light and overlay into low and high
 * 16-bit halves. Unlike the game's interface, it lacks bulk quad methods such as putBulkData.
 */
public interface VertexConsumer {
    VertexConsumer m_5483_(double x, double y, double z);

    VertexConsumer m_6122_(int red, int green, int blue, int alpha);

    VertexConsumer m_7421_(float u, float v);

    VertexConsumer m_7122_(int u, int v);

    VertexConsumer m_7120_(int u, int v);

    VertexConsumer m_5601_(float x, float y, float z);

    void m_5752_();

    void m_7404_(int red, int green, int blue, int alpha);

    void m_141991_();

    default void m_5954_(float x, float y, float z, float red, float green, float blue, float alpha, float u, float v,
                         int overlay, int light, float normalX, float normalY, float normalZ) {
        m_5483_(x, y, z);
        m_85950_(red, green, blue, alpha);
        m_7421_(u, v);
        m_86008_(overlay);
        m_85969_(light);
        m_5601_(normalX, normalY, normalZ);
        m_5752_();
    }

    default VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        return m_6122_((int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), (int) (alpha * 255.0F));
    }

    default VertexConsumer m_86008_(int packedOverlay) {
        return m_7122_(packedOverlay & 0xFFFF, packedOverlay >> 16 & 0xFFFF);
    }

    default VertexConsumer m_85969_(int packedLight) {
        return m_7120_(packedLight & 0xFFFF, packedLight >> 16 & 0xFFFF);
    }

    default VertexConsumer m_85982_(Matrix4f matrix, float x, float y, float z) {
        Vector4f v = new Vector4f(x, y, z, 1.0F);
        v.m_123607_(matrix);
        return m_5483_(v.m_123601_(), v.m_123615_(), v.m_123616_());
    }

    default VertexConsumer m_85977_(Matrix3f matrix, float x, float y, float z) {
        Vector3f v = new Vector3f(x, y, z);
        v.m_122249_(matrix);
        return m_5601_(v.m_122239_(), v.m_122260_(), v.m_122269_());
    }
}
