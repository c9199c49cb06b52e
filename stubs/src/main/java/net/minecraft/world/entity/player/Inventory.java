// Part of the game stand-in (stubs/): a player's main, armour and offhand slots.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.Nameable;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container, Nameable {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public ItemStack m_36056_() {
        return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_;
    }

    // Merges into matching stacks first, then fills empty main slots; leaves the rest in the stack.
    public boolean m_36054_(ItemStack stack) {
        // Unlike Minecraft's add, this never checks the selected slot or offhand first and sets no
        // pickup animation. It also puts the whole remainder into one empty slot, even past the
        // item's maximum stack size.
        if (stack.m_41619_()) return false;
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack have = f_35974_.get(i);
            if (!have.m_41619_() && ItemStack.m_150942_(have, stack) && have.m_41613_() < have.m_41741_()) {
                int move = Math.min(stack.m_41613_(), have.m_41741_() - have.m_41613_());
                have.m_41769_(move);
                stack.m_41774_(move);
            }
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                f_35974_.set(i, stack.m_41777_());
                stack.m_41764_(0);
            }
        }
        return stack.m_41619_();
    }

    // Each carried stack hears the tick (a gun's queued burst, say).
    public void m_36068_() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).m_41619_()) list.get(i).m_41666_(f_35978_.f_19853_, f_35978_, i, f_35977_ == i);
            }
        }
    }

    @Override
    public int m_6643_() {
        return f_35974_.size() + f_35975_.size() + f_35976_.size();
    }

    @Override
    public boolean m_7983_() {
        for (List<ItemStack> list : compartments) {
            for (ItemStack s : list) if (!s.m_41619_()) return false;
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int count) {
        ItemStack have = m_8020_(slot);
        return have.m_41619_() || count <= 0 ? ItemStack.f_41583_ : have.m_41620_(count);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack have = m_8020_(slot);
        m_6836_(slot, ItemStack.f_41583_);
        return have;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    /**
     * Empty here, while Minecraft's setChanged counts each change.
     */
    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) {
        // The player argument is ignored here; Minecraft also refuses a player more than 8 blocks
        // away (squared distance over 64).
        return !f_35978_.m_213877_();
    }

    @Override
    public void m_6211_() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) list.set(i, ItemStack.f_41583_);
        }
    }

    @Override
    public Component m_7755_() {
        return Component.m_237115_("container.inventory");
    }
}
