// Part of the game stand-in (stubs/): a dropped item stack lying in the world.
package net.minecraft.world.entity.item;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;
    @Nullable
    private UUID thrower;
    public int lifespan = 6000;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.f_46441_.m_188500_() * 0.2D - 0.1D, 0.2D,
                level.f_46441_.m_188500_() * 0.2D - 0.1D);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        m_20256_(new Vec3(dx, dy, dz));
        item = stack;
    }

    public ItemStack m_32055_() {
        return item;
    }

    public void m_32045_(ItemStack stack) {
        item = stack;
    }

    public void m_32010_(int ticks) {
        pickupDelay = ticks;
    }

    public boolean m_32063_() {
        return pickupDelay > 0;
    }

    @Nullable
    public UUID m_32057_() {
        return thrower;
    }

    public void m_32052_(@Nullable UUID thrower) {
        this.thrower = thrower;
    }

    // Falls and slides to rest; despawns when its lifespan runs out.
    @Override
    public void m_8119_() {
        if (item.m_41619_()) {
            m_146870_();
            return;
        }
        // Unlike the game, this stub never merges nearby matching stacks, and water does not lift
        // the item.
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0.0D, -0.04D, 0.0D));
        m_6478_(MoverType.SELF, m_20184_());
        double friction = m_20096_() ? 0.6D * 0.98D : 0.98D;
        Vec3 v = m_20184_().m_82542_(friction, 0.98D, friction);
        if (m_20096_() && v.f_82480_ < 0.0D) v = new Vec3(v.f_82479_, v.f_82480_ * -0.5D, v.f_82481_);
        m_20256_(v);
        if (age != -32768) age++;
        if (!f_19853_.f_46443_ && age >= lifespan) m_146870_();
    }

    // A player touching the item picks up what fits, once the delay is over.
    public void m_6123_(Player player) {
        // The game also refuses pickup by anyone but the item's owner while one is set and more
        // than 200 ticks of life remain; this stub checks only the delay.
        if (f_19853_.f_46443_ || pickupDelay != 0) return;
        int before = item.m_41613_();
        if (player.m_150109_().m_36054_(item)) {
            player.m_7938_(this, before);
            m_146870_();
        } else if (item.m_41613_() < before) {
            player.m_7938_(this, before - item.m_41613_());
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // The game also writes the item's health and owner; this stub has neither.
        tag.m_128405_("Age", age);
        tag.m_128405_("PickupDelay", pickupDelay);
        tag.m_128405_("Lifespan", lifespan);
        if (thrower != null) tag.m_128362_("Thrower", thrower);
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        age = tag.m_128451_("Age");
        if (tag.m_128441_("PickupDelay")) pickupDelay = tag.m_128451_("PickupDelay");
        if (tag.m_128441_("Lifespan")) lifespan = tag.m_128451_("Lifespan");
        thrower = tag.m_128403_("Thrower") ? tag.m_128342_("Thrower") : null;
        item = ItemStack.m_41712_(tag.m_128469_("Item"));
        if (item.m_41619_()) m_146870_();
    }
}
