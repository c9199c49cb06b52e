/*
 * Makes a glow layer for a living entity's model from a texture passed in. The render type is
 * built once in the constructor and the same instance is returned from every m_5708_ call, so each
 * renderer that adds this layer keeps its own texture.
 */
package com.cyneren.client.renderer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/** Emissive layer that renders the given glow texture over the model. */
public class NeoGlowLayer<T extends LivingEntity, M extends EntityModel<T>> extends EyesLayer<T, M> {
    private final RenderType renderType;

    public NeoGlowLayer(RenderLayerParent<T, M> parent, ResourceLocation glowTexture) {
        super(parent);
        this.renderType = RenderType.m_110488_(glowTexture);
    }

    @Override
    public RenderType m_5708_() {
        return renderType;
    }
}
