package com.cyneren.survivor.work;

import com.mojang.logging.LogUtils;
import com.cyneren.block.NeoBlock;
import com.cyneren.config.NeoConfig;
import com.cyneren.survivor.Order;
import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorCrafting;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorGear;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.SurvivorMemory;
import com.cyneren.survivor.Trait;
import com.cyneren.survivor.goal.SurvivorPetGoals;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

/**
 * Builds blueprints near the survivor's camp: the survivor walks to each
 * piece, holds what it needs, and places, digs or pours it by hand.
 *
 * <p>Only one project is worked on at a time; it is kept on the survivor
 * so it can be resumed.
 */
public class BuildJob extends Job {
    private static final Logger LOGGER = LogUtils.getLogger();

    private Blueprint plan;
    private BlockPos origin;
    private Direction facing;
    private int cooldown;
    private int stuck;
    private final Set<BlockPos> skipped = new HashSet<>();
    private List<BlockPos> ring; // standing spots around the structure
    private int nextIdea;        // tick after which a new idea may be tried
    private int nextBridgeScan;
    private boolean retried;
    private int blockedBy;

    public BuildJob(SurvivorEntity s) {
        super(s);
    }

    /** Starts or resumes the structure a build order asks for, if there is enough material. */
    @Override
    public boolean canStartOrdered(Order order) {
        if (!order.isBuild() || !NeoConfig.SURVIVOR_GRIEFING.get()) {
            return false;
        }
        if (order == Order.BUILD_BRIDGE) {
            // A bridge project already started is resumed regardless of materials; a new one needs
            // 4 building blocks and no bridge built before.
            if (s.project != null && s.project.name().startsWith("bridge")) {
                return canStart();
            }
            if (!s.built.contains("bridge") && buildingBlocks() >= 4) {
                s.project = null;
                return beginBridge();
            }
            return false;
        }
        Blueprint want = forOrder(order);
        if (want == null || isBuilt(want)) {
            return false;
        }
        if (s.project != null && s.project.name().equals(want.name)) {
            return canStart();
        }
        s.project = null;
        // Each ordered structure has its own minimum of materials; the checks use two different
        // buckets, and fenced structures may use wood instead of fences.
        boolean ready = want == Blueprint.HUT ? buildingBlocks() >= 16
                : want == Blueprint.WATER_POOL
                        ? count(st -> st.m_150930_(Items.f_42447_)) >= 2 && buildingBlocks() >= 8
                : want == Blueprint.COBBLE_GENERATOR
                        ? count(st -> st.m_150930_(Items.f_42447_)) > 0
                                && count(st -> st.m_150930_(Items.f_42448_)) > 0
                                && buildingBlocks() >= 4
                : usesFences(want) ? count(FENCE) >= 4 || count(st -> st.m_204117_(ItemTags.f_13168_)) >= 8
                : buildingBlocks() >= 8;
        if (!ready) {
            return false;
        }
        if (want == Blueprint.HUT) {
            return begin(want, 2, 8, 5, 5);
        }
        if (want == Blueprint.WATER_POOL) {
            return begin(want, 2, 6, 2, 2);
        }
        if (want == Blueprint.COBBLE_GENERATOR) {
            return begin(want, 2, 7, 1, 6);
        }
        if (want == Blueprint.WALL) {
            // A wall goes toward the last threat when one is known, otherwise at a random site 3
            // to 8 blocks out.
            return beginWall() || beginBp(want, 3, 8);
        }
        return beginBp(want, 2, 9);
    }

    /** The blueprint a build order stands for, or null for orders without one. */
    @Nullable
    static Blueprint forOrder(Order order) {
        return switch (order) {
            case BUILD_HUT -> Blueprint.HUT;
            case BUILD_POOL -> Blueprint.WATER_POOL;
            case BUILD_GENERATOR -> Blueprint.COBBLE_GENERATOR;
            case BUILD_WALL -> Blueprint.WALL;
            case BUILD_TOWER -> Blueprint.WATCHTOWER;
            case BUILD_STOREHOUSE -> Blueprint.STOREHOUSE;
            case BUILD_PEN -> Blueprint.PEN;
            case BUILD_COOP -> Blueprint.COOP;
            case BUILD_KENNEL -> Blueprint.KENNEL;
            case BUILD_STABLE -> Blueprint.STABLE;
            default -> null;
        };
    }

    /** Lets the survivor build what the order asks for again. */
    public static void forgetBuilt(SurvivorEntity s, Order order) {
        if (order == Order.BUILD_BRIDGE) {
            s.built.remove("bridge");
            return;
        }
        Blueprint bp = forOrder(order);
        // The hut, pool and generator flags are never cleared here, so those orders cannot be
        // repeated.
        if (bp == Blueprint.PEN) {
            s.builtPen = false;
        } else if (bp != null && bp != Blueprint.HUT && bp != Blueprint.WATER_POOL
                && bp != Blueprint.COBBLE_GENERATOR) {
            s.built.remove(key(bp));
        }
    }

    private static boolean usesFences(Blueprint bp) {
        return bp == Blueprint.PEN || bp == Blueprint.COOP || bp == Blueprint.STABLE;
    }

