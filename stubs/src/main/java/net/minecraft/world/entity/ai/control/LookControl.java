// Part of the game stand-in (stubs/): turns a mob's head toward a point.
package net.minecraft.world.entity.ai.control;

import java.util.Optional;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl implements Control {
    protected final Mob f_24937_;
    protected float f_24938_;
    protected float f_24939_;
    protected int f_186068_;
    protected double f_24941_;
    protected double f_24942_;
    protected double f_24943_;

    public LookControl(Mob mob) {
        this.f_24937_ = mob;
    }

    public void m_24964_(Vec3 at) {
        m_24946_(at.f_82479_, at.f_82480_, at.f_82481_);
    }

    public void m_148051_(Entity entity) {
        m_24946_(entity.m_20185_(), wantedY(entity), entity.m_20189_());
    }

    public void m_24960_(Entity entity, float yawSpeed, float pitchSpeed) {
        m_24950_(entity.m_20185_(), wantedY(entity), entity.m_20189_(), yawSpeed, pitchSpeed);
    }

    public void m_24946_(double x, double y, double z) {
        // The yaw speed is fixed at 10 here, while the game uses the mob's own head rotation
        // speed, which only defaults to 10.
        m_24950_(x, y, z, 10.0F, f_24937_.m_8085_());
    }

    public void m_24950_(double x, double y, double z, float yawSpeed, float pitchSpeed) {
        f_24941_ = x;
        f_24942_ = y;
        f_24943_ = z;
        f_24938_ = yawSpeed;
        f_24939_ = pitchSpeed;
        f_186068_ = 2;
    }

    private static double wantedY(Entity entity) {
        return entity instanceof LivingEntity ? entity.m_20188_() : (entity.m_20191_().f_82289_ + entity.m_20191_().f_82292_) / 2.0D;
    }

    /**
     * Unlike the game, this tick skips the optional pitch reset and does not clamp head yaw toward
     * the body while the mob navigates.
     */
    public void m_8128_() {
        if (f_186068_ > 0) {
            --f_186068_;
            m_180896_().ifPresent(yaw -> f_24937_.f_20885_ = m_24956_(f_24937_.f_20885_, yaw, f_24938_));
            m_180897_().ifPresent(pitch -> f_24937_.m_146926_(m_24956_(f_24937_.m_146909_(), pitch, f_24939_)));
        } else {
            f_24937_.f_20885_ = m_24956_(f_24937_.f_20885_, f_24937_.f_20883_, 10.0F);
        }
    }

    public boolean m_186069_() {
        return f_186068_ > 0;
    }

    public double m_24969_() { return f_24941_; }
    public double m_24970_() { return f_24942_; }
    public double m_24971_() { return f_24943_; }

    protected Optional<Float> m_180897_() {
        double dx = f_24941_ - f_24937_.m_20185_();
        double dy = f_24942_ - f_24937_.m_20188_();
        double dz = f_24943_ - f_24937_.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        return Math.abs(dy) <= 1.0E-5D && Math.abs(horizontal) <= 1.0E-5D ? Optional.empty()
                : Optional.of((float) (-(Mth.m_14136_(dy, horizontal) * (180F / Math.PI))));
    }

    protected Optional<Float> m_180896_() {
        double dx = f_24941_ - f_24937_.m_20185_();
        double dz = f_24943_ - f_24937_.m_20189_();
        return Math.abs(dz) <= 1.0E-5D && Math.abs(dx) <= 1.0E-5D ? Optional.empty()
                : Optional.of((float) (Mth.m_14136_(dz, dx) * (180F / Math.PI)) - 90.0F);
    }

    protected float m_24956_(float from, float to, float max) {
        float diff = Mth.m_14036_(Mth.m_14177_(to - from), -max, max);
        return from + diff;
    }
}
