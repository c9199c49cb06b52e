// Part of the game stand-in (stubs/): a thrown trident, which keeps its item in its save data.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Unlike the game, loyalty return, channeling lightning and the saved DealtDamage flag are not
 * handled here.
 */
public class ThrownTrident extends AbstractArrow {
    private ItemStack tridentItem = new ItemStack(Items.f_42713_);

    public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) {
        super(type, level);
    }

    public ThrownTrident(Level level, LivingEntity thrower, ItemStack stack) {
        super(EntityType.f_20487_, thrower, level);
        tridentItem = stack.m_41777_();
    }

    @Override
    protected ItemStack m_7941_() {
        return tridentItem.m_41777_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Trident", tridentItem.m_41739_(new CompoundTag()));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Trident")) tridentItem = ItemStack.m_41712_(tag.m_128469_("Trident"));
    }
}
