// Part of the game stand-in (stubs/): a trading villager-like mob with an inventory and offers.
package net.minecraft.world.entity.npc;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends AgeableMob implements InventoryCarrier {
    protected MerchantOffers f_35261_;
    private final SimpleContainer inventory = new SimpleContainer(8);

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    @Override
    public SimpleContainer m_35311_() {
        return inventory;
    }

    // Offers are made on first request; no trade tables are in this stand-in, so the list starts empty.
    public MerchantOffers m_6616_() {
        if (f_35261_ == null) f_35261_ = new MerchantOffers();
        return f_35261_;
    }

    public void m_6996_(MerchantOffer offer) {
        // Only the offer's uses rise here. Unlike Minecraft, no xp orb is rewarded.
        offer.m_45374_();
    }
}
