// Part of the game stand-in (stubs/): the view volume used to skip off-screen things.
package net.minecraft.client.renderer.culling;

import com.mojang.math.Matrix4f;
import net.minecraft.world.phys.AABB;

public class Frustum {
    public Frustum(Matrix4f pose, Matrix4f projection) {
    }

    // No window and so no view cone: every box counts as in view.
    public boolean m_113029_(AABB box) {
        return true;
    }
}
