// Part of the game stand-in (stubs/): a kind of potion and the effects it gives.
package net.minecraft.world.item.alchemy;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.world.effect.MobEffectInstance;

public class Potion {
    @Nullable
    private final String name;
    private final List<MobEffectInstance> effects;

    public Potion(MobEffectInstance... effects) {
        this(null, effects);
    }

    public Potion(@Nullable String name, MobEffectInstance... effects) {
        this.name = name;
        this.effects = List.of(effects);
    }

    public String m_43492_(String prefix) {
        return prefix + (name != null ? name : Potions.nameOf(this));
    }

    public List<MobEffectInstance> m_43488_() {
        return effects;
    }
}
