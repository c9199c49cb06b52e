// Part of the game stand-in (stubs/): the vanilla types' renderers; with no art, one plain renderer stands for each
// (living ones with an empty model, so that layers mods add to them still run).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.Map;
import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Gives every registered type in the minecraft namespace one placeholder renderer, where the real
 * game builds a dedicated one per type; other namespaces are left out of the map, and every
 * placeholder returns the same white texture.
 */
public class EntityRenderers {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/misc/white.png");

    public static void vanilla(Map<EntityType<?>, EntityRenderer<?>> renderers, EntityRendererProvider.Context context) {
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES) {
            if (ForgeRegistries.ENTITY_TYPES.getKey(type).m_135827_().equals("minecraft")) {
                renderers.put(type, DefaultAttributes.m_22301_(type) ? new Living<>(context) : new Plain<>(context));
            }
        }
    }

    private static class Plain<T extends Entity> extends EntityRenderer<T> {
        Plain(EntityRendererProvider.Context context) {
            super(context);
        }

        @Override
        public ResourceLocation m_5478_(T entity) {
            return TEXTURE;
        }
    }

    private static class Living<T extends LivingEntity> extends LivingEntityRenderer<T, EntityModel<T>> {
        Living(EntityRendererProvider.Context context) {
            super(context, new EntityModel<>() {
                @Override
                public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                                    float netHeadYaw, float headPitch) {
                }

                @Override
                public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                                    float red, float green, float blue, float alpha) {
                }
            }, 0.5F);
        }

        @Override
        public ResourceLocation m_5478_(T entity) {
            return TEXTURE;
        }
    }
}
