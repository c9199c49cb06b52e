// Part of the game stand-in (stubs/): a set of structures that share a placement.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.core.Holder;

/**
 * There is no placement here, unlike the game, which also holds one and weights each structure.
 */
public record StructureSet(List<Holder<Structure>> f_210003_) {
}
