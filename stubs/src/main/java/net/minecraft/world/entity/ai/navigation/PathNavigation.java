// Part of the game stand-in (stubs/): walks a mob along a path; here paths go straight to the target.
package net.minecraft.world.entity.ai.navigation;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    @Nullable
    protected Path f_26496_;
    protected double f_26497_;
    protected int f_26498_;
    protected int f_26499_;
    protected Vec3 f_26500_ = Vec3.f_82478_;
    protected float f_26505_ = 0.5F;
    @Nullable
    private BlockPos targetPos;
    private int reachRange;
    private boolean canFloat;
    private boolean stuck;

    protected PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
    }

    @Nullable
    public BlockPos m_26567_() { return targetPos; }
    @Nullable
    public Path m_26570_() { return f_26496_; }
    public void m_7008_(boolean canFloat) { this.canFloat = canFloat; }
    public boolean m_26576_() { return canFloat; }
    public void m_26517_(double speed) { this.f_26497_ = speed; }
    public boolean m_26577_() { return stuck; }

    // No path search: a path is the single node at the target, reached if the mob can stand there.
    @Nullable
    public Path m_7864_(BlockPos pos, int reach) {
        return createPath(pos, reach);
    }

    @Nullable
    public Path m_26524_(double x, double y, double z, int reach) {
        return m_7864_(new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z)), reach);
    }

    @Nullable
    public Path m_6570_(Entity entity, int reach) {
        return createPath(entity.m_20183_(), reach);
    }

    @Nullable
    private Path createPath(BlockPos pos, int reach) {
        if (f_26494_.m_20186_() < f_26495_.m_141937_()) return null;
        targetPos = pos;
        reachRange = reach;
        // The path holds only the target node, so the mob is steered straight at it with no route
        // around walls or drops, and the canFloat flag changes nothing; the game searches blocks
        // for a route of many nodes and uses that flag in the search.
        return new Path(List.of(new Node(pos.m_123341_(), pos.m_123342_(), pos.m_123343_())), pos, m_6342_(pos));
    }

    protected boolean m_6342_(BlockPos pos) {
        return f_26495_.m_8055_(pos).m_60795_() && !f_26495_.m_8055_(pos.m_7495_()).m_60795_();
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        return m_26536_(m_26524_(x, y, z, 1), speed);
    }

    public boolean m_5624_(Entity entity, double speed) {
        return m_26536_(m_6570_(entity, 1), speed);
    }

    public boolean m_26536_(@Nullable Path path, double speed) {
        if (path == null) {
            f_26496_ = null;
            return false;
        }
        if (!path.m_77385_(f_26496_)) f_26496_ = path;
        if (m_26571_()) return false;
        targetPos = path.m_77406_();
        f_26497_ = speed;
        f_26498_ = 0;
        f_26499_ = 0;
        f_26500_ = f_26494_.m_20182_();
        stuck = false;
        return true;
    }

    /**
     * The game also recomputes paths when nearby blocks change and gives up on a node that takes
     * too long to reach; this tick does neither.
     */
    public void m_7638_() {
        ++f_26498_;
        if (m_26571_()) return;
        Vec3 next = f_26496_.m_77380_(f_26494_);
        double dx = next.f_82479_ - f_26494_.m_20185_();
        double dz = next.f_82481_ - f_26494_.m_20189_();
        double dy = Math.abs(next.f_82480_ - f_26494_.m_20186_());
        float close = f_26494_.m_20205_() > 0.75F ? f_26494_.m_20205_() / 2.0F : 0.75F - f_26494_.m_20205_() / 2.0F;
        if (Math.abs(dx) < close && Math.abs(dz) < close && dy < 1.0D + reachRange) {
            f_26496_.m_77374_();
        }
        if (m_26571_()) return;
        if (f_26498_ - f_26499_ > 100) {
            // No progress in five seconds: give up, as the game does when a mob gets stuck.
            if (f_26494_.m_20182_().m_82557_(f_26500_) < 2.25D) {
                stuck = true;
                m_26573_();
                return;
            }
            f_26499_ = f_26498_;
            f_26500_ = f_26494_.m_20182_();
        }
        f_26494_.m_21566_().m_6849_(next.f_82479_, next.f_82480_, next.f_82481_, f_26497_);
    }

    public boolean m_26571_() {
        return f_26496_ == null || f_26496_.m_77392_();
    }

    public boolean m_26572_() {
        return !m_26571_();
    }

    public void m_26573_() {
        f_26496_ = null;
    }
}