    /** Picks a project to build, or resumes the current one. */
    @Override
    public boolean canStart() {
        if (!NeoConfig.SURVIVOR_GRIEFING.get() || s.camp() == null) {
            return false;
        }

        // Builders put up a hut first, with half the usual blocks.
        if (s.has(Trait.BUILDER) && s.project == null && !s.builtHut && !sheltered()
                && buildingBlocks() >= Blueprint.HUT.count(Blueprint.Mat.SOLID) / 2) {
            if (begin(Blueprint.HUT, 2, 10, 5, 5)) {
                return true;
            }
        }

        if (s.project != null) {
            Blueprint was = plan;
            BlockPos wasAt = origin;
            plan = byName(s.project.name());
            origin = s.project.origin();
            facing = s.project.facing();
            // Only a change of blueprint or origin resets the per-site state; resuming the same
            // project keeps its skipped cells and its one retry.
            if (was != plan || !s.project.origin().equals(wasAt)) {
                ring = null;
                skipped.clear();
                // The ring and skipped cells belong to the old site; keeping them would steer the
                // survivor to stand spots around a structure that is not being built.
                retried = false; // a different structure gets a fresh second chance
            }
            if (plan == null) {
                s.project = null;
                return false;
            }
            Blueprint.Piece next = nextPiece();
            if (next == null) {
                // Returning true with no piece left lets tick() reach finish() and record the
                // structure.
                return true; // nothing left to place, so finish() will close it out
            }
            // Continue only if the next piece can be placed, dug or skipped.
            return hasFor(next.mat()) || next.mat() == Blueprint.Mat.DIG
                    // Optional pieces do not have to happen.
                    || next.optional();
        }

        // A cobblestone generator needs a lava bucket, a water bucket and a pickaxe.
        if (!s.builtGenerator && count(st -> st.m_150930_(Items.f_42448_)) > 0
                && count(st -> st.m_150930_(Items.f_42447_)) > 0
                && hasPickaxe() && buildingBlocks() >= 8) {
            return begin(Blueprint.COBBLE_GENERATOR, 3, 9, 1, 6);
        }

        // A pool, if there is no water source near camp.
        if (!s.builtPool
                && count(st -> st.m_150930_(Items.f_42447_)) >= 2 && buildingBlocks() >= 16
                && SurvivorCamp.nearestBlock(s.f_19853_, s.camp(), 10, 3,
                        st -> st.m_60819_().m_205070_(FluidTags.f_13131_) && st.m_60819_().m_76170_()) == null) {
            // The pool is only started when no still water source is found within 10 blocks across
            // and 3 up or down from camp.
            return begin(Blueprint.WATER_POOL, 2, 8, 2, 2);
        }

        // A pen once there are enough fences and a gate, and no gate near camp yet.
        if (!s.builtPen && NeoConfig.SURVIVOR_TRAPPING.get()
                && count(FENCE) >= Blueprint.PEN.count(Blueprint.Mat.FENCE)
                && count(GATE) > 0
                && SurvivorCamp.nearestBlock(s.f_19853_, s.camp(), 16, 3,
                        st -> st.m_60734_() instanceof net.minecraft.world.level.block.FenceGateBlock) == null) {
            // The pen needs every fence piece in the inventory up front, and no fence gate within
            // 16 blocks of camp.
            if (begin(Blueprint.PEN, 3, 10, 7, 7)) {
                return true;
            }
        }

        // A hut, if there is no shelter near camp.
        if (!s.builtHut && !sheltered() && buildingBlocks() >= Blueprint.HUT.count(Blueprint.Mat.SOLID)) {
            if (begin(Blueprint.HUT, 2, 10, 5, 5)) {
                return true;
            }
            // The note is left even when a later idea is started this tick, so it can show an
            // older reason.
            s.workNote = "hut: no site";
        }

        // Other ideas at most every 400 ticks.
        if (s.f_19797_ >= nextIdea) {
            // The timer is moved forward before the attempt, so a failed search also waits 400
            // ticks.
            nextIdea = s.f_19797_ + 400;
            return somethingNew();
        }
        return false;
    }

    /** Considers one new project for the camp, most pressing first. */
    private boolean somethingNew() {
        boolean settled = s.builtHut || sheltered();
        int blocks = buildingBlocks();
        int wood = count(st -> st.m_204117_(ItemTags.f_13168_));

        // A storehouse when the camp has little storage.
        if (settled && SurvivorCamp.storage(s).size() < 2 && blocks >= 40
                && (wood >= 16 || count(st -> st.m_150930_(Items.f_42009_)) >= 2)
                && !campHas(key(Blueprint.STOREHOUSE))
                && beginBp(Blueprint.STOREHOUSE, 3, 10)) {
            return true;
        }
        // A wall toward where a threat was seen.
        if (s.threatSeen != null && blocks >= 18 && !campHas(key(Blueprint.WALL))
                && beginWall()) {
            return true;
        }
        // A watchtower once settled, for the brave, for builders, or after a threat.
        if (settled && blocks >= 40
                && (s.has(Trait.BRAVE) || s.has(Trait.BUILDER) || s.threatSeen != null)
                && !campHas(key(Blueprint.WATCHTOWER)) && beginBp(Blueprint.WATCHTOWER, 4, 10)) {
            return true;
        }
        // A coop when chickens are near.
        if (NeoConfig.SURVIVOR_TRAPPING.get()
                && (count(FENCE) >= Blueprint.COOP.count(Blueprint.Mat.FENCE)
                        && count(GATE) > 0 || wood >= 24)
                && animalsNear(net.minecraft.world.entity.animal.Chicken.class) >= 2
                && !campHas(key(Blueprint.COOP)) && beginBp(Blueprint.COOP, 3, 10)) {
            return true;
        }
        // A stable when horses are near.
        if (NeoConfig.SURVIVOR_TRAPPING.get()
                && NeoConfig.SURVIVOR_RIDE_HORSES.get()
                && (count(FENCE) >= Blueprint.STABLE.count(Blueprint.Mat.FENCE)
                        && count(GATE) > 0 || wood >= 32)
                && animalsNear(net.minecraft.world.entity.animal.horse.AbstractHorse.class) >= 1
                && !campHas(key(Blueprint.STABLE))
                && beginBp(Blueprint.STABLE, 4, 12)) {
            return true;
        }
        if (blocks >= Blueprint.KENNEL.count(Blueprint.Mat.SOLID) && ownsDog()
                && !campHas(key(Blueprint.KENNEL)) && beginBp(Blueprint.KENNEL, 3, 9)) {
            return true;
        }
        // A tripwire toward the threat; the hooks may still be crafted.
        if (s.threatSeen != null && blocks >= 2
                && count(st -> st.m_150930_(Items.f_42401_)) > 0
                && (count(st -> st.m_150930_(Items.f_42109_)) >= 2
                        || SurvivorCrafting.canMake(s, Items.f_42109_, true))
                && !campHas(key(Blueprint.TRIPWIRE)) && beginAcross(Blueprint.TRIPWIRE, 10, 13)) {
            return true;
        }
        // A sculk sensor, toward the threat if one was seen.
        if (count(st -> st.m_150930_(Items.f_151042_)) > 0
                && !campHas(key(Blueprint.SENSOR))
                && (s.threatSeen != null ? beginAcross(Blueprint.SENSOR, 11, 14)
                        : beginBp(Blueprint.SENSOR, 9, 13))) {
            return true;
        }
        // A signal fire once settled.
        if (settled && !campHas(key(Blueprint.SIGNAL_FIRE))
                && (count(st -> st.m_150930_(Items.f_42129_)) > 0
                        || count(st -> st.m_150930_(Items.f_42405_)) >= 9)
                && (count(st -> st.m_150930_(Items.f_42781_)) > 0
                        || SurvivorCrafting.canMake(s, Items.f_42781_, true))
                && beginBp(Blueprint.SIGNAL_FIRE, 3, 8)) {
            return true;
        }
        // A bridge over nearby water, looked for at most every 2400 ticks.
        if (blocks >= 6 && s.f_19797_ >= nextBridgeScan && !campHas("bridge")) {
            nextBridgeScan = s.f_19797_ + 2400;
            return beginBridge();
        }
        return false;
    }

