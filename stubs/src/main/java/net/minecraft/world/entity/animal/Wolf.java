// Part of the game stand-in (stubs/): the wolf, tamed with bones, angry at whoever hurts it.
package net.minecraft.world.entity.animal;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Anger is not saved with the entity here, unlike the game's wolf.
 */
public class Wolf extends TamableAnimal implements NeutralMob {
    private int remainingPersistentAngerTime;
    @Nullable
    private UUID persistentAngerTarget;

    public Wolf(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean m_6898_(ItemStack stack) {
        FoodProperties food = stack.getFoodProperties(this);
        return food != null && food.m_38746_();
    }

    // A bone has a one in three chance to tame a wild, calm wolf.
    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (!m_21824_() && held.m_150930_(Items.f_42500_) && !m_21660_()) {
            if (!player.m_150110_().f_35937_) held.m_41774_(1);
            // Unlike the game, taming here fires no tame event, leaves navigation and target as
            // they were, and sends no heart or smoke effect.
            if (!f_19853_.f_46443_ && f_19796_.m_188503_(3) == 0) {
                m_21828_(player);
                m_21839_(true);
            }
            return InteractionResult.SUCCESS;
        }
        return super.m_6071_(player, hand);
    }

    @Override
    public int m_6784_() {
        return remainingPersistentAngerTime;
    }

    @Override
    public void m_7870_(int ticks) {
        remainingPersistentAngerTime = ticks;
    }

    @Nullable
    @Override
    public UUID m_6120_() {
        return persistentAngerTarget;
    }

    @Override
    public void m_6925_(@Nullable UUID target) {
        persistentAngerTarget = target;
    }

    @Override
    public void m_6825_() {
        remainingPersistentAngerTime = 400 + f_19796_.m_188503_(381);
    }
}
