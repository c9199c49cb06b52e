// Part of the game stand-in (stubs/): base of GUI drawing helpers; with no window they draw nothing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

public abstract class GuiComponent {
    public static void m_93172_(PoseStack poseStack, int minX, int minY, int maxX, int maxY, int color) {
    }

    public void m_93228_(PoseStack poseStack, int x, int y, int u, int v, int width, int height) {
    }
}
