// Part of the game stand-in (stubs/): look-ups of entities by box, class and id.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter);

    <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter);

    List<? extends Player> m_6907_();

    default List<Entity> m_45933_(@Nullable Entity except, AABB box) {
        return m_6249_(except, box, e -> !e.m_5833_());
    }

    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> !e.m_5833_());
    }

    @Nullable
    default Player m_5788_(double x, double y, double z, double maxDist, @Nullable Predicate<Entity> filter) {
        Player best = null;
        double bestSq = -1.0;
        for (Player p : m_6907_()) {
            if (filter != null && !filter.test(p)) continue;
            double d = p.m_20275_(x, y, z);
            if ((maxDist < 0.0 || d < maxDist * maxDist) && (best == null || d < bestSq)) {
                best = p;
                bestSq = d;
            }
        }
        return best;
    }

    @Nullable
    default Player m_45924_(double x, double y, double z, double maxDist, boolean creativeAlso) {
        Predicate<Entity> filter = creativeAlso
                ? e -> !e.m_5833_()
                : e -> !e.m_5833_() && !(e instanceof Player p && p.m_7500_());
        return m_5788_(x, y, z, maxDist, filter.and(Entity::m_6084_));
    }

    @Nullable
    default Player m_46003_(UUID id) {
        for (Player p : m_6907_())
            if (id.equals(p.m_20148_())) return p;
        return null;
    }

    @Nullable
    default <T extends LivingEntity> T m_45963_(Class<? extends T> type, TargetingConditions cond,
            @Nullable LivingEntity from, double x, double y, double z, AABB box) {
        T best = null;
        double bestSq = -1.0;
        for (T e : m_6443_(type, box, e -> true)) {
            if (!cond.m_26885_(from, e)) continue;
            double d = e.m_20275_(x, y, z);
            if (best == null || d < bestSq) {
                best = e;
                bestSq = d;
            }
        }
        return best;
    }
}
