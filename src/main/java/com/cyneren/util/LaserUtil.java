package com.cyneren.util;

import com.mojang.math.Vector3f;
import com.cyneren.network.BeamPacket;
import com.cyneren.registry.NeoSounds;
import com.cyneren.survivor.SurvivorHands;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.EntityDamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;

/**
 * Shared laser emitter: the server-side ray resolver + clientbound
 * visual ({@link com.cyneren.network.BeamPacket}). Points ({@link #fire})
 * hit the first entity/block along the line; {@link #pierce} hits every entity
 * along the line up to the first solid block.
 */
public final class LaserUtil {

    /** Cyan beam colour. */
    public static final Vector3f CYAN = new Vector3f(0.0F, 0.94F, 1.0F);
    /** Magenta beam colour. */
    public static final Vector3f MAGENTA = new Vector3f(1.0F, 0.16F, 0.78F);

    /**
     * Fire one laser point along {@code dir} from {@code from} up to
     * {@code range}. Hits the first entity passing {@code canHit} within that
     * distance, else the first solid block, else the full range. Draws the beam
     * to the hit point and returns the entity struck (or {@code null}).
     */
    @Nullable
    public static Entity fire(ServerLevel level, @Nullable LivingEntity shooter, Vec3 from, Vec3 dir,
            double range, float damage, Predicate<Entity> canHit, Vector3f color) {
        return fire(level, shooter, from, dir, range, damage, canHit, color,
                0.14F, NeoSounds.LASER_SHOT.get());
    }

    /** Full-control point fire with custom beam {@code width} and {@code sound}. */
    @Nullable
    public static Entity fire(ServerLevel level, @Nullable LivingEntity shooter, Vec3 from, Vec3 dir,
            double range, float damage, Predicate<Entity> canHit, Vector3f color, float width, SoundEvent sound) {
        // Resolve the real shooter once; if it differs from the firing entity, it is never hit by its own beam.
        LivingEntity owner = SurvivorHands.realShooter(shooter);
        // The owner is excluded only when it differs from the firing entity. Otherwise the
        // caller's predicate is used unchanged.
        Predicate<Entity> canHitFinal = (owner != shooter)
                ? (e -> e != owner && canHit.test(e)) : canHit;

        dir = dir.m_82541_();
        Vec3 to = from.m_82549_(dir.m_82490_(range));
        BlockHitResult br = level.m_45547_(new ClipContext(from, to,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, shooter));
        // The entity search is clipped to the first collider hit, so no entity behind a wall can
        // be struck.
        Vec3 end = br.m_6662_() != HitResult.Type.MISS ? br.m_82450_() : to;

        Entity best = null;
        double bestDist = Double.MAX_VALUE;
        // The sweep box is inflated by 1 so that entities whose padded box only grazes the line
        // are still gathered as candidates.
        AABB sweep = new AABB(from, end).m_82400_(1.0D);
        for (Entity e : level.m_6249_(shooter, sweep, c -> c.m_6087_() && c.m_6084_() && canHitFinal.test(c))) {
            AABB box = e.m_20191_().m_82400_(0.30D);
            Optional<Vec3> hit = box.m_82371_(from, end);
            if (hit.isPresent()) {
                // Squared distances are compared here. The square root is taken once, at the end,
                // for the winner only.
                double d = from.m_82557_(hit.get());
                if (d < bestDist) { bestDist = d; best = e; }
            } else if (box.m_82390_(from)) { // shooter point-blank inside a target
                bestDist = 0.0D; best = e;
            }
        }
        // The beam end moves from the block hit to the entity hit along dir. For example, a
        // bestDist of 9 puts the end 3 blocks out.
        if (best != null) end = from.m_82549_(dir.m_82490_(Math.sqrt(bestDist)));

        BeamPacket.send(level, from, end, toRgb(color), width, 7, true);
        // Slightly randomised pitch so repeated shots don't sound identical.
        level.m_6263_(null, from.f_82479_, from.f_82480_, from.f_82481_,
                sound,
                shooter != null ? shooter.m_5720_() : SoundSource.HOSTILE,
                0.8F, 1.3F + level.f_46441_.m_188501_() * 0.3F);

        // Damage applies only to the single closest target. The beam and sound play whether or not
        // anything was struck.
        if (best != null) {
            // Owned shots credit the owner; ownerless shots count as turret damage.
            DamageSource src = owner != null
                    ? new EntityDamageSource("cyneren.laser", owner).m_19366_()
                    : new DamageSource("cyneren.turret").m_19366_();
            best.m_6469_(src, damage);
        }
        return best;
    }

