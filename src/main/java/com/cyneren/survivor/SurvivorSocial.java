/*
 * Handles how survivors relate to players and to each other: scoring gifts, deciding whether a
 * survivor will follow, reacting to deaths, and producing spoken rumors and infector maps. onDeath
 * runs from Forge's living-death event, while the other static helpers are called with a survivor
 * and often a player. Rumors and maps read the level's infector records from InfectionManager and
 * turn positions into rounded distances and eight-way compass directions through distance and
 * direction. There is no instance state; whether two survivors share a camp is decided from their
 * camp positions.
 */
package com.cyneren.survivor;

import com.cyneren.config.NeoConfig;
import com.cyneren.corruption.Corruption;
import com.cyneren.infection.InfectionManager;
import com.cyneren.infection.InfectorRecord;
import com.cyneren.registry.NeoItems;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cyneren")
public final class SurvivorSocial {
    /**
     * Structure tag that rumor searches for when pointing a player toward another camp.
     */
    public static final TagKey<Structure> CAMPS = TagKey.m_203882_(Registry.f_235725_,
            new ResourceLocation("cyneren", "survivor_camps"));
    /**
     * Structure tag that rumor searches for when pointing a player toward a site.
     */
    public static final TagKey<Structure> NEO_SITES = TagKey.m_203882_(Registry.f_235725_,
            new ResourceLocation("cyneren", "neo_sites"));

    /**
     * Number of lore translation keys; rumor appends an index from 0 to 9.
     */
    public static final int LORE_LINES = 10;

    private SurvivorSocial() {
    }

    /**
     * Base value comes from the gear kind as this survivor understands it, and food or healing
     * counts double while hunger is below 12. Armor worth more than 4 points, energy cells and
     * laser pistols add 2. For example, a stack of 8 food given to a hungry survivor is 4 times
     * (8/4+1 = 3), which gives 12.
     */
    public static int giftValue(SurvivorEntity s, ItemStack gift) {
        int per;
        switch (SurvivorGear.kind(gift, s.knowledge())) {
            case FOOD, HEALING -> per = s.hunger() < 12f ? 4 : 2;
            case MELEE, RANGED, ARMOR, SHIELD -> per = 6;
            case TOOL, AMMO, THROWABLE -> per = 3;
            default -> per = 1;
        }
        if (gift.m_41720_() instanceof ArmorItem && SurvivorGear.armorValue(gift) > 4) per += 2;
        if (gift.m_150930_(NeoItems.ENERGY_CELL.get()) || gift.m_150930_(NeoItems.LASER_PISTOL.get())) per += 2;
        // larger stacks count for more, up to four times the base value
        int total = per * Math.max(1, Math.min(4, gift.m_41613_() / 4 + 1));
        // The cap matters mostly for weapons: three or more of them give 6 times 3 = 18, which
        // drops to 15.
        return Math.min(15, total);
    }

    /**
     * Counts survivors in a box reaching 256 blocks past the player whose leader is this player's
     * UUID; followers farther away are not counted.
     */
    public static int followerCount(Player player) {
        return player.f_19853_.m_6443_(SurvivorEntity.class,
                player.m_20191_().m_82400_(256), s -> player.m_20148_().equals(s.leaderId())).size();
    }

    /**
     * Returns a refusal key, or null when the survivor will follow. Trust is checked first, so a
     * distrustful survivor gives the trust reason even when the player also has too many
     * followers.
     */
    @Nullable
    public static String followRefusal(SurvivorEntity s, Player player) {
        if (s.trust(player) < NeoConfig.SURVIVOR_TRUST_TO_FOLLOW.get()) return "refuse_trust";
        if (followerCount(player) >= NeoConfig.SURVIVOR_MAX_FOLLOWERS.get()) return "refuse_crowd";
        return null;
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        // All reactions change entity state, so they run only on the server side.
        if (dead.f_19853_.f_46443_) return;
        // A survivor's death that is not corrupted upsets every other survivor within 32 blocks,
        // camp or not. Each loses 15 mood, remembers where the body fell and by whom, and keeps
        // that recovery target until 5000 past the level's current time.
        if (dead instanceof SurvivorEntity lost && !Corruption.isCorrupted(lost)) {
            for (SurvivorEntity mate : dead.f_19853_.m_6443_(SurvivorEntity.class,
                    dead.m_20191_().m_82400_(32), m -> m != lost)) {
                mate.setMood(mate.mood() - 15);
                mate.recoverAt = lost.m_20183_();
                mate.recoverUntil = dead.f_19853_.m_46467_() + 5000;
                mate.recoverWho = lost.m_7755_().getString();
                mate.memory.note(mate, SurvivorMemory.Event.FLED,
                        "losing " + lost.m_7755_().getString() + ". I keep seeing it");
            }
        }
        // This runs before the player check, so a survivor that kills any non-survivor gains 2
        // mood whoever else is involved.
        if (event.getSource().m_7639_() instanceof SurvivorEntity winner && !(dead instanceof SurvivorEntity)) {
            winner.setMood(winner.mood() + 2);
        }
        // Everything below needs a player as the killer.
        if (!(event.getSource().m_7639_() instanceof Player killer)) return;
        // Killing an uncorrupted survivor turns that survivor's camp mates within 48 blocks
        // against the player: 200 trust lost, the killer set as target and 25 mood lost.
        if (dead instanceof SurvivorEntity victim && !Corruption.isCorrupted(victim)) {
            for (SurvivorEntity mate : dead.f_19853_.m_6443_(SurvivorEntity.class,
                    dead.m_20191_().m_82400_(48), m -> m != victim && sameCamp(m, victim))) {
                mate.addTrust(killer.m_20148_(), -200);
                mate.m_6710_(killer);
                mate.setMood(mate.mood() - 25);
            }
        } else if (dead instanceof Mob mob && mob.m_5448_() instanceof SurvivorEntity saved
                && saved.m_6084_() && saved.m_20270_(killer) < 24) {
            // When a player kills a mob that was targeting a living survivor less than 24 blocks
            // from the player, that survivor gains 12 trust and thanks them.
            saved.addTrust(killer.m_20148_(), 12);
            saved.say("thanks");
        }
    }

