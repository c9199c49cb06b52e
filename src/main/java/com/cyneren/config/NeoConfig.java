/*
 * Defines the mod's Forge configuration and caches its list options for fast lookup. One static
 * initializer feeds a single ForgeConfigSpec.Builder, which groups every option into nested TOML
 * sections and stores each returned handle in a public static final field; other code reads the
 * current value through that handle's get(). The list options are also parsed into private static
 * sets by rebuildCaches, and the lookup methods at the end query those sets. The sets start empty,
 * so rebuildCaches must run once the config has loaded and again after every change, or every
 * lookup sees empty lists.
 */
package com.cyneren.config;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Holds only static state. Each public handle below is a final field, so Java requires the static
 * block to assign every one of them exactly once. Adding an option therefore means declaring the
 * field here and defining it in the builder chain, or the class will not compile.
 */
public final class NeoConfig {

    /**
     * The finished spec, produced by b.build() only after every option has been defined. The
     * handles read their values from whatever config file is loaded against this spec.
     */
    public static final ForgeConfigSpec SPEC;

    // [infection]
    public static final ForgeConfigSpec.BooleanValue INFECTION_ENABLED;
    /**
     * Key infection.startDay, default 3, accepted range 0 to 10000. Zero is allowed, so there is
     * no waiting period at the low end.
     */
    public static final ForgeConfigSpec.IntValue START_DAY;
    /**
     * Raw strings with no parsing; the default list holds only "minecraft:overworld".
     * rebuildCaches copies these strings as they are, and isDimensionAllowed compares them against
     * the dimension's string form, so an entry matches only if it is spelled exactly as that
     * string.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DIMENSION_WHITELIST;
    public static final ForgeConfigSpec.BooleanValue INFECT_PLAYER_BUILDS;
    public static final ForgeConfigSpec.BooleanValue INFECT_BLOCK_ENTITIES;
    /**
     * Each entry is either a block id or, with a leading '#', a block tag. rebuildCaches splits
     * them into two sets on that first character, so the same list yields both blacklistedBlockIds
     * and blacklistedBlockTags.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLOCK_BLACKLIST;
    /**
     * Key maxInfectorsPerWorld, default 8. The lower bound is 1, so the spec never accepts a cap
     * of zero.
     */
    public static final ForgeConfigSpec.IntValue MAX_INFECTORS_PER_WORLD;
    /**
     * Default 500,000, accepted from 100 up to Integer.MAX_VALUE. The whole int range above the
     * minimum is allowed, so code that adds to or multiplies this value must allow for int
     * overflow at the top end.
     */
    public static final ForgeConfigSpec.IntValue MAX_INFECTED_BLOCKS_TOTAL;
    public static final ForgeConfigSpec.BooleanValue DEAD_BLOCKS_REINFECTABLE;
    /**
     * Double in 0.0 to 100.0, default 2.0. Zero is within range.
     */
    public static final ForgeConfigSpec.DoubleValue DEAD_REINFECT_SPEED_MULTIPLIER;
    /**
     * Key infectorNodeGrowthMinutes, a whole number of minutes from 1 to 100000, default 40.
     */
    public static final ForgeConfigSpec.IntValue INFECTOR_NODE_GROWTH_MINUTES;
    public static final ForgeConfigSpec.BooleanValue PAUSE_ON_PEACEFUL;
    public static final ForgeConfigSpec.BooleanValue INFECT_UNDERWATER;
    /**
     * Key surfaceDepth, default 3, range 0 to 64. Zero is accepted.
     */
    public static final ForgeConfigSpec.IntValue SURFACE_DEPTH;

    // [spread]
    public static final ForgeConfigSpec.DoubleValue SPREAD_ATTEMPTS_PER_SECOND;
    /**
     * A probability in 0.0 to 1.0, default 0.35.
     */
    public static final ForgeConfigSpec.DoubleValue BASE_SPREAD_CHANCE;
    /**
     * Key maxSpreadAttemptsPerTick, default 64, minimum 1. Because the minimum is 1, the cap can
     * never be set to zero.
     */
    public static final ForgeConfigSpec.IntValue MAX_SPREAD_ATTEMPTS_PER_TICK;
    /**
     * Key signalRangeInfector, in blocks, from 4 to 256, default 32.
     */
    public static final ForgeConfigSpec.IntValue SIGNAL_RANGE_INFECTOR;
    /**
     * Double with a floor of 1.0 and a ceiling of 10.0, default 1.25. NODE_SPEED_MULTIPLIER below
     * also has a floor of 1.0.
     */
    public static final ForgeConfigSpec.DoubleValue NODE_RANGE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue NODE_SPEED_MULTIPLIER;
    /**
     * Key dieOffBlocksPerTick, default 80, range 1 to 10000.
     */
    public static final ForgeConfigSpec.IntValue DIE_OFF_BLOCKS_PER_TICK;
    public static final ForgeConfigSpec.BooleanValue CONVERSION_PARTICLES;

    // [darkness]
    public static final ForgeConfigSpec.BooleanValue ENABLE_COLOR_FACTOR;
    public static final ForgeConfigSpec.BooleanValue ENABLE_LIGHT_FACTOR;
    /**
     * Both darkness multipliers are capped at 1.0 by their ranges and may go down to 0.0. The
     * defaults are 0.25 for colour and 0.3 for light.
     */
    public static final ForgeConfigSpec.DoubleValue DARKEST_COLOR_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue DARKEST_LIGHT_MULTIPLIER;

    // [phases]
    public static final ForgeConfigSpec.IntValue PHASE2_BLOCKS;
    public static final ForgeConfigSpec.IntValue PHASE3_BLOCKS;
    public static final ForgeConfigSpec.IntValue PHASE4_BLOCKS;
    /**
     * Key phasesCanRegress, default true.
     */
    public static final ForgeConfigSpec.BooleanValue PHASES_CAN_REGRESS;

    // [mobs]
    public static final ForgeConfigSpec.BooleanValue TARGET_PLAYERS;
    /**
     * Defined without a description, unlike most options. The health multiplier has a floor of
     * 0.1, while the damage multiplier on the next line has a floor of 0.0.
     */
    public static final ForgeConfigSpec.DoubleValue MOB_HEALTH_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue MOB_DAMAGE_MULTIPLIER;
    /**
     * String ids whose default is a single armor stand entry. rebuildCaches parses them into the
     * set queried by isNeoTargetBlacklisted.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> NEO_TARGET_BLACKLIST;

    // [mobs.scout]
    public static final ForgeConfigSpec.DoubleValue SCOUT_SPAWN_CHANCE;
    /**
     * Key scoutSpawnCheckSeconds, range 1 to 100000, default 30.
     */
    public static final ForgeConfigSpec.IntValue SCOUT_SPAWN_CHECK_SECONDS;
    /**
     * Zero is accepted, range 0 to 100, default 2.
     */
    public static final ForgeConfigSpec.IntValue MAX_ACTIVE_SCOUTS;
    public static final ForgeConfigSpec.BooleanValue GUARANTEE_FIRST_SCOUT;
    /**
     * Stored under the keys scoutMinDropDistance and scoutMaxDropDistance, which differ from the
     * field names. Both use the range 8 to 512 and each is checked separately, with defaults of 48
     * and 96.
     */
    public static final ForgeConfigSpec.IntValue SCOUT_MIN_DISTANCE;
    public static final ForgeConfigSpec.IntValue SCOUT_MAX_DISTANCE;
    public static final ForgeConfigSpec.IntValue SCOUT_GUARD_RADIUS;
    /**
     * The laser keys are the short names laserDamage, laserRange and laserCooldownTicks. They sit
     * in the mobs.scout section, which keeps them apart from the weapon keys.
     */
    public static final ForgeConfigSpec.DoubleValue SCOUT_LASER_DAMAGE;
    public static final ForgeConfigSpec.IntValue SCOUT_LASER_RANGE;
    public static final ForgeConfigSpec.IntValue SCOUT_LASER_COOLDOWN;
    /**
     * Key minInfectorSpacing, default 96, range 0 to 10000.
     */
    public static final ForgeConfigSpec.IntValue MIN_INFECTOR_SPACING;
    public static final ForgeConfigSpec.IntValue SCOUT_AVOID_PLAYER_DISTANCE;
    public static final ForgeConfigSpec.IntValue SCOUT_MIN_SEEK_SECONDS;
    public static final ForgeConfigSpec.BooleanValue SCOUT_REQUIRE_OPEN_SKY;

