// Part of the game stand-in (stubs/): base renderer of one entity type: texture, offset, light, culling.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher f_114476_;
    private final Font font;
    protected float f_114477_;
    protected float f_114478_ = 1.0F;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.f_114476_ = context.m_174022_();
        this.font = context.m_174028_();
    }

    public final int m_114505_(T entity, float partialTick) {
        // This stub reads light at the block position and ignores partialTick; the game samples
        // the entity's light-probe position at that tick.
        BlockPos pos = entity.m_20183_();
        return LightTexture.m_109885_(m_6086_(entity, pos), m_114508_(entity, pos));
    }

    protected int m_114508_(T entity, BlockPos pos) {
        return entity.f_19853_.m_45517_(LightLayer.SKY, pos);
    }

    /**
     * Unlike the game, this stub gives a burning entity no block light of 15.
     */
    protected int m_6086_(T entity, BlockPos pos) {
        return entity.f_19853_.m_45517_(LightLayer.BLOCK, pos);
    }

    public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) {
        return frustum.m_113029_(entity.m_20191_());
    }

    public Vec3 m_7860_(T entity, float partialTick) {
        return Vec3.f_82478_;
    }

    // Name tags are text drawn in the world, and the stand-in draws nothing.
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers,
                        int packedLight) {
    }

    public abstract ResourceLocation m_5478_(T entity);

    public Font m_114481_() {
        return font;
    }
}
