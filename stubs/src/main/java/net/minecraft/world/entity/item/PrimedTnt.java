// Part of the game stand-in (stubs/): lit TNT; it falls, and explodes when its fuse runs out.
package net.minecraft.world.entity.item;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PrimedTnt extends net.minecraft.world.entity.Entity {
    private int fuse = 80;
    @Nullable
    private LivingEntity owner;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    public PrimedTnt(Level level, double x, double y, double z, @Nullable LivingEntity owner) {
        this(EntityType.f_20515_, level);
        m_6034_(x, y, z);
        double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
        m_20334_(-Math.sin(angle) * 0.02D, 0.2D, -Math.cos(angle) * 0.02D);
        this.owner = owner;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0.0D, -0.04D, 0.0D));
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 v = m_20184_().m_82490_(0.98D);
        if (m_20096_()) v = v.m_82542_(0.7D, -0.5D, 0.7D);
        m_20256_(v);
        // The game also shows smoke on the client on each tick while the fuse burns; this stub
        // shows none.
        if (--fuse <= 0) {
            m_146870_();
            if (!f_19853_.f_46443_) {
                f_19853_.m_46511_(this, m_20185_(), m_20227_(0.0625D), m_20189_(), 4.0F,
                        Explosion.BlockInteraction.BREAK);
            }
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128405_("Fuse", fuse);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        fuse = tag.m_128451_("Fuse");
    }
}
