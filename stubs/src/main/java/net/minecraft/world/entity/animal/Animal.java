// Part of the game stand-in (stubs/): a breedable animal: food, love mode and offspring.
package net.minecraft.world.entity.animal;

import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    private int inLove;
    @Nullable
    private UUID loveCause;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public boolean m_6898_(ItemStack stack) {
        return stack.m_150930_(Items.f_42405_);
    }

    public boolean m_27593_() {
        return inLove > 0;
    }

    public boolean m_5957_() {
        return inLove <= 0;
    }

    public void m_27595_(@Nullable Player player) {
        // No heart particles are shown, unlike the game.
        inLove = 600;
        if (player != null) loveCause = player.m_20148_();
    }

    public void m_27594_() {
        inLove = 0;
    }

    protected void m_142075_(Player player, InteractionHand hand, ItemStack stack) {
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (m_6898_(held)) {
            int age = m_146764_();
            if (!f_19853_.f_46443_ && age == 0 && m_5957_()) {
                m_142075_(player, hand, held);
                m_27595_(player);
                return InteractionResult.SUCCESS;
            }
            if (m_6162_()) {
                m_142075_(player, hand, held);
                m_146758_((int) (-age / 20 * 0.1F));
                return InteractionResult.SUCCESS;
            }
        }
        return super.m_6071_(player, hand);
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        Entity child = m_6095_().m_20615_(level);
        return child instanceof AgeableMob baby ? baby : null;
    }

    // Two adults of a kind in love close together make a baby, as the breeding goal would.
    @Override
    public void m_8107_() {
        super.m_8107_();
        if (m_146764_() != 0) inLove = 0;
        if (inLove > 0) inLove--;
        if (inLove <= 0 || f_19853_.f_46443_ || !(f_19853_ instanceof ServerLevel server)) return;
        List<? extends Animal> mates = f_19853_.m_6443_(getClass(), m_20191_().m_82400_(8.0D),
                a -> a != this && a.m_27593_() && a.m_6084_());
        if (mates.isEmpty()) return;
        // The first match in the list is taken at once; the game's breeding goal picks the nearest
        // mate and walks to it for a few seconds first.
        Animal mate = mates.get(0);
        AgeableMob baby = m_142606_(server, mate);
        m_146762_(6000);
        mate.m_146762_(6000);
        m_27594_();
        mate.m_27594_();
        if (baby == null) return;
        baby.m_6863_(true);
        baby.m_7678_(m_20185_(), m_20186_(), m_20189_(), 0.0F, 0.0F);
        // No experience orbs drop and no breeding stats or triggers fire, unlike the game.
        server.m_7967_(baby);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("InLove", inLove);
        if (loveCause != null) tag.m_128362_("LoveCause", loveCause);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inLove = tag.m_128451_("InLove");
        loveCause = tag.m_128403_("LoveCause") ? tag.m_128342_("LoveCause") : null;
    }
}
