// Part of the game stand-in (stubs/): the hopper's rules for moving a stack into a container.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public final class HopperBlockEntity {
    private HopperBlockEntity() {
    }

    // Fills stacks of the same item first, then empty slots; returns what did not fit.
    public static ItemStack m_59326_(@Nullable Container source, Container destination, ItemStack stack, @Nullable Direction face) {
        ItemStack rest = stack.m_41777_();
        boolean changed = false;
        // The game fills slots in one ordered pass; this merges first. The face argument is
        // ignored.
        for (int pass = 0; pass < 2 && !rest.m_41619_(); pass++) {
            for (int i = 0; i < destination.m_6643_() && !rest.m_41619_(); i++) {
                if (!destination.m_7013_(i, rest)) continue;
                ItemStack there = destination.m_8020_(i);
                int limit = Math.min(destination.m_6893_(), rest.m_41741_());
                if (pass == 0 && !there.m_41619_() && ItemStack.m_150942_(there, rest) && there.m_41613_() < limit) {
                    int moved = Math.min(rest.m_41613_(), limit - there.m_41613_());
                    there.m_41769_(moved);
                    rest.m_41774_(moved);
                    changed = true;
                } else if (pass == 1 && there.m_41619_()) {
                    int moved = Math.min(rest.m_41613_(), limit);
                    destination.m_6836_(i, rest.m_41620_(moved));
                    changed = true;
                }
            }
        }
        if (changed) destination.m_6596_();
        return rest;
    }
}
