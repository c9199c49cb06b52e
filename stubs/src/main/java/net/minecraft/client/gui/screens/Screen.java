// Part of the game stand-in (stubs/): a GUI screen: title, size, font and its widgets.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.Widget;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

import javax.annotation.Nullable;
import java.util.ArrayList;
import java.util.List;

public abstract class Screen extends AbstractContainerEventHandler implements Widget {
    protected final Component f_96539_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Widget> renderables = new ArrayList<>();
    @Nullable
    protected Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    // Whether shift is held; the stand-in has no keyboard, so it is the shift key of the options.
    public static boolean m_96638_() {
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft != null && minecraft.f_91066_.f_92090_.m_90857_();
    }

    public Component m_96636_() {
        return f_96539_;
    }

    @Override
    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        for (Widget widget : renderables) {
            widget.m_6305_(poseStack, mouseX, mouseY, partialTick);
        }
    }

    public void m_7379_() {
        if (f_96541_ != null) {
            f_96541_.m_91152_(null);
        }
    }

    protected <T extends GuiEventListener & Widget> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    // Tooltips are drawn text, and the stand-in draws nothing.
    public void m_96602_(PoseStack poseStack, Component text, int mouseX, int mouseY) {
    }

    @Override
    public List<? extends GuiEventListener> m_6702_() {
        return children;
    }

    /**
     * Unlike the game under Forge, no screen init events are posted here, so handlers that add
     * widgets to a screen through those events never run.
     */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_169413_();
        m_7522_(null);
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected void m_232761_() {
        m_169413_();
        m_7522_(null);
        m_7856_();
    }

    protected void m_169413_() {
        renderables.clear();
        children.clear();
    }

    public void m_86600_() {
    }

    public void m_7861_() {
    }

    public boolean m_7043_() {
        return true;
    }

    // The backdrop is a drawn gradient, and the stand-in draws nothing.
    public void m_7333_(PoseStack poseStack) {
    }
}
