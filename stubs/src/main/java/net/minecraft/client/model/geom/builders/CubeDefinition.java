// Part of the game stand-in (stubs/): one box of a part definition, before baking.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public final class CubeDefinition {
    private final int texU;
    private final int texV;
    private final float[] origin;
    private final float[] dimensions;
    private final CubeDeformation grow;
    private final boolean mirror;

    CubeDefinition(int texU, int texV, float x, float y, float z, float w, float h, float d,
                   CubeDeformation grow, boolean mirror) {
        this.texU = texU;
        this.texV = texV;
        this.origin = new float[] {x, y, z};
        this.dimensions = new float[] {w, h, d};
        this.grow = grow;
        this.mirror = mirror;
    }

    public ModelPart.Cube m_171455_(int texWidth, int texHeight) {
        return new ModelPart.Cube(texU, texV, origin[0], origin[1], origin[2], dimensions[0], dimensions[1],
                dimensions[2], grow.growX, grow.growY, grow.growZ, mirror, texWidth, texHeight);
    }
}
