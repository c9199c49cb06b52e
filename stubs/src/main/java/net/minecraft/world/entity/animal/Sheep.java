// Part of the game stand-in (stubs/): the sheep, which can be shorn for wool.
package net.minecraft.world.entity.animal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public class Sheep extends Animal {
    private boolean sheared;

    public Sheep(EntityType<? extends Sheep> type, Level level) {
        super(type, level);
    }

    public boolean m_29875_() {
        return sheared;
    }

    public void m_29878_(boolean sheared) {
        this.sheared = sheared;
    }

    public boolean m_6220_() {
        return m_6084_() && !sheared && !m_6162_();
    }

    public void m_5851_(SoundSource source) {
        sheared = true;
        int count = 1 + f_19796_.m_188503_(3);
        // The source is ignored and no sound plays; the game drops wool of the sheep's colour with
        // a small toss, while this stub, whose sheep has no colour, drops one fixed block kind.
        for (int i = 0; i < count; i++) m_5552_(new ItemStack(Blocks.f_50041_), 1.0F);
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (held.m_150930_(Items.f_42574_)) {
            if (!f_19853_.f_46443_ && m_6220_()) {
                m_5851_(SoundSource.PLAYERS);
                held.m_41622_(1, player, p -> p.m_21190_(hand));
                return InteractionResult.SUCCESS;
            }
            return InteractionResult.CONSUME;
        }
        return super.m_6071_(player, hand);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Sheared", sheared);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        sheared = tag.m_128471_("Sheared");
    }
}
