// Part of the game stand-in (stubs/): a sound to be played: its category, volume, pitch and looping.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

import java.util.concurrent.ThreadLocalRandom;

public interface SoundInstance {
    static RandomSource m_235150_() {
        return RandomSource.m_216335_(ThreadLocalRandom.current().nextLong());
    }

    SoundSource m_8070_();

    boolean m_7775_();

    float m_7769_();

    float m_7783_();
}
