// Part of the game stand-in (stubs/): the vanilla points of interest and the blocks that make them.
package net.minecraft.world.entity.ai.village.poi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.PoiTypeTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class PoiTypes {
    // Block id to its point of interest; the job sites carry the acquirable_job_site tag.
    private static final Map<String, Holder<PoiType>> BY_BLOCK = new HashMap<>();

    static {
        job("armorer", "blast_furnace");
        job("butcher", "smoker");
        job("cartographer", "cartography_table");
        job("cleric", "brewing_stand");
        job("farmer", "composter");
        job("fisherman", "barrel");
        job("fletcher", "fletching_table");
        job("leatherworker", "cauldron", "water_cauldron", "lava_cauldron", "powder_snow_cauldron");
        job("librarian", "lectern");
        job("mason", "stonecutter");
        job("shepherd", "loom");
        job("toolsmith", "smithing_table");
        job("weaponsmith", "grindstone");
        other("meeting", 32, "bell");
        other("home", 1, "white_bed", "orange_bed", "magenta_bed", "light_blue_bed", "yellow_bed", "lime_bed",
                "pink_bed", "gray_bed", "light_gray_bed", "cyan_bed", "purple_bed", "blue_bed", "brown_bed",
                "green_bed", "red_bed", "black_bed");
    }

    private static void job(String name, String... blocks) {
        Holder.Reference<PoiType> holder = holder(name, 1, blocks);
        holder.m_205769_(List.of(PoiTypeTags.f_215875_));
    }

    private static void other(String name, int tickets, String... blocks) {
        holder(name, tickets, blocks);
    }

    private static Holder.Reference<PoiType> holder(String name, int tickets, String... blocks) {
        ResourceKey<PoiType> key = ResourceKey.m_135785_(Registry.f_122942_, new ResourceLocation("minecraft", name));
        Holder.Reference<PoiType> holder = Holder.Reference.m_205766_(null, key);
        // Every type gets a valid range of 1 here; the game gives the meeting bell a range of 6.
        holder.m_205775_(new PoiType(name, tickets, 1));
        for (String block : blocks) BY_BLOCK.put("minecraft:" + block, holder);
        return holder;
    }

    public static Optional<Holder<PoiType>> m_218075_(BlockState state) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        // The lookup goes by block only, so both halves of a bed count as home, while the game
        // counts only the head; other game types, such as beehives, are absent.
        return id == null ? Optional.empty() : Optional.ofNullable(BY_BLOCK.get(id.toString()));
    }
}
