// Part of the game stand-in (stubs/): a minecart: rolls by its motion with friction, breaks when hit.
package net.minecraft.world.entity.vehicle;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike the game's cart, rails play no part, a creative-mode hit does not break it at once, and
 * riders are not ejected.
 */
public abstract class AbstractMinecart extends Entity {
    private float damage;

    protected AbstractMinecart(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || f_19853_.f_46443_ || m_213877_()) return false;
        damage += amount * 10.0F;
        if (damage > 40.0F) {
            m_5552_(new ItemStack(Items.f_42449_), 0.0F);
            m_146870_();
        }
        return true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (damage > 0.0F) damage = Math.max(0.0F, damage - 1.0F);
        Vec3 v = m_20184_();
        v = new Vec3(v.f_82479_ * 0.96D, m_20068_() || m_20096_() ? 0.0D : v.f_82480_ - 0.04D, v.f_82481_ * 0.96D);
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
