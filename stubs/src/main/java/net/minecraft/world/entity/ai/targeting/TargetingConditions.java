// Part of the game stand-in (stubs/): the rules (range, sight, filter) for picking a target.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class TargetingConditions {
    public static final TargetingConditions f_26872_ = m_148352_();

    private final boolean isCombat;
    private double range = -1.0D;
    private boolean checkLineOfSight = true;
    private boolean testInvisible = true;
    @Nullable
    private Predicate<LivingEntity> selector;

    private TargetingConditions(boolean isCombat) {
        this.isCombat = isCombat;
    }

    public static TargetingConditions m_148352_() {
        return new TargetingConditions(true);
    }

    public static TargetingConditions m_148353_() {
        return new TargetingConditions(false);
    }

    public TargetingConditions m_148354_() {
        TargetingConditions copy = isCombat ? m_148352_() : m_148353_();
        copy.range = range;
        copy.checkLineOfSight = checkLineOfSight;
        copy.testInvisible = testInvisible;
        copy.selector = selector;
        return copy;
    }

    public TargetingConditions m_26883_(double range) {
        this.range = range;
        return this;
    }

    public TargetingConditions m_148355_() {
        this.checkLineOfSight = false;
        return this;
    }

    public TargetingConditions m_26893_() {
        this.testInvisible = false;
        return this;
    }

    public TargetingConditions m_26888_(@Nullable Predicate<LivingEntity> selector) {
        this.selector = selector;
        return this;
    }

    public boolean m_26885_(@Nullable LivingEntity attacker, LivingEntity target) {
        if (attacker == target) return false;
        if (!target.m_142065_()) return false;
        if (selector != null && !selector.test(target)) return false;
        if (attacker == null) {
            // The game also refuses a combat target here on peaceful difficulty.
            return !isCombat || target.m_142066_();
        }
        if (isCombat && (!attacker.m_6779_(target) || attacker.m_7307_(target))) return false;
        if (range > 0.0D) {
            // A flat factor stands in for visibility; in the game, visibility also falls when the
            // target sneaks and rises with armour worn by an invisible target.
            double visibility = testInvisible && target.m_20145_() ? 0.7D : 1.0D;
            double max = Math.max(range * visibility, 2.0D);
            if (attacker.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_()) > max * max) return false;
        }
        return !checkLineOfSight || !(attacker instanceof Mob mob) || mob.m_21574_().m_148306_(target);
    }
}
