// Part of the game stand-in (stubs/): a zombified villager, curable with weakness and a golden apple.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerDataHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class ZombieVillager extends Zombie implements VillagerDataHolder {
    private int villagerConversionTime;
    private VillagerData villagerData = new VillagerData();

    public ZombieVillager(EntityType<? extends ZombieVillager> type, Level level) {
        super(type, level);
    }

    public boolean m_34408_() {
        return villagerConversionTime > 0;
    }

    @Override
    public VillagerData m_7141_() {
        return villagerData;
    }

    @Override
    public void m_34375_(VillagerData data) {
        villagerData = data;
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (held.m_150930_(Items.f_42436_) && m_21023_(MobEffects.f_19613_)) {
            if (!player.m_150110_().f_35937_) held.m_41774_(1);
            if (!f_19853_.f_46443_) {
                // The game also grants strength for the wait and speeds the countdown near iron
                // bars and beds; here the timer drops by one each tick.
                villagerConversionTime = 3600 + f_19796_.m_188503_(2401);
                m_21195_(MobEffects.f_19613_);
            }
            return InteractionResult.SUCCESS;
        }
        return super.m_6071_(player, hand);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!f_19853_.f_46443_ && m_6084_() && villagerConversionTime > 0 && --villagerConversionTime == 0) {
            Villager villager = EntityType.f_20492_.m_20615_(f_19853_);
            if (villager != null) {
                villager.m_7678_(m_20185_(), m_20186_(), m_20189_(), m_146908_(), m_146909_());
                villager.m_34375_(villagerData);
                f_19853_.m_7967_(villager);
                m_146870_();
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Villager data is not saved here, unlike the game, so a reloaded zombie villager has
        // default data.
        tag.m_128405_("ConversionTime", m_34408_() ? villagerConversionTime : -1);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("ConversionTime")) villagerConversionTime = Math.max(0, tag.m_128451_("ConversionTime"));
    }
}
