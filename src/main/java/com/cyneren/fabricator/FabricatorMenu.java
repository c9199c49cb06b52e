package com.cyneren.fabricator;

import com.cyneren.registry.NeoBlocks;
import com.cyneren.registry.NeoMenus;
import com.cyneren.registry.NeoRecipes;
import com.cyneren.registry.NeoSounds;

import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The Fabricator's menu, laid out as the crafting table's: the result slot, the 3x3 grid, then
 * the player's inventory and hotbar. The result is whatever {@code cyneren:fabricating} recipe
 * matches the grid; taking it uses up one of each ingredient.
 */
public class FabricatorMenu extends AbstractContainerMenu {
    // Slot numbers: 0 the result, 1-9 the grid, 10-36 the inventory, 37-45 the hotbar.
    private static final int RESULT_SLOT = 0;
    /**
     * 1 result slot plus 9 grid slots put the inventory at 10.
     */
    private static final int INV_START = 10;
    /**
     * 10 plus 27 inventory slots put the hotbar at 37.
     */
    private static final int HOTBAR_START = 37;
    /**
     * 37 plus 9 hotbar slots give 46 in all; moving slots around means changing these numbers too.
     */
    private static final int SLOT_COUNT = 46;

    /**
     * Built with this menu as its owner, so changes to the grid come back through m_6199_.
     */
    private final CraftingContainer craftSlots = new CraftingContainer(this, 3, 3);
    private final ResultContainer resultSlots = new ResultContainer();
    private final ContainerLevelAccess access;
    /**
     * Kept for its level, which findRecipe needs on either side.
     */
    private final Player player;

    /** The client's menu: it has no block to check, so it is always valid and hands nothing back. */
    public FabricatorMenu(int id, Inventory inventory) {
        this(id, inventory, ContainerLevelAccess.f_39287_);
    }

    public FabricatorMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        super(NeoMenus.FABRICATOR.get(), id);
        this.access = access;
        this.player = inventory.f_35978_;
        // Added first, so the result is slot 0.
        m_38897_(new FabricatedSlot(124, 35));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // 18 pixels between slots: row 1, column 2 is grid index 5, drawn at x 66, y 35.
                m_38897_(new Slot(craftSlots, col + row * 3, 30 + col * 18, 17 + row * 18));
            }
        }
        // Inventory slots 9-35 are the three rows above the hotbar, which is inventory 0-8.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(inventory, 9 + col + row * 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // The hotbar is drawn at y 142, apart from the three inventory rows.
            m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
        }
    }

    public CraftingContainer getCraftSlots() {
        return craftSlots;
    }

    /** What the grid makes as it is now; empty when no fabricating recipe matches it. */
    public ItemStack getResultPreview() {
        // Worked out again on every call; nothing is cached.
        return findRecipe().map(r -> r.m_5874_(craftSlots)).orElse(ItemStack.f_41583_);
    }

    private Optional<FabricatingRecipe> findRecipe() {
        // The player's level serves both sides: the client holds the recipes too.
        Level level = player.f_19853_;
        return level.m_7465_().m_44015_(NeoRecipes.FABRICATING.get(), craftSlots, level);
    }

    @Override
    public void m_6199_(Container container) {
        // Only grid changes recompute the result; a change to the result slot itself does not.
        if (container == craftSlots) resultSlots.m_6836_(0, getResultPreview());
    }

    @Override
    public boolean m_6875_(Player p) {
        // The menu closes once the block at the position is no longer a Fabricator.
        return m_38889_(access, p, NeoBlocks.FABRICATOR.get());
    }

    @Override
    public void m_6877_(Player p) {
        super.m_6877_(p);
        // Only the server's menu has a block; the client's copy would hand the grid back twice.
        access.m_39292_((level, pos) -> m_150411_(p, craftSlots));
    }

    @Override
    public ItemStack m_7648_(Player p, int index) {
        // Routes shift-clicks: the result and grid go to inventory or hotbar, the inventory to the
        // hotbar, the hotbar to the inventory.
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack moved = stack.m_41777_();
        boolean ok;
        if (index < INV_START) {
            // Results and grid items go to the inventory; a result fills the hotbar end first.
            ok = m_38903_(stack, INV_START, SLOT_COUNT, index == RESULT_SLOT);
        } else if (index < HOTBAR_START) {
            ok = m_38903_(stack, HOTBAR_START, SLOT_COUNT, false);
        } else {
            ok = m_38903_(stack, INV_START, HOTBAR_START, false);
        }
        // An empty return stops the repeated shift-click, as it does when nothing could move.
        if (!ok || stack.m_41613_() == moved.m_41613_()) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        // Shift-clicking the result counts as taking it, so the grid pays just as for a click.
        if (index == RESULT_SLOT) {
            slot.m_142406_(p, moved);
            if (!stack.m_41619_()) p.m_36176_(stack, false);
        }
        return moved;
    }

    /** The output: nothing can be put in, and taking the result pays for it from the grid. */
    private class FabricatedSlot extends Slot {
        FabricatedSlot(int x, int y) {
            super(resultSlots, 0, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            // Nothing can be placed in the output.
            return false;
        }

        @Override
        public void m_142406_(Player taker, ItemStack stack) {
            // Leftovers (an emptied bucket, say) are read before the grid changes, while the
            // recipe still matches.
            NonNullList<ItemStack> leftovers = findRecipe().map(r -> r.m_7457_(craftSlots))
                    .orElseGet(() -> NonNullList.m_122780_(craftSlots.m_6643_(), ItemStack.f_41583_));
            // One item leaves each filled slot per craft, however large the result stack is.
            for (int i = 0; i < craftSlots.m_6643_(); i++) {
                if (!craftSlots.m_8020_(i).m_41619_()) craftSlots.m_7407_(i, 1);
                ItemStack left = leftovers.get(i);
                if (left.m_41619_()) continue;
                // A leftover takes the emptied slot; if the slot still holds items, it goes to
                // the player, or to the ground when full.
                if (craftSlots.m_8020_(i).m_41619_()) craftSlots.m_6836_(i, left);
                else if (!taker.m_150109_().m_36054_(left)) taker.m_36176_(left, false);
            }
            // The client's menu has no block, so only the server plays the sound.
            access.m_39292_((level, pos) -> level.m_5594_(null, pos, NeoSounds.FABRICATOR_CRAFT.get(),
                    SoundSource.BLOCKS, 1.0F, 1.0F));
            // The parent runs last, after the grid has paid.
            super.m_142406_(taker, stack);
        }
    }
}
