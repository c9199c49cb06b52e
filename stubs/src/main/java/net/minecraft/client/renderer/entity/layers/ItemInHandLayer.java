// Part of the game stand-in (stubs/): a layer that draws the held items at the model's hands.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Vector3f;
import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class ItemInHandLayer<T extends LivingEntity, M extends EntityModel<T> & ArmedModel> extends RenderLayer<T, M> {
    private final ItemInHandRenderer itemInHandRenderer;

    public ItemInHandLayer(RenderLayerParent<T, M> renderer, ItemInHandRenderer itemInHandRenderer) {
        super(renderer);
        this.itemInHandRenderer = itemInHandRenderer;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int packedLight, T entity,
                        float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        boolean rightHanded = entity.m_5737_() == HumanoidArm.RIGHT;
        ItemStack left = rightHanded ? entity.m_21206_() : entity.m_21205_();
        ItemStack right = rightHanded ? entity.m_21205_() : entity.m_21206_();
        // Baby models get no half-size scaling and shift here, which the real layer applies before
        // drawing both hands.
        renderArm(entity, right, ItemTransforms.TransformType.THIRD_PERSON_RIGHT_HAND, HumanoidArm.RIGHT, poseStack,
                buffers, packedLight);
        renderArm(entity, left, ItemTransforms.TransformType.THIRD_PERSON_LEFT_HAND, HumanoidArm.LEFT, poseStack,
                buffers, packedLight);
    }

    protected void renderArm(LivingEntity entity, ItemStack stack, ItemTransforms.TransformType transform,
                             HumanoidArm arm, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        if (stack.m_41619_()) {
            return;
        }
        poseStack.m_85836_();
        m_117386_().m_6002_(arm, poseStack);
        poseStack.m_85845_(Vector3f.f_122223_.m_122240_(-90.0F));
        poseStack.m_85845_(Vector3f.f_122225_.m_122240_(180.0F));
        boolean left = arm == HumanoidArm.LEFT;
        poseStack.m_85837_((left ? -1 : 1) / 16.0F, 0.125D, -0.625D);
        itemInHandRenderer.m_109322_(entity, stack, transform, left, poseStack, buffers, packedLight);
        poseStack.m_85849_();
    }
}
