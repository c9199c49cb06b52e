// Part of the game stand-in (stubs/): finds each block entity's renderer and runs it at a camera-relative position.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

public class BlockEntityRenderDispatcher {
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();

    // Builds each registered renderer, as a resource reload does.
    public void build(Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers,
                      BlockEntityRendererProvider.Context context) {
        renderers.clear();
        providers.forEach((type, provider) -> renderers.put(type, provider.m_173570_(context)));
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> m_112265_(E blockEntity) {
        return (BlockEntityRenderer<E>) renderers.get(blockEntity.m_58903_());
    }

    public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack poseStack,
                                                  MultiBufferSource buffers, Vec3 camera) {
        BlockEntityRenderer<E> renderer = m_112265_(blockEntity);
        // Unlike the game, this stub runs no check that the type is valid for the block state and
        // no view-distance check.
        if (renderer == null || blockEntity.m_58904_() == null) return;
        BlockPos pos = blockEntity.m_58899_();
        // This stub packs the raw block and sky light; the game's lookup also raises block light
        // to the block state's own emission.
        int light = LightTexture.m_109885_(blockEntity.m_58904_().m_45517_(LightLayer.BLOCK, pos),
                blockEntity.m_58904_().m_45517_(LightLayer.SKY, pos));
        poseStack.m_85836_();
        poseStack.m_85837_(pos.m_123341_() - camera.f_82479_, pos.m_123342_() - camera.f_82480_,
                pos.m_123343_() - camera.f_82481_);
        renderer.m_6922_(blockEntity, partialTick, poseStack, buffers, light, OverlayTexture.f_118083_);
        poseStack.m_85849_();
    }
}
