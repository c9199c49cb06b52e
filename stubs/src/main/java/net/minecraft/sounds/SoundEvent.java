// Part of the game stand-in (stubs/): a named sound.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;
    private final float range;

    public SoundEvent(ResourceLocation location) {
        this(location, 16.0F);
    }

    public SoundEvent(ResourceLocation location, float range) {
        this.location = location;
        this.range = range;
    }

    public ResourceLocation m_11660_() {
        return location;
    }

    public float m_215668_(float volume) {
        // A fixed range still grows with loud volume here; the game's does not.
        return volume > 1.0F ? 16.0F * volume : range;
    }

    @Override
    public String toString() {
        return "SoundEvent[" + location + "]";
    }
}