    /** Living adult animals of a kind near camp. */
    private int animalsNear(Class<? extends net.minecraft.world.entity.animal.Animal> type) {
        return s.f_19853_.m_6443_(type, new net.minecraft.world.phys.AABB(s.camp()).m_82377_(24, 8, 24),
                a -> a.m_6084_() && !a.m_6162_()).size();
    }

    /** Whether a living dog owned by this survivor is near. */
    private boolean ownsDog() {
        return !s.f_19853_.m_6443_(net.minecraft.world.entity.animal.Wolf.class,
                s.m_20191_().m_82400_(48),
                w -> w.m_6084_() && w.getPersistentData().m_128403_(SurvivorPetGoals.OWNER_TAG)
                        && w.getPersistentData().m_128342_(SurvivorPetGoals.OWNER_TAG).equals(s.m_20148_())).isEmpty();
    }

    /** A wall built in a line between camp and the last place a threat was seen. */
    private boolean beginWall() {
        return beginAcross(Blueprint.WALL, 7, 11);
    }

    /** Starts a blueprint between the camp and the last threat seen, facing toward it. */
    private boolean beginAcross(Blueprint bp, int near, int far) {
        if (s.threatSeen == null) {
            return false;
        }
        BlockPos camp = SurvivorCamp.home(s);
        int dx = s.threatSeen.m_123341_() - camp.m_123341_();
        int dz = s.threatSeen.m_123343_() - camp.m_123343_();
        // A threat within three blocks of home gives no clear direction, so nothing is built
        // toward it.
        if (dx * dx + dz * dz < 9) {
            return false;
        }
        // The nearest direction to the threat becomes the front; a vertical result cannot occur
        // with y set to 0, but is rejected anyway.
        Direction facing = Direction.m_122372_(dx, 0, dz);
        if (facing.m_122434_().m_122478_()) {
            return false;
        }
        // Sites are tried from near to far, and at each distance centred first and then two and
        // four blocks to either side.
        for (int gap = near; gap <= far; gap++) {
            for (int across : new int[]{0, -2, 2, -4, 4}) {
                // The sideways shift subtracts half the blueprint's x span, so the piece is
                // centred on the line. For minX -2 and maxX 2 the shift is 0.
                BlockPos site = groundAt(camp.m_5484_(facing, gap).m_5484_(facing.m_122427_(), across
                        - (bp.maxX + bp.minX) / 2));
                if (site != null && siteOk(site, facing, bp)) {
                    start(bp, site, facing);
                    return true;
                }
            }
        }
        return false;
    }

    /** Looks for a narrow stretch of water near home to bridge. */
    private boolean beginBridge() {
        BlockPos camp = SurvivorCamp.home(s);
        for (Direction face : Direction.Plane.HORIZONTAL) {
            // Walk out from home looking for a run of water between two banks
            // of about the same height; the bridge starts on the near bank.
            BlockPos start = null;
            int width = 0;
            for (int step = 1; step <= 24; step++) {
                BlockPos top = surface(camp.m_5484_(face, step));
                if (top == null) {
                    break;
                }
                boolean water = s.f_19853_.m_6425_(top.m_7495_()).m_205070_(FluidTags.f_13131_);
                if (water) {
                    // Water is only part of the crossing once a near bank is found and the water
                    // surface is level with it; otherwise this direction is dropped.
                    if (start == null || top.m_123342_() != start.m_123342_()) {
                        break;
                    }
                    width++;
                    continue;
                }
                if (width == 0) {
                    // The near bank has to be within 16 blocks.
                    start = step <= 16 ? top : null;
                    if (start == null) {
                        break;
                    }
                    continue;
                }
                // The crossing needs 2 to 12 water cells, a far bank within one block of the near
                // bank's height, and a firm top face under the near bank.
                if (start == null || width < 2 || width > 12
                        || Math.abs(top.m_123342_() - start.m_123342_()) > 1
                        || !s.f_19853_.m_8055_(start.m_7495_()).m_60783_(s.f_19853_, start.m_7495_(), Direction.UP)) {
                    break;
                }
                // The bridge is sized to the counted water width and starts on the near bank,
                // facing out across the water.
                start(Blueprint.bridge(width), start, face);
                return true;
            }
        }
        return false;
    }

    /** The spot above the first block in a column that blocks motion or holds
     *  fluid, searched from three above down to four below. */
    @Nullable
    private BlockPos surface(BlockPos column) {
        if (!s.f_19853_.m_46749_(column)) {
            return null;
        }
        for (int dy = 3; dy >= -4; dy--) {
            BlockPos at = column.m_6630_(dy);
            BlockState state = s.f_19853_.m_8055_(at);
            // Blocks that stop motion and any fluid count as the surface, so water gives a surface
            // one above its top.
            if (!state.m_60795_() && (state.m_60767_().m_76334_() || !state.m_60819_().m_76178_())) {
                return at.m_7494_();
            }
        }
        return null;
    }

    private void start(Blueprint bp, BlockPos origin, Direction facing) {
        this.plan = bp;
        this.origin = origin;
        this.facing = facing;
        this.ring = null;
        this.skipped.clear();
        retried = false;
        s.project = new SurvivorEntity.Project(bp.name, origin, facing);
    }

