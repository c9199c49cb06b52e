// Part of the game stand-in (stubs/): the vanilla potions the mod names.
package net.minecraft.world.item.alchemy;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class Potions {
    /**
     * Unlike the game's potion registry, this map holds only the four potions registered below.
     */
    static final Map<ResourceLocation, Potion> BY_ID = new LinkedHashMap<>();

    public static final Potion f_43598_ = register("empty", new Potion());
    public static final Potion f_43599_ = register("water", new Potion());
    public static final Potion f_43602_ = register("awkward", new Potion());
    public static final Potion f_43623_ = register("healing", new Potion(new MobEffectInstance(MobEffects.f_19601_, 1)));

    private static Potion register(String name, Potion potion) {
        BY_ID.put(new ResourceLocation("minecraft", name), potion);
        return potion;
    }

    static String nameOf(Potion potion) {
        for (Map.Entry<ResourceLocation, Potion> e : BY_ID.entrySet()) {
            if (e.getValue() == potion) return e.getKey().m_135815_();
        }
        return "empty";
    }
}
