// Part of the game stand-in (stubs/): the baked models, one per block state and one per item; with no art they have no quads.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

public class ModelManager {
    private static final BakedModel EMPTY = (state, side, random) -> List.of();
    private final Map<ResourceLocation, BakedModel> models = new HashMap<>();

    // Bakes every model, then lets mods change the result, as a resource reload does.
    public void bake() {
        models.clear();
        for (Block block : ForgeRegistries.BLOCKS) {
            for (BlockState state : block.m_49965_().m_61056_()) {
                models.put(new ModelResourceLocation(ForgeRegistries.BLOCKS.getKey(block), variant(state)), EMPTY);
            }
        }
        for (Item item : ForgeRegistries.ITEMS) {
            models.put(new ModelResourceLocation(ForgeRegistries.ITEMS.getKey(item), "inventory"), EMPTY);
        }
        ModLoader.get().postEvent(new ModelEvent.ModifyBakingResult(models));
    }

    // The state's properties as the blockstate files name them, e.g. "facing=north,lit=false".
    private static String variant(BlockState state) {
        return state.m_61148_().entrySet().stream().map(e -> e.getKey().m_61708_() + "=" + name(e.getKey(), e.getValue()))
                .sorted().collect(Collectors.joining(","));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> property, Comparable<?> value) {
        return property.m_6940_((T) value);
    }

    public BakedModel m_119422_(ModelResourceLocation id) {
        // Unknown ids give the empty model in this stub; the game gives its missing model instead.
        return models.getOrDefault(id, EMPTY);
    }
}
