// Part of the game stand-in (stubs/): Forge's extra per-block data handed to models; empty unless a block sets some.
package net.minecraftforge.client.model.data;

public final class ModelData {
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {
    }
}
