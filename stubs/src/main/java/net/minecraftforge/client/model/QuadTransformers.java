// Part of the game stand-in (stubs/): Forge's ready-made quad transformers.
package net.minecraftforge.client.model;

import net.minecraft.client.renderer.LightTexture;

public final class QuadTransformers {
    private QuadTransformers() {
    }

    public static IQuadTransformer applyingLightmap(int packedLight) {
        return quad -> {
            int[] vertices = quad.m_111303_();
            for (int i = IQuadTransformer.UV2; i < vertices.length; i += IQuadTransformer.STRIDE) {
                vertices[i] = packedLight;
            }
        };
    }

    public static IQuadTransformer settingEmissivity(int emissivity) {
        // There is no range check here; Forge rejects emissivity outside 0 to 15.
        return applyingLightmap(LightTexture.m_109885_(emissivity, emissivity));
    }

    public static IQuadTransformer settingMaxEmissivity() {
        return settingEmissivity(15);
    }
}
