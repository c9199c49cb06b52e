// Part of the game stand-in (stubs/): the structure templates known by id.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> templates = new HashMap<>();

    public StructureTemplateManager() {
    }

    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        // Only templates that were put are found; the game also loads missing ones from resources.
        return Optional.ofNullable(templates.get(id));
    }

    // Templates the host read from data packs go here.
    public void put(ResourceLocation id, StructureTemplate template) {
        templates.put(id, template);
    }
}
