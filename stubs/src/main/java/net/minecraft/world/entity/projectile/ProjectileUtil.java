// Part of the game stand-in (stubs/): ray tests for projectiles and reach attacks.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    // The entity whose slightly grown box the segment from-to enters first.
    @Nullable
    public static EntityHitResult m_37304_(Level level, Entity source, Vec3 from, Vec3 to, AABB area,
            Predicate<Entity> filter) {
        double best = Double.MAX_VALUE;
        Entity hit = null;
        Vec3 hitAt = null;
        for (Entity e : level.m_6249_(source, area, filter)) {
            AABB box = e.m_20191_().m_82400_(0.3D);
            Optional<Vec3> clip = box.m_82371_(from, to);
            // Unlike the game, which counts only boxes the segment crosses, a box that holds the
            // start point also counts here, at distance zero.
            Vec3 at = box.m_82390_(from) ? from : clip.orElse(null);
            if (at == null) continue;
            double d = from.m_82557_(at);
            if (d < best) {
                best = d;
                hit = e;
                hitAt = at;
            }
        }
        // The game's version gives the entity's own position as the hit point, not the point where
        // the segment enters.
        return hit == null ? null : new EntityHitResult(hit, hitAt);
    }

    // What the entity meets this tick moving by its motion: a block, else an entity on the way, else a miss.
    public static HitResult m_37294_(Entity entity, Predicate<Entity> filter) {
        Vec3 motion = entity.m_20184_();
        Level level = entity.f_19853_;
        Vec3 from = entity.m_20182_();
        Vec3 to = from.m_82549_(motion);
        HitResult hit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, entity));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        AABB b = entity.m_20191_();
        AABB swept = new AABB(Math.min(b.f_82288_, b.f_82288_ + motion.f_82479_),
                Math.min(b.f_82289_, b.f_82289_ + motion.f_82480_), Math.min(b.f_82290_, b.f_82290_ + motion.f_82481_),
                Math.max(b.f_82291_, b.f_82291_ + motion.f_82479_), Math.max(b.f_82292_, b.f_82292_ + motion.f_82480_),
                Math.max(b.f_82293_, b.f_82293_ + motion.f_82481_)).m_82400_(1.0D);
        EntityHitResult entityHit = m_37304_(level, entity, from, to, swept, filter);
        return entityHit != null ? entityHit : hit;
    }
}
