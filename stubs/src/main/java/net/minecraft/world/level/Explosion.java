// Part of the game stand-in (stubs/): an explosion: the blocks it breaks and the entities it hurts.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;

public class Explosion {
    private final Level level;
    @Nullable
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    // Setting fires is not done by the stand-in.
    private final boolean fire;
    private final BlockInteraction blockInteraction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, boolean fire,
            BlockInteraction blockInteraction) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.fire = fire;
        this.blockInteraction = blockInteraction;
    }

    // Finds the blocks the blast is strong enough to break, then hurts and pushes nearby entities.
    public void m_46061_() {
        Vec3 centre = new Vec3(x, y, z);
        int r = (int) Math.ceil(radius);
        BlockPos c = new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        // Tests every block inside the sphere against a power that falls off linearly from the
        // centre. The game uses randomised rays that lose strength through each block, so here
        // nothing shields the blocks behind it. For example, with radius 4, a block 2 away gets 4
        // × 0.5 × 1.3 = 2.6.
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = c.m_7918_(dx, dy, dz);
                    double dist = Vec3.m_82512_(pos).m_82554_(centre);
                    if (dist > radius) continue;
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60795_()) continue;
                    float power = radius * (1.0F - (float) (dist / radius)) * 1.3F;
                    if ((state.m_60734_().m_7325_() + 0.3F) * 0.3F < power) toBlow.add(pos);
                }
        double reach = radius * 2.0;
        AABB box = new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
        List<Entity> hit = level.m_45933_(source, box);
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, hit));
        for (Entity e : hit) {
            double dist = Math.sqrt(e.m_20275_(x, y, z)) / reach;
            if (dist > 1.0) continue;
            Vec3 push = e.m_20182_().m_82546_(centre);
            if (push.m_82556_() < 1.0E-8) push = new Vec3(0, 1, 0);
            double impact = 1.0 - dist;
            // Every entity counts as fully exposed here. The game scales impact by how much of the
            // entity the blast can see, and damps the push on living entities by blast protection.
            e.m_6469_(DamageSource.m_19358_(this), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            e.m_20256_(e.m_20184_().m_82549_(push.m_82541_().m_82490_(impact)));
        }
    }

    public void m_46075_(boolean spawnParticles) {
        if (blockInteraction == BlockInteraction.NONE) return;
        for (BlockPos pos : toBlow) {
            if (level.m_8055_(pos).m_60795_()) continue;
            boolean drop = blockInteraction == BlockInteraction.BREAK || level.f_46441_.m_188501_() < 1.0F / radius;
            level.m_46953_(pos, drop, source);
        }
    }

    @Nullable
    public LivingEntity m_46079_() {
        if (source instanceof LivingEntity living) return living;
        if (source instanceof Projectile p && p.m_37282_() instanceof LivingEntity owner) return owner;
        return null;
    }

    public void m_46080_() {
        toBlow.clear();
    }

    public List<BlockPos> m_46081_() {
        return toBlow;
    }

    public enum BlockInteraction {
        NONE,
        BREAK,
        DESTROY
    }
}
