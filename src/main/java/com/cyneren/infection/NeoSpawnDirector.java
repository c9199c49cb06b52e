package com.cyneren.infection;

import com.cyneren.block.NeoBlock;
import com.cyneren.config.NeoConfig;
import com.cyneren.entity.NeoArmyMob;
import com.cyneren.registry.NeoBlocks;
import com.cyneren.registry.NeoEntities;
import com.cyneren.util.GroundUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Periodic army spawning around living infectors. Once the global phase reaches 2, each spawn
 * interval every live infector may grow a mite pod and, with a day/night dependent chance, spawn a
 * group of {@link NeoArmyMob}s homed to it on live neon ground within its range.
 */
public final class NeoSpawnDirector {

    /**
     * One spawnable unit line. {@code perInfectorCap} limits how many mobs of this type a single
     * infector may field at once.
     */
    public record Rule(Supplier<? extends EntityType<? extends NeoArmyMob>> type, int minPhase,
                       IntSupplier weight, int minGroup, int maxGroup, IntSupplier perInfectorCap) {
    }

    private static List<Rule> rules;

    /** Rules are built lazily on first use. */
    private static List<Rule> rules() {
        // Not synchronized; both the first call and addRule are expected on a single thread.
        if (rules == null) {
            rules = new ArrayList<>();
            rules.add(new Rule(NeoEntities.KNIGHT, 2, NeoConfig.KNIGHT_WEIGHT::get, 1, 2, () -> Integer.MAX_VALUE));
            rules.add(new Rule(NeoEntities.BOOMER, 2, NeoConfig.BOOMER_WEIGHT::get, 1, 2, () -> Integer.MAX_VALUE));
            rules.add(new Rule(NeoEntities.BUILDER, 2, NeoConfig.BUILDER_WEIGHT::get, 1, 1, NeoConfig.MAX_BUILDERS_PER_INFECTOR::get));
            rules.add(new Rule(NeoEntities.DRONE, 2, NeoConfig.DRONE_WEIGHT::get, 1, 1, NeoConfig.MAX_DRONES_PER_INFECTOR::get));
            rules.add(new Rule(NeoEntities.COMMANDO, 3, NeoConfig.COMMANDO_WEIGHT::get, 1, 3, () -> Integer.MAX_VALUE));
            rules.add(new Rule(NeoEntities.WHIPPER, 3, NeoConfig.WHIPPER_WEIGHT::get, 1, 2, () -> Integer.MAX_VALUE));
            rules.add(new Rule(NeoEntities.GRABBER, 3, NeoConfig.GRABBER_WEIGHT::get, 1, 1, () -> Integer.MAX_VALUE));
            rules.add(new Rule(NeoEntities.RAILGUN, 4, NeoConfig.RAILGUN_WEIGHT::get, 1, 1, NeoConfig.MAX_RAILGUNS_PER_INFECTOR::get));
            rules.add(new Rule(NeoEntities.DEFORMED, 4, NeoConfig.DEFORMED_WEIGHT::get, 1, 1, () -> 3));
        }
        return rules;
    }

    /** Register an additional spawn rule. */
    public static void addRule(Rule rule) {
        rules().add(rule);
    }

    public static void tick(ServerLevel level, InfectionManager manager) {
        int interval = NeoConfig.SPAWN_INTERVAL_SECONDS.get() * 20;
        // The check uses game time, so it runs on every tick whose time is a multiple of the
        // interval. An interval of 0 would make this a division by zero.
        if (level.m_46467_() % interval != 0L) return; // only runs once per spawn interval
        int phase = PhaseTracker.phase();
        if (phase < 2) return; // nothing spawns before phase 2
        RandomSource random = level.f_46441_;
        // Iterate over a copy of the infector list.
        for (InfectorRecord r : new ArrayList<>(manager.infectors())) {
            // Infectors whose entity is not loaded in this level are skipped.
            if (!r.alive() || level.m_8791_(r.entityId()) == null) continue;
            if (random.m_188500_() < NeoConfig.MITE_POD_CHANCE.get()) growMitePod(level, r);
            double chance = level.m_46462_()
                    ? NeoConfig.SPAWN_CHANCE_NIGHT.get() : NeoConfig.SPAWN_CHANCE_DAY.get();
            if (random.m_188500_() >= chance) continue;
            spawnFor(level, r, phase, false);
        }
    }

