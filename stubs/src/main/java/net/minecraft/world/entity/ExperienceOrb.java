// Part of the game stand-in (stubs/): a dropped orb of experience points.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
    private int value;
    private int age;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.f_20570_, level);
        this.m_6034_(x, y, z);
        this.value = value;
    }

    public int m_20801_() {
        return value;
    }

    /**
     * Unlike the game's orb, this one never seeks players or merges with other orbs; it only
     * falls, slows by 0.98 and expires.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_20068_()) this.m_20256_(this.m_20184_().m_82520_(0.0D, -0.03D, 0.0D));
        this.m_6478_(MoverType.SELF, this.m_20184_());
        this.m_20256_(this.m_20184_().m_82490_(0.98D));
        if (++age >= 6000) this.m_146870_();
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        this.age = tag.m_128451_("Age");
        this.value = tag.m_128451_("Value");
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", age);
        tag.m_128405_("Value", value);
    }
}
