// Part of the game stand-in (stubs/): a menu a player has open over some containers.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    @Nullable
    private final MenuType<?> menuType;
    public final int f_38840_;
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    @Nullable
    public MenuType<?> m_6772_() {
        return menuType;
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    public abstract ItemStack m_7648_(Player player, int index);

    public ItemStack m_142621_() {
        return carried;
    }

    public void m_142503_(ItemStack stack) {
        this.carried = stack;
    }

    // A shift-click moves the slot's stack over as the menu says; a plain click picks up, puts down, merges or
    // swaps with the stack carried on the cursor, the right button taking half or putting down one.
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        // Clicks outside the window are ignored here; the game drops the cursor stack.
        if (slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        // Swap, throw, clone, pick-all and drag clicks fall through as plain clicks here, unlike
        // the game.
        if (type == ClickType.QUICK_MOVE) {
            // Runs once; the game repeats while the slot still holds the same item.
            m_7648_(player, slotId);
            return;
        }
        ItemStack have = slot.m_7993_();
        if (have.m_41619_()) {
            if (!carried.m_41619_() && slot.m_5857_(carried)) {
                slot.m_5852_(carried.m_41620_(Math.min(button == 0 ? carried.m_41613_() : 1, slot.m_6641_())));
            }
        } else if (carried.m_41619_()) {
            carried = have.m_41620_(button == 0 ? have.m_41613_() : (have.m_41613_() + 1) / 2);
            if (have.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
            slot.m_142406_(player, carried);
        } else if (ItemStack.m_150942_(have, carried)) {
            int room = Math.min(have.m_41741_(), slot.m_6641_()) - have.m_41613_();
            int move = Math.min(button == 0 ? carried.m_41613_() : 1, room);
            if (move > 0) {
                have.m_41769_(move);
                carried.m_41774_(move);
                slot.m_6654_();
            }
        } else if (slot.m_5857_(carried)) {
            slot.m_5852_(carried);
            carried = have;
        }
    }

    // Merges into like stacks first, then fills empty slots that take the stack; true if any moved.
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
                ItemStack have = slot.m_7993_();
                if (pass == 0 && !have.m_41619_() && ItemStack.m_150942_(have, stack)) {
                    int move = Math.min(stack.m_41613_(), Math.min(have.m_41741_(), slot.m_6641_()) - have.m_41613_());
                    if (move > 0) {
                        have.m_41769_(move);
                        stack.m_41774_(move);
                        slot.m_6654_();
                        moved = true;
                    }
                } else if (pass == 1 && have.m_41619_() && slot.m_5857_(stack)) {
                    slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_6641_())));
                    moved = true;
                }
            }
        }
        return moved;
    }

    // Still usable while the block is there and the player within 8 blocks of its centre.
    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        return access.m_39299_((level, pos) -> level.m_8055_(pos).m_60713_(block)
                && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0, true);
    }

    // Gives a closing menu's items back to the player; what does not fit, or a dead player's, is dropped.
    protected void m_150411_(Player player, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8016_(i);
            if (stack.m_41619_()) continue;
            if (!player.m_6084_() || !player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
        }
    }

    public abstract boolean m_6875_(Player player);

    public void m_6199_(Container container) {
    }

    // A stack still on the cursor goes back to the player, or is dropped when it does not fit.
    public void m_6877_(Player player) {
        if (carried.m_41619_()) return;
        if (!player.m_150109_().m_36054_(carried)) player.m_36176_(carried, false);
        carried = ItemStack.f_41583_;
    }
}
