// Part of the game stand-in (stubs/): plays sounds; there is no audio, but tickable sounds are ticked until they stop.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

import java.util.ArrayList;
import java.util.List;

public class SoundManager {
    private final List<TickableSoundInstance> ticking = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        if (sound instanceof TickableSoundInstance tickable && !tickable.m_7801_()) {
            ticking.add(tickable);
        }
    }

    public void m_120389_(boolean paused) {
        if (paused) {
            return;
        }
        for (TickableSoundInstance sound : List.copyOf(ticking)) {
            sound.m_7788_();
        }
        ticking.removeIf(TickableSoundInstance::m_7801_);
    }
}
