// Part of the game stand-in (stubs/): an animal that a player can tame, order to sit and own.
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    private boolean tame;
    private boolean inSittingPose;
    private boolean orderedToSit;
    @Nullable
    private UUID ownerUUID;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public boolean m_21824_() { return tame; }

    public void m_7105_(boolean tame) {
        // Minecraft also calls a hook here that subclasses use to adjust their goals; this stub
        // only stores the flag.
        this.tame = tame;
    }

    public boolean m_21825_() { return inSittingPose; }
    public void m_21837_(boolean sitting) { this.inSittingPose = sitting; }
    public boolean m_21827_() { return orderedToSit; }
    public void m_21839_(boolean sit) { this.orderedToSit = sit; }

    @Nullable
    @Override
    public UUID m_21805_() { return ownerUUID; }

    public void m_21816_(@Nullable UUID owner) { this.ownerUUID = owner; }

    public void m_21828_(Player player) {
        m_7105_(true);
        // Unlike Minecraft, taming a server player's animal fires no taming advancement trigger
        // here.
        m_21816_(player.m_20148_());
    }

    @Nullable
    @Override
    public LivingEntity m_142480_() {
        UUID owner = m_21805_();
        return owner == null ? null : f_19853_.m_46003_(owner);
    }

    public boolean m_21830_(LivingEntity entity) {
        return entity == m_142480_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        tag.m_128379_("Sitting", orderedToSit);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) {
            ownerUUID = tag.m_128342_("Owner");
            tame = true;
        }
        orderedToSit = tag.m_128471_("Sitting");
        inSittingPose = orderedToSit;
    }
}