    // [mobs.infector]
    public static final ForgeConfigSpec.BooleanValue INFECTOR_REGENERATES;

    // [faction]
    public static final ForgeConfigSpec.BooleanValue MOBS_FIGHT_NEO;
    /**
     * Key fightRadius, range 2 to 128, default 16.
     */
    public static final ForgeConfigSpec.IntValue FIGHT_RADIUS;
    /**
     * Holds one of the three PassiveBehavior constants, default FLEE.
     */
    public static final ForgeConfigSpec.EnumValue<PassiveBehavior> PASSIVE_MOB_BEHAVIOR;
    /**
     * Its default is an empty list, so no mob ids are excluded until users add some.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> FACTION_BLACKLIST;

    // [weapons]
    public static final ForgeConfigSpec.DoubleValue LASER_PISTOL_DAMAGE;
    public static final ForgeConfigSpec.IntValue LASER_PISTOL_RANGE;
    public static final ForgeConfigSpec.IntValue LASER_PISTOL_SHOTS_PER_CELL;
    /**
     * Key laserPistolCooldownTicks, range 0 to 1000, default 10. Zero is accepted, as it is for
     * the Pulse Rifle cooldown.
     */
    public static final ForgeConfigSpec.IntValue LASER_PISTOL_COOLDOWN;
    /**
     * A probability in 0.0 to 1.0, default 0.3.
     */
    public static final ForgeConfigSpec.DoubleValue PLASMA_EDGE_ARC_CHANCE;
    public static final ForgeConfigSpec.DoubleValue PLASMA_EDGE_ARC_DAMAGE;
    /**
     * Key hardlightShieldRechargeTicks, range 1 to 1000, default 8.
     */
    public static final ForgeConfigSpec.IntValue HARDLIGHT_SHIELD_RECHARGE_TICKS;
    public static final ForgeConfigSpec.IntValue HARDLIGHT_SHIELD_BREAK_SECONDS;
    public static final ForgeConfigSpec.DoubleValue PULSE_RIFLE_DAMAGE;
    public static final ForgeConfigSpec.IntValue PULSE_RIFLE_SHOTS_PER_CELL;
    public static final ForgeConfigSpec.IntValue PULSE_RIFLE_RANGE;
    public static final ForgeConfigSpec.IntValue PULSE_RIFLE_COOLDOWN;
    public static final ForgeConfigSpec.DoubleValue RAIL_CANNON_DAMAGE;
    public static final ForgeConfigSpec.IntValue RAIL_CANNON_SHOTS_PER_CELL;
    /**
     * Key railCannonChargeTicks, range 1 to 1000, default 30.
     */
    public static final ForgeConfigSpec.IntValue RAIL_CANNON_CHARGE_TICKS;
    public static final ForgeConfigSpec.IntValue RAIL_CANNON_RANGE;
    public static final ForgeConfigSpec.BooleanValue RAIL_CANNON_BREAKS_GLASS;
    public static final ForgeConfigSpec.IntValue TENDRIL_HOOK_RANGE;
    public static final ForgeConfigSpec.DoubleValue NEON_WHIP_DAMAGE;
    public static final ForgeConfigSpec.IntValue NEON_WHIP_RANGE;
    /**
     * Key empRadius, range 1 to 32, default 5. The EMP durations after it are in seconds and
     * accept 0.
     */
    public static final ForgeConfigSpec.IntValue EMP_RADIUS;
    public static final ForgeConfigSpec.IntValue EMP_DISRUPT_SECONDS;
    public static final ForgeConfigSpec.DoubleValue EMP_DAMAGE_TO_NEO;
    public static final ForgeConfigSpec.IntValue EMP_STRUCTURE_SECONDS;

    // [gear]
    public static final ForgeConfigSpec.IntValue RECON_DRONE_SECONDS;
    public static final ForgeConfigSpec.IntValue RECON_DRONE_RADIUS;
    public static final ForgeConfigSpec.IntValue FLARE_SECONDS;
    public static final ForgeConfigSpec.IntValue FLARE_LURE_RADIUS;
    public static final ForgeConfigSpec.DoubleValue SHOCK_MINE_DAMAGE;
    public static final ForgeConfigSpec.IntValue DECOY_SECONDS;
    public static final ForgeConfigSpec.IntValue NANITE_SHIELD_SECONDS;
    /**
     * Key thrusterAirJumps, range 0 to 10, default 1.
     */
    public static final ForgeConfigSpec.IntValue THRUSTER_AIR_JUMPS;
    public static final ForgeConfigSpec.IntValue THRUSTER_FALL_REDUCTION;
    public static final ForgeConfigSpec.IntValue MITE_BAIT_SECONDS;
    /**
     * Key dockTicksPerCharge, range 1 to 1200, default 10.
     */
    public static final ForgeConfigSpec.IntValue DOCK_TICKS_PER_CHARGE;
    /**
     * A fraction in 0.0 to 1.0, default 0.3.
     */
    public static final ForgeConfigSpec.DoubleValue CHROME_SET_LASER_REDUCTION;

    // [endgame]
    public static final ForgeConfigSpec.IntValue HIVE_GROWTH_MINUTES;
    /**
     * Key hiveMinBlocks, range 0 to 10,000,000, default 2500.
     */
    public static final ForgeConfigSpec.IntValue HIVE_MIN_BLOCKS;
    public static final ForgeConfigSpec.DoubleValue HIVE_HEALTH;
    public static final ForgeConfigSpec.DoubleValue HIVE_RANGE_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue HIVE_MITE_SECONDS;
    /**
     * A spawn weight in 0 to 1000, default 8. It is stored in the endgame section rather than with
     * the army weights.
     */
    public static final ForgeConfigSpec.IntValue DEFORMED_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue JUGGERNAUT_HEALTH;
    public static final ForgeConfigSpec.DoubleValue JUGGERNAUT_DAMAGE;
    public static final ForgeConfigSpec.BooleanValue JUGGERNAUT_AT_PHASE4;
    public static final ForgeConfigSpec.BooleanValue JUGGERNAUT_BREAKS_BLOCKS;
    /**
     * Key purgeBeaconRadius, range 8 to 256, default 48.
     */
    public static final ForgeConfigSpec.IntValue PURGE_BEACON_RADIUS;

    // [survivors]
    public static final ForgeConfigSpec.BooleanValue SURVIVORS_ENABLED;
    public static final ForgeConfigSpec.IntValue SURVIVOR_MAX_PER_CAMP;
    public static final ForgeConfigSpec.IntValue SURVIVOR_MAX_FOLLOWERS;
    public static final ForgeConfigSpec.IntValue SURVIVOR_TRUST_TO_FOLLOW;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_BREAK_PLAYER_BLOCKS;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_PICKUP_PLAYER_DROPS;
    public static final ForgeConfigSpec.IntValue SURVIVOR_FLEE_INFECTED_BLOCKS;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_CAN_MIGRATE;
    /**
     * Defined in the survivors.following section under the key teleportWhenStuckSeconds, despite
     * being declared among the general survivor fields.
     */
    public static final ForgeConfigSpec.IntValue SURVIVOR_TELEPORT_STUCK_SECONDS;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_EXPERIMENT_ONLY_WHEN_SAFE;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_USE_EXPLOSIVES;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_USE_FIRE_AND_LAVA;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_EAT_ROTTEN_WHEN_STARVING;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_WRITE_JOURNALS;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_TAME_PETS;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_RIDE_HORSES;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_STASH_WHEN_FULL;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_USE_BOATS;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_USE_MINECARTS;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_BUILD_RAIL_LINES;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_USE_LEADS;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_LLAMA_CARAVANS;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_USE_ELYTRA;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_BOAT_TRAPS;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_POWDER_SNOW_TRAPS;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_COBWEB_TRAPS;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_TRAPPING;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_TRADING_HALLS;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_REROLL_TRADES;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_CURE_ZOMBIE_VILLAGERS;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_IRON_FARMS;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_CULL_EXTRA_ANIMALS;
    /**
     * Key maxAnimalsPerPen in survivors.trapping, range 2 to 64, default 12.
     */
    public static final ForgeConfigSpec.IntValue SURVIVOR_MAX_ANIMALS_PER_PEN;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_CAPTURED_PERSIST;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_SPEED_BOOST;
    public static final ForgeConfigSpec.IntValue SURVIVOR_BOOST_DISTANCE;
    /**
     * Stored as catchUpMaxSpeedBonus, a double in 0.0 to 4.0, default 0.6.
     */
    public static final ForgeConfigSpec.DoubleValue SURVIVOR_BOOST_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_TELEPORT;
    public static final ForgeConfigSpec.IntValue SURVIVOR_TELEPORT_DISTANCE;
    /**
     * Double in 0.0 to 1000.0, default 12.0, stored as fleeDanger.
     */
    public static final ForgeConfigSpec.DoubleValue SURVIVOR_FLEE_DANGER;
    public static final ForgeConfigSpec.DoubleValue SURVIVOR_HUNGER_RATE;
    /**
     * Stored under the key canBreakBlocks, not a key matching the field name.
     */
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_GRIEFING;
    public static final ForgeConfigSpec.BooleanValue SURVIVOR_EXPERIMENT;
    public static final ForgeConfigSpec.IntValue SURVIVOR_WORK_RADIUS;

