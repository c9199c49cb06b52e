// Part of the game stand-in (stubs/): block access with light levels.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface BlockAndTintGetter extends BlockGetter {
    int m_45517_(LightLayer layer, BlockPos pos);

    default int m_45524_(BlockPos pos, int skyDarken) {
        return Math.max(m_45517_(LightLayer.SKY, pos) - skyDarken, m_45517_(LightLayer.BLOCK, pos));
    }

    default boolean m_45527_(BlockPos pos) {
        return m_45517_(LightLayer.SKY, pos) >= 15;
    }
}
