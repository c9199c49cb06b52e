// Part of the game stand-in (stubs/): the vanilla model layer ids the mod bakes.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation f_171162_ = create("player", "main");
    public static final ModelLayerLocation f_171164_ = create("player", "inner_armor");
    public static final ModelLayerLocation f_171165_ = create("player", "outer_armor");
    public static final ModelLayerLocation f_171166_ = create("player_slim", "main");

    private static ModelLayerLocation create(String model, String layer) {
        return new ModelLayerLocation(new ResourceLocation("minecraft", model), layer);
    }
}
