// Part of the game stand-in (stubs/): the bow-shooting skeletons.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public abstract class AbstractSkeleton extends Monster implements RangedAttackMob {
    protected AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) {
        super(type, level);
    }

    // Looses an arrow at the target, aimed a little above its middle to allow for the drop.
    @Override
    public void m_6504_(LivingEntity target, float power) {
        // Unlike Minecraft, power and the held bow are ignored.
        Arrow arrow = new Arrow(f_19853_, this);
        double dx = target.m_20185_() - m_20185_();
        double dy = target.m_20227_(0.3333333333333333D) - arrow.m_20186_();
        double dz = target.m_20189_() - m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        arrow.m_6686_(dx, dy + horizontal * 0.2D, dz, 1.6F, 14 - f_19853_.m_46791_().ordinal() * 4);
        f_19853_.m_7967_(arrow);
    }
}
