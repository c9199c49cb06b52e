// Part of the game stand-in (stubs/): base of GUI containers, remembering which child has focus.
package net.minecraft.client.gui.components.events;

import net.minecraft.client.gui.GuiComponent;

import javax.annotation.Nullable;

public abstract class AbstractContainerEventHandler extends GuiComponent implements ContainerEventHandler {
    @Nullable
    private GuiEventListener focused;

    @Nullable
    public GuiEventListener m_7222_() {
        return focused;
    }

    public void m_7522_(@Nullable GuiEventListener listener) {
        focused = listener;
    }
}
