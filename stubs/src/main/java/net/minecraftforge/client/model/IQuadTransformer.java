// Part of the game stand-in (stubs/): Forge's in-place editor of a baked quad's packed vertex data.
package net.minecraftforge.client.model;

import net.minecraft.client.renderer.block.model.BakedQuad;

import java.util.Arrays;

@FunctionalInterface
public interface IQuadTransformer {
    int STRIDE = 8;
    int POSITION = 0;
    int COLOR = 3;
    int UV0 = 4;
    int UV2 = 6;
    int NORMAL = 7;

    void processInPlace(BakedQuad quad);

    default BakedQuad process(BakedQuad quad) {
        int[] vertices = quad.m_111303_();
        BakedQuad copy = new BakedQuad(Arrays.copyOf(vertices, vertices.length), quad.m_111305_(), quad.m_111306_(),
                quad.m_173410_(), quad.m_111307_(), quad.hasAmbientOcclusion());
        processInPlace(copy);
        return copy;
    }
}
