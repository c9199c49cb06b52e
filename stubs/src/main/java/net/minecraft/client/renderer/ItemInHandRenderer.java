// Part of the game stand-in (stubs/): draws the items an entity holds, through the item renderer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer {
    private final ItemRenderer itemRenderer;

    public ItemInHandRenderer(ItemRenderer itemRenderer) {
        this.itemRenderer = itemRenderer;
    }

    public void m_109322_(LivingEntity entity, ItemStack stack, ItemTransforms.TransformType transform,
                          boolean leftHand, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        if (!stack.m_41619_()) {
            // This stub ignores leftHand, which the game passes on, and seeds with the entity id
            // alone, where the game adds the transform's ordinal.
            itemRenderer.m_174269_(stack, transform, packedLight, OverlayTexture.f_118083_,
                    poseStack, buffers, entity.m_19879_());
        }
    }
}
