// Part of the game stand-in (stubs/): where the view is: the entity it follows, its eye position, detached or not.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private Entity entity;
    private boolean detached;

    /**
     * Unlike the game's camera, this ignores partialTick and mirrored and never backs away from
     * the entity when detached.
     */
    public void m_90575_(BlockGetter level, Entity entity, boolean detached, boolean mirrored, float partialTick) {
        this.entity = entity;
        this.detached = detached;
        this.position = entity.m_146892_();
    }

    public Vec3 m_90583_() {
        return position;
    }

    public Entity m_90592_() {
        return entity;
    }

    public boolean m_90594_() {
        return detached;
    }
}
