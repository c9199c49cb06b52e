// Part of the game stand-in (stubs/): steers a mob toward a wanted position at a speed.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl implements Control {
    protected final Mob f_24974_;
    protected double f_24975_;
    protected double f_24976_;
    protected double f_24977_;
    protected double f_24978_;
    protected float f_24979_;
    protected float f_24980_;
    protected Operation f_24981_ = Operation.WAIT;

    public MoveControl(Mob mob) {
        this.f_24974_ = mob;
    }

    public boolean m_24995_() {
        return f_24981_ == Operation.MOVE_TO;
    }

    public double m_24999_() {
        return f_24978_;
    }

    public void m_6849_(double x, double y, double z, double speed) {
        f_24975_ = x;
        f_24976_ = y;
        f_24977_ = z;
        f_24978_ = speed;
        if (f_24981_ != Operation.JUMPING) f_24981_ = Operation.MOVE_TO;
    }

    public void m_24988_(float forward, float strafe) {
        f_24981_ = Operation.STRAFE;
        f_24979_ = forward;
        f_24980_ = strafe;
        f_24978_ = 0.25D;
    }

    public void m_8126_() {
        // Strafing here skips the game's check that the strafe target is walkable, so it never
        // falls back to walking straight ahead.
        if (f_24981_ == Operation.STRAFE) {
            float speed = (float) (f_24978_ * f_24974_.m_21133_(Attributes.f_22279_));
            float length = Math.max(1.0F, (float) Math.sqrt(f_24979_ * f_24979_ + f_24980_ * f_24980_));
            f_24974_.m_7910_(speed);
            f_24974_.f_20902_ = f_24979_ * speed / length;
            f_24974_.f_20900_ = f_24980_ * speed / length;
            f_24981_ = Operation.WAIT;
        } else if (f_24981_ == Operation.MOVE_TO) {
            f_24981_ = Operation.WAIT;
            double dx = f_24975_ - f_24974_.m_20185_();
            double dz = f_24977_ - f_24974_.m_20189_();
            double dy = f_24976_ - f_24974_.m_20186_();
            double distSq = dx * dx + dy * dy + dz * dz;
            if (distSq < 2.5E-7D) {
                f_24974_.f_20902_ = 0.0F;
                return;
            }
            float yaw = (float) (Mth.m_14136_(dz, dx) * (180F / Math.PI)) - 90.0F;
            f_24974_.m_146922_(m_24991_(f_24974_.m_146908_(), yaw, 90.0F));
            f_24974_.m_7910_((float) (f_24978_ * f_24974_.m_21133_(Attributes.f_22279_)));
            // Only this height and distance test triggers a jump here; the game also jumps when
            // the block at the mob's position sticks up above its feet, unless it is a door or
            // fence.
            if (dy > f_24974_.f_19793_ && dx * dx + dz * dz < Math.max(1.0F, f_24974_.m_20205_())) {
                f_24974_.m_21569_().m_24901_();
                f_24981_ = Operation.JUMPING;
            }
        } else if (f_24981_ == Operation.JUMPING) {
            f_24974_.m_7910_((float) (f_24978_ * f_24974_.m_21133_(Attributes.f_22279_)));
            if (f_24974_.m_20096_()) f_24981_ = Operation.WAIT;
        } else {
            f_24974_.f_20902_ = 0.0F;
        }
    }

    protected float m_24991_(float from, float to, float max) {
        float diff = Mth.m_14177_(to - from);
        if (diff > max) diff = max;
        if (diff < -max) diff = -max;
        float result = from + diff;
        if (result < 0.0F) result += 360.0F;
        else if (result > 360.0F) result -= 360.0F;
        return result;
    }

    public double m_25000_() { return f_24975_; }
    public double m_25001_() { return f_24976_; }
    public double m_25002_() { return f_24977_; }

    protected enum Operation {
        WAIT, MOVE_TO, STRAFE, JUMPING
    }
}