    // [containment]
    public static final ForgeConfigSpec.BooleanValue CONTAINMENT_ENABLED;
    /**
     * Double in 0.0 to 64.0, default 1.0, stored as cellPowerDrainPerMinute.
     */
    public static final ForgeConfigSpec.DoubleValue CONTAINMENT_DRAIN_PER_MINUTE;
    public static final ForgeConfigSpec.BooleanValue CONTAINMENT_BREACH_ON_POWER_LOSS;
    public static final ForgeConfigSpec.BooleanValue CONTAINMENT_RESEARCH_UNLOCKS;

    // [atmosphere]
    public static final ForgeConfigSpec.BooleanValue ATMOSPHERE_FOG;
    public static final ForgeConfigSpec.BooleanValue ATMOSPHERE_SOUND;

    // [devices]
    public static final ForgeConfigSpec.IntValue JAMMER_RADIUS;
    /**
     * The minutes-per-cell options have a floor of 0.05 rather than zero, and a ceiling of
     * 10000.0.
     */
    public static final ForgeConfigSpec.DoubleValue JAMMER_MINUTES_PER_CELL;
    public static final ForgeConfigSpec.IntValue PURIFIER_RADIUS;
    public static final ForgeConfigSpec.DoubleValue PURIFIER_MINUTES_PER_CELL;
    public static final ForgeConfigSpec.IntValue PURIFIER_BLOCKS_PER_SECOND;
    public static final ForgeConfigSpec.IntValue PURIFIER_GRENADE_RADIUS;
    /**
     * Key deviceMaxCells, range 1 to 64, default 4.
     */
    public static final ForgeConfigSpec.IntValue DEVICE_MAX_CELLS;

    // [army]
    public static final ForgeConfigSpec.IntValue SPAWN_INTERVAL_SECONDS;
    /**
     * Key maxNeoMobsPerInfector, range 0 to 200, default 10. Zero is accepted.
     */
    public static final ForgeConfigSpec.IntValue MAX_NEO_MOBS_PER_INFECTOR;
    /**
     * Two separate probabilities in 0.0 to 1.0, with defaults of 0.25 for day and 0.6 for night.
     */
    public static final ForgeConfigSpec.DoubleValue SPAWN_CHANCE_DAY;
    public static final ForgeConfigSpec.DoubleValue SPAWN_CHANCE_NIGHT;
    /**
     * Raw id strings, default empty. rebuildCaches parses them into the set queried by
     * isMobDisabled.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DISABLED_MOBS;

    /**
     * Spawn weights are ints in 0 to 1000, so a zero weight is always accepted.
     */
    public static final ForgeConfigSpec.IntValue KNIGHT_WEIGHT;
    public static final ForgeConfigSpec.IntValue BOOMER_WEIGHT;
    public static final ForgeConfigSpec.IntValue BUILDER_WEIGHT;
    public static final ForgeConfigSpec.IntValue MAX_BUILDERS_PER_INFECTOR;
    /**
     * Key knightDashCooldownTicks, with a floor of 20 ticks and a default of 160.
     */
    public static final ForgeConfigSpec.IntValue KNIGHT_DASH_COOLDOWN;
    public static final ForgeConfigSpec.IntValue BOOMER_BLAST_RADIUS;
    /**
     * Key boomerRelayRadius, range 0 to 64, default 10.
     */
    public static final ForgeConfigSpec.IntValue BOOMER_RELAY_RADIUS;
    public static final ForgeConfigSpec.BooleanValue BOOMER_BREAKS_BLOCKS;
    /**
     * Unlike most cooldowns here, this one is measured in seconds (builderBuildCooldownSeconds),
     * range 1 to 36000, default 40.
     */
    public static final ForgeConfigSpec.IntValue BUILDER_BUILD_COOLDOWN;
    public static final ForgeConfigSpec.IntValue MAX_PYLONS_PER_INFECTOR;
    public static final ForgeConfigSpec.IntValue PYLON_RADIUS;
    public static final ForgeConfigSpec.IntValue MAX_TURRETS_PER_INFECTOR;
    public static final ForgeConfigSpec.IntValue TURRET_RANGE;
    public static final ForgeConfigSpec.DoubleValue TURRET_DAMAGE;
    public static final ForgeConfigSpec.IntValue TURRET_COOLDOWN;
    public static final ForgeConfigSpec.IntValue BARRIER_SECONDS;

    /**
     * A probability in 0.0 to 1.0, default 0.15.
     */
    public static final ForgeConfigSpec.DoubleValue MITE_POD_CHANCE;
    public static final ForgeConfigSpec.IntValue MAX_MITE_PODS_PER_INFECTOR;
    /**
     * The swarm bounds are two ints, each in 1 to 64 and each validated on its own; the defaults
     * are 6 and 12.
     */
    public static final ForgeConfigSpec.IntValue MITE_SWARM_MIN;
    public static final ForgeConfigSpec.IntValue MITE_SWARM_MAX;
    public static final ForgeConfigSpec.BooleanValue MITES_CHEW_BLOCKS;

    public static final ForgeConfigSpec.IntValue COMMANDO_WEIGHT;
    public static final ForgeConfigSpec.IntValue RAILGUN_WEIGHT;
    public static final ForgeConfigSpec.IntValue GRABBER_WEIGHT;
    public static final ForgeConfigSpec.IntValue DRONE_WEIGHT;
    public static final ForgeConfigSpec.IntValue WHIPPER_WEIGHT;
    /**
     * The per-Infector caps for Railguns and Drones both use the range 0 to 20, with defaults of 2
     * and 3.
     */
    public static final ForgeConfigSpec.IntValue MAX_RAILGUNS_PER_INFECTOR;
    public static final ForgeConfigSpec.IntValue MAX_DRONES_PER_INFECTOR;
    public static final ForgeConfigSpec.DoubleValue COMMANDO_DAMAGE;
    public static final ForgeConfigSpec.IntValue COMMANDO_BURST_COOLDOWN;
    public static final ForgeConfigSpec.BooleanValue COMMANDO_GRENADES;
    public static final ForgeConfigSpec.DoubleValue RAILGUN_DAMAGE;
    /**
     * Key railgunChargeTicks, range 5 to 1000, default 50.
     */
    public static final ForgeConfigSpec.IntValue RAILGUN_CHARGE_TICKS;
    /**
     * Key railgunCooldownTicks, range 10 to 10000, default 120.
     */
    public static final ForgeConfigSpec.IntValue RAILGUN_COOLDOWN;
    public static final ForgeConfigSpec.IntValue RAILGUN_RANGE;
    public static final ForgeConfigSpec.BooleanValue RAILGUN_BREAKS_GLASS;
    /**
     * A probability in 0.0 to 1.0, default 0.85.
     */
    public static final ForgeConfigSpec.DoubleValue GRABBER_CORRUPT_CHANCE;
    public static final ForgeConfigSpec.BooleanValue GRABBER_CORRUPTS_BOSSES;
    public static final ForgeConfigSpec.IntValue DRONE_TAG_SECONDS;
    public static final ForgeConfigSpec.DoubleValue WHIPPER_DAMAGE;
    public static final ForgeConfigSpec.BooleanValue WHIPPER_DISARMS_MOBS;
    public static final ForgeConfigSpec.BooleanValue WHIPPER_DISARMS_PLAYERS;

