// Part of the game stand-in (stubs/): the villager, with its profession data and food for breeding.
package net.minecraft.world.entity.npc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager implements VillagerDataHolder {
    private VillagerData villagerData = new VillagerData();
    private int foodLevel;
    private int villagerXp;

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
        m_21553_(true);
    }

    @Override
    public VillagerData m_7141_() {
        return villagerData;
    }

    @Override
    public void m_34375_(VillagerData data) {
        if (data.m_35571_() != villagerData.m_35571_()) f_35261_ = null;
        villagerData = data;
    }

    public int m_7809_() {
        return villagerXp;
    }

    @Override
    public void m_6996_(MerchantOffer offer) {
        super.m_6996_(offer);
        // The game also spawns experience orbs for the trade and later raises the villager's
        // level; this stub only adds the points.
        villagerXp += offer.m_45379_();
    }

    public boolean m_35506_() {
        // The game also refuses a sleeping villager; here only food and age are checked.
        return foodLevel + countFoodPointsInInventory() >= 12 && m_146764_() == 0;
    }

    // Villagers take the food they can share for breeding into their inventory.
    @Override
    public boolean m_7252_(ItemStack stack) {
        return (foodPoints(stack.m_41720_()) > 0 || stack.m_150930_(Items.f_42404_)) && m_35311_().m_19183_(stack);
    }

    @Override
    protected void m_7581_(ItemEntity item) {
        ItemStack stack = item.m_32055_();
        ItemStack rest = m_35311_().m_19173_(stack.m_41777_());
        m_7938_(item, stack.m_41613_() - rest.m_41613_());
        if (rest.m_41619_()) item.m_146870_();
        else item.m_32045_(rest);
    }

    private int countFoodPointsInInventory() {
        int points = 0;
        for (int i = 0; i < m_35311_().m_6643_(); i++) {
            ItemStack stack = m_35311_().m_8020_(i);
            points += foodPoints(stack.m_41720_()) * stack.m_41613_();
        }
        return points;
    }

    private static int foodPoints(Item item) {
        if (item == Items.f_42406_) return 4;
        if (item == Items.f_42619_ || item == Items.f_42620_ || item == Items.f_42732_) return 1;
        return 0;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Villager data is not saved here, unlike the game.
        tag.m_128405_("FoodLevel", foodLevel);
        tag.m_128405_("Xp", villagerXp);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        foodLevel = tag.m_128451_("FoodLevel");
        villagerXp = tag.m_128451_("Xp");
    }
}
