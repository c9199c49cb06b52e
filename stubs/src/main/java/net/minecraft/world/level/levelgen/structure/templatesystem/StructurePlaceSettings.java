// Part of the game stand-in (stubs/): how a template is placed; the stand-in places it unrotated.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
    public StructurePlaceSettings() {
    }
}
