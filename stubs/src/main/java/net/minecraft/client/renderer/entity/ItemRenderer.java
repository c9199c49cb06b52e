// Part of the game stand-in (stubs/): draws item stacks; with no window it draws nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.world.item.ItemStack;

public class ItemRenderer {
    public void m_174269_(ItemStack stack, ItemTransforms.TransformType transform, int packedLight, int packedOverlay,
                          PoseStack poseStack, MultiBufferSource buffers, int seed) {
    }
}
