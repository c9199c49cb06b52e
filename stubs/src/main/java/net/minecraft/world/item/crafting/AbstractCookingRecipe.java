// Part of the game stand-in (stubs/): a recipe that cooks one input into a result over time.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractCookingRecipe implements Recipe<Container> {
    protected final RecipeType<?> f_43726_;
    protected final ResourceLocation f_43727_;
    protected final String f_43728_;
    protected final Ingredient f_43729_;
    protected final ItemStack f_43730_;
    protected final float f_43731_;
    protected final int f_43732_;

    public AbstractCookingRecipe(RecipeType<?> type, ResourceLocation id, String group, Ingredient ingredient,
                                 ItemStack result, float experience, int cookingTime) {
        this.f_43726_ = type;
        this.f_43727_ = id;
        this.f_43728_ = group;
        this.f_43729_ = ingredient;
        this.f_43730_ = result;
        this.f_43731_ = experience;
        this.f_43732_ = cookingTime;
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        return f_43729_.test(container.m_8020_(0));
    }

    @Override
    public ItemStack m_5874_(Container container) {
        return f_43730_.m_41777_();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return true;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        NonNullList<Ingredient> list = NonNullList.m_122779_();
        list.add(f_43729_);
        return list;
    }

    public float m_43750_() {
        return f_43731_;
    }

    @Override
    public ItemStack m_8043_() {
        return f_43730_;
    }

    @Override
    public String m_6076_() {
        return f_43728_;
    }

    public int m_43753_() {
        return f_43732_;
    }

    @Override
    public ResourceLocation m_6423_() {
        return f_43727_;
    }

    @Override
    public RecipeType<?> m_6671_() {
        return f_43726_;
    }
}
