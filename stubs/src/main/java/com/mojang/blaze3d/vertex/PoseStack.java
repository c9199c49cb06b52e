// Part of the game stand-in (stubs/): the stack of pose and normal matrices that renderers push, move and pop.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Matrix3f;
import com.mojang.math.Matrix4f;
import com.mojang.math.Quaternion;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Keeps a stack of pose and normal matrices, copied on push; scale corrects normals with an exact
 * cube root where the game's PoseStack uses the approximate Mth.fastInvCubeRoot.
 */
public class PoseStack {
    private final Deque<Pose> poseStack = new ArrayDeque<>();

    public PoseStack() {
        Matrix4f pose = new Matrix4f();
        pose.m_27624_();
        Matrix3f normal = new Matrix3f();
        normal.m_8180_();
        poseStack.add(new Pose(pose, normal));
    }

    public void m_85837_(double x, double y, double z) {
        poseStack.getLast().pose.m_27648_((float) x, (float) y, (float) z);
    }

    public void m_85841_(float x, float y, float z) {
        Pose last = poseStack.getLast();
        last.pose.m_27644_(Matrix4f.m_27632_(x, y, z));
        if (x == y && y == z) {
            // A uniform scale leaves normals' directions alone unless it mirrors them.
            if (x < 0.0F) {
                last.normal.m_8156_(-1.0F);
            }
            return;
        }
        float ix = 1.0F / x, iy = 1.0F / y, iz = 1.0F / z;
        float norm = (float) (1.0 / Math.cbrt(ix * iy * iz));
        last.normal.m_8178_(Matrix3f.m_8175_(norm * ix, norm * iy, norm * iz));
    }

    public void m_85845_(Quaternion rotation) {
        Pose last = poseStack.getLast();
        last.pose.m_27646_(rotation);
        last.normal.m_8178_(new Matrix3f(rotation));
    }

    public void m_85836_() {
        Pose last = poseStack.getLast();
        poseStack.addLast(new Pose(new Matrix4f(last.pose), new Matrix3f(last.normal)));
    }

    public void m_85849_() {
        poseStack.removeLast();
    }

    public Pose m_85850_() {
        return poseStack.getLast();
    }

    public boolean m_85851_() {
        return poseStack.size() == 1;
    }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f m_85861_() {
            return pose;
        }

        public Matrix3f m_85864_() {
            return normal;
        }
    }
}
