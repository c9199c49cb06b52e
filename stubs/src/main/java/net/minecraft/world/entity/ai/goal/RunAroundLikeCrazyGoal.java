// Part of the game stand-in (stubs/): an untamed horse bucks its rider off now and then; a player rider may tame it.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;

public class RunAroundLikeCrazyGoal extends Goal {
    private final AbstractHorse horse;

    /**
     * This ignores the speed and sets no path; the game's goal makes the horse run to random
     * nearby spots at that speed.
     */
    public RunAroundLikeCrazyGoal(AbstractHorse horse, double speed) {
        this.horse = horse;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        return !horse.m_30614_() && horse.m_20160_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        if (horse.m_30614_() || !horse.m_20160_() || horse.m_217043_().m_188503_(50) != 0) return;
        Entity rider = horse.m_20197_().get(0);
        if (rider instanceof Player player) {
            if (horse.m_217043_().m_188503_(horse.m_7555_()) < horse.m_30624_()) {
                horse.m_30651_(true);
                horse.m_30586_(player.m_20148_());
                return;
            }
            horse.m_30653_(5);
        }
        horse.m_20153_();
        horse.f_19853_.m_7605_(horse, (byte) 6);
    }
}
