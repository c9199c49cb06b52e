// Part of the game stand-in (stubs/): a furnace-like block entity: input, fuel and result slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FurnaceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeHooks;

public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
    protected NonNullList<ItemStack> f_58310_ = NonNullList.m_122780_(3, ItemStack.f_41583_);
    int litTime;
    int litDuration;
    int cookingProgress;
    private final RecipeType<? extends AbstractCookingRecipe> recipeType;

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, RecipeType<? extends AbstractCookingRecipe> recipeType) {
        super(type, pos, state);
        this.recipeType = recipeType;
    }

    // Burns fuel from slot 1 while slot 0 holds something its recipe can smelt into slot 2.
    public static void m_155013_(Level level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {
        boolean wasLit = furnace.litTime > 0;
        if (wasLit) furnace.litTime--;
        ItemStack input = furnace.f_58310_.get(0);
        AbstractCookingRecipe recipe = input.m_41619_() ? null
                : level.m_7465_().m_44015_(furnace.recipeType, furnace, level).orElse(null);
        boolean canBurn = recipe != null && furnace.fits(recipe.m_5874_(furnace));
        if (furnace.litTime == 0 && canBurn) {
            ItemStack fuel = furnace.f_58310_.get(1);
            int burn = ForgeHooks.getBurnTime(fuel, furnace.recipeType);
            if (burn > 0) {
                furnace.litTime = furnace.litDuration = burn;
                ItemStack rest = fuel.m_41720_().m_41469_() != null ? new ItemStack(fuel.m_41720_().m_41469_()) : ItemStack.f_41583_;
                fuel.m_41774_(1);
                if (fuel.m_41619_()) furnace.f_58310_.set(1, rest);
            }
        }
        // The game resets progress to 0 when the furnace burns but has nothing it can smelt, where
        // this lowers it by 2 a tick; the wet sponge and bucket case is not handled here.
        if (furnace.litTime > 0 && canBurn) {
            if (++furnace.cookingProgress >= recipe.m_43753_()) {
                furnace.cookingProgress = 0;
                ItemStack result = recipe.m_5874_(furnace);
                ItemStack out = furnace.f_58310_.get(2);
                if (out.m_41619_()) furnace.f_58310_.set(2, result.m_41777_());
                else out.m_41769_(result.m_41613_());
                input.m_41774_(1);
            }
        } else if (furnace.cookingProgress > 0) {
            furnace.cookingProgress = Math.max(0, furnace.cookingProgress - 2);
        }
        boolean lit = furnace.litTime > 0;
        if (lit != wasLit && state.m_61138_(FurnaceBlock.f_48684_)) level.m_7731_(pos, state.m_61124_(FurnaceBlock.f_48684_, lit), 3);
        furnace.m_6596_();
    }

    private boolean fits(ItemStack result) {
        ItemStack out = f_58310_.get(2);
        if (result.m_41619_() || out.m_41619_()) return !result.m_41619_();
        return ItemStack.m_150942_(out, result) && out.m_41613_() + result.m_41613_() <= Math.min(m_6893_(), out.m_41741_());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        for (int i = 0; i < f_58310_.size(); i++) f_58310_.set(i, ItemStack.f_41583_);
        loadItems(tag, f_58310_);
        litTime = tag.m_128451_("BurnTime");
        // The game saves no burn total and recomputes it from the fuel slot on load; this stub
        // keeps a BurnTimeTotal key instead, and stores no CookTimeTotal or used recipes.
        litDuration = tag.m_128451_("BurnTimeTotal");
        cookingProgress = tag.m_128451_("CookTime");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("BurnTime", litTime);
        tag.m_128405_("BurnTimeTotal", litDuration);
        tag.m_128405_("CookTime", cookingProgress);
        saveItems(tag, f_58310_);
    }

    @Override
    public int m_6643_() {
        return f_58310_.size();
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack stack : f_58310_) if (!stack.m_41619_()) return false;
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < f_58310_.size() ? f_58310_.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int count) {
        return removeFrom(f_58310_, slot, count);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        return takeFrom(f_58310_, slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 0 || slot >= f_58310_.size()) return;
        // The game also resets cooking progress when slot 0 gets a different item; this stub does
        // not.
        f_58310_.set(slot, stack);
        if (stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }

    @Override
    public void m_6211_() {
        f_58310_.clear();
    }
}
