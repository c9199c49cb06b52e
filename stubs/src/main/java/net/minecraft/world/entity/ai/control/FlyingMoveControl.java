// Part of the game stand-in (stubs/): steers a flying mob straight (including up and down) to its wanted position.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    public void m_8126_() {
        if (f_24981_ == Operation.MOVE_TO) {
            f_24981_ = Operation.WAIT;
            f_24974_.m_20242_(true);
            double dx = f_24975_ - f_24974_.m_20185_();
            double dy = f_24976_ - f_24974_.m_20186_();
            double dz = f_24977_ - f_24974_.m_20189_();
            double distSq = dx * dx + dy * dy + dz * dz;
            if (distSq < 2.5E-7D) {
                f_24974_.f_20901_ = 0.0F;
                f_24974_.f_20902_ = 0.0F;
                return;
            }
            float yaw = (float) (Mth.m_14136_(dz, dx) * (180F / Math.PI)) - 90.0F;
            f_24974_.m_146922_(m_24991_(f_24974_.m_146908_(), yaw, 90.0F));
            // With no flying-speed attribute, an airborne mob falls back to movement speed here;
            // the game reads flying speed whenever the mob is off the ground.
            double attr = f_24974_.m_21204_().m_22171_(Attributes.f_22280_) && !f_24974_.m_20096_()
                    ? f_24974_.m_21133_(Attributes.f_22280_) : f_24974_.m_21133_(Attributes.f_22279_);
            float speed = (float) (f_24978_ * attr);
            f_24974_.m_7910_(speed);
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            if (Math.abs(dy) > 1.0E-5D || Math.abs(horizontal) > 1.0E-5D) {
                float pitch = (float) (-(Mth.m_14136_(dy, horizontal) * (180F / Math.PI)));
                f_24974_.m_146926_(m_24991_(f_24974_.m_146909_(), pitch, maxTurn));
                f_24974_.f_20901_ = dy > 0.0D ? speed : -speed;
            }
        } else {
            if (!hoversInPlace) f_24974_.m_20242_(false);
            f_24974_.f_20901_ = 0.0F;
            f_24974_.f_20902_ = 0.0F;
        }
    }
}
