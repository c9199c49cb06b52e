// Part of the game stand-in (stubs/): a kind of damage with its flags and, for attacks, who caused it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    public static final DamageSource f_19307_ = new DamageSource("onFire").m_19380_();
    public static final DamageSource f_19313_ = new DamageSource("starve").m_19380_();
    public static final DamageSource f_19315_ = new DamageSource("fall").m_19380_();
    public static final DamageSource f_19317_ = new DamageSource("outOfWorld").m_19380_().m_19381_();
    public static final DamageSource f_19318_ = new DamageSource("generic");
    public static final DamageSource f_19319_ = new DamageSource("magic").m_19380_();
    public static final DamageSource f_19320_ = new DamageSource("wither").m_19380_();

    public final String f_19326_;
    private boolean bypassArmor;
    private boolean bypassInvul;
    private boolean projectile;
    private boolean explosion;

    public DamageSource(String msgId) {
        this.f_19326_ = msgId;
    }

    public static DamageSource m_19370_(LivingEntity mob) {
        return new EntityDamageSource("mob", mob);
    }

    public static DamageSource m_19344_(Player player) {
        return new EntityDamageSource("player", player);
    }

    public static DamageSource m_19346_(AbstractArrow arrow, @Nullable Entity owner) {
        return new IndirectEntityDamageSource("arrow", arrow, owner).m_19366_();
    }

    public static DamageSource m_19340_(Entity thrown, @Nullable Entity owner) {
        return new IndirectEntityDamageSource("thrown", thrown, owner).m_19366_();
    }

    public static DamageSource m_19367_(Entity direct, @Nullable Entity owner) {
        return new IndirectEntityDamageSource("indirectMagic", direct, owner).m_19380_();
    }

    public static DamageSource m_19358_(@Nullable Explosion explosion) {
        LivingEntity source = explosion != null ? explosion.m_46079_() : null;
        DamageSource damage = source != null ? new EntityDamageSource("explosion.player", source)
                : new DamageSource("explosion");
        // The game also marks both explosion sources as scaling with difficulty; this stub has no
        // such flag.
        return damage.m_19375_();
    }

    public String m_19385_() {
        return f_19326_;
    }

    @Nullable
    public Entity m_7639_() {
        return null;
    }

    @Nullable
    public Entity m_7640_() {
        return m_7639_();
    }

    @Nullable
    public Vec3 m_7270_() {
        return null;
    }

    /**
     * Always uses the victim's name alone; the game adds the killer's name under the key ending in
     * ".player" when the victim has a kill-credit entity, and its entity sources also name the
     * attacker.
     */
    public Component m_6157_(LivingEntity victim) {
        return Component.m_237110_("death.attack." + f_19326_, victim.m_5446_());
    }

    public boolean m_19360_() {
        return projectile;
    }

    public DamageSource m_19366_() {
        projectile = true;
        return this;
    }

    public boolean m_19372_() {
        return explosion;
    }

    public DamageSource m_19375_() {
        explosion = true;
        return this;
    }

    public boolean m_19376_() {
        return bypassArmor;
    }

    protected DamageSource m_19380_() {
        bypassArmor = true;
        return this;
    }

    public boolean m_19378_() {
        return bypassInvul;
    }

    protected DamageSource m_19381_() {
        bypassInvul = true;
        return this;
    }

    @Override
    public String toString() {
        return "DamageSource (" + f_19326_ + ")";
    }
}
