// Part of the game stand-in (stubs/): the render state holder; it keeps the shader, colour and textures set.
package com.mojang.blaze3d.systems;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

import java.util.function.Supplier;

/**
 * Sets shader, colour and texture names immediately on any thread; the game queues off-thread
 * calls and loads textures.
 */
public final class RenderSystem {
    private static ShaderInstance shader;
    private static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};
    private static final ResourceLocation[] SHADER_TEXTURES = new ResourceLocation[12];

    private RenderSystem() {
    }

    public static void m_157427_(Supplier<ShaderInstance> supplier) {
        shader = supplier.get();
    }

    public static ShaderInstance m_157196_() {
        return shader;
    }

    public static void m_157429_(float red, float green, float blue, float alpha) {
        SHADER_COLOR[0] = red;
        SHADER_COLOR[1] = green;
        SHADER_COLOR[2] = blue;
        SHADER_COLOR[3] = alpha;
    }

    public static float[] m_157197_() {
        return SHADER_COLOR;
    }

    public static void m_157456_(int slot, ResourceLocation texture) {
        if (slot >= 0 && slot < SHADER_TEXTURES.length) {
            SHADER_TEXTURES[slot] = texture;
        }
    }
}
