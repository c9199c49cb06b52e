// Part of the game stand-in (stubs/): Forge's shared "forge:" tags.
package net.minecraftforge.common;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

public final class Tags {
    private Tags() {
    }

    /**
     * Only a handful of Forge's block tags are declared here, under the same forge: names.
     */
    public static final class Blocks {
        public static final TagKey<Block> COBBLESTONE = tag("cobblestone");
        public static final TagKey<Block> GLASS = tag("glass");
        public static final TagKey<Block> GLASS_PANES = tag("glass_panes");
        public static final TagKey<Block> ORES = tag("ores");
        public static final TagKey<Block> ORES_IN_GROUND_DEEPSLATE = tag("ores_in_ground/deepslate");
        public static final TagKey<Block> SANDSTONE = tag("sandstone");
        public static final TagKey<Block> STONE = tag("stone");

        private Blocks() {
        }

        private static TagKey<Block> tag(String name) {
            return TagKey.m_203882_(Registry.f_122901_, new ResourceLocation("forge", name));
        }
    }

    public static final class EntityTypes {
        public static final TagKey<EntityType<?>> BOSSES =
                TagKey.m_203882_(Registry.f_122903_, new ResourceLocation("forge", "bosses"));

        private EntityTypes() {
        }
    }
}
