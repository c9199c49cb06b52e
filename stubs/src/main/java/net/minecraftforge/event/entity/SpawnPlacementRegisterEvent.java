// Part of the game stand-in (stubs/): mod bus event where mods set the spawn rules of entity types.
package net.minecraftforge.event.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.Event;

public class SpawnPlacementRegisterEvent extends Event {
    public enum Operation {
        OR,
        AND,
        REPLACE
    }

    // One registered rule; AND and OR rules combine with the ones before them for the same type.
    public record Placement(SpawnPlacements.Type placementType, Heightmap.Types heightmap,
                            SpawnPlacements.SpawnPredicate<?> predicate, Operation operation) {
    }

    private final Map<EntityType<?>, List<Placement>> placements;

    public SpawnPlacementRegisterEvent(Map<EntityType<?>, List<Placement>> placements) {
        this.placements = placements;
    }

    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacements.Type placementType,
                                            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate,
                                            Operation operation) {
        List<Placement> list = placements.computeIfAbsent(entityType, t -> new ArrayList<>());
        if (operation == Operation.REPLACE) {
            list.clear();
        }
        list.add(new Placement(placementType, heightmap, predicate, operation));
    }
}
