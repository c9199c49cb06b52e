// Part of the game stand-in (stubs/): the menu of a chest-like container of rows of nine.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int containerRows;

    public ChestMenu(MenuType<?> type, int id, Inventory inventory, Container container, int rows) {
        super(type, id);
        this.container = container;
        this.containerRows = rows;
        container.m_5856_(inventory.f_35978_);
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

    // Without slots in the stand-in, a shift-click moves nothing.
    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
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
