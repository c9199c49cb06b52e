// Part of the game stand-in (stubs/): a posed tree of boxes; rendering emits their vertices through the pose.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Matrix3f;
import com.mojang.math.Matrix4f;
import com.mojang.math.Vector3f;
import com.mojang.math.Vector4f;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    public float f_104200_;
    public float f_104201_;
    public float f_104202_;
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    public boolean f_104207_ = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public void m_171322_(PartPose pose) {
        f_104200_ = pose.f_171405_;
        f_104201_ = pose.f_171406_;
        f_104202_ = pose.f_171407_;
        f_104203_ = pose.f_171408_;
        f_104204_ = pose.f_171409_;
        f_104205_ = pose.f_171410_;
    }

    public void m_104315_(ModelPart other) {
        f_104203_ = other.f_104203_;
        f_104204_ = other.f_104204_;
        f_104205_ = other.f_104205_;
        f_104200_ = other.f_104200_;
        f_104201_ = other.f_104201_;
        f_104202_ = other.f_104202_;
    }

    public ModelPart m_171324_(String name) {
        ModelPart part = children.get(name);
        if (part == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return part;
    }

    public void m_104227_(float x, float y, float z) {
        f_104200_ = x;
        f_104201_ = y;
        f_104202_ = z;
    }

    public void m_104301_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay) {
        m_104306_(poseStack, consumer, light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                          float red, float green, float blue, float alpha) {
        if (!f_104207_ || cubes.isEmpty() && children.isEmpty()) {
            return;
        }
        poseStack.m_85836_();
        m_104299_(poseStack);
        PoseStack.Pose pose = poseStack.m_85850_();
        for (Cube cube : cubes) {
            cube.m_171332_(pose, consumer, light, overlay, red, green, blue, alpha);
        }
        for (ModelPart child : children.values()) {
            child.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
        }
        poseStack.m_85849_();
    }

    public void m_104299_(PoseStack poseStack) {
        poseStack.m_85837_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104205_ != 0.0F) {
            poseStack.m_85845_(Vector3f.f_122227_.m_122270_(f_104205_));
        }
        if (f_104204_ != 0.0F) {
            poseStack.m_85845_(Vector3f.f_122225_.m_122270_(f_104204_));
        }
        if (f_104203_ != 0.0F) {
            poseStack.m_85845_(Vector3f.f_122223_.m_122270_(f_104203_));
        }
    }

    /** One box: six faces of four corners each, with box-layout texture coordinates. */
    public static class Cube {
        private final float[][][] faces = new float[6][4][];
        private final float[][] normals = {{0, -1, 0}, {0, 1, 0}, {-1, 0, 0}, {0, 0, -1}, {1, 0, 0}, {0, 0, 1}};

        public Cube(int texU, int texV, float x, float y, float z, float w, float h, float d,
                    float growX, float growY, float growZ, boolean mirror, float texW, float texH) {
            float x0 = x - growX, y0 = y - growY, z0 = z - growZ;
            float x1 = x + w + growX, y1 = y + h + growY, z1 = z + d + growZ;
            if (mirror) {
                float t = x1;
                x1 = x0;
                x0 = t;
            }
            float u0 = texU, u1 = texU + d, u2 = texU + d + w, u3 = texU + d + w + w, u4 = texU + d + w + d,
                    u5 = texU + d + w + d + w;
            float v0 = texV, v1 = texV + d, v2 = texV + d + h;
            faces[0] = face(texW, texH, u1, v0, u2, v1, x1, y0, z1, x0, y0, z1, x0, y0, z0, x1, y0, z0);
            faces[1] = face(texW, texH, u2, v1, u3, v0, x1, y1, z0, x0, y1, z0, x0, y1, z1, x1, y1, z1);
            faces[2] = face(texW, texH, u0, v1, u1, v2, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0);
            faces[3] = face(texW, texH, u1, v1, u2, v2, x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0);
            faces[4] = face(texW, texH, u2, v1, u4, v2, x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1);
            faces[5] = face(texW, texH, u4, v1, u5, v2, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1);
            // For a mirrored box only the x of each normal flips and each face keeps its corner
            // order, unlike the game's class, which also reverses the corner order of every face.
            if (mirror) {
                for (float[] n : normals) {
                    n[0] = -n[0];
                }
            }
        }

        private static float[][] face(float texW, float texH, float uA, float vA, float uB, float vB, float... c) {
            float[][] corners = new float[4][];
            float[][] uv = {{uB, vA}, {uA, vA}, {uA, vB}, {uB, vB}};
            for (int i = 0; i < 4; i++) {
                corners[i] = new float[] {c[i * 3], c[i * 3 + 1], c[i * 3 + 2], uv[i][0] / texW, uv[i][1] / texH};
            }
            return corners;
        }

        public void m_171332_(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay,
                            float red, float green, float blue, float alpha) {
            Matrix4f matrix = pose.m_85861_();
            Matrix3f normalMatrix = pose.m_85864_();
            for (int f = 0; f < 6; f++) {
                Vector3f normal = new Vector3f(normals[f][0], normals[f][1], normals[f][2]);
                normal.m_122249_(normalMatrix);
                for (float[] c : faces[f]) {
                    Vector4f pos = new Vector4f(c[0] / 16.0F, c[1] / 16.0F, c[2] / 16.0F, 1.0F);
                    pos.m_123607_(matrix);
                    consumer.m_5954_(pos.m_123601_(), pos.m_123615_(), pos.m_123616_(), red, green, blue, alpha,
                            c[3], c[4], overlay, light, normal.m_122239_(), normal.m_122260_(), normal.m_122269_());
                }
            }
        }
    }
}
