// Part of the game stand-in (stubs/): a music disc, played in a jukebox.
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.JukeboxBlock;
import net.minecraft.world.level.block.state.BlockState;

public class RecordItem extends Item {
    private final int analogOutput;
    private final Supplier<SoundEvent> soundSupplier;

    public RecordItem(int comparatorValue, Supplier<SoundEvent> soundSupplier, Properties properties) {
        super(properties);
        this.analogOutput = comparatorValue;
        this.soundSupplier = soundSupplier;
    }

    public int m_43049_() {
        return analogOutput;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        BlockState state = context.m_43725_().m_8055_(context.m_8083_());
        if (!(state.m_60734_() instanceof JukeboxBlock box) || state.m_61143_(JukeboxBlock.f_54254_)) return InteractionResult.PASS;
        if (!context.m_43725_().f_46443_) {
            // Unlike the game, this stub sends no level event to start the disc playing and awards
            // no statistic.
            box.m_54260_(context.m_43723_(), context.m_43725_(), context.m_8083_(), state, context.m_43722_());
            context.m_43722_().m_41774_(1);
        }
        return InteractionResult.m_19078_(context.m_43725_().f_46443_);
    }
}
