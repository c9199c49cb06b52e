// Part of the game stand-in (stubs/): the player's own inventory screen, with the posed player figure.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Vector3f;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class InventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    public InventoryScreen(Player player) {
        super(player.f_36096_, player.m_150109_(), Component.m_237115_("container.crafting"));
    }

    @Override
    protected void m_7286_(PoseStack poseStack, float partialTick, int mouseX, int mouseY) {
        m_98850_(f_97735_ + 51, f_97736_ + 75, 30, f_97735_ + 51 - mouseX, f_97736_ + 25 - mouseY,
                f_96541_ == null ? null : f_96541_.f_91074_);
    }

    /** Draws the entity at a GUI spot, turned to look toward the mouse offset, then puts its rotations back. */
    public static void m_98850_(int x, int y, int scale, float lookX, float lookY, LivingEntity entity) {
        // The game has no null check here; in this stub a null entity just draws nothing.
        if (entity == null) {
            return;
        }
        float yawTurn = (float) Math.atan(lookX / 40.0F);
        float pitchTurn = (float) Math.atan(lookY / 40.0F);
        PoseStack poseStack = new PoseStack();
        poseStack.m_85837_(x, y, 1050.0D);
        poseStack.m_85841_(scale, scale, -scale);
        poseStack.m_85845_(Vector3f.f_122227_.m_122240_(180.0F));
        poseStack.m_85845_(Vector3f.f_122223_.m_122240_(pitchTurn * 20.0F));
        float bodyRot = entity.f_20883_;
        float yRot = entity.m_146908_();
        float xRot = entity.m_146909_();
        float headRotO = entity.f_20886_;
        float headRot = entity.f_20885_;
        entity.f_20883_ = 180.0F + yawTurn * 20.0F;
        entity.m_146922_(180.0F + yawTurn * 40.0F);
        entity.m_146926_(-pitchTurn * 20.0F);
        entity.f_20885_ = entity.m_146908_();
        entity.f_20886_ = entity.m_146908_();
        Minecraft minecraft = Minecraft.m_91087_();
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        // The game also turns off the entity's shadow and sets inventory lighting and camera
        // orientation around this call; the stub does none of that.
        minecraft.m_91290_().m_114384_(entity, 0.0D, 0.0D, 0.0D, 0.0F, 1.0F, poseStack, buffers, 15728880);
        buffers.m_109911_();
        entity.f_20883_ = bodyRot;
        entity.m_146922_(yRot);
        entity.m_146926_(xRot);
        entity.f_20886_ = headRotO;
        entity.f_20885_ = headRot;
    }
}