    /**
     * Both survivors need a camp, and the two camp positions must lie within 32 blocks of each
     * other; a survivor without a camp shares with nobody.
     */
    static boolean sameCamp(SurvivorEntity a, SurvivorEntity b) {
        return a.camp() != null && b.camp() != null && a.camp().m_123314_(b.camp(), 32);
    }

    public static Component rumor(SurvivorEntity s, ServerPlayer player) {
        ServerLevel level = (ServerLevel) s.f_19853_;
        // The death rumor needs the player's last death location and a survivor carrying one
        // specific item in hand or inventory.
        if (player.m_219759_().isPresent() && hasItem(s, Items.f_220211_)) {
            GlobalPos death = player.m_219759_().get();
            // It is offered only in this dimension, only when the player stands at least 16 blocks
            // from where they died, and then on one roll in three.
            if (death.m_122640_() == level.m_46472_()
                    && !death.m_122646_().m_123314_(player.m_20183_(), 16)
                    && s.m_217043_().m_188503_(3) == 0) {
                return Component.m_237110_("rumor.cyneren.death",
                        distance(s.m_20183_(), death.m_122646_()), direction(s.m_20183_(), death.m_122646_()));
            }
        }
        // One roll from 0 to 99 gates every tier, and a tier that finds nothing falls through.
        // With roll 30, no infector and no camp found, the site rumor is tried next. A roll of 75
        // or more always gives lore.
        int roll = s.m_217043_().m_188503_(100);
        if (roll < 40) {
            Component hint = infectorHint(s, level);
            if (hint != null) return hint;
        }
        if (roll < 60) {
            BlockPos camp = level.m_215011_(CAMPS, s.m_20183_(), 40, false);
            // A camp within 64 blocks of the survivor's own camp is treated as home and skipped.
            if (camp != null && (s.camp() == null || !camp.m_123314_(s.camp(), 64))) {
                return Component.m_237110_("rumor.cyneren.camp",
                        distance(s.m_20183_(), camp), direction(s.m_20183_(), camp));
            }
        }
        if (roll < 75) {
            BlockPos site = level.m_215011_(NEO_SITES, s.m_20183_(), 40, false);
            if (site != null) {
                return Component.m_237110_("rumor.cyneren.site",
                        distance(s.m_20183_(), site), direction(s.m_20183_(), site));
            }
        }
        // Fallback when no tier produced a rumor.
        return Component.m_237115_("rumor.cyneren.lore." + s.m_217043_().m_188503_(LORE_LINES));
    }

    /**
     * Checks the main hand first, then each inventory slot.
     */
    private static boolean hasItem(SurvivorEntity s, net.minecraft.world.item.Item item) {
        if (s.m_21205_().m_150930_(item)) return true;
        for (int i = 0; i < s.inventory().m_6643_(); i++) {
            if (s.inventory().m_8020_(i).m_150930_(item)) return true;
        }
        return false;
    }

    public static boolean giveInfectorMap(SurvivorEntity s, ServerPlayer player) {
        int slot = -1;
        for (int i = 0; i < s.inventory().m_6643_(); i++) {
            // A later matching slot overwrites an earlier one, so the last matching slot is used.
            if (s.inventory().m_8020_(i).m_150930_(Items.f_42676_)) slot = i;
        }
        if (slot < 0) return false;
        ServerLevel level = (ServerLevel) s.f_19853_;
        InfectorRecord nearest = null;
        // Squared distances are compared, so only infectors within 2000 blocks qualify.
        double best = 2000.0 * 2000.0;
        for (InfectorRecord r : InfectionManager.get(level).infectors()) {
            if (r.alive() && r.pos().m_123331_(s.m_20183_()) < best) {
                best = r.pos().m_123331_(s.m_20183_());
                nearest = r;
            }
        }
        if (nearest == null) return false;
        // The item is used up only after a target is found, so a failed attempt costs nothing.
        s.inventory().m_8020_(slot).m_41774_(1);
        // The map is centred on the infector's x and z at scale 2 and marked with a red X at its
        // position.
        ItemStack map = MapItem.m_42886_(level, nearest.pos().m_123341_(), nearest.pos().m_123343_(),
                (byte) 2, true, true);
        MapItem.m_42850_(level, map);
        MapItemSavedData.m_77925_(map, nearest.pos(), "+", MapDecoration.Type.RED_X);
        map.m_41714_(Component.m_237115_("item.cyneren.infector_map"));
        // If the player's inventory has no room, the map is dropped instead.
        if (!player.m_36356_(map)) player.m_36176_(map, false);
        return true;
    }

