// Part of the game stand-in (stubs/): the frame renderer: its camera and its shader getters.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private static final ShaderInstance POSITION_TEX_SHADER = new ShaderInstance("position_tex");
    private final Camera mainCamera = new Camera();

    public static ShaderInstance m_172817_() {
        return POSITION_TEX_SHADER;
    }

    public Camera m_109153_() {
        return mainCamera;
    }
}
