/*
 * Rebuilds an entity from the cell's captured tag, caches it per cell, and hands it to the
 * m_114384_ call inside its own pushed and popped pose.
 */
package com.cyneren.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Vector3f;
import com.cyneren.block.ContainmentCellBlock;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/**
 * Renders whatever the cell captured inside the glass, scaled to fit, slowly rotating and
 * bobbing at full brightness.
 */
public class ContainmentCellRenderer implements BlockEntityRenderer<ContainmentCellBlock.CellEntity> {

    /**
     * WeakHashMap keys let an entry be dropped once its cell is no longer referenced elsewhere, so
     * removed cells do not keep rebuilt entities alive.
     */
    private final Map<ContainmentCellBlock.CellEntity, Entry> cache = new WeakHashMap<>();

    /**
     * The tag is kept so a later frame can tell whether the capture changed.
     */
    private record Entry(CompoundTag tag, Entity entity) { }

    public ContainmentCellRenderer(BlockEntityRendererProvider.Context ctx) {
    }

    @Override
    public void m_6922_(ContainmentCellBlock.CellEntity cell, float partialTicks, PoseStack poseStack,
                        MultiBufferSource buffers, int packedLight, int packedOverlay) {
        CompoundTag tag = cell.captured();
        // Clearing the entry on an empty cell forces a later capture to be rebuilt rather than
        // shown from a stale entity.
        if (tag == null || cell.m_58904_() == null) {
            this.cache.remove(cell);
            return;
        }
        Entry entry = this.cache.get(cell);
        // Compared by reference: a new tag object triggers a rebuild even with equal contents,
        // while the same object reuses the cached entity.
        if (entry == null || entry.tag != tag) {
            Entity entity = EntityType.m_20642_(tag, cell.m_58904_()).orElse(null);
            // A failed build is not cached, so it is retried on the next frame.
            if (entity == null) {
                return;
            }
            entry = new Entry(tag, entity);
            this.cache.put(cell, entry);
        }
        Entity entity = entry.entity;
        float time = cell.m_58904_().m_46467_() + partialTicks;
        float extent = Math.max(entity.m_20205_(), entity.m_20206_());
        // Scales the larger of width and height to 0.72 units: an entity 1.8 tall gets 0.4, and
        // extents below 0.4 count as 0.4, capping the scale at 1.8.
        float scale = 0.72F / Math.max(0.4F, extent);

        poseStack.m_85836_();
        // 0.5 on x and z centres it in the block; y sits at 0.16 and bobs by ±0.02.
        poseStack.m_85837_(0.5D, 0.16D + Mth.m_14031_(time * 0.05F) * 0.02D, 0.5D);
        poseStack.m_85841_(scale, scale, scale);
        poseStack.m_85845_(Vector3f.f_122225_.m_122240_(time * 0.8F));
        // Neutral pose so only the slow turn reads.
        if (entity instanceof LivingEntity living) {
            // These writes land on the cached entity, so they persist between frames.
            living.f_20883_ = 0.0F;
            living.f_20885_ = 0.0F;
            living.f_20884_ = 0.0F;
            living.f_20886_ = 0.0F;
        }
        entity.m_146922_(0.0F);
        Minecraft.m_91087_().m_91290_().m_114384_(entity, 0.0, 0.0, 0.0, 0.0F, 0.0F,
                poseStack, buffers, 0xF000F0);
        poseStack.m_85849_();
    }

    @Override
    public boolean m_5932_(ContainmentCellBlock.CellEntity cell) {
        return false;
    }
}
