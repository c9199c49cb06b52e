package com.cyneren.faction;

import com.cyneren.config.NeoConfig;
import com.cyneren.corruption.Corruption;
import com.cyneren.entity.NeoMob;
import com.cyneren.infection.NeoTags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Faction membership and targeting rules.
 */
public final class NeoFaction {

    private NeoFaction() {}

    /**
     * True for anything that counts as a Neo: a NeoMob entity, an entity of a
     * type in {@link NeoTags#NEO_FACTION}, or a corrupted entity.
     */
    public static boolean isNeo(Entity entity) {
        // A null entity is never a Neo, so callers can pass a missing target.
        return entity != null && (entity instanceof NeoMob
                || entity.m_6095_().m_204039_(NeoTags.NEO_FACTION)
                || Corruption.isCorrupted(entity));
    }

    /**
     * Whether Neos should treat the entity as a combat target. Never Neos,
     * armor stands or dead entities; players only when
     * {@link NeoConfig#TARGET_PLAYERS} is enabled and never in creative or
     * spectator mode; blacklisted entity types are excluded.
     */
    public static boolean isValidNeoTarget(LivingEntity entity) {
        if (entity == null || !entity.m_6084_()) return false;
        // Neos never target each other, so a corrupted or tagged mob is never attacked by its own
        // side.
        if (isNeo(entity)) return false;
        if (entity instanceof ArmorStand) return false;

        if (entity instanceof Player player) {
            if (!NeoConfig.TARGET_PLAYERS.get()) return false;      // disabled entirely
            // These checks only apply when targeting players is on; players who pass them still go
            // through the type blacklist.
            if (player.m_7500_() || player.m_5833_()) return false; // never attack creative or spectators
        }

        // Config blacklist of entity types that are never targeted.
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        // An entity type with no registry key cannot be blacklisted, so it can still be targeted.
        return id == null || !NeoConfig.isNeoTargetBlacklisted(id);
    }
}