    /**
     * The value type for PASSIVE_MOB_BEHAVIOR. Its three constants are the only values defineEnum
     * accepts for that key, so renaming or removing one changes which saved values are valid.
     */
    public enum PassiveBehavior { FLEE, CHARGE, IGNORE }

    static {
        // All options go through this one builder. Each push opens a nested section and each pop
        // closes it, so every pair must balance. Moving a define across a push or pop changes its
        // TOML path, so values already saved under the old path no longer apply to it.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // Opens the infection section. Everything defined until the matching pop gets the
        // infection. prefix, for example infection.enabled.
        b.push("infection");
        // Each define returns the handle stored in the final field. The comment(...) text is
        // attached to the entry that the very next define creates.
        INFECTION_ENABLED = b.comment("Master switch for the NEO infection spreading.")
                .define("enabled", true);
        START_DAY = b.comment("In-game days before the first Scout can arrive (phase 0 'Dormant' until then).")
                .defineInRange("startDay", 3, 0, 10000);
        // The default is an immutable List.of, and the element check accepts only String
        // instances. BLOCK_BLACKLIST, the mob id lists and DISABLED_MOBS use the same check.
        DIMENSION_WHITELIST = b.comment("Dimensions the infection can exist in.")
                .defineList("dimensionWhitelist", List.of("minecraft:overworld"), o -> o instanceof String);
        INFECT_PLAYER_BUILDS = b.comment("If false, blocks placed by players are never corrupted (only tracks blocks placed after the mod was installed).")
                .define("infectPlayerBuilds", true);
        INFECT_BLOCK_ENTITIES = b.comment("If true, blocks with inventories/block entities (furnaces etc.) can be corrupted. Their contents are dropped first.")
                .define("infectBlockEntities", false);
        // The default mixes both forms: a plain id ("minecraft:bedrock") and a '#'-prefixed tag
        // ("#minecraft:portals"). rebuildCaches sends the first to the id set and the second to
        // the tag set.
        BLOCK_BLACKLIST = b.comment("Blocks that are never corrupted. Use block ids (minecraft:stone) or tags (#minecraft:logs).")
                .defineList("blockBlacklist", List.of("minecraft:bedrock", "#minecraft:portals"), o -> o instanceof String);
        MAX_INFECTORS_PER_WORLD = b.comment("Scouts will not deploy new Infectors when this many are alive in a dimension.")
                .defineInRange("maxInfectorsPerWorld", 8, 1, 1000);
        // The upper bound is Integer.MAX_VALUE, so the spec puts no practical ceiling on this cap.
        MAX_INFECTED_BLOCKS_TOTAL = b.comment("Hard cap on live infected blocks across all dimensions. Spreading stops at the cap.")
                .defineInRange("maxInfectedBlocksTotal", 500_000, 100, Integer.MAX_VALUE);
        DEAD_BLOCKS_REINFECTABLE = b.comment("Dead NEO blocks can be taken over by another live Infector's spread.")
                .define("deadBlocksReinfectable", true);
        DEAD_REINFECT_SPEED_MULTIPLIER = b.comment("Spread chance multiplier when reinfecting dead NEO blocks.")
                .defineInRange("deadReinfectSpeedMultiplier", 2.0, 0.0, 100.0);
        INFECTOR_NODE_GROWTH_MINUTES = b.comment("Minutes (while loaded) before an Infector grows from Seed into a Node.")
                .defineInRange("infectorNodeGrowthMinutes", 40, 1, 100000);
        PAUSE_ON_PEACEFUL = b.comment("Pause spreading while the difficulty is Peaceful.")
                .define("pauseOnPeaceful", true);
        INFECT_UNDERWATER = b.comment("Whether blocks touching water can be corrupted.")
                .define("infectUnderwater", true);
        SURFACE_DEPTH = b.comment("How deep below the surface the infection reaches. Blocks deeper than this are only corrupted if they touch air (cave walls).")
                .defineInRange("surfaceDepth", 3, 0, 64);
        // Closes infection. Without this pop, spread and every later section would nest under
        // infection.
        b.pop();

        b.push("spread");
        // Opens spread. Its values are read per Infector (attempts per second) and per dimension
        // (attempts per tick), judging by the ranges and descriptions given here.
        SPREAD_ATTEMPTS_PER_SECOND = b.comment("Spread attempts per second for each Seed-stage Infector. Higher = faster infection.")
                .defineInRange("spreadAttemptsPerSecond", 10.0, 0.0, 10000.0);
        BASE_SPREAD_CHANCE = b.comment("Base chance an attempt succeeds before the darkness rule is applied.")
                .defineInRange("baseSpreadChance", 0.35, 0.0, 1.0);
        MAX_SPREAD_ATTEMPTS_PER_TICK = b.comment("Performance cap: total spread attempts per tick per dimension.")
                .defineInRange("maxSpreadAttemptsPerTick", 64, 1, 10000);
        SIGNAL_RANGE_INFECTOR = b.comment("How far (in blocks) from its Infector the corruption can reach.")
                .defineInRange("signalRangeInfector", 32, 4, 256);
        NODE_RANGE_MULTIPLIER = b.comment("Signal range multiplier once an Infector becomes a Node.")
                .defineInRange("nodeRangeMultiplier", 1.25, 1.0, 10.0);
        NODE_SPEED_MULTIPLIER = b.comment("Spread speed multiplier once an Infector becomes a Node.")
                .defineInRange("nodeSpeedMultiplier", 2.0, 1.0, 100.0);
        DIE_OFF_BLOCKS_PER_TICK = b.comment("How many blocks per tick turn dead after their Infector is killed (the die-off wave).")
                .defineInRange("dieOffBlocksPerTick", 80, 1, 10000);
        CONVERSION_PARTICLES = b.comment("Show crackle/spark particles where blocks are being corrupted.")
                .define("conversionParticles", true);
        b.pop();

        // Opens darkness, holding two on/off switches and the two multipliers that go with them.
        b.push("darkness");
        ENABLE_COLOR_FACTOR = b.comment("Darker colored blocks take longer to corrupt.")
                .define("enableColorFactor", true);
        ENABLE_LIGHT_FACTOR = b.comment("Blocks in low light take longer to corrupt (NEO feeds on light).")
                .define("enableLightFactor", true);
        DARKEST_COLOR_MULTIPLIER = b.comment("Speed multiplier for the darkest colored blocks (1.0 = no slowdown).")
                .defineInRange("darkestColorMultiplier", 0.25, 0.0, 1.0);
        DARKEST_LIGHT_MULTIPLIER = b.comment("Speed multiplier at light level 0 (1.0 = no slowdown).")
                .defineInRange("darkestLightMultiplier", 0.3, 0.0, 1.0);
        b.pop();

        b.push("phases");
        // Each threshold is defined on one line with its comment, range 1 to Integer.MAX_VALUE.
        // Nothing in the spec ties the three together, so their defaults (2000 < 10000 < 40000)
        // are the only thing keeping them in rising order.
        PHASE2_BLOCKS = b.comment("Live infected blocks needed for phase 2 (Spread).").defineInRange("phase2Blocks", 2000, 1, Integer.MAX_VALUE);
        PHASE3_BLOCKS = b.comment("Live infected blocks needed for phase 3 (Assault).").defineInRange("phase3Blocks", 10000, 1, Integer.MAX_VALUE);
        PHASE4_BLOCKS = b.comment("Live infected blocks needed for phase 4 (Overload).").defineInRange("phase4Blocks", 40000, 1, Integer.MAX_VALUE);
        PHASES_CAN_REGRESS = b.comment("If true, killing Infectors can lower the global phase again.")
                .define("phasesCanRegress", true);
        b.pop();

        // Opens mobs. The scout and infector sections nested inside it become mobs.scout and
        // mobs.infector.
        b.push("mobs");
        TARGET_PLAYERS = b.comment("NEO mobs attack players.").define("targetPlayers", true);
        // Neither multiplier has a comment() call, so their file entries carry no description
        // text.
        MOB_HEALTH_MULTIPLIER = b.defineInRange("mobHealthMultiplier", 1.0, 0.1, 100.0);
        MOB_DAMAGE_MULTIPLIER = b.defineInRange("mobDamageMultiplier", 1.0, 0.0, 100.0);
        NEO_TARGET_BLACKLIST = b.comment("Entities NEO mobs never attack.")
                .defineList("neoTargetBlacklist", List.of("minecraft:armor_stand"), o -> o instanceof String);
        // Nested push: keys from here until the matching pop are written as mobs.scout.<key>.
        b.push("scout");
        SCOUT_SPAWN_CHANCE = b.comment("Chance per check (at night) that a Scout drops near a random player.")
                .defineInRange("scoutSpawnChance", 0.05, 0.0, 1.0);
        SCOUT_SPAWN_CHECK_SECONDS = b.defineInRange("scoutSpawnCheckSeconds", 30, 1, 100000);
        MAX_ACTIVE_SCOUTS = b.comment("Max loaded Scouts per dimension before natural drops stop.")
                .defineInRange("maxActiveScouts", 2, 0, 100);
        GUARANTEE_FIRST_SCOUT = b.comment("The first night after startDay always brings a Scout.")
                .define("guaranteeFirstScout", true);
        // The min and max drop distances are separate defineInRange calls over the same 8 to 512
        // range, with no cross-check between them.
        SCOUT_MIN_DISTANCE = b.defineInRange("scoutMinDropDistance", 48, 8, 512);
        SCOUT_MAX_DISTANCE = b.defineInRange("scoutMaxDropDistance", 96, 8, 512);
        SCOUT_GUARD_RADIUS = b.comment("How far a Scout patrols around its Infector.")
                .defineInRange("guardRadius", 20, 4, 128);
        SCOUT_LASER_DAMAGE = b.defineInRange("laserDamage", 4.0, 0.0, 1000.0);
        SCOUT_LASER_RANGE = b.defineInRange("laserRange", 24, 4, 128);
        SCOUT_LASER_COOLDOWN = b.comment("Ticks between Scout laser shots.").defineInRange("laserCooldownTicks", 30, 1, 1000);
        MIN_INFECTOR_SPACING = b.comment("Scouts will not deploy within this many blocks of another live Infector.")
                .defineInRange("minInfectorSpacing", 96, 0, 10000);
        SCOUT_AVOID_PLAYER_DISTANCE = b.comment("Scouts will not deploy while a survival player is this close (they sneak).")
                .defineInRange("avoidPlayerDistanceWhenDeploying", 16, 0, 256);
        SCOUT_MIN_SEEK_SECONDS = b.comment("Minimum seconds a Scout wanders before it can pick a site.")
                .defineInRange("minSeekSeconds", 15, 0, 100000);
        SCOUT_REQUIRE_OPEN_SKY = b.comment("Scouts only deploy Infectors under open sky. Turn off to let them deploy in caves too.")
                .define("requireOpenSky", true);
        // Closes scout only, leaving the builder inside mobs for the infector section.
        b.pop();

        b.push("infector");
        INFECTOR_REGENERATES = b.comment("Infectors slowly heal while standing on live NEO blocks.")
                .define("regenerates", true);
        // Two pops in a row: the first closes infector, the second closes mobs. Dropping one would
        // put faction and everything after it under mobs.
        b.pop();
        b.pop();

        b.push("faction");
        MOBS_FIGHT_NEO = b.comment("Other mobs (vanilla and addons) stop attacking you and fight NEO when it's nearby.")
                .define("mobsFightNeo", true);
        FIGHT_RADIUS = b.defineInRange("fightRadius", 16, 2, 128);
        // defineEnum ties the key to PassiveBehavior with a default of FLEE.
        PASSIVE_MOB_BEHAVIOR = b.comment("What mobs that can't attack do near NEO: FLEE, CHARGE (weak 1-damage rams) or IGNORE.")
                .defineEnum("passiveMobBehavior", PassiveBehavior.FLEE);
        FACTION_BLACKLIST = b.comment("Mobs that never join the fight against NEO.")
                .defineList("factionBlacklist", List.of(), o -> o instanceof String);
        b.pop();

        // Opens weapons. Most entries here use defineInRange or define with no comment(), so only
        // some carry description text.
        b.push("weapons");
        LASER_PISTOL_DAMAGE = b.defineInRange("laserPistolDamage", 6.0, 0.0, 1000.0);
        LASER_PISTOL_RANGE = b.defineInRange("laserPistolRange", 32, 4, 256);
        LASER_PISTOL_SHOTS_PER_CELL = b.defineInRange("laserPistolShotsPerCell", 16, 1, 10000);
        LASER_PISTOL_COOLDOWN = b.comment("Ticks between pistol shots.").defineInRange("laserPistolCooldownTicks", 10, 0, 1000);
        PLASMA_EDGE_ARC_CHANCE = b.comment("Chance a Plasma Edge hit arcs to another nearby enemy.")
                .defineInRange("plasmaEdgeArcChance", 0.3, 0.0, 1.0);
        PLASMA_EDGE_ARC_DAMAGE = b.defineInRange("plasmaEdgeArcDamage", 3.0, 0.0, 1000.0);
        // An int tick count from 1 to 1000. Zero is excluded by the range.
        HARDLIGHT_SHIELD_RECHARGE_TICKS = b.comment("The Hardlight Shield regains 1 integrity every this many ticks while not blocking.")
                .defineInRange("hardlightShieldRechargeTicks", 8, 1, 1000);
        HARDLIGHT_SHIELD_BREAK_SECONDS = b.comment("When its integrity runs out the shield collapses for this long instead of breaking.")
                .defineInRange("hardlightShieldBreakSeconds", 5, 0, 600);
        PULSE_RIFLE_DAMAGE = b.comment("Damage of each pulse in a Pulse Rifle burst.").defineInRange("pulseRifleDamage", 4.0, 0.0, 1000.0);
        PULSE_RIFLE_SHOTS_PER_CELL = b.defineInRange("pulseRifleShotsPerCell", 60, 1, 10000);
        PULSE_RIFLE_RANGE = b.defineInRange("pulseRifleRange", 40, 4, 256);
        // Key pulseRifleCooldownTicks, range 0 to 1000, default 16.
        PULSE_RIFLE_COOLDOWN = b.comment("Ticks between bursts.").defineInRange("pulseRifleCooldownTicks", 16, 0, 1000);
        RAIL_CANNON_DAMAGE = b.comment("Damage to everything in a Rail Cannon's line.").defineInRange("railCannonDamage", 22.0, 0.0, 1000.0);
        RAIL_CANNON_SHOTS_PER_CELL = b.defineInRange("railCannonShotsPerCell", 4, 1, 10000);
        RAIL_CANNON_CHARGE_TICKS = b.defineInRange("railCannonChargeTicks", 30, 1, 1000);
        RAIL_CANNON_RANGE = b.defineInRange("railCannonRange", 64, 8, 256);
        RAIL_CANNON_BREAKS_GLASS = b.define("railCannonBreaksGlass", true);
        TENDRIL_HOOK_RANGE = b.defineInRange("tendrilHookRange", 24, 4, 128);
        NEON_WHIP_DAMAGE = b.defineInRange("neonWhipDamage", 6.0, 0.0, 1000.0);
        NEON_WHIP_RANGE = b.defineInRange("neonWhipRange", 7, 2, 32);
        EMP_RADIUS = b.defineInRange("empRadius", 5, 1, 32);
        EMP_DISRUPT_SECONDS = b.comment("How long NEO hit by an EMP Grenade stay Disrupted (can't move or fight).")
                .defineInRange("empDisruptSeconds", 8, 0, 600);
        EMP_DAMAGE_TO_NEO = b.defineInRange("empDamageToNeo", 6.0, 0.0, 1000.0);
        EMP_STRUCTURE_SECONDS = b.comment("How long turrets caught in an EMP stay offline.")
                .defineInRange("empStructureSeconds", 10, 0, 600);
        b.pop();

        // Opens gear, holding device durations, radii and armor values.
        b.push("gear");
        RECON_DRONE_SECONDS = b.defineInRange("reconDroneSeconds", 20, 1, 600);
        RECON_DRONE_RADIUS = b.comment("NEO within this range of a Recon Drone are revealed (glow).")
                .defineInRange("reconDroneRadius", 48, 4, 256);
        FLARE_SECONDS = b.defineInRange("signalFlareSeconds", 30, 1, 600);
        FLARE_LURE_RADIUS = b.comment("Idle NEO within this range walk toward a burning Signal Flare.")
                .defineInRange("signalFlareLureRadius", 32, 0, 128);
        SHOCK_MINE_DAMAGE = b.defineInRange("shockMineDamage", 8.0, 0.0, 1000.0);
        DECOY_SECONDS = b.defineInRange("holoDecoySeconds", 20, 1, 600);
        NANITE_SHIELD_SECONDS = b.comment("Nanite Shield (immunity to Static and Glitch) from a Nanite Injector.")
                .defineInRange("naniteShieldSeconds", 60, 0, 3600);
        // Each define here carries its comment on the same line.
        THRUSTER_AIR_JUMPS = b.comment("Extra jumps in mid-air with Thruster Boots.").defineInRange("thrusterAirJumps", 1, 0, 10);
        THRUSTER_FALL_REDUCTION = b.comment("Blocks of fall distance Thruster Boots cancel.").defineInRange("thrusterFallReduction", 8, 0, 256);
        MITE_BAIT_SECONDS = b.defineInRange("miteBaitSeconds", 15, 1, 600);
        DOCK_TICKS_PER_CHARGE = b.comment("A powered Charging Dock adds one shot of charge every this many ticks.")
                .defineInRange("dockTicksPerCharge", 10, 1, 1200);
        CHROME_SET_LASER_REDUCTION = b.comment("A full set of Chrome Armor reduces laser, turret and railgun damage by this fraction.")
                .defineInRange("chromeSetLaserReduction", 0.3, 0.0, 1.0);
        b.pop();

        // Opens endgame, holding the Hive, Deformed, Juggernaut and Purge Beacon options.
        b.push("endgame");
        HIVE_GROWTH_MINUTES = b.comment("Minutes (while loaded) before a Node can swell into a Hive.")
                .defineInRange("hiveGrowthMinutes", 90, 1, 100000);
        // The description begins with "..." because it continues the previous entry's text, yet it
        // is stored as this entry's own comment.
        HIVE_MIN_BLOCKS = b.comment("...and it must own at least this many corrupted blocks.")
                .defineInRange("hiveMinBlocks", 2500, 0, 10_000_000);
        HIVE_HEALTH = b.defineInRange("hiveHealth", 300.0, 1.0, 100000.0);
        HIVE_RANGE_MULTIPLIER = b.comment("Extra signal range for Hives (on top of the Node multiplier).")
                .defineInRange("hiveRangeMultiplier", 1.5, 1.0, 10.0);
        HIVE_MITE_SECONDS = b.comment("A Hive releases a few Mites this often.").defineInRange("hiveMiteSeconds", 30, 1, 3600);
        DEFORMED_WEIGHT = b.comment("Spawn weight of Deformed in phase 4 (they also come from failed Grabber corruptions).")
                .defineInRange("deformedWeight", 8, 0, 1000);
        JUGGERNAUT_HEALTH = b.defineInRange("juggernautHealth", 400.0, 1.0, 100000.0);
        JUGGERNAUT_DAMAGE = b.comment("Base melee/slam damage of the Juggernaut.").defineInRange("juggernautDamage", 14.0, 0.0, 1000.0);
        JUGGERNAUT_AT_PHASE4 = b.comment("The first time the world reaches phase 4, a Juggernaut drops in beside the largest Infector.")
                .define("juggernautAtPhase4", true);
        JUGGERNAUT_BREAKS_BLOCKS = b.comment("The Juggernaut's charge smashes through weak blocks (glass, leaves, wood).")
                .define("juggernautBreaksBlocks", true);
        PURGE_BEACON_RADIUS = b.comment("Radius a Purge Beacon cleanses and protects forever.")
                .defineInRange("purgeBeaconRadius", 48, 8, 256);
        b.pop();

        // Opens survivors. This section holds five nested sections, all closed before the single
        // pop that ends survivors.
        b.push("survivors");
        // Uses the key "enabled", which also appears in infection and survivors.trapping. The
        // three stay distinct only because they sit under different section paths.
        SURVIVORS_ENABLED = b.comment("Survivors exist at all. Off, camps still generate, but they're found abandoned.")
                .define("enabled", true);
        SURVIVOR_MAX_PER_CAMP = b.comment("The most survivors a generated camp starts with (camps are built for two or three).")
                .defineInRange("maxSurvivorsPerCamp", 5, 1, 16);
        SURVIVOR_MAX_FOLLOWERS = b.comment("How many survivors can follow one player at a time.")
                .defineInRange("maxFollowersPerPlayer", 5, 0, 64);
        SURVIVOR_TRUST_TO_FOLLOW = b.comment("Trust (0-100) a survivor needs in you before they'll follow you. Talking, gifts and saving them raise it.")
                .defineInRange("trustToFollow", 30, 0, 100);
        // Stored under the key canBreakBlocks, so the file key and the field name differ.
        SURVIVOR_GRIEFING = b.comment("Survivors may break and place blocks (mining, building, farming).")
                .define("canBreakBlocks", true);
        SURVIVOR_BREAK_PLAYER_BLOCKS = b.comment("Survivors may break blocks that players placed.")
                .define("canBreakPlayerBlocks", false);
        SURVIVOR_PICKUP_PLAYER_DROPS = b.comment("Survivors may pick up items players dropped (including your death pile).")
                .define("pickUpPlayerDrops", false);
        SURVIVOR_FLEE_INFECTED_BLOCKS = b.comment("Survivors who aren't following you flee when this many live infected blocks are nearby.")
                .defineInRange("fleeInfectedBlocksThreshold", 3000, 1, 1_000_000);
        SURVIVOR_FLEE_DANGER = b.comment("How much NEO threat (Hives, Juggernauts, crowds) makes a survivor who isn't following you run.")
                .defineInRange("fleeDanger", 12.0, 0.0, 1000.0);
        SURVIVOR_CAN_MIGRATE = b.comment("Survivors pack up and move camp when theirs is overrun.").define("canMigrate", true);
        SURVIVOR_HUNGER_RATE = b.comment("Multiplier for how fast survivors get hungry.")
                .defineInRange("hungerRate", 1.0, 0.0, 10.0);
        SURVIVOR_WORK_RADIUS = b.comment("How far from camp survivors go to gather, hunt and mine.")
                .defineInRange("workRadius", 40, 8, 256);

        // Opens survivors.following, which gathers the catch-up and teleport options.
        b.push("following");
        SURVIVOR_SPEED_BOOST = b.comment("Followers speed up when they fall behind (they sprint-jump to keep up).")
                .define("catchUpSpeedBoost", true);
        SURVIVOR_BOOST_DISTANCE = b.comment("Blocks behind before the boost starts.")
                .defineInRange("catchUpStartDistance", 12, 2, 128);
        // A double in 0.0 to 4.0; 0.6 is the default.
        SURVIVOR_BOOST_MULTIPLIER = b.comment("Extra speed at 32+ blocks behind (0.6 = +60%); it grows from 0 at the start distance.")
                .defineInRange("catchUpMaxSpeedBonus", 0.6, 0.0, 4.0);
        SURVIVOR_TELEPORT = b.comment("Followers teleport to a safe spot near you as a last resort (never mid-fight).")
                .define("followersTeleport", false);
        SURVIVOR_TELEPORT_DISTANCE = b.defineInRange("teleportDistance", 64, 8, 512);
        // Stored as teleportWhenStuckSeconds, range 1 to 600, default 10.
        SURVIVOR_TELEPORT_STUCK_SECONDS = b.comment("...or when stuck this long.").defineInRange("teleportWhenStuckSeconds", 10, 1, 600);
        b.pop();

        // Opens survivors.items. Several options here have no comment() call and so carry no
        // description.
        b.push("items");
        SURVIVOR_EXPERIMENT = b.comment("Survivors try out items they don't recognise (including other mods' items) and junk the useless ones.")
                .define("experimentWithUnknownItems", true);
        SURVIVOR_EXPERIMENT_ONLY_WHEN_SAFE = b.define("experimentOnlyWhenSafe", true);
        SURVIVOR_USE_EXPLOSIVES = b.comment("TNT for mining and the like. Never near player-placed blocks.").define("useExplosives", true);
        SURVIVOR_USE_FIRE_AND_LAVA = b.comment("Flint and steel, lava moats. Never near player-placed blocks.").define("useFireAndLava", true);
        SURVIVOR_EAT_ROTTEN_WHEN_STARVING = b.define("eatRottenFoodWhenStarving", true);
        SURVIVOR_WRITE_JOURNALS = b.comment("Survivors with a book and quill keep a journal, left in camp chests.").define("writeJournals", true);
        SURVIVOR_TAME_PETS = b.define("tamePets", true);
        SURVIVOR_RIDE_HORSES = b.define("rideHorses", true);
        SURVIVOR_STASH_WHEN_FULL = b.comment("Out in the field with a full pack, a survivor leaves the surplus in a chest and fetches it home later.").define("stashWhenPackFull", true);
        b.pop();

        // Opens survivors.transport: six plain booleans, all defaulting to true.
        b.push("transport");
        SURVIVOR_USE_BOATS = b.define("useBoats", true);
        SURVIVOR_USE_MINECARTS = b.define("useMinecarts", true);
        SURVIVOR_BUILD_RAIL_LINES = b.define("buildRailLines", true);
        SURVIVOR_USE_LEADS = b.define("useLeads", true);
        SURVIVOR_LLAMA_CARAVANS = b.define("llamaCaravans", true);
        SURVIVOR_USE_ELYTRA = b.define("useElytra", true);
        b.pop();

        // Opens survivors.traps: three booleans, all defaulting to true.
        b.push("traps");
        SURVIVOR_BOAT_TRAPS = b.define("boatTraps", true);
        SURVIVOR_POWDER_SNOW_TRAPS = b.define("powderSnowTraps", true);
        SURVIVOR_COBWEB_TRAPS = b.define("cobwebTraps", true);
        b.pop();

        // Opens survivors.trapping. Its "enabled" key becomes survivors.trapping.enabled.
        b.push("trapping");
        SURVIVOR_TRAPPING = b.define("enabled", true);
        SURVIVOR_TRADING_HALLS = b.define("buildTradingHalls", true);
        SURVIVOR_REROLL_TRADES = b.define("rerollVillagerTrades", true);
        SURVIVOR_CURE_ZOMBIE_VILLAGERS = b.define("cureZombieVillagers", true);
        SURVIVOR_IRON_FARMS = b.define("buildIronFarms", true);
        SURVIVOR_CULL_EXTRA_ANIMALS = b.define("cullExtraAnimals", true);
        SURVIVOR_MAX_ANIMALS_PER_PEN = b.defineInRange("maxAnimalsPerPen", 12, 2, 64);
        SURVIVOR_CAPTURED_PERSIST = b.comment("Mobs survivors capture never despawn.").define("capturedMobsPersist", true);
        b.pop();
        // Two pops close trapping and then survivors itself, returning the builder to the top
        // level before containment.
        b.pop();

        // Opens containment. The first key is containmentCellsEnabled, not a plain "enabled".
        b.push("containment");
        CONTAINMENT_ENABLED = b.define("containmentCellsEnabled", true);
        CONTAINMENT_DRAIN_PER_MINUTE = b.comment("Energy Cells a Containment Cell burns per minute.")
                .defineInRange("cellPowerDrainPerMinute", 1.0, 0.0, 64.0);
        CONTAINMENT_BREACH_ON_POWER_LOSS = b.comment("When a cell runs out of power, the mob inside breaks out.")
                .define("breachOnPowerLoss", true);
        CONTAINMENT_RESEARCH_UNLOCKS = b.comment("Studying contained NEO unlocks NEO recipes.")
                .define("researchUnlocksRecipes", true);
        b.pop();

        // Opens atmosphere, holding two client-side switches according to their comments.
        b.push("atmosphere");
        ATMOSPHERE_FOG = b.comment("Violet fog thickens the deeper you are in the infection (client).").define("fog", true);
        ATMOSPHERE_SOUND = b.comment("Low ambient drone inside the infection (client).").define("ambientSound", true);
        b.pop();

        // Opens devices. Jammer and Purifier share DEVICE_MAX_CELLS, while each has its own radius
        // and minutes-per-cell.
        b.push("devices");
        JAMMER_RADIUS = b.comment("The infection can't spread within this many blocks of a powered Signal Jammer.")
                .defineInRange("jammerRadius", 16, 1, 128);
        JAMMER_MINUTES_PER_CELL = b.comment("Minutes of jamming per Energy Cell.").defineInRange("jammerMinutesPerCell", 5.0, 0.05, 10000.0);
        PURIFIER_RADIUS = b.comment("How far a Purifier reaches.").defineInRange("purifierRadius", 8, 1, 32);
        PURIFIER_MINUTES_PER_CELL = b.comment("Minutes of purifying per Energy Cell (only drains while there's corruption in range).")
                .defineInRange("purifierMinutesPerCell", 3.0, 0.05, 10000.0);
        // Key purifierBlocksPerSecond, range 1 to 20, default 4.
        PURIFIER_BLOCKS_PER_SECOND = b.defineInRange("purifierBlocksPerSecond", 4, 1, 20);
        PURIFIER_GRENADE_RADIUS = b.defineInRange("purifierGrenadeRadius", 4, 1, 16);
        DEVICE_MAX_CELLS = b.comment("How many Energy Cells a Jammer or Purifier can hold at once.")
                .defineInRange("deviceMaxCells", 4, 1, 64);
        b.pop();

        // Opens army, the last section. Everything through BARRIER_SECONDS, the mite options and
        // the later army weights stays in this one section.
        b.push("army");
        SPAWN_INTERVAL_SECONDS = b.comment("How often each Infector may call in reinforcements.").defineInRange("spawnIntervalSeconds", 12, 1, 3600);
        MAX_NEO_MOBS_PER_INFECTOR = b.comment("NEO mobs allowed around one Infector (x1.5 for Nodes).").defineInRange("maxNeoMobsPerInfector", 10, 0, 200);
        SPAWN_CHANCE_DAY = b.defineInRange("spawnChanceDay", 0.25, 0.0, 1.0);
        SPAWN_CHANCE_NIGHT = b.defineInRange("spawnChanceNight", 0.6, 0.0, 1.0);
        // The description contains escaped quotes so that the example id appears in the file
        // comment as a quoted string.
        DISABLED_MOBS = b.comment("NEO mobs that never spawn, e.g. [\"cyneren:neo_boomer\"].")
                .defineList("disabledMobs", List.of(), o -> o instanceof String);

        KNIGHT_WEIGHT = b.defineInRange("knightWeight", 30, 0, 1000);
        BOOMER_WEIGHT = b.defineInRange("boomerWeight", 20, 0, 1000);
        BUILDER_WEIGHT = b.defineInRange("builderWeight", 15, 0, 1000);
        MAX_BUILDERS_PER_INFECTOR = b.defineInRange("maxBuildersPerInfector", 2, 0, 20);
        KNIGHT_DASH_COOLDOWN = b.comment("Ticks between Knight dash attacks.").defineInRange("knightDashCooldownTicks", 160, 20, 10000);
        BOOMER_BLAST_RADIUS = b.comment("Radius of corruption from a Boomer's Neon Burst.").defineInRange("boomerBlastRadius", 4, 1, 16);
        BOOMER_RELAY_RADIUS = b.comment("A Boomer blast lets the nearest Infector spread this far around the blast site.")
                .defineInRange("boomerRelayRadius", 10, 0, 64);
        BOOMER_BREAKS_BLOCKS = b.comment("Whether Boomer blasts destroy blocks (they always corrupt).").define("boomerBreaksBlocks", false);
        BUILDER_BUILD_COOLDOWN = b.comment("Seconds between Builder construction projects.").defineInRange("builderBuildCooldownSeconds", 40, 1, 36000);
        MAX_PYLONS_PER_INFECTOR = b.defineInRange("maxPylonsPerInfector", 3, 0, 32);
        PYLON_RADIUS = b.comment("How far around a Relay Pylon its Infector can spread.").defineInRange("pylonRadius", 20, 1, 128);
        MAX_TURRETS_PER_INFECTOR = b.defineInRange("maxTurretsPerInfector", 2, 0, 32);
        TURRET_RANGE = b.defineInRange("turretRange", 14, 2, 64);
        TURRET_DAMAGE = b.defineInRange("turretDamage", 3.0, 0.0, 1000.0);
        TURRET_COOLDOWN = b.comment("Ticks between turret shots.").defineInRange("turretCooldownTicks", 40, 1, 10000);
        BARRIER_SECONDS = b.comment("How long a Builder's hardlight wall lasts.").defineInRange("barrierSeconds", 30, 1, 3600);

        MITE_POD_CHANCE = b.comment("Chance per spawn check that a Mite Pod grows near an Infector (phase 2+).")
                .defineInRange("mitePodChance", 0.15, 0.0, 1.0);
        MAX_MITE_PODS_PER_INFECTOR = b.defineInRange("maxMitePodsPerInfector", 3, 0, 64);
        // The min and max swarm sizes are validated separately within 1 to 64, so each value is
        // checked only on its own.
        MITE_SWARM_MIN = b.defineInRange("miteSwarmMin", 6, 1, 64);
        MITE_SWARM_MAX = b.defineInRange("miteSwarmMax", 12, 1, 64);
        MITES_CHEW_BLOCKS = b.comment("Mites chew through glass, panes, wooden doors/trapdoors and wool to reach you.").define("mitesChewBlocks", true);

        // The comment covers several weights in prose, but it is attached only to the
        // commandoWeight entry; the weights after it carry no description.
        COMMANDO_WEIGHT = b.comment("Spawn weights for the later army (phase 3+; Drones from phase 2, Railguns from phase 4).")
                .defineInRange("commandoWeight", 20, 0, 1000);
        RAILGUN_WEIGHT = b.defineInRange("railgunWeight", 8, 0, 1000);
        GRABBER_WEIGHT = b.defineInRange("grabberWeight", 12, 0, 1000);
        DRONE_WEIGHT = b.defineInRange("droneWeight", 15, 0, 1000);
        WHIPPER_WEIGHT = b.defineInRange("whipperWeight", 18, 0, 1000);
        MAX_RAILGUNS_PER_INFECTOR = b.defineInRange("maxRailgunsPerInfector", 2, 0, 20);
        MAX_DRONES_PER_INFECTOR = b.defineInRange("maxDronesPerInfector", 3, 0, 20);
        COMMANDO_DAMAGE = b.comment("Damage of each shot in a Commando's 3-round burst.").defineInRange("commandoDamage", 3.0, 0.0, 1000.0);
        COMMANDO_BURST_COOLDOWN = b.defineInRange("commandoBurstCooldownTicks", 50, 5, 10000);
        COMMANDO_GRENADES = b.comment("Commandos lob Static Grenades.").define("commandoGrenades", true);
        RAILGUN_DAMAGE = b.comment("Damage of a Railgun's piercing shot (hits everything in the line).").defineInRange("railgunDamage", 14.0, 0.0, 1000.0);
        RAILGUN_CHARGE_TICKS = b.comment("How long the Railgun visibly charges before firing - time to get out of the line.")
                .defineInRange("railgunChargeTicks", 50, 5, 1000);
        RAILGUN_COOLDOWN = b.defineInRange("railgunCooldownTicks", 120, 10, 10000);
        RAILGUN_RANGE = b.defineInRange("railgunRange", 40, 8, 128);
        RAILGUN_BREAKS_GLASS = b.comment("Railgun shots shatter glass, panes and leaves in their path.").define("railgunBreaksGlass", true);
        GRABBER_CORRUPT_CHANCE = b.comment("Chance a mob killed by a Grabber rises corrupted instead of dying (failures become Deformed).")
                .defineInRange("grabberCorruptChance", 0.85, 0.0, 1.0);
        GRABBER_CORRUPTS_BOSSES = b.define("grabberCorruptsBosses", false);
        DRONE_TAG_SECONDS = b.comment("How long a Drone's Tag lasts. Tagged creatures glow and every NEO nearby hunts them.")
                .defineInRange("droneTagSeconds", 30, 1, 3600);
        WHIPPER_DAMAGE = b.defineInRange("whipperDamage", 5.0, 0.0, 1000.0);
        WHIPPER_DISARMS_MOBS = b.comment("A Whipper's lash can knock the held item out of a mob's hand.").define("whipperDisarmsMobs", true);
        // The description starts with "..." because it continues the previous option's text, yet
        // it is stored only on whipperDisarmsPlayers.
        WHIPPER_DISARMS_PLAYERS = b.comment("...and out of a player's hand (off by default).").define("whipperDisarmsPlayers", false);
        // Closes army. After this the builder is back at the top level, as build() expects.
        b.pop();

        // Built last so the spec contains every option defined above; all handles refer to entries
        // of this one spec.
        SPEC = b.build();
    }

