// Part of the game stand-in (stubs/): a model drawn as a list of head parts and body parts.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import java.util.function.Function;

public abstract class AgeableListModel<E extends Entity> extends EntityModel<E> {
    protected AgeableListModel(Function<ResourceLocation, RenderType> renderType) {
        super(renderType);
    }

    protected AgeableListModel() {
        super();
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                        float red, float green, float blue, float alpha) {
        // Draws every part at full size, unlike the game's class, which scales head and body parts
        // separately for a baby model.
        for (ModelPart part : m_5607_()) {
            part.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
        }
        for (ModelPart part : m_5608_()) {
            part.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
        }
    }

    protected abstract Iterable<ModelPart> m_5607_();

    protected abstract Iterable<ModelPart> m_5608_();
}
