// Part of the game stand-in (stubs/): a status effect kind with its tick hooks and attribute modifiers.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Attribute, Mod> modifiers = new LinkedHashMap<>();

    private record Mod(UUID id, String name, double amount, AttributeModifier.Operation op) {}

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffectCategory m_19483_() {
        return category;
    }

    public int m_19484_() {
        return color;
    }

    public boolean m_19486_() {
        return category == MobEffectCategory.BENEFICIAL;
    }

    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation op) {
        modifiers.put(attribute, new Mod(UUID.fromString(uuid), uuid, amount, op));
        return this;
    }

    /**
     * Ignores the map argument, which the game uses to find the attribute instances, and looks
     * them up on the entity instead.
     */
    public void m_6385_(LivingEntity living, AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, Mod> e : modifiers.entrySet()) {
            AttributeInstance inst = living.m_21051_(e.getKey());
            if (inst == null) continue;
            Mod m = e.getValue();
            inst.m_22120_(m.id());
            inst.m_22125_(new AttributeModifier(m.id(), m.name(), m.amount() * (amplifier + 1), m.op()));
        }
    }

    public void m_6386_(LivingEntity living, AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, Mod> e : modifiers.entrySet()) {
            AttributeInstance inst = living.m_21051_(e.getKey());
            if (inst != null) inst.m_22120_(e.getValue().id());
        }
    }

    // The vanilla effects that act per tick; everything else works through modifiers or not at all here.
    public boolean m_6584_(int duration, int amplifier) {
        int period;
        if (this == MobEffects.f_19601_) return duration >= 1;
        if (this == MobEffects.f_19605_) period = 50 >> amplifier;
        else if (this == MobEffects.f_19614_) period = 25 >> amplifier;
        else if (this == MobEffects.f_19615_) period = 40 >> amplifier;
        else return this == MobEffects.f_19612_;
        return period <= 0 || duration % period == 0;
    }

    public void m_6742_(LivingEntity living, int amplifier) {
        if (this == MobEffects.f_19605_) {
            if (living.m_21223_() < living.m_21233_()) living.m_5634_(1.0F);
        } else if (this == MobEffects.f_19614_) {
            if (living.m_21223_() > 1.0F) living.m_6469_(DamageSource.f_19319_, 1.0F);
        } else if (this == MobEffects.f_19615_) {
            living.m_6469_(DamageSource.f_19320_, 1.0F);
        } else if (this == MobEffects.f_19612_ && living instanceof Player p) {
            p.m_36399_(0.005F * (amplifier + 1));
        } else if (this == MobEffects.f_19601_) {
            // Heals undead targets too; the game hurts targets whose heal and harm are inverted,
            // here and in m_19461_.
            living.m_5634_(Math.max(4 << amplifier, 0));
        }
    }

    public boolean m_8093_() {
        return this == MobEffects.f_19601_;
    }

    // A splash or a drink of an instant effect; health scales it by distance from the splash.
    public void m_19461_(@Nullable Entity source, @Nullable Entity indirect, LivingEntity target, int amplifier,
            double health) {
        if (this == MobEffects.f_19601_) target.m_5634_((float) (int) (health * (4 << amplifier) + 0.5D));
        else m_6742_(target, amplifier);
    }

    // "effect.<namespace>.<path>" from the registry id, as the game names effects.
    public String m_19481_() {
        // With no registry key this gives "effect.unregistered", where the game gives
        // "effect.unregistered_sadface", and slashes in the path are not turned into dots as the
        // game does.
        ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(this);
        return key == null ? "effect.unregistered" : "effect." + key.m_135827_() + "." + key.m_135815_();
    }
}