    /**
     * Parsed copies of the list options, each starting as an immutable empty set. They are
     * declared after the static block, so their initializers run after it in textual order. If the
     * static block ever called rebuildCaches, these lines would reset the caches to empty
     * afterward.
     */
    private static Set<String> dimensions = Set.of();
    private static Set<ResourceLocation> blacklistIds = Set.of();
    private static Set<TagKey<Block>> blacklistTags = Set.of();
    private static Set<ResourceLocation> neoTargetBlacklist = Set.of();
    private static Set<ResourceLocation> factionBlacklist = Set.of();
    private static Set<ResourceLocation> disabledMobs = Set.of();

    /**
     * Reads each list option's current value and replaces every cache with a newly built set.
     * Until this first runs, isDimensionAllowed returns false for every dimension and all
     * blacklists are empty, so it must be called after the config has loaded and again after each
     * change.
     */
    public static void rebuildCaches() {
        // Copies the raw strings into a HashSet, so duplicate entries collapse and an empty list
        // gives an empty set. Nothing is parsed here, so a malformed entry stays in the set and
        // simply never matches.
        dimensions = new HashSet<>(DIMENSION_WHITELIST.get());
        Set<ResourceLocation> ids = new HashSet<>();
        Set<TagKey<Block>> tags = new HashSet<>();
        // Splits block entries on a leading '#': tag entries go to the tag set and everything else
        // to the id set.
        for (String s : BLOCK_BLACKLIST.get()) {
            if (s.startsWith("#")) {
                // substring(1) drops only the '#', so "#minecraft:portals" becomes
                // "minecraft:portals" before it is parsed.
                ResourceLocation rl = ResourceLocation.m_135820_(s.substring(1));
                // A null result is skipped, so an entry that fails to produce a ResourceLocation
                // is dropped silently. A non-null one becomes a TagKey<Block> in the tag set.
                if (rl != null) tags.add(TagKey.m_203882_(Registry.f_122901_, rl));
            } else {
                // Plain entries follow the same null check: only non-null results reach the id
                // set.
                ResourceLocation rl = ResourceLocation.m_135820_(s);
                if (rl != null) ids.add(rl);
            }
        }
        // Both sets are assigned only after the loop has filled them, so each field goes straight
        // from its old set to a complete new one instead of being filled in place.
        blacklistIds = ids;
        blacklistTags = tags;
        // The three entity-id lists share one parser, so each gets the same skip-on-null handling
        // and the same duplicate collapsing.
        neoTargetBlacklist = parseIds(NEO_TARGET_BLACKLIST.get());
        factionBlacklist = parseIds(FACTION_BLACKLIST.get());
        disabledMobs = parseIds(DISABLED_MOBS.get());
    }

