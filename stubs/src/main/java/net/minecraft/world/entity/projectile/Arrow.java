// Part of the game stand-in (stubs/): the plain (or tipped) arrow.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Color sits in a plain field instead of synced entity data, and no potion or effects are stored
 * or applied, unlike Minecraft's arrow.
 */
public class Arrow extends AbstractArrow {
    private int color = -1;

    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    public Arrow(Level level, double x, double y, double z) {
        super(EntityType.f_20548_, x, y, z, level);
    }

    public Arrow(Level level, LivingEntity shooter) {
        super(EntityType.f_20548_, shooter, level);
    }

    public int m_36889_() {
        return color;
    }

    @Override
    protected ItemStack m_7941_() {
        return new ItemStack(Items.f_42412_);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (color != -1) tag.m_128405_("Color", color);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        color = tag.m_128441_("Color") ? tag.m_128451_("Color") : -1;
    }
}
