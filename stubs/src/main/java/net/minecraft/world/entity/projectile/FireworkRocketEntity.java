// Part of the game stand-in (stubs/): a firework rocket; attached to a gliding entity it drives it along.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FireworkRocketEntity extends Projectile implements ItemSupplier {
    private ItemStack item = ItemStack.f_41583_;
    @Nullable
    private LivingEntity attachedToEntity;
    private int life;
    private int lifetime;

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) {
        super(type, level);
    }

    public FireworkRocketEntity(Level level, ItemStack stack, LivingEntity attachedTo) {
        this(EntityType.f_20451_, level);
        m_5602_(attachedTo);
        item = stack.m_41777_();
        attachedToEntity = attachedTo;
        m_6034_(attachedTo.m_20185_(), attachedTo.m_20186_(), attachedTo.m_20189_());
        int flight = stack.m_41782_() ? stack.m_41783_().m_128469_("Fireworks").m_128451_("Flight") : 0;
        lifetime = 10 * (1 + flight) + f_19796_.m_188503_(6) + f_19796_.m_188503_(7);
    }

    @Override
    public ItemStack m_7846_() {
        return item;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (attachedToEntity != null) {
            if (attachedToEntity.m_21255_()) {
                Vec3 look = attachedToEntity.m_20154_();
                Vec3 v = attachedToEntity.m_20184_();
                attachedToEntity.m_20256_(v.m_82520_(look.f_82479_ * 0.1D + (look.f_82479_ * 1.5D - v.f_82479_) * 0.5D,
                        look.f_82480_ * 0.1D + (look.f_82480_ * 1.5D - v.f_82480_) * 0.5D,
                        look.f_82481_ * 0.1D + (look.f_82481_ * 1.5D - v.f_82481_) * 0.5D));
            }
            m_6034_(attachedToEntity.m_20185_(), attachedToEntity.m_20186_(), attachedToEntity.m_20189_());
            m_20256_(attachedToEntity.m_20184_());
        } else {
            Vec3 v = m_20184_().m_82542_(1.15D, 1.0D, 1.15D).m_82520_(0.0D, 0.04D, 0.0D);
            m_20256_(v);
            m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
        }
        // Expiry only removes the rocket here; Minecraft's rocket explodes at this point, showing
        // its effect and hurting nearby entities when it has explosions. It also collides with
        // blocks and entities.
        if (++life > lifetime && !f_19853_.f_46443_) m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Life", life);
        tag.m_128405_("LifeTime", lifetime);
        if (!item.m_41619_()) tag.m_128365_("FireworksItem", item.m_41739_(new CompoundTag()));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        life = tag.m_128451_("Life");
        lifetime = tag.m_128451_("LifeTime");
        item = ItemStack.m_41712_(tag.m_128469_("FireworksItem"));
    }
}
