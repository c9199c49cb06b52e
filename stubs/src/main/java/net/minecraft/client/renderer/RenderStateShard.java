// Part of the game stand-in (stubs/): a named piece of render state; render types are built from them.
package net.minecraft.client.renderer;

public abstract class RenderStateShard {
    protected final String f_110133_;

    // The setup and clear actions would switch GL state; with no window there is none to switch.
    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.f_110133_ = name;
    }

    @Override
    public String toString() {
        return f_110133_;
    }
}
