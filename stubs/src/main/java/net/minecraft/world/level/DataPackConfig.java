// Part of the game stand-in (stubs/): which data packs a world has on and off.
package net.minecraft.world.level;

import java.util.List;

public class DataPackConfig {
    public static final DataPackConfig f_45842_ = new DataPackConfig(List.of("vanilla"), List.of());

    private final List<String> enabled;
    private final List<String> disabled;

    public DataPackConfig(List<String> enabled, List<String> disabled) {
        this.enabled = List.copyOf(enabled);
        this.disabled = List.copyOf(disabled);
    }

    public List<String> m_45850_() {
        return enabled;
    }

    public List<String> m_45855_() {
        return disabled;
    }
}
