// Part of the game stand-in (stubs/): the four cooking slots of a campfire and their cooking times.
package net.minecraft.world.level.block.entity;

import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Clearable;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Cooks items in four slots, but only the lit cooking step exists; the game also winds progress
 * back while unlit and raises block-change game events, which this stub never does.
 */
public class CampfireBlockEntity extends BlockEntity implements Clearable {
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(4, ItemStack.f_41583_);
    private final int[] cookingProgress = new int[4];
    private final int[] cookingTime = new int[4];

    public CampfireBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.f_58911_, pos, state);
    }

    // Each item cooks for its recipe's time, then drops on top of the fire as the result.
    public static void m_155306_(Level level, BlockPos pos, BlockState state, CampfireBlockEntity fire) {
        boolean changed = false;
        for (int i = 0; i < fire.items.size(); i++) {
            ItemStack stack = fire.items.get(i);
            if (stack.m_41619_()) continue;
            changed = true;
            if (++fire.cookingProgress[i] < fire.cookingTime[i]) continue;
            SimpleContainer single = new SimpleContainer(stack);
            ItemStack result = level.m_7465_().m_44015_(RecipeType.f_44111_, single, level)
                    .map(r -> r.m_5874_(single)).orElse(stack);
            Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, result);
            fire.items.set(i, ItemStack.f_41583_);
            level.m_7260_(pos, state, state, 3);
        }
        if (changed) fire.m_6596_();
    }

    public NonNullList<ItemStack> m_59065_() {
        return items;
    }

    public Optional<CampfireCookingRecipe> m_59051_(ItemStack stack) {
        if (f_58857_ == null || stack.m_41619_() || items.stream().noneMatch(ItemStack::m_41619_)) return Optional.empty();
        return f_58857_.m_7465_().m_44015_(RecipeType.f_44111_, new SimpleContainer(stack), f_58857_);
    }

    /**
     * The cook is ignored and no block update is sent; the game uses the cook for a game event and
     * also updates clients.
     */
    public boolean m_238284_(@Nullable Entity cook, ItemStack stack, int time) {
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).m_41619_()) continue;
            cookingTime[i] = time;
            cookingProgress[i] = 0;
            items.set(i, stack.m_41620_(1));
            m_6596_();
            return true;
        }
        return false;
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.f_41583_);
        BaseContainerBlockEntity.loadItems(tag, items);
        int[] progress = tag.m_128465_("CookingTimes");
        int[] total = tag.m_128465_("CookingTotalTimes");
        System.arraycopy(progress, 0, cookingProgress, 0, Math.min(progress.length, 4));
        System.arraycopy(total, 0, cookingTime, 0, Math.min(total.length, 4));
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        BaseContainerBlockEntity.saveItems(tag, items);
        tag.m_128385_("CookingTimes", cookingProgress.clone());
        tag.m_128385_("CookingTotalTimes", cookingTime.clone());
    }

    @Override
    public void m_6211_() {
        items.clear();
    }
}
