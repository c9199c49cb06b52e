// Part of the game stand-in (stubs/): the iron golem, which holds a grudge against whoever hits it.
package net.minecraft.world.entity.animal;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.level.Level;

/**
 * Anger is never saved with the entity here, whereas the game's golem writes and reads it.
 */
public class IronGolem extends AbstractGolem implements NeutralMob {
    private int remainingPersistentAngerTime;
    @Nullable
    private UUID persistentAngerTarget;

    public IronGolem(EntityType<? extends IronGolem> type, Level level) {
        super(type, level);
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