    /**
     * Roll one unit for the infector and spawn its group at a valid spot. Returns the number
     * actually spawned (0 when the army cap is met, no rule is eligible or no spot is found).
     */
    public static int spawnFor(ServerLevel level, InfectorRecord r, int phase, boolean ignoreChance) {
        RandomSource random = level.f_46441_;
        // Cap on this infector's army, raised by stage.
        AABB area = new AABB(r.pos()).m_82400_(r.range() + 16);
        List<NeoArmyMob> army = level.m_6443_(NeoArmyMob.class, area,
                m -> m.m_6084_() && m.homeInfectorId() == r.id());
        double cap = NeoConfig.MAX_NEO_MOBS_PER_INFECTOR.get()
                * (r.stage() >= 2 ? 2.0 : r.stage() >= 1 ? 1.5 : 1.0);
        if (army.size() >= cap) return 0;

        // Weighted draw among the phase-unlocked, enabled rules still below their per-infector cap.
        List<Rule> eligible = new ArrayList<>();
        int total = 0;
        for (Rule rule : rules()) {
            EntityType<? extends NeoArmyMob> type = rule.type().get();
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
            if (rule.minPhase() <= phase && rule.weight().getAsInt() > 0
                    && (id == null || !NeoConfig.isMobDisabled(id))) {
                long ofType = army.stream().filter(m -> m.m_6095_() == type).count();
                if (ofType < rule.perInfectorCap().getAsInt()) {
                    eligible.add(rule);
                    total += rule.weight().getAsInt();
                }
            }
        }
        if (eligible.isEmpty()) return 0;
        // total is above 0 here, because every eligible rule has a weight of at least 1. The roll
        // is taken from [0, total). For example, weights 3 and 1 give rolls 0–2 for the first rule
        // and 3 for the second.
        int roll = random.m_188503_(total);
        Rule chosen = eligible.get(0);
        for (Rule rule : eligible) {
            roll -= rule.weight().getAsInt();
            if (roll < 0) {
                chosen = rule;
                break;
            }
        }

        BlockPos spot = findSpot(level, r, true);
        if (spot == null) return 0;
        // The group size is taken from minGroup to maxGroup, with both ends included.
        int count = Mth.m_216271_(random, chosen.minGroup(), chosen.maxGroup());
        int spawned = 0;
        for (int i = 0; i < count; i++) {
            NeoArmyMob mob = chosen.type().get().m_20615_(level);
            if (mob == null) continue;
            // The random offset lies within ±0.5 of the block centre, so mobs in a group do not
            // stack on exactly the same point.
            mob.m_7678_(spot.m_123341_() + 0.5 + random.m_188500_() - 0.5, spot.m_123342_(),
                    spot.m_123343_() + 0.5 + random.m_188500_() - 0.5, random.m_188501_() * 360f, 0f);
            mob.m_6518_(level, level.m_6436_(spot), MobSpawnType.EVENT, null, null);
            mob.setHome(r.id(), r.pos());
            level.m_7967_(mob);
            spawned++;
        }
        return spawned;
    }

    /**
     * A spawn spot near the infector: standing position with a live neon block below and air above.
     * With {@code avoidPlayers}, spots within 12 blocks of a player are rejected. Tries 20 random
     * positions before giving up.
     */
    @Nullable
    static BlockPos findSpot(ServerLevel level, InfectorRecord r, boolean avoidPlayers) {
        RandomSource random = level.f_46441_;
        for (int i = 0; i < 20; i++) {
            double a = random.m_188500_() * Math.PI * 2;
            // The distance runs from 3 blocks out to 0.8 of the range. The Math.max keeps the span
            // at least 1 for small ranges; for example, range 20 gives d from 3 to 16.
            double d = 3 + random.m_188500_() * Math.max(1, r.range() * 0.8 - 3);
            int x = r.pos().m_123341_() + (int) Math.round(Math.cos(a) * d);
            int z = r.pos().m_123343_() + (int) Math.round(Math.sin(a) * d);
            int y = GroundUtil.standY(level, x, z, r.pos().m_123342_(), 10);
            // NONE means there was no place to stand within the height search.
            if (y == GroundUtil.NONE) continue;
            BlockPos pos = new BlockPos(x, y, z);
            BlockState ground = level.m_8055_(pos.m_7495_());
            // The spot must have a live neon block beneath it, so armies only appear on active
            // infection ground.
            if (!(ground.m_60734_() instanceof NeoBlock neo) || neo.isDead()) continue;
            if (!level.m_8055_(pos.m_7494_()).m_60795_()) continue; // no standing room
            if (avoidPlayers && level.m_45924_(x + 0.5, y, z + 0.5, 12, false) != null) continue;
            return pos;
        }
        return null;
    }

    /** Place one mite pod near the infector, unless its area already holds the per-infector maximum. */
    private static void growMitePod(ServerLevel level, InfectorRecord r) {
        int pods = 0;
        BlockPos c = r.pos();
        int range = (int) r.range();
        AABB box = new AABB(c).m_82400_(range);
        // The chunk radius covers the box with one chunk to spare. For example, range 40 gives cr
        // = 3, a 7×7 chunk square.
        int cr = range / 16 + 1;
        for (int cx = (c.m_123341_() >> 4) - cr; cx <= (c.m_123341_() >> 4) + cr; cx++) {
            for (int cz = (c.m_123343_() >> 4) - cr; cz <= (c.m_123343_() >> 4) + cr; cz++) {
                // Unloaded chunks are skipped, so pods in them are not counted; this can let the
                // count fall short.
                if (!level.m_7232_(cx, cz)) continue;
                for (BlockEntity be : level.m_6325_(cx, cz).m_62954_().values()) {
                    if (be.m_58900_().m_60713_(NeoBlocks.MITE_POD.get())
                            && box.m_82390_(Vec3.m_82512_(be.m_58899_())))
                        pods++;
                }
            }
        }
        if (pods >= NeoConfig.MAX_MITE_PODS_PER_INFECTOR.get()) return;
        BlockPos spot = findSpot(level, r, true);
        // findSpot can return a spot outside the cubic range box, for example when the height is
        // far from the infector's, so the spot is checked again before the pod is placed.
        if (spot != null && box.m_82393_(spot.m_123341_(), spot.m_123342_(), spot.m_123343_()))
            level.m_46597_(spot, NeoBlocks.MITE_POD.get().m_49966_());
    }
}
