// Part of the game stand-in (stubs/): a screen over a container menu: background image, labels and slots.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97728_;
    protected int f_97729_;
    protected int f_97730_;
    protected int f_97731_;
    protected final T f_97732_;
    protected final Component f_169604_;
    protected int f_97735_;
    protected int f_97736_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    @Override
    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        m_7286_(poseStack, partialTick, mouseX, mouseY);
        super.m_6305_(poseStack, mouseX, mouseY, partialTick);
        // Slots, their items and the carried stack are never drawn here, unlike the game.
        poseStack.m_85836_();
        poseStack.m_85837_(f_97735_, f_97736_, 0.0D);
        m_7027_(poseStack, mouseX, mouseY);
        poseStack.m_85849_();
    }

    protected abstract void m_7286_(PoseStack poseStack, float partialTick, int mouseX, int mouseY);

    protected void m_7027_(PoseStack poseStack, int mouseX, int mouseY) {
        f_96547_.m_92889_(poseStack, f_96539_, f_97728_, f_97729_, 0x404040);
        f_96547_.m_92889_(poseStack, f_169604_, f_97730_, f_97731_, 0x404040);
    }

    // A click on a slot (16 pixels square) goes to the game mode; with shift held it moves the stack over.
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Slots are tried before widgets, the reverse of the game's order, and each click is only
        // a pickup or shift move: there is no dragging, double-click or dropping outside.
        for (Slot slot : f_97732_.f_38839_) {
            double x = mouseX - f_97735_ - slot.f_40220_;
            double y = mouseY - f_97736_ - slot.f_40221_;
            // The game also counts a one-pixel rim around each slot as a hit.
            if (x >= 0 && x < 16 && y >= 0 && y < 16) {
                f_96541_.f_91072_.m_171799_(f_97732_.f_38840_, slot.f_40219_, button,
                        m_96638_() ? ClickType.QUICK_MOVE : ClickType.PICKUP, f_96541_.f_91074_);
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    // Slot tooltips are drawn text, and the stand-in draws nothing.
    protected void m_7025_(PoseStack poseStack, int mouseX, int mouseY) {
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public T m_6262_() {
        return f_97732_;
    }
}
