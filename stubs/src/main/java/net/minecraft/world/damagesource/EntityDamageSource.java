// Part of the game stand-in (stubs/): damage dealt directly by an entity.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Deaths never name the attacker here, unlike the game.
 */
public class EntityDamageSource extends DamageSource {
    protected final Entity f_19391_;

    public EntityDamageSource(String msgId, Entity entity) {
        super(msgId);
        this.f_19391_ = entity;
    }

    @Override
    @Nullable
    public Entity m_7639_() {
        return f_19391_;
    }

    @Override
    @Nullable
    public Vec3 m_7270_() {
        return f_19391_ != null ? f_19391_.m_20182_() : null;
    }
}