    /**
     * Looks up to 2500 blocks for the nearest living infector. Stage 2 or more is called a hive
     * and stage 1 a node; anything lower is a seed. If the biome has no key, the place name falls
     * back to "hills".
     */
    @Nullable
    private static Component infectorHint(SurvivorEntity s, ServerLevel level) {
        InfectorRecord nearest = null;
        double best = 2500.0 * 2500.0;
        for (InfectorRecord r : InfectionManager.get(level).infectors()) {
            if (!r.alive()) continue;
            double d = r.pos().m_123331_(s.m_20183_());
            if (d < best) {
                best = d;
                nearest = r;
            }
        }
        if (nearest == null) return null;
        BlockPos at = nearest.pos();
        String biome = level.m_204166_(at).m_203543_()
                .map(k -> biomeName(k.m_135782_())).orElse("hills");
        String key = nearest.stage() >= 2 ? "rumor.cyneren.hive"
                : nearest.stage() >= 1 ? "rumor.cyneren.node" : "rumor.cyneren.seed";
        return Component.m_237110_(key, distance(s.m_20183_(), at), direction(s.m_20183_(), at), biome);
    }

    /**
     * Only the path is used, with underscores turned into spaces, and the first matching test
     * wins. For example, "frozen_river" gives "the river" and "snowy_taiga" gives "the woods",
     * while an unmatched path such as "plains" gives "the plains".
     */
    private static String biomeName(ResourceLocation id) {
        String p = id.m_135815_().replace('_', ' ');
        if (p.contains("river")) return "the river";
        if (p.contains("ocean") || p.contains("beach")) return "the coast";
        if (p.contains("forest") || p.contains("taiga") || p.contains("grove")) return "the woods";
        if (p.contains("desert") || p.contains("badlands")) return "the dunes";
        if (p.contains("mountain") || p.contains("peaks") || p.contains("slopes") || p.contains("hills")) return "the high ground";
        if (p.contains("swamp")) return "the swamp";
        if (p.contains("jungle")) return "the jungle";
        return "the " + p;
    }

    // horizontal distance, rounded to a step that grows with range
    public static int distance(BlockPos from, BlockPos to) {
        // The target is moved to the start's height, so only horizontal separation counts.
        double d = Math.sqrt(from.m_123331_(new BlockPos(to.m_123341_(), from.m_123342_(), to.m_123343_())));
        int step = d < 100 ? 10 : d < 500 ? 50 : 100;
        // For example, 237 blocks uses step 50: 237/50 = 4.74 rounds to 5, giving 250. A distance
        // of 3 rounds to 0 and is raised to the minimum of 10.
        return Math.max(step, (int) Math.round(d / step) * step);
    }

    public static Component direction(BlockPos from, BlockPos to) {
        // atan2 of the z and x offsets puts 0 degrees on +x (east) and 90 degrees on +z (south),
        // which is why the names run clockwise from east.
        double angle = Math.toDegrees(Math.atan2(to.m_123343_() - from.m_123343_(), to.m_123341_() - from.m_123341_()));
        String[] names = {"east", "south_east", "south", "south_west", "west", "north_west", "north", "north_east"};
        // Rounds to the nearest 45-degree sector, and floorMod folds negative sectors back into
        // range. For example, an offset of x 10 and z -10 is -45 degrees, sector -1, index 7,
        // which is north_east.
        int i = Math.floorMod((int) Math.round(angle / 45.0), 8);
        return Component.m_237115_("direction.cyneren." + names[i]);
    }

    /**
     * Unlike followerCount, this uses the caller's radius and keeps only living followers.
     */
    public static List<SurvivorEntity> followersOf(Player player, double radius) {
        return player.f_19853_.m_6443_(SurvivorEntity.class, player.m_20191_().m_82400_(radius),
                s -> player.m_20148_().equals(s.leaderId()) && s.m_6084_());
    }

    /**
     * True only for items registered under the "cyneren" namespace.
     */
    public static boolean isNeoItem(ItemStack st) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(st.m_41720_());
        return id != null && id.m_135827_().equals("cyneren");
    }

    /**
     * Tests whether the biome at the position belongs to the given biome tag.
     */
    private static boolean biomeIs(ServerLevel level, BlockPos pos, net.minecraft.tags.TagKey<Biome> tag) {
        return level.m_204166_(pos).m_203656_(tag);
    }
}
