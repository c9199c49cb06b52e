// Part of the game stand-in (stubs/): the state a brain memory must be in for a check.
package net.minecraft.world.entity.ai.memory;

public enum MemoryStatus {
    VALUE_PRESENT, VALUE_ABSENT, REGISTERED
}
