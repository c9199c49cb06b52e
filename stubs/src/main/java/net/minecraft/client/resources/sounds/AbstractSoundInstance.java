// Part of the game stand-in (stubs/): base sound instance holding the event and its play settings.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final SoundEvent event;
    protected final SoundSource f_119572_;
    protected float f_119573_ = 1.0F;
    protected float f_119574_ = 1.0F;
    protected double f_119575_;
    protected double f_119576_;
    protected double f_119577_;
    protected boolean f_119578_;
    protected int f_119579_;
    protected boolean f_119582_;
    protected RandomSource f_235065_;

    protected AbstractSoundInstance(SoundEvent event, SoundSource source, RandomSource random) {
        this.event = event;
        this.f_119572_ = source;
        this.f_235065_ = random;
    }

    @Override
    public SoundSource m_8070_() {
        return f_119572_;
    }

    @Override
    public boolean m_7775_() {
        return f_119578_;
    }

    @Override
    public float m_7769_() {
        // Returns the stored volume alone; the real class multiplies volume and pitch by values
        // sampled from the resolved sound.
        return f_119573_;
    }

    @Override
    public float m_7783_() {
        return f_119574_;
    }
}