    /**
     * Builds a HashSet from a list of strings, keeping only the non-null ResourceLocation results.
     * For example, two copies of "minecraft:armor_stand" yield a one-element set, and an empty
     * list yields an empty set.
     */
    private static Set<ResourceLocation> parseIds(List<? extends String> list) {
        Set<ResourceLocation> out = new HashSet<>();
        for (String s : list) {
            ResourceLocation rl = ResourceLocation.m_135820_(s);
            if (rl != null) out.add(rl);
        }
        return out;
    }

    /**
     * Compares the dimension's string form against the raw whitelist strings, not parsed ids. With
     * the default list, only the location whose string is "minecraft:overworld" returns true.
     */
    public static boolean isDimensionAllowed(ResourceLocation dim) {
        return dimensions.contains(dim.toString());
    }

    /**
     * Both getters return the cached set itself. Because rebuildCaches assigns new sets rather
     * than changing the old ones, a reference fetched before a rebuild keeps showing the old
     * contents; fetch again afterwards to see new values.
     */
    public static Set<ResourceLocation> blacklistedBlockIds() { return blacklistIds; }
    public static Set<TagKey<Block>> blacklistedBlockTags() { return blacklistTags; }
    /**
     * Each check is a plain contains on the matching cached set, so it returns false for every id
     * until rebuildCaches has filled that set.
     */
    public static boolean isNeoTargetBlacklisted(ResourceLocation id) { return neoTargetBlacklist.contains(id); }
    public static boolean isFactionBlacklisted(ResourceLocation id) { return factionBlacklist.contains(id); }
    public static boolean isMobDisabled(ResourceLocation id) { return disabledMobs.contains(id); }

    /**
     * A private constructor keeps the class from being instantiated; all access goes through its
     * static members.
     */
    private NeoConfig() {}
}
