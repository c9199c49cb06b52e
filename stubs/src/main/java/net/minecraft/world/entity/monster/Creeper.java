// Part of the game stand-in (stubs/): the creeper; it walks at the nearest player and swells up close, then explodes.
package net.minecraft.world.entity.monster;

import java.util.EnumSet;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    private int oldSwell;
    private int swell;
    private int swellDir = -1;
    private final int maxSwell = 30;
    private final int explosionRadius = 3;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(2, new SwellGoal());
        f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.0D, false));
        f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public float m_32320_(float partialTick) {
        return (oldSwell + (swell - oldSwell) * partialTick) / (maxSwell - 2);
    }

    @Override
    public void m_8119_() {
        if (m_6084_()) {
            oldSwell = swell;
            swell = Math.max(0, swell + swellDir);
            // The game doubles the radius for a charged creeper, leaves blocks whole when mob
            // griefing is off and releases a cloud of its potion effects; this stub does none of
            // these.
            if (swell >= maxSwell && !f_19853_.f_46443_) {
                // The creeper is the explosion's source.
                f_19853_.m_46511_(this, m_20185_(), m_20186_(), m_20189_(), explosionRadius,
                        Explosion.BlockInteraction.DESTROY);
                m_146870_();
            }
        }
        super.m_8119_();
    }

    /** Swells while its target is within 3 blocks (7 once swelling) and stands still; shrinks otherwise. */
    private class SwellGoal extends Goal {
        SwellGoal() {
            m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = m_5448_();
            return swellDir > 0 || target != null && m_20280_(target) < 9.0D;
        }

        @Override
        public void m_8056_() {
            m_21573_().m_26573_();
        }

        @Override
        public void m_8041_() {
            swellDir = -1;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = m_5448_();
            swellDir = target != null && m_20280_(target) <= 49.0D && m_21574_().m_148306_(target) ? 1 : -1;
        }
    }
}
