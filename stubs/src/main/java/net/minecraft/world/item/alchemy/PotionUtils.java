// Part of the game stand-in (stubs/): the potion kept in an item stack's tag.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public class PotionUtils {
    public static List<MobEffectInstance> m_43547_(ItemStack stack) {
        // Unlike the game, this stub leaves out custom effects stored in the tag beside the
        // potion's own effects.
        return new ArrayList<>(m_43579_(stack).m_43488_());
    }

    public static Potion m_43579_(ItemStack stack) {
        return m_43577_(stack.m_41783_());
    }

    public static Potion m_43577_(@Nullable CompoundTag tag) {
        if (tag == null) return Potions.f_43598_;
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("Potion"));
        Potion p = id == null ? null : Potions.BY_ID.get(id);
        return p == null ? Potions.f_43598_ : p;
    }

    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        for (Map.Entry<ResourceLocation, Potion> e : Potions.BY_ID.entrySet()) {
            if (e.getValue() == potion) {
                if (potion == Potions.f_43598_) stack.m_41749_("Potion");
                else stack.m_41784_().m_128359_("Potion", e.getKey().toString());
                break;
            }
        }
        return stack;
    }
}
