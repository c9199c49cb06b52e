// Part of the game stand-in (stubs/): the tool actions of the vanilla tools.
package net.minecraftforge.common;

import java.util.Set;

public final class ToolActions {
    public static final ToolAction SHIELD_BLOCK = ToolAction.get("shield_block");

    public static final Set<ToolAction> DEFAULT_SHIELD_ACTIONS = Set.of(SHIELD_BLOCK);

    private ToolActions() {
    }
}
