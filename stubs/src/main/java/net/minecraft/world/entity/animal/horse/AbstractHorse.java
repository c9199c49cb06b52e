// Part of the game stand-in (stubs/): a rideable horse-like animal: temper, taming, saddle and inventory.
package net.minecraft.world.entity.animal.horse;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Saddleable;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.ai.goal.RunAroundLikeCrazyGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public abstract class AbstractHorse extends Animal implements Saddleable {
    /**
     * Fixed at 17 slots in this stub; the game sizes the container from whether a chest is carried
     * and how many columns it has.
     */
    protected SimpleContainer f_30520_ = new SimpleContainer(17);
    private boolean tamed;
    @Nullable
    private UUID ownerUUID;
    protected int f_30521_;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        f_21345_.m_25352_(1, new RunAroundLikeCrazyGoal(this, 1.2D));
    }

    public boolean m_30614_() {
        return tamed;
    }

    public void m_30651_(boolean tamed) {
        this.tamed = tamed;
    }

    @Nullable
    public UUID m_30615_() {
        return ownerUUID;
    }

    public void m_30586_(@Nullable UUID owner) {
        ownerUUID = owner;
    }

    public int m_30624_() {
        return f_30521_;
    }

    public void m_30649_(int temper) {
        f_30521_ = temper;
    }

    public int m_30653_(int amount) {
        f_30521_ = Math.max(0, Math.min(f_30521_ + amount, m_7555_()));
        return f_30521_;
    }

    public int m_7555_() {
        return 100;
    }

    @Override
    public boolean m_6898_(ItemStack stack) {
        return false;
    }

    @Override
    public boolean m_6741_() {
        return m_6084_() && !m_6162_() && tamed;
    }

    @Override
    public boolean m_6254_() {
        return f_30520_.m_8020_(0).m_150930_(Items.f_42450_);
    }

    @Override
    public void m_5853_(@Nullable SoundSource source) {
        // The sound source is ignored here and no sound plays, unlike the game, which plays the
        // saddle sound when a source is given.
        f_30520_.m_6836_(0, new ItemStack(Items.f_42450_));
    }

    // Slot 400 is the saddle; 500 and up are the chest slots after the two gear slots.
    @Override
    public SlotAccess m_141942_(int slot) {
        int index = slot == 400 ? 0 : slot >= 500 && slot - 500 + 2 < f_30520_.m_6643_() ? slot - 500 + 2 : -1;
        if (index < 0) return super.m_141942_(slot);
        return new SlotAccess() {
            @Override
            public ItemStack m_142196_() {
                return f_30520_.m_8020_(index);
            }

            @Override
            public boolean m_142104_(ItemStack stack) {
                // Any stack is stored and true is returned, and slot 401 is not mapped; in the
                // game the saddle slot accepts only a saddle or nothing, and 401 reaches the
                // armour slot.
                f_30520_.m_6836_(index, stack);
                return true;
            }
        };
    }

    // Food heals, grows foals and calms: how much of each depends on the item.
    protected boolean m_5994_(Player player, ItemStack stack) {
        float heal = 0.0F;
        int grow = 0;
        int temper = 0;
        if (stack.m_150930_(Items.f_42405_)) {
            heal = 2.0F;
            grow = 20;
            temper = 3;
        } else if (stack.m_150930_(Items.f_42501_)) {
            heal = 1.0F;
            grow = 30;
            temper = 3;
        } else if (stack.m_150930_(Items.f_42410_)) {
            heal = 3.0F;
            grow = 60;
            temper = 3;
        } else if (stack.m_150930_(Items.f_42677_)) {
            heal = 4.0F;
            grow = 60;
            temper = 5;
        } else if (stack.m_150930_(Items.f_42436_)) {
            heal = 10.0F;
            grow = 240;
            temper = 10;
        } else {
            return false;
        }
        boolean ate = false;
        if (m_21223_() < m_21233_()) {
            m_5634_(heal);
            ate = true;
        }
        if (m_6162_()) {
            m_146758_(grow);
            ate = true;
        }
        // In this stub no food puts a tamed adult in love for breeding; in the game some foods do.
        if (temper > 0 && (ate || !tamed) && f_30521_ < m_7555_()) {
            m_30653_(temper);
            ate = true;
        }
        return ate;
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (!held.m_41619_()) {
            if (held.m_150930_(Items.f_42450_) && m_6741_() && !m_6254_()) {
                m_5853_(SoundSource.NEUTRAL);
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
                return InteractionResult.SUCCESS;
            }
            if (m_5994_(player, held)) {
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
                return InteractionResult.SUCCESS;
            }
        }
        return super.m_6071_(player, hand);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Tame", tamed);
        tag.m_128405_("Temper", f_30521_);
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        if (m_6254_()) tag.m_128365_("SaddleItem", f_30520_.m_8020_(0).m_41739_(new CompoundTag()));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        tamed = tag.m_128471_("Tame");
        f_30521_ = tag.m_128451_("Temper");
        ownerUUID = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        if (tag.m_128441_("SaddleItem")) f_30520_.m_6836_(0, ItemStack.m_41712_(tag.m_128469_("SaddleItem")));
    }
}
