package com.cyneren.item;

import com.cyneren.registry.NeoItems;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Shared base for the chargeable energy guns. Both keep their reequip-only
 * swap animation and "Charge" NBT; subclasses supply the capacity via
 * {@link #maxCharge(ItemStack)}.
 */
public abstract class EnergyGunItem extends Item implements Chargeable {

    protected EnergyGunItem(Properties props) {
        super(props.m_41487_(1));
    }

    /** Model-swap animation: suppress the first-person re-draw when only the
     *  item's NBT changes (e.g. the charge updates). Only a genuine item/slot
     *  change should re-run the equip animation. */
    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Comparing item types only means charge changes in NBT never count as a new item.
        return slotChanged || !oldStack.m_150930_(newStack.m_41720_());
    }

    /** Consume `shots` charge from the gun (creative players fire free). */
    protected boolean consume(Player player, ItemStack gun, int shots) {
        // Creative returns true before any charge is read or changed.
        if (player.m_150110_().f_35937_) return true;
        int charge = getCharge(gun);
        // No partial shots: if there is too little charge, nothing is taken.
        if (charge < shots) return false;
        setCharge(gun, charge - shots);
        return true;
    }

    /** Pull one Energy Cell from the inventory and refill the gun. Returns
     *  true if it had something to load. */
    protected boolean reload(Player player, ItemStack gun) {
        // Scans slots in index order and takes the first Energy Cell found.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack cell = player.m_150109_().m_8020_(i);
            if (cell.m_150930_(NeoItems.ENERGY_CELL.get())) {
                cell.m_41774_(1);
                // Refill always goes to full, whatever charge was left, so leftover charge is
                // lost.
                setCharge(gun, maxCharge(gun));
                player.f_19853_.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11739_, SoundSource.PLAYERS, 0.6f, 1.8f);
                // 1s reload lockout.
                player.m_36335_().m_41524_(this, 20);
                return true;
            }
        }
        // A dry click plays when no cell is found.
        player.f_19853_.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11797_, SoundSource.PLAYERS, 0.6f, 1.6f);
        return false;
    }

    // ---- Charge bar ----
    @Override public boolean m_142522_(ItemStack stack) { return true; }

    @Override
    public int m_142158_(ItemStack stack) {
        // The max of 1 prevents dividing by zero when maxCharge is configured as 0 or less.
        int max = Math.max(1, maxCharge(stack));
        // Maps charge onto the 13-pixel bar. For example, 5 of 10 gives round(6.5) = 7.
        return Math.round(13.0f * Math.min(getCharge(stack), max) / max);
    }

    @Override public int m_142159_(ItemStack stack) { return 0xF0FF; }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237110_("item.cyneren.laser_pistol.charge", getCharge(stack), maxCharge(stack))
                .m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237115_("item.cyneren.laser_pistol.ammo").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_(m_5524_() + ".desc").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
