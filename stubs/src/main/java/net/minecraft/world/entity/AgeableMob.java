// Part of the game stand-in (stubs/): a mob that grows from baby to adult.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    protected int f_146733_;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    @Nullable
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        return null;
    }

    /**
     * Returns the stored age on both sides; on the client the game reports only -1 or 1, from the
     * synced baby flag.
     */
    public int m_146764_() {
        return f_146733_;
    }

    public void m_146762_(int age) {
        this.f_146733_ = age;
    }

    public void m_146758_(int amount) {
        int age = m_146764_();
        age += amount * 20;
        if (age > 0) age = 0;
        m_146762_(age);
    }

    @Override
    public boolean m_6162_() {
        return m_146764_() < 0;
    }

    public void m_6863_(boolean baby) {
        m_146762_(baby ? -24000 : 0);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (m_6084_() && !f_19853_.f_46443_) {
            int age = m_146764_();
            if (age < 0) m_146762_(age + 1);
            else if (age > 0) m_146762_(age - 1);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Age", m_146764_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        m_146762_(tag.m_128451_("Age"));
    }
}
