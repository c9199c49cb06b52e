// Part of the game stand-in (stubs/): the menu of a chest-like container of rows of nine.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike the game, this stub does not check that the container holds rows × 9 slots before adding
 * its slots.
 */
public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int containerRows;

    public ChestMenu(MenuType<?> type, int id, Inventory inventory, Container container, int rows) {
        super(type, id);
        this.container = container;
        this.containerRows = rows;
        container.m_5856_(inventory.f_35978_);
        // The container's rows, then the player's pack and hotbar below them.
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 9; col++) m_38897_(new Slot(container, col + row * 9, 8 + col * 18, 18 + row * 18));
        }
        int below = (rows - 4) * 18;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 103 + row * 18 + below));
            }
        }
        for (int col = 0; col < 9; col++) m_38897_(new Slot(inventory, col, 8 + col * 18, 161 + below));
    }

    public static ChestMenu m_39236_(int id, Inventory inventory) {
        return new ChestMenu(MenuType.f_39957_, id, inventory, new SimpleContainer(27), 3);
    }

    public static ChestMenu m_39237_(int id, Inventory inventory, Container container) {
        return new ChestMenu(MenuType.f_39957_, id, inventory, container, 3);
    }

    public Container m_39261_() {
        return container;
    }

    public int m_39265_() {
        return containerRows;
    }

    // A shift-click moves a container stack into the player's inventory (hotbar end first) and a player's stack
    // into the container; it answers what the slot held, or empty when nothing moved.
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack before = stack.m_41777_();
        int size = containerRows * 9;
        boolean moved = index < size ? m_38903_(stack, size, f_38839_.size(), true) : m_38903_(stack, 0, size, false);
        if (!moved) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return before;
    }

    @Override
    public boolean m_6875_(Player player) {
        return container.m_6542_(player);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        container.m_5785_(player);
    }
}
