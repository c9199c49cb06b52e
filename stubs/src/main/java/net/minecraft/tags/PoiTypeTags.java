// Part of the game stand-in (stubs/): the vanilla PoiType tags the mod names.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.village.poi.PoiType;

public final class PoiTypeTags {
    public static final TagKey<PoiType> f_215875_ = create("acquirable_job_site");

    private PoiTypeTags() {
    }

    private static TagKey<PoiType> create(String name) {
        return TagKey.m_203882_(Registry.f_122942_, new ResourceLocation("minecraft", name));
    }
}