    /**
     * Resolve a piercing centreline: hits EVERY entity within {@code range}
     * along {@code dir} from {@code from}, stopping at solid blocks. Draws the
     * shooter-to-stop trail, applies {@code damage} to each struck entity and
     * pushes it along the beam. Optionally {@code breakFragile} breaks fragile
     * blocks ({@link #isFragile}) as it travels. Returns the entities struck.
     */
    public static List<Entity> pierce(ServerLevel level, LivingEntity shooter, Vec3 from, Vec3 dir,
            double range, float damage, Predicate<Entity> canHit, int rgb, float width, boolean breakFragile) {
        LivingEntity owner = SurvivorHands.realShooter(shooter);
        // This uses the same owner exclusion as the point fire.
        Predicate<Entity> canHitFinal = (owner != shooter)
                ? (e -> e != owner && canHit.test(e)) : canHit;

        dir = dir.m_82541_();
        Vec3 end = from.m_82549_(dir.m_82490_(range));
        BlockPos lastBreak = null; // dedupe: tracer steps ≪ block size, same block repeats
        // Samples run every 0.2 from 0.5 to just under range. With range 10, that is 0.5 to 9.9.
        // The first half block is never tested for blocks.
        for (double t = 0.5D; t < range; t += 0.2D) {
            Vec3 p = from.m_82549_(dir.m_82490_(t));
            BlockPos bp = new BlockPos(p);
            // Only consecutive repeats are skipped. Steps of 0.2 land in the same block several
            // times in a row.
            if (bp.equals(lastBreak)) continue;
            lastBreak = bp;
            BlockState bs = level.m_8055_(bp);
            if (bs.m_60812_(level, bp).m_83281_()) continue;
            // Fragile blocks are destroyed without drops and the line passes through;
            // anything else stops the line here.
            if (breakFragile && isFragile(bs)) {
                level.m_46953_(bp, false, shooter);
            } else {
                // The stop point is the sample inside the blocking block, not its face. It can lie
                // up to 0.2 past the face.
                end = p;
                break;
            }
        }

        List<Entity> hits = new ArrayList<>();
        for (Entity e : level.m_6249_(shooter, new AABB(from, end).m_82400_(1.0D),
                c -> c.m_6087_() && c.m_6084_() && canHitFinal.test(c))) {
            // The padding here is 0.35, wider than the 0.30 used for point fire, so the piercing
            // line hits slightly more easily.
            AABB box = e.m_20191_().m_82400_(0.35D);
            // Every entity on the line is hit, with no ordering or limit. Entities containing the
            // start point count too.
            if (box.m_82371_(from, end).isPresent() || box.m_82390_(from)) {
                hits.add(e);
            }
        }

        DamageSource src = new EntityDamageSource("cyneren.railgun", owner).m_19366_();
        for (Entity e : hits) {
            e.m_6469_(src, damage);
            // The push is horizontal along the beam, scaled by 0.6, plus a fixed upward 0.15
            // whatever the beam's vertical angle.
            e.m_5997_(dir.f_82479_ * 0.6D, 0.15D, dir.f_82481_ * 0.6D);
        }

        BeamPacket.send(level, from, end, rgb, width, 14, true);
        return hits;
    }

    public static boolean isFragile(BlockState state) {
        return state.m_204336_(Tags.Blocks.GLASS) || state.m_204336_(Tags.Blocks.GLASS_PANES)
                || state.m_204336_(BlockTags.f_13035_);
    }

    public static void beam(ServerLevel level, Vec3 from, Vec3 to, int rgb, float width, int life) {
        BeamPacket.send(level, from, to, rgb, width, life, false);
    }

    private static int toRgb(Vector3f c) {
        // Each component is scaled by 255 and truncated. For example, CYAN gives 0x00EFFF, because
        // 0.94 becomes 239.
        return ((int) (c.m_122239_() * 255.0F) << 16) | ((int) (c.m_122260_() * 255.0F) << 8) | (int) (c.m_122269_() * 255.0F);
    }

    private LaserUtil() {}
}
