/*
 * Draws the fabricator menu. The dimmed backdrop, a 176 by 166 background from one texture, the
 * inherited slots and items, and hover tooltips are drawn in that order. The title and inventory
 * labels use fixed colors.
 */
package com.cyneren.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.cyneren.fabricator.FabricatorMenu;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/** Fabricator screen drawing its own full-size background texture. */
public class FabricatorScreen extends AbstractContainerScreen<FabricatorMenu> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("cyneren", "textures/gui/fabricator.png");

    public FabricatorScreen(FabricatorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        this.f_97728_ = 29;
        // The inventory label sits 94 pixels above the bottom edge, at y 72 for the 166-pixel
        // height.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    public void m_6305_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        // Backdrop first, then the inherited contents, then tooltips last so they draw on top.
        m_7333_(pose);
        super.m_6305_(pose, mouseX, mouseY, partialTick);
        m_7025_(pose, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(PoseStack pose, float partialTick, int mouseX, int mouseY) {
        // Shader, white tint and texture must be set before the blit, which copies the texture's
        // top-left 176×166 region to the screen's left and top offsets.
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157429_(1F, 1F, 1F, 1F);
        RenderSystem.m_157456_(0, TEXTURE);
        m_93228_(pose, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
    }

    @Override
    protected void m_7027_(PoseStack pose, int mouseX, int mouseY) {
        // Label colors are plain RGB values: cyan for the title and gray-blue for the inventory
        // label.
        f_96547_.m_92889_(pose, f_96539_, f_97728_, f_97729_, 0x00E0FF);
        f_96547_.m_92889_(pose, f_169604_, f_97730_, f_97731_, 0x8A90B0);
    }
}
