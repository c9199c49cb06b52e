// Part of the game stand-in (stubs/): a music disc, played in a jukebox.
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.sounds.SoundEvent;

public class RecordItem extends Item {
    private final int analogOutput;
    private final Supplier<SoundEvent> soundSupplier;

    public RecordItem(int comparatorValue, Supplier<SoundEvent> soundSupplier, Properties properties) {
        super(properties);
        this.analogOutput = comparatorValue;
        this.soundSupplier = soundSupplier;
    }

    public int m_43049_() {
        return analogOutput;
    }
}