    /** Starts a blueprint at a random site near home, between min and max blocks out. */
    private boolean beginBp(Blueprint bp, int min, int max) {
        BlockPos camp = SurvivorCamp.home(s);
        for (int tries = 0; tries < 40; tries++) {
            int x = s.m_217043_().m_216332_(-max, max);
            int z = s.m_217043_().m_216332_(-max, max);
            // Offsets inside the min square are rejected so structures do not sit on top of home;
            // one axis at or beyond min is enough.
            if (Math.abs(x) < min && Math.abs(z) < min) {
                continue;
            }
            BlockPos site = groundAt(camp.m_7918_(x, 0, z));
            if (site == null) {
                continue;
            }
            // The blueprint faces away from home; the other three turns are tried before a new
            // random site is drawn.
            Direction facing = Direction.m_122372_(x, 0, z);
            if (facing.m_122434_().m_122478_()) {
                facing = Direction.NORTH;
            }
            for (Direction turn : new Direction[]{facing, facing.m_122427_(), facing.m_122428_(), facing.m_122424_()}) {
                if (siteOk(site, turn, bp)) {
                    start(bp, site, turn);
                    return true;
                }
            }
        }
        s.workNote = bp.name + ": no site";
        return false;
    }

    /** Firm ground and free space over the blueprint's footprint plus a one-block margin. */
    private boolean siteOk(BlockPos origin, Direction facing, Blueprint bp) {
        // The check runs one block past every edge of the blueprint's footprint, at ground level
        // only, with two blocks of free space above.
        for (int x = bp.minX - 1; x <= bp.maxX + 1; x++) {
            for (int z = bp.minZ - 1; z <= bp.maxZ + 1; z++) {
                BlockPos p = bp.at(origin, facing, x, 0, z);
                BlockState ground = s.f_19853_.m_8055_(p.m_7495_());
                if (!ground.m_60783_(s.f_19853_, p.m_7495_(), Direction.UP)) {
                    return false;
                }
                // Ground of this block is rejected for the footprint and its margin.
                if (ground.m_60713_(Blocks.f_50093_)) {
                    return false;
                }
                if (!replaceable(p) || !replaceable(p.m_7494_())) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The blueprint with this name. */
    @Nullable
    private static Blueprint byName(String name) {
        return Blueprint.byName(name);
    }

    /** Whether a block of the shelter tag stands near camp. */
    private boolean sheltered() {
        return SurvivorCamp.nearestBlock(s.f_19853_, s.camp(), 12, 3,
                st -> st.m_204336_(BlockTags.f_13038_)) != null;
    }

    private boolean begin(Blueprint bp, int minOffset, int maxOffset, int width, int depth) {
        for (int tries = 0; tries < 40; tries++) {
            int x = s.m_217043_().m_216332_(-maxOffset, maxOffset);
            int z = s.m_217043_().m_216332_(-maxOffset, maxOffset);
            if (Math.abs(x) < minOffset && Math.abs(z) < minOffset) {
                continue;
            }
            // Unlike beginBp, no "no site" note is left here when all 40 tries fail.
            BlockPos site = groundAt(SurvivorCamp.home(s).m_7918_(x, 0, z));
            if (site == null) {
                continue;
            }
            // Face away from camp.
            Direction facing = Direction.m_122372_(x, 0, z);
            if (facing.m_122434_().m_122478_()) {
                facing = Direction.NORTH;
            }
            // The turn order is front, right, back, left, which differs from beginBp's front,
            // right, left, back.
            for (Direction turn : new Direction[]{facing,
                    facing.m_122427_(), facing.m_122424_(), facing.m_122428_()}) {
                if (siteOk(site, turn, width, depth)) {
                    start(bp, site, turn);
                    return true;
                }
            }
        }
        return false;
    }

    /** The highest spot within three blocks up or down with firm ground below
     *  and room for a body. */
    @Nullable
    private BlockPos groundAt(BlockPos atTop) {
        // Searching from the top down gives the highest standing spot, so a site on a ledge is
        // taken over the ground below it.
        for (int dy = 3; dy >= -3; dy--) {
            BlockPos p = atTop.m_6630_(dy);
            if (s.f_19853_.m_8055_(p.m_7495_()).m_60783_(s.f_19853_, p.m_7495_(), Direction.UP)
                    && replaceable(p) && replaceable(p.m_7494_())) {
                return p;
            }
        }
        return null;
    }

    /** Solid ground one ring wider in every direction, and replaceable above it. */
    private boolean siteOk(BlockPos origin, Direction facing, int width, int depth) {
        Direction right = facing.m_122427_();
        // The loops run from -1 to width and depth inclusive, so a 5 by 5 site checks 7 by 7
        // cells.
        for (int w = -1; w <= width; w++) {
            for (int d = -1; d <= depth; d++) {
                BlockPos p = origin.m_5484_(right, w).m_5484_(facing, d);
                if (!s.f_19853_.m_8055_(p.m_7495_()).m_60783_(s.f_19853_, p.m_7495_(), Direction.UP)) {
                    return false;
                }
                if (!replaceable(p) || !replaceable(p.m_7494_())) {
                    return false;
                }
                if (s.f_19853_.m_8055_(p.m_7495_()).m_60713_(Blocks.f_50093_)) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean replaceable(BlockPos p) {
        BlockState state = s.f_19853_.m_8055_(p);
        // Air counts as replaceable; other replaceable blocks only count when they hold no fluid,
        // so water is never chosen as a site.
        return state.m_60795_() || (state.m_60767_().m_76336_() && state.m_60819_().m_76178_());
    }

    private static final Predicate<ItemStack> BUILDING = st -> {
        Item item = st.m_41720_();
        if (!(item instanceof BlockItem bi)
                || bi.m_40614_() instanceof FallingBlock
                || !bi.m_40614_().m_49966_().m_60767_().m_76333_()) {
            return false;
        }
        // Only these solid blocks count as building material.
        if (st.m_204117_(ItemTags.f_13168_) || st.m_150930_(Items.f_42594_)
                || st.m_150930_(Items.f_151035_) || st.m_150930_(Items.f_41905_)
                || st.m_150930_(Items.f_42018_) || st.m_150930_(Items.f_41995_)
                || st.m_204117_(ItemTags.f_13182_) || st.m_150930_(Items.f_42329_)
                || st.m_150930_(Items.f_220186_) || st.m_150930_(Items.f_42755_)
                || st.m_150930_(Items.f_42170_) || st.m_150930_(Items.f_42064_)
                || st.m_150930_(Items.f_41958_) || st.m_150930_(Items.f_151048_)) {
            return true;
        }
        // Infection blocks only once they are dead.
        return bi.m_40614_() instanceof NeoBlock nb && nb.isDead();
    };

    static final Predicate<net.minecraft.world.item.ItemStack> FENCE = st -> {
        Item fi = st.m_41720_();
        return fi instanceof net.minecraft.world.item.BlockItem fbi
                && fbi.m_40614_() instanceof net.minecraft.world.level.block.FenceBlock;
    };
    static final Predicate<net.minecraft.world.item.ItemStack> GATE = st -> {
        Item fi = st.m_41720_();
        return fi instanceof net.minecraft.world.item.BlockItem fbi
                && fbi.m_40614_() instanceof FenceGateBlock;
    };

    int buildingBlocks() {
        return count(BUILDING);
    }

    private boolean hasPickaxe() {
        return count(st -> st.m_41720_() instanceof net.minecraft.world.item.PickaxeItem) > 0;
    }

    private boolean hasFor(Blueprint.Mat mat) {
        return switch (mat) {
            case SOLID -> buildingBlocks() > 0;
            case DIG -> true;
            // A door piece counts as possible with six wood in hand, since a door can be crafted
            // from it.
            case DOOR -> count(st -> st.m_204117_(ItemTags.f_13173_)) > 0
                    || count(st -> st.m_204117_(ItemTags.f_13168_)) >= 6;
            case TORCH -> count(st -> SurvivorGear.isLight(st, s.knowledge())) > 0;
            case LAVA -> count(st -> st.m_150930_(Items.f_42448_)) > 0;
            case WATER -> count(st -> st.m_150930_(Items.f_42447_)) > 0;
            case FENCE -> count(FENCE) > 0;
            case GATE -> count(GATE) > 0;
            case LADDER -> count(st -> st.m_150930_(Items.f_41963_)) > 0
                    || SurvivorCrafting.canMake(s, Items.f_41963_, true);
            case CHEST -> count(st -> st.m_150930_(Items.f_42009_)) > 0
                    || SurvivorCrafting.canMake(s, Items.f_42009_, true);
            case HAY -> count(st -> st.m_150930_(Items.f_42129_)) > 0
                    || SurvivorCrafting.canMake(s, Items.f_42129_, true);
            case HOOK -> count(st -> st.m_150930_(Items.f_42109_)) > 0
                    || SurvivorCrafting.canMake(s, Items.f_42109_, true);
            case STRING -> count(st -> st.m_150930_(Items.f_42401_)) > 0;
            case SENSOR -> count(st -> st.m_150930_(Items.f_151042_)) > 0;
            case CAMPFIRE -> count(st -> st.m_150930_(Items.f_42781_)) > 0
                    || SurvivorCrafting.canMake(s, Items.f_42781_, true);
        };
    }

    /** The slot of the most preferred building block. */
    private int buildingSlot() {
        int best = -1;
        int bestRank = 99;
        for (int i = 0; i < s.inventory().m_6643_(); i++) {
            net.minecraft.world.item.ItemStack st = s.inventory().m_8020_(i);
            if (BUILDING.test(st)) {
                // Lower rank is used first.
                int rank = st.m_150930_(Items.f_42594_) || st.m_150930_(Items.f_41905_)
                        || st.m_150930_(Items.f_42018_) ? 0
                        : st.m_204117_(ItemTags.f_13168_) ? 1
                        : st.m_150930_(Items.f_42329_) ? 4 : 2;
                if (rank < bestRank) {
                    bestRank = rank;
                    best = i;
                }
            }
        }
        return best;
    }

    @Nullable
    private Blueprint.Piece nextPiece() {
        for (Blueprint.Piece piece : plan.pieces) {
            if (!done(piece)) {
                return piece;
            }
        }
        return null;
    }

    /** A piece is done when the world already shows it, or when it is skipped. */
    private boolean done(Blueprint.Piece piece) {
        BlockPos pos = plan.at(origin, facing, piece);
        if (skipped.contains(pos)) {
            return true;
        }
        // Optional pieces without materials count as done.
        if (piece.optional() && !hasFor(piece.mat())) {
            return true;
        }
        // A dug cell whose final piece is already in place counts as done.
        if (piece.mat() == Blueprint.Mat.DIG) {
            Blueprint.Piece fin = plan.finalAt(piece);
            // A dig piece is done when the last piece for that cell, such as water or a solid
            // block, already stands there, so filling the cell does not make the survivor dig it
            // out again.
            if (fin != piece && present(fin, pos)) {
                return true;
            }
        }
        return present(piece, pos);
    }

    private boolean present(Blueprint.Piece piece, BlockPos pos) {
        BlockState state = s.f_19853_.m_8055_(pos);
        FluidState fluid = state.m_60819_();
        return switch (piece.mat()) {
            case SOLID -> !state.m_60795_() && !state.m_60767_().m_76336_() && fluid.m_76178_();
            // Air, any fluid, and replaceable non-solid blocks like grass count as dug out.
            case DIG -> state.m_60795_() || !fluid.m_76178_()
                    || (state.m_60767_().m_76336_() && !state.m_60767_().m_76333_());
            case DOOR -> state.m_60734_() instanceof net.minecraft.world.level.block.DoorBlock;
            case TORCH -> state.m_60713_(Blocks.f_50081_)
                    || state.getLightEmission(s.f_19853_, pos) >= 10;
            case LAVA -> fluid.m_205070_(FluidTags.f_13132_) && fluid.m_76170_();
            case WATER -> fluid.m_205070_(FluidTags.f_13131_) && fluid.m_76170_();
            case FENCE -> state.m_60734_() instanceof net.minecraft.world.level.block.FenceBlock;
            case GATE -> state.m_60734_() instanceof net.minecraft.world.level.block.FenceGateBlock;
            case LADDER -> state.m_60734_() instanceof net.minecraft.world.level.block.LadderBlock;
            case CHEST -> state.m_60734_() instanceof net.minecraft.world.level.block.ChestBlock;
            case HAY -> state.m_60713_(Blocks.f_50335_);
            case HOOK -> state.m_60734_() instanceof net.minecraft.world.level.block.TripWireHookBlock;
            case STRING -> state.m_60734_() instanceof net.minecraft.world.level.block.TripWireBlock;
            case SENSOR -> state.m_60734_() instanceof net.minecraft.world.level.block.SculkSensorBlock;
            case CAMPFIRE -> state.m_60734_() instanceof net.minecraft.world.level.block.CampfireBlock;
        };
    }

    @Override
    public int timeout() {
        return 40 * 60; // a house takes a while
    }

    @Override
    public Job.Status tick() {
        if (cooldown > 0) {
            cooldown--;
            return Job.Status.RUNNING;
        }

        Blueprint.Piece piece = nextPiece();
        // Retry the skipped pieces once before finishing.
        if (piece == null && !retried && !skipped.isEmpty()) {
            retried = true;
            skipped.clear();
            piece = nextPiece();
        }
        if (piece == null) {
            return finish();
        }
        BlockPos pos = plan.at(origin, facing, piece);

        // Materials first.
        if (!hasFor(piece.mat())) {
            // Without a door, try to make one at a bench.
            if (piece.mat() == Blueprint.Mat.DOOR && makeDoor()) {
                return Job.Status.RUNNING;
            }
            return fail("no materials for " + piece);
        }

        if (piece.mat() == Blueprint.Mat.DOOR && findSlot(st -> st.m_204117_(ItemTags.f_13173_)) < 0) {
            if (makeDoor()) {
                return Job.Status.RUNNING;
            }
            return fail("no door and no bench to make one");
        }

        // Ladders, chests and the items below are made at a bench when none is carried.
        if (piece.mat() == Blueprint.Mat.LADDER
                && findSlot(st -> st.m_150930_(Items.f_41963_)) < 0) {
            if (makeAtBench(Items.f_41963_)) {
                return Job.Status.RUNNING;
            }
            return fail("no ladder and no bench to make one");
        }
        if (piece.mat() == Blueprint.Mat.CHEST
                && findSlot(st -> st.m_150930_(Items.f_42009_)) < 0) {
            if (makeAtBench(Items.f_42009_)) {
                return Job.Status.RUNNING;
            }
            return fail("no chest and no bench to make one");
        }
        for (Item built : new Item[]{Items.f_42129_, Items.f_42109_, Items.f_42781_}) {
            Blueprint.Mat wants = built == Items.f_42129_ ? Blueprint.Mat.HAY
                    : built == Items.f_42109_ ? Blueprint.Mat.HOOK : Blueprint.Mat.CAMPFIRE;
            // Hay, hooks and campfires are crafted at a bench when none is carried; crafting
            // happens over later ticks, so RUNNING is returned.
            if (piece.mat() == wants && findSlot(st -> st.m_150930_(built)) < 0) {
                if (makeAtBench(built)) {
                    return Job.Status.RUNNING;
                }
                return fail("no " + built + " and no bench to make one");
            }
        }

        BlockPos stand = standFor(pos, piece);
        if (ticks % 40 == 0) {
            s.workNote = plan.name + ": " + piece + " at " + local(pos) + ", standing for it at "
                    + local(stand) + ", me " + local(s.m_20183_());
        }
        // Close enough to work on the piece from where they are.
        boolean inReach = s.m_146892_().m_82554_(Vec3.m_82512_(pos)) <= 4.0;
        // Being within reach is enough to work even when the path to the stand spot fails; only
        // after 1800 ticks without either does the job give up.
        if (!walkTo(stand, 1.5) && !inReach) {
            return ticks > 30 * 60 ? fail("could not reach " + local(stand) + " for " + piece)
                    : Job.Status.RUNNING;
        }
        if (inReach) {
            nearEnough();
        }

        // They are standing where the block is meant to go.
        if (piece.mat() != Blueprint.Mat.DIG
                && s.m_20191_().m_82381_(new net.minecraft.world.phys.AABB(pos))) {
            // When the survivor already stands on its stand spot, it must move somewhere else;
            // freeSpotNear gives a ground spot, so one is added to its height to walk on top of
            // it.
            BlockPos aside = stand.equals(s.m_20183_())
                    ? freeSpotNear(pos, 2, 3) : stand;
            if (aside != null) {
                double y = aside.m_123342_() + (aside == stand ? 0.0 : 1.0);
                s.m_21573_().m_26519_(aside.m_123341_() + 0.5, y, aside.m_123343_() + 0.5, 1.0);
                // If the path finder gives up, the move control is told to go there directly, so
                // the survivor still shuffles off the cell.
                if (s.m_21573_().m_26571_())         s.m_21566_().m_6849_(aside.m_123341_() + 0.5, y, aside.m_123343_() + 0.5, 1.0);
            }
            // Skip the cell if it stays blocked for more than 80 ticks.
            if (++blockedBy > 80) {
                // Skipped cells are stored as immutable copies so the set keeps its entries even
                // when a mutable position is passed in.
                skipped.add(pos.m_7949_());
                blockedBy = 0;
            }
            return Job.Status.RUNNING;
        }
        // Any tick that is not blocked resets the counter, so only 80 blocked ticks in a row lead
        // to a skip.
        blockedBy = 0;
        s.m_21573_().m_26573_();
        look(pos);

        switch (piece.mat()) {
            case DIG -> {
                // Holding the stack with the best destroy speed for the block speeds up digging;
                // an empty stack scores 0.
                hold(st -> st.m_41619_() ? 0.0 : st.m_41691_(s.f_19853_.m_8055_(pos)));
                dig(pos);
                return Job.Status.RUNNING;
            }
            case SOLID -> {
                int slot = buildingSlot();
                if (slot < 0) {
                    return fail("no building block");
                }
                holdSlot(slot);
                boolean ok = placeAt(pos, false);
                // Holding the slot again after placing keeps the hand on the building slot for the
                // next piece.
                holdSlot(slot);
                if (!ok) {
                    // Three failed placements in a row at solid pieces lead to a skip, yet the job
                    // still fails this time, so the same cell is tried again on the next start.
                    if (++stuck >= 3) {
                        skipped.add(pos.m_7949_());
                        stuck = 0;
                    }
                    // Report what is in the way.
                    return fail("could not place at " + pos + " (" + piece
                            + "), there: " + s.f_19853_.m_8055_(pos)
                            + ", entities " + s.f_19853_.m_45933_(null,
                                    new net.minecraft.world.phys.AABB(pos)));
                }
                stuck = 0;
            }
            case DOOR -> {
                int slot = findSlot(st -> st.m_204117_(ItemTags.f_13173_));
                if (slot < 0 && makeDoor()) {
                    return Job.Status.RUNNING;
                }
                if (slot < 0) {
                    return fail("no door and no bench to make one");
                }
                holdSlot(slot);
                // Say so when the door will not go in.
                boolean ok = placeAt(pos, true);
                holdSlot(slot);
                if (!ok) {
                    return fail("door would not go in at " + pos + ", there: "
                            + s.f_19853_.m_8055_(pos));
                }
            }
            case TORCH -> {
                int slot = findSlot(st -> st.m_150930_(Items.f_42000_));
                if (slot < 0) {
                    slot = findSlot(st -> SurvivorGear.isLight(st, s.knowledge()));
                }
                if (slot >= 0) {
                    holdSlot(slot);
                    placeAt(pos, true);
                    holdSlot(slot);
                }
            }
            // A failed bucket lookup returns FAILED without a note or log, unlike the other
            // failures.
            case LAVA, WATER -> {
                Item bucket = piece.mat() == Blueprint.Mat.LAVA ? Items.f_42448_ : Items.f_42447_;
                int slot = findSlot(st -> st.m_150930_(bucket));
                if (slot < 0) {
                    return Job.Status.FAILED;
                }
                holdSlot(slot);
                s.m_6674_(net.minecraft.world.InteractionHand.MAIN_HAND);
                boolean poured = SurvivorHands.pour(s, pos);
                holdSlot(slot);
                if (!poured) {
                    return fail("could not pour at " + pos);
                }
            }
            case FENCE, GATE -> {
                int slot = findSlot(piece.mat() == Blueprint.Mat.FENCE ? FENCE : GATE);
                if (slot < 0) {
                    return fail("no fences");
                }
                holdSlot(slot);
                boolean ok = placeAt(pos, true);
                holdSlot(slot);
                if (!ok && ++stuck >= 3) {
                    // Fences, gates, ladders, hooks, chests, hay, string, sensors and campfires
                    // that fail three times in a row are skipped; the tick still ends in the short
                    // pause, so a failed try is retried on the next piece pass.
                    skipped.add(pos.m_7949_());
                    stuck = 0;
                }
            }
            case LADDER -> {
                int slot = findSlot(st -> st.m_150930_(Items.f_41963_));
                if (slot < 0) {
                    return fail("no ladder");
                }
                holdSlot(slot);
                // A ladder hangs on a neighbouring wall.
                boolean ok = hangOnWall(pos);
                holdSlot(slot);
                if (!ok && ++stuck >= 3) {
                    skipped.add(pos.m_7949_());
                    stuck = 0;
                }
            }
            case CHEST, HAY, STRING, SENSOR, CAMPFIRE -> {
                Item chosen = switch (piece.mat()) {
                    case CHEST -> Items.f_42009_;
                    case HAY -> Items.f_42129_;
                    case STRING -> Items.f_42401_;
                    case SENSOR -> Items.f_151042_;
                    default -> Items.f_42781_;
                };
                int slot = findSlot(st -> st.m_150930_(chosen));
                if (slot < 0) {
                    return fail("no " + chosen);
                }
                holdSlot(slot);
                boolean ok = placeAt(pos, true);
                holdSlot(slot);
                if (!ok && ++stuck >= 3) {
                    skipped.add(pos.m_7949_());
                    stuck = 0;
                }
            }
            case HOOK -> {
                int slot = findSlot(st -> st.m_150930_(Items.f_42109_));
                if (slot < 0) {
                    return fail("no tripwire hook");
                }
                holdSlot(slot);
                boolean ok = hangOnWall(pos);
                holdSlot(slot);
                if (!ok && ++stuck >= 3) {
                    skipped.add(pos.m_7949_());
                    stuck = 0;
                }
            }
        }
        cooldown = 4; // a short pause between pieces
        return Job.Status.RUNNING;
    }

    /** Where to stand while working on a piece. */
    private BlockPos standFor(BlockPos piece, Blueprint.Piece p) {
        Direction right = facing.m_122427_();
        // On the bridge, one step behind the piece.
        if (plan.name.startsWith("bridge")) {
            // On a bridge the stand spot is on the centre line one step behind the piece, on
            // already built deck.
            return plan.at(origin, facing, 0, 0, p.z() - 1);
        }
        // A fixed spot inside the storehouse.
        if (plan == Blueprint.STOREHOUSE) {
            return plan.at(origin, facing, 2, 0, 1);
        }
        if (plan == Blueprint.HUT || plan == Blueprint.PEN
                || plan == Blueprint.COBBLE_GENERATOR || plan == Blueprint.WATER_POOL) {
            if (plan == Blueprint.HUT) {
                return plan.at(origin, facing,
                        new Blueprint.Piece(2, 0, 2, Blueprint.Mat.DIG, false));
            }
            if (plan == Blueprint.PEN) {
                return plan.at(origin, facing,
                        new Blueprint.Piece(3, 0, 3, Blueprint.Mat.DIG, false));
            }
            // Two blocks to the side of the piece, on the ground if there is any.
            BlockPos back = piece.m_5484_(right.m_122424_(), plan == Blueprint.WATER_POOL ? 2 : 2);
            BlockPos ground = groundAt(new BlockPos(back.m_123341_(), origin.m_123342_(), back.m_123343_()));
            // Without ground within three blocks, the spot is taken at the origin's height.
            return ground != null ? ground : back.m_175288_(origin.m_123342_());
        }
        // Other blueprints: the nearest spot on the ring around them.
        return ringStand(piece);
    }

    /** The nearest ground spot on the ring just outside the blueprint; the ring is computed once. */
    private BlockPos ringStand(BlockPos piece) {
        if (ring == null) {
            ring = new ArrayList<>();
            for (int x = plan.minX - 1; x <= plan.maxX + 1; x++) {
                for (int z = plan.minZ - 1; z <= plan.maxZ + 1; z++) {
                    boolean edge = x == plan.minX - 1 || x == plan.maxX + 1
                            || z == plan.minZ - 1 || z == plan.maxZ + 1;
                    if (edge) {
                        BlockPos ground = groundAt(plan.at(origin, facing, x, 0, z));
                        if (ground != null) {
                            ring.add(ground);
                        }
                    }
                }
            }
        }
        // With an empty ring the origin is used as the stand spot.
        BlockPos best = origin;
        double bestD = Double.MAX_VALUE;
        for (BlockPos r : ring) {
            double d = Math.pow(r.m_123341_() - piece.m_123341_(), 2)
                    + Math.pow(r.m_123343_() - piece.m_123343_(), 2)
                    + Math.abs(r.m_123342_() - piece.m_123342_()) * 0.1;
            if (d < bestD) {
                bestD = d;
                best = r;
            }
        }
        return best;
    }

    /** Hangs the held item on the first neighbouring wall that takes it. */
    private boolean hangOnWall(BlockPos pos) {
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos wall = pos.m_121945_(d);
            // Only walls whose face toward the piece is firm are used; the item is placed on that
            // face.
            if (!s.f_19853_.m_8055_(wall).m_60783_(s.f_19853_, wall, d.m_122424_())) {
                continue;
            }
            look(wall);
            s.m_6674_(net.minecraft.world.InteractionHand.MAIN_HAND);
            if (SurvivorHands.useOn(s, wall, d.m_122424_()).m_19077_()) {
                return true;
            }
        }
        return false;
    }

    /** Places the held item by clicking a solid neighbour, below first; with
     *  floorOnly, only the block below is tried. */
    private boolean placeAt(BlockPos pos, boolean floorOnly) {
        // Doors, torches, fences and other non-solid pieces only go on the block below; solid
        // blocks may lean on any neighbour.
        Direction[] order = floorOnly
                ? new Direction[]{Direction.DOWN} : new Direction[]{
                Direction.DOWN, Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST, Direction.UP};
        for (Direction d : order) {
            BlockPos support = pos.m_121945_(d);
            BlockState state = s.f_19853_.m_8055_(support);
            if (!state.m_60795_() && !state.m_60767_().m_76336_() && state.m_60819_().m_76178_()) {
                s.m_6674_(net.minecraft.world.InteractionHand.MAIN_HAND);
                if (SurvivorHands.useOn(s, support, d.m_122424_()).m_19077_()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Walks to a crafting table within 16 blocks and makes the item there, if it can be made. */
    private boolean makeAtBench(Item item) {
        BlockPos table = SurvivorCamp.craftingTable(s, 16);
        if (table == null || !SurvivorCrafting.canMake(s, item, true)) {
            return false;
        }
        if (!walkTo(table, 2.5)) {
            // Returning true while walking keeps the job running; the craft happens on a later
            // tick when the table is reached.
            return true; // walking there is their work for now
        }
        SurvivorCrafting.craft(s, item, true);
        return true;
    }

    /** Makes the first door that can be crafted, at a crafting table within 16 blocks. */
    private boolean makeDoor() {
        BlockPos table = SurvivorCamp.craftingTable(s, 16);
        if (table == null) {
            return false;
        }
        for (Item door : new Item[]{Items.f_42342_, Items.f_42343_, Items.f_42344_,
                Items.f_42345_, Items.f_42346_, Items.f_42347_, Items.f_220197_}) {
            if (SurvivorCrafting.canMake(s, door, true)) {
                if (!walkTo(table, 2.5)) {
                    return true;
                }
                SurvivorCrafting.craft(s, door, true);
                return true;
            }
        }
        return false;
    }

    /** A position as the blueprint sees it: right, up, ahead. */
    private String local(BlockPos p) {
        Direction right = facing.m_122427_();
        // Project the offset onto the blueprint's frame.
        int dx = p.m_123341_() - origin.m_123341_();
        int dz = p.m_123343_() - origin.m_123343_();
        // The offset is projected onto right and facing, so on a north-facing site a point one
        // east of origin reads (1,0,0).
        int along = dx * right.m_122429_() + dz * right.m_122431_();
        int ahead = dx * facing.m_122429_() + dz * facing.m_122431_();
        return "(" + along + "," + (p.m_123342_() - origin.m_123342_()) + "," + ahead + ")";
    }

    /** Logs and notes why building stopped, with where the survivor stands. */
    private Job.Status fail(String why) {
        why = why + " [me at " + local(s.m_20183_()) + "]";
        LOGGER.debug("Survivor {} stopped building a {}: {}", s.m_7755_().getString(), plan.name, why);
        s.workNote = plan.name + ": " + why;
        return Job.Status.FAILED;
    }

    private Job.Status finish() {
        s.project = null;
        // Remember what was built.
        if (plan == Blueprint.COBBLE_GENERATOR) {
            s.builtGenerator = true;
            s.generatorAt = plan.at(origin, facing, Blueprint.COBBLE_CELL);
        } else if (plan == Blueprint.WATER_POOL) {
            s.builtPool = true;
        } else if (plan == Blueprint.HUT) {
            s.builtHut = true;
        } else if (plan == Blueprint.PEN) {
            s.builtPen = true;
        } else {
            // Blueprints other than the four with flags are tracked by key, so every bridge width
            // is one "bridge" entry.
            s.built.add(key(plan));
        }
        // Remember where it stands.
        s.sites.put(key(plan), new SurvivorEntity.Project(plan.name, origin, facing));
        ring = null;
        // A finished build order is cleared.
        if (s.order.isBuild() && (forOrder(s.order) == plan
                || (s.order == Order.BUILD_BRIDGE && plan.name.startsWith("bridge")))) {
            s.setOrder(Order.NONE, null);
        }
        s.memory.note(s, SurvivorMemory.Event.BUILT,
                "a " + plan.name);
        s.say("built");
        return Job.Status.DONE;
    }

    /** The built-set bucket for a blueprint. Bridges are all "bridge" once finished. */
    static String key(Blueprint bp) {
        String n = bp.name;
        return n.startsWith("bridge") ? "bridge" : n;
    }

    static String key(String name) {
        return name.startsWith("bridge") ? "bridge" : name;
    }

    /** Whether this survivor has already built it. The hut, pool, generator and
     *  pen have their own flags; everything else is in the built set. */
    boolean isBuilt(Blueprint bp) {
        if (bp == Blueprint.HUT) {
            return s.builtHut;
        }
        if (bp == Blueprint.WATER_POOL) {
            return s.builtPool;
        }
        if (bp == Blueprint.COBBLE_GENERATOR) {
            return s.builtGenerator;
        }
        if (bp == Blueprint.PEN) {
            return s.builtPen;
        }
        return s.built.contains(key(bp));
    }

    /** Whether someone in this camp has this exact thing underway or standing. */
    private boolean campHas(String key) {
        BlockPos camp = s.camp();
        for (SurvivorEntity m : s.f_19853_.m_6443_(SurvivorEntity.class,
                new net.minecraft.world.phys.AABB(camp).m_82377_(40, 16, 40),
                x -> x.m_6084_() && x.camp() != null && x.camp().m_123314_(camp, 24))) {
            if (m.built.contains(key) || (m.project != null
                    && key(m.project.name()).equals(key))) {
                return true;
            }
        }
        return false;
    }
}
