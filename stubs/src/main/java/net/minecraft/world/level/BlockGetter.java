// Part of the game stand-in (stubs/): read access to blocks, block entities and fluids.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter extends LevelHeightAccessor {
    @Nullable
    BlockEntity m_7702_(BlockPos pos);

    BlockState m_8055_(BlockPos pos);

    FluidState m_6425_(BlockPos pos);

    // Walks the blocks on the segment in order and returns the first face hit.
    default BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_();
        Vec3 to = ctx.m_45693_();
        Vec3 d = to.m_82546_(from);
        double len = d.m_82553_();
        // Samples the segment every quarter block, where the game steps through each block the
        // line crosses. A block the ray only clips at a corner, between two samples, can be missed
        // here.
        int steps = Math.max(1, (int) Math.ceil(len * 4.0));
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.m_165921_(to, (double) i / steps);
            BlockPos pos = blockAt(p);
            if (pos.equals(last)) continue;
            last = pos;
            BlockHitResult hit = clipBlock(ctx, pos, from, to);
            if (hit != null) return hit;
        }
        return BlockHitResult.m_82426_(to, facing(d), blockAt(to));
    }

    private static BlockPos blockAt(Vec3 p) {
        return new BlockPos((int) Math.floor(p.f_82479_), (int) Math.floor(p.f_82480_), (int) Math.floor(p.f_82481_));
    }

    // The face a ray travelling along d meets: the one pointing back against it.
    private static Direction facing(Vec3 d) {
        double ax = Math.abs(d.f_82479_), ay = Math.abs(d.f_82480_), az = Math.abs(d.f_82481_);
        if (ax >= ay && ax >= az) return d.f_82479_ > 0 ? Direction.WEST : Direction.EAST;
        if (ay >= az) return d.f_82480_ > 0 ? Direction.DOWN : Direction.UP;
        return d.f_82481_ > 0 ? Direction.NORTH : Direction.SOUTH;
    }

    private BlockHitResult clipBlock(ClipContext ctx, BlockPos pos, Vec3 from, Vec3 to) {
        BlockState state = m_8055_(pos);
        VoxelShape shape = ctx.m_45694_(state, this, pos);
        Vec3 best = null;
        AABB bestBox = null;
        for (AABB b : shape.m_83299_()) {
            AABB box = b.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            Vec3 at = box.m_82371_(from, to).orElse(null);
            if (at != null && (best == null || from.m_82557_(at) < from.m_82557_(best))) {
                best = at;
                bestBox = box;
            }
        }
        // A fluid counts only when no block shape was hit, and then as a full cube. The game also
        // tests the fluid's own shape and keeps whichever hit is nearer.
        if (best == null && ctx.m_45698_(m_6425_(pos))) {
            bestBox = new AABB(pos);
            best = bestBox.m_82371_(from, to).orElse(null);
        }
        if (best == null) return null;
        return new BlockHitResult(best, faceOf(bestBox, best), pos, false);
    }

    private static Direction faceOf(AABB box, Vec3 at) {
        double e = 1.0E-6;
        if (Math.abs(at.f_82479_ - box.f_82288_) < e) return Direction.WEST;
        if (Math.abs(at.f_82479_ - box.f_82291_) < e) return Direction.EAST;
        if (Math.abs(at.f_82480_ - box.f_82289_) < e) return Direction.DOWN;
        if (Math.abs(at.f_82480_ - box.f_82292_) < e) return Direction.UP;
        if (Math.abs(at.f_82481_ - box.f_82290_) < e) return Direction.NORTH;
        return Direction.SOUTH;
    }
}
