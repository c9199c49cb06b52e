// Part of the game stand-in (stubs/): a boat: floats and glides on water, breaks when hit hard enough.
package net.minecraft.world.entity.vehicle;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Boat extends net.minecraft.world.entity.Entity {
    private final boolean[] paddling = new boolean[2];
    private float damage;

    public Boat(EntityType<? extends Boat> type, Level level) {
        super(type, level);
    }

    public Boat(Level level, double x, double y, double z) {
        this(EntityType.f_20552_, level);
        m_6034_(x, y, z);
    }

    /**
     * Only stored here; the game syncs these flags to drive the paddle animation and sound.
     */
    public void m_38339_(boolean left, boolean right) {
        paddling[0] = left;
        paddling[1] = right;
    }

    /**
     * Always the same item here, unlike the game, where the drop follows the boat's wood type.
     */
    public Item m_38369_() {
        return Items.f_42453_;
    }

    // Hits add up; past 40 the boat breaks and drops itself.
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || f_19853_.f_46443_ || m_213877_()) return false;
        damage += amount * 10.0F;
        if (damage > 40.0F) {
            m_5552_(new net.minecraft.world.item.ItemStack(m_38369_()), 0.0F);
            m_146870_();
        }
        return true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (damage > 0.0F) damage = Math.max(0.0F, damage - 1.0F);
        boolean inWater = f_19853_.m_6425_(m_20183_()).m_205070_(FluidTags.f_13131_);
        Vec3 v = m_20184_();
        if (inWater) v = new Vec3(v.f_82479_ * 0.9D, Math.max(v.f_82480_, 0.0D) * 0.5D, v.f_82481_ * 0.9D);
        else if (!m_20068_()) v = new Vec3(v.f_82479_ * 0.5D, v.f_82480_ - 0.04D, v.f_82481_ * 0.5D);
        m_20256_(v);
        m_6478_(MoverType.SELF, v);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_7380_(CompoundTag tag) {
    }

    @Override
    public void m_7378_(CompoundTag tag) {
    }
}
