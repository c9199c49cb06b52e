// Part of the game stand-in (stubs/): a mob that gets angry at whoever hurts it.
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;

public interface NeutralMob {
    int m_6784_();
    void m_7870_(int ticks);
    @Nullable UUID m_6120_();
    void m_6925_(@Nullable UUID target);
    void m_6825_();

    @Nullable LivingEntity m_5448_();
    void m_6710_(@Nullable LivingEntity target);
    void m_6703_(@Nullable LivingEntity attacker);

    default boolean m_21660_() {
        return m_6784_() > 0;
    }

    default void m_21662_() {
        m_6703_(null);
        m_6925_(null);
        m_6710_(null);
        m_7870_(0);
    }
}
