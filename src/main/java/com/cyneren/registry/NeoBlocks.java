/*
 * Registers every block of the mod under the cyneren namespace and links each living-morph block
 * to its dead twin. The pair helper registers two ids per morph from one constructor lambda that
 * takes a dead flag, and records each pair in PAIRS in declaration order. Unique blocks are
 * registered directly, and the device and structure blocks derive their light from their block
 * state. Once registration has run, deadOf and liveOf translate between twins through identity
 * maps that are built from PAIRS on first use.
 */
package com.cyneren.registry;

import com.cyneren.block.ChargingDockBlock;
import com.cyneren.block.ContainmentCellBlock;
import com.cyneren.block.CorruptedOreBlock;
import com.cyneren.block.HardlightBarrierBlock;
import com.cyneren.block.MitePodBlock;
import com.cyneren.block.NeoFallingBlock;
import com.cyneren.block.NeoGlassBlock;
import com.cyneren.block.NeoInfectedBlock;
import com.cyneren.block.NeoLeavesBlock;
import com.cyneren.block.NeoPillarBlock;
import com.cyneren.block.NeoPlantBlock;
import com.cyneren.block.NeoTurretBlock;
import com.cyneren.block.PurgeBeaconBlock;
import com.cyneren.block.RelayPylonBlock;
import com.cyneren.block.ShockMineBlock;
import com.cyneren.block.SpireCoreBlock;
import com.cyneren.device.NeoDeviceBlock;
import com.cyneren.fabricator.FabricatorBlock;
import com.cyneren.infection.NeoStructures;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.level.material.MaterialColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Block registry is split between two sources:
 *
 *  - The DUAL SET: every "living morph" block has a paired dead variant. The live id is the base
 *    name and the dead id carries the "dead_" prefix (neon_turf / dead_neon_turf). Both share one
 *    block class parameterised by a dead flag. There are 15 pairs (30 blocks).
 *
 *  - The HAND-AUTHORED set: unique blocks - the fabricator, the devices and the infection's
 *    structures.
 */
public final class NeoBlocks {
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "cyneren");

    // ----------------------------- dual-set registration ------------------------------------------

    /** A paired living-morph block and its dead twin. */
    public record Pair(String name, RegistryObject<Block> live, RegistryObject<Block> dead) {}
    /**
     * This must stay above the first pair() call. Static fields initialise in textual order, so a
     * PAIRS declared lower down would still be null when NEON_TURF's initialiser adds to it. It is
     * filled during class initialisation and later read by buildMaps.
     */
    public static final List<Pair> PAIRS = new ArrayList<>();

    /**
     * Chooses the map colour from the dead flag. Every dead block shares MaterialColor.f_76419_
     * and a living block uses the colour passed in, so aliveColor is ignored whenever dead is
     * true.
     */
    private static BlockBehaviour.Properties base(Material mat, boolean dead, MaterialColor aliveColor) {
        return BlockBehaviour.Properties.m_60944_(mat, dead ? MaterialColor.f_76419_ : aliveColor);
    }

    /**
     * Registers name with ctor.apply(false) and "dead_" + name with ctor.apply(true). Both lambdas
     * defer construction until the register fires, so ctor runs twice, once per flag. For example,
     * pair("glitch_block", ...) yields glitch_block and dead_glitch_block, so each name must be
     * unique within BLOCKS.
     */
    private static Pair pair(String name, Function<Boolean, Block> ctor) {
        RegistryObject<Block> live = BLOCKS.register(name, () -> ctor.apply(false));
        RegistryObject<Block> dead = BLOCKS.register("dead_" + name, () -> ctor.apply(true));
        Pair p = new Pair(name, live, dead);
        // Appending here keeps PAIRS in field declaration order, which is the order buildMaps
        // walks.
        PAIRS.add(p);
        return p;
    }

    // The dual set. Dead variants use the dead map colour and give off no light.
    public static final Pair NEON_TURF = pair("neon_turf", d -> new NeoInfectedBlock(d,
            base(Material.f_76315_, d, MaterialColor.f_76421_).m_60978_(0.6f)
                    .m_60918_(SoundType.f_56740_).m_60953_(s -> d ? 0 : 5)));
    public static final Pair STATIC_SOIL = pair("static_soil", d -> new NeoInfectedBlock(d,
            base(Material.f_76314_, d, MaterialColor.f_76422_).m_60978_(0.5f)
                    .m_60918_(SoundType.f_56739_).m_60953_(s -> d ? 0 : 2)));
    public static final Pair CIRCUIT_STONE = pair("circuit_stone", d -> new NeoInfectedBlock(d,
            base(Material.f_76278_, d, MaterialColor.f_76421_).m_60913_(1.5f, 6.0f)
                    .m_60999_().m_60918_(SoundType.f_56742_).m_60953_(s -> d ? 0 : 4)));
    public static final Pair DEEP_CIRCUIT = pair("deep_circuit", d -> new NeoInfectedBlock(d,
            base(Material.f_76278_, d, MaterialColor.f_76414_).m_60913_(3.0f, 6.0f)
                    .m_60999_().m_60918_(SoundType.f_154677_).m_60953_(s -> d ? 0 : 3)));
    /**
     * The falling blocks also take an RGB int chosen by the flag: 0x00E0FF when live and 0x555555
     * when dead.
     */
    public static final Pair SILICON_GRIT = pair("silicon_grit", d -> new NeoFallingBlock(d,
            d ? 0x555555 : 0x00E0FF,
            base(Material.f_76317_, d, MaterialColor.f_76415_).m_60978_(0.5f)
                    .m_60918_(SoundType.f_56746_).m_60953_(s -> d ? 0 : 3)));
    public static final Pair PIXEL_GRAVEL = pair("pixel_gravel", d -> new NeoFallingBlock(d,
            d ? 0x444444 : 0xFF40C8,
            base(Material.f_76317_, d, MaterialColor.f_76414_).m_60978_(0.6f)
                    .m_60918_(SoundType.f_56739_).m_60953_(s -> d ? 0 : 3)));
    public static final Pair FIBER_TRUNK = pair("fiber_trunk", d -> new NeoPillarBlock(d,
            base(Material.f_76320_, d, MaterialColor.f_76365_).m_60978_(2.0f)
                    .m_60918_(SoundType.f_56736_).m_60953_(s -> d ? 0 : 4)));
    /**
     * The leaves, like the scanline glass and hardlight barrier below, pass three state predicates
     * that return false for every state and position.
     */
    public static final Pair HOLO_LEAVES = pair("holo_leaves", d -> new NeoLeavesBlock(d,
            base(Material.f_76274_, d, MaterialColor.f_76418_).m_60978_(0.2f).m_60977_()
                    .m_60918_(SoundType.f_56740_).m_60955_()
                    .m_60922_((st, bg, p, ctx) -> false)
                    .m_60960_((st, bg, p) -> false).m_60971_((st, bg, p) -> false)
                    .m_60953_(s -> d ? 0 : 6)));
    public static final Pair CHROME_PLATING = pair("chrome_plating", d -> new NeoInfectedBlock(d,
            base(Material.f_76279_, d, MaterialColor.f_76420_).m_60913_(2.0f, 6.0f)
                    .m_60918_(SoundType.f_56743_).m_60953_(s -> d ? 0 : 4)));
    public static final Pair SCANLINE_GLASS = pair("scanline_glass", d -> new NeoGlassBlock(d,
            base(Material.f_76275_, d, MaterialColor.f_76421_).m_60978_(0.3f)
                    .m_60918_(SoundType.f_56744_).m_60955_()
                    .m_60922_((st, bg, p, ctx) -> false)
                    .m_60960_((st, bg, p) -> false).m_60971_((st, bg, p) -> false)
                    .m_60953_(s -> d ? 0 : 6)));
    /**
     * At 10, the live bloom is the brightest block of the dual set.
     */
    public static final Pair NEON_BLOOM = pair("neon_bloom", d -> new NeoPlantBlock(d,
            base(Material.f_76300_, d, MaterialColor.f_76414_).m_60910_().m_60966_()
                    .m_60918_(SoundType.f_56740_).m_60953_(s -> d ? 0 : 10)));
    public static final Pair WIRE_GRASS = pair("wire_grass", d -> new NeoPlantBlock(d,
            base(Material.f_76302_, d, MaterialColor.f_76421_).m_60910_().m_60966_()
                    .m_60918_(SoundType.f_56740_).m_60953_(s -> d ? 0 : 5)));
    /**
     * Both ore pairs use CorruptedOreBlock and differ only in properties and sound. Each yields 7
     * when live.
     */
    public static final Pair CORRUPTED_ORE = pair("corrupted_ore", d -> new CorruptedOreBlock(d,
            base(Material.f_76278_, d, MaterialColor.f_76414_).m_60913_(3.0f, 3.0f)
                    .m_60999_().m_60918_(SoundType.f_56742_).m_60953_(s -> d ? 0 : 7)));
    public static final Pair CORRUPTED_DEEP_ORE = pair("corrupted_deep_ore", d -> new CorruptedOreBlock(d,
            base(Material.f_76278_, d, MaterialColor.f_76421_).m_60913_(4.5f, 3.0f)
                    .m_60999_().m_60918_(SoundType.f_154677_).m_60953_(s -> d ? 0 : 7)));
    public static final Pair GLITCH_BLOCK = pair("glitch_block", d -> new NeoInfectedBlock(d,
            base(Material.f_76278_, d, MaterialColor.f_76365_).m_60913_(1.5f, 6.0f)
                    .m_60999_().m_60918_(SoundType.f_154654_).m_60953_(s -> d ? 0 : 6)));

    // ----------------------------- hand-authored unique-identity blocks ---------------------------

    // ---- Fabricator ----
    public static final RegistryObject<Block> FABRICATOR = BLOCKS.register("neo_fabricator", () ->
            new FabricatorBlock(BlockBehaviour.Properties.m_60944_(Material.f_76279_, MaterialColor.f_76365_)
                    .m_60913_(3.5f, 6.0f).m_60999_().m_60918_(SoundType.f_56725_).m_60953_(s -> 5)));

    // ---- Device ecosystem ----
    // Device blocks light up by their POWERED / ACTIVE / OCCUPIED state. Their block entity types are
    // registered in NeoBlockEntities.

    public static final RegistryObject<Block> SIGNAL_JAMMER = BLOCKS.register("signal_jammer", () ->
            new NeoDeviceBlock(BlockBehaviour.Properties.m_60944_(Material.f_76279_, MaterialColor.f_76365_)
                    .m_60913_(3.5f, 6.0f).m_60999_().m_60918_(SoundType.f_56725_)
                    .m_60953_(s -> s.m_61143_(NeoDeviceBlock.POWERED) ? 9 : 2),
                    NeoBlockEntities.SIGNAL_JAMMER));

    /**
     * Like the signal jammer above, the purifier receives the NeoBlockEntities handle rather than
     * a resolved type, because block suppliers run before block entity types exist. Its state
     * yields 12 when POWERED and 3 otherwise.
     */
    public static final RegistryObject<Block> PURIFIER = BLOCKS.register("purifier", () ->
            new NeoDeviceBlock(BlockBehaviour.Properties.m_60944_(Material.f_76279_, MaterialColor.f_76406_)
                    .m_60913_(3.5f, 6.0f).m_60999_().m_60918_(SoundType.f_56725_)
                    .m_60953_(s -> s.m_61143_(NeoDeviceBlock.POWERED) ? 12 : 3),
                    NeoBlockEntities.PURIFIER));

    /**
     * The pylon, the turret and the spire core all read the shared NeoStructures.ACTIVE property.
     * The pylon yields 10 when active and 0 when not.
     */
    public static final RegistryObject<Block> RELAY_PYLON = BLOCKS.register("relay_pylon", () ->
            new RelayPylonBlock(BlockBehaviour.Properties.m_60944_(Material.f_76279_, MaterialColor.f_76365_)
                    .m_60913_(3.0f, 6.0f).m_60918_(SoundType.f_56725_).m_60955_()
                    .m_60953_(s -> s.m_61143_(NeoStructures.ACTIVE) ? 10 : 0)));

    /**
     * The turret yields 7 when ACTIVE and 0 when not.
     */
    public static final RegistryObject<Block> NEO_TURRET = BLOCKS.register("neo_turret", () ->
            new NeoTurretBlock(BlockBehaviour.Properties.m_60944_(Material.f_76279_, MaterialColor.f_76365_)
                    .m_60913_(4.0f, 6.0f).m_60918_(SoundType.f_56725_).m_60955_()
                    .m_60953_(s -> s.m_61143_(NeoStructures.ACTIVE) ? 7 : 0)));

    /**
     * The barrier yields a fixed 9 regardless of state.
     */
    public static final RegistryObject<Block> HARDLIGHT_BARRIER = BLOCKS.register("hardlight_barrier", () ->
            new HardlightBarrierBlock(BlockBehaviour.Properties.m_60944_(Material.f_76275_, MaterialColor.f_76415_)
                    .m_60913_(8.0f, 1200f).m_60918_(SoundType.f_154654_).m_60955_()
                    .m_60953_(s -> 9).m_222994_()
                    .m_60922_((st, bg, p, ctx) -> false)
                    .m_60960_((st, bg, p) -> false).m_60971_((st, bg, p) -> false)));

    /**
     * The mite pod and the shock mine below ignore their state and yield a fixed 6 and 3.
     */
    public static final RegistryObject<Block> MITE_POD = BLOCKS.register("mite_pod", () ->
            new MitePodBlock(BlockBehaviour.Properties.m_60944_(Material.f_76286_, MaterialColor.f_76414_)
                    .m_60978_(0.5f).m_60918_(SoundType.f_56750_).m_60955_()
                    .m_60953_(s -> 6)));

    public static final RegistryObject<Block> SHOCK_MINE = BLOCKS.register("shock_mine", () ->
            new ShockMineBlock(BlockBehaviour.Properties.m_60944_(Material.f_76310_, MaterialColor.f_76365_)
                    .m_60978_(0.5f).m_60918_(SoundType.f_56743_).m_60910_()
                    .m_60953_(s -> 3)));

    /**
     * This reads ChargingDockBlock's own POWERED property, not NeoDeviceBlock.POWERED, and yields
     * 8 when it is set and 2 otherwise.
     */
    public static final RegistryObject<Block> CHARGING_DOCK = BLOCKS.register("charging_dock", () ->
            new ChargingDockBlock(BlockBehaviour.Properties.m_60944_(Material.f_76279_, MaterialColor.f_76365_)
                    .m_60913_(3.0f, 6.0f).m_60918_(SoundType.f_56725_).m_60955_().m_60999_()
                    .m_60953_(s -> s.m_61143_(ChargingDockBlock.POWERED) ? 8 : 2)));

    /**
     * OCCUPIED raises the cell's level from 4 to 10.
     */
    public static final RegistryObject<Block> CONTAINMENT_CELL = BLOCKS.register("containment_cell", () ->
            new ContainmentCellBlock(BlockBehaviour.Properties.m_60944_(Material.f_76279_, MaterialColor.f_76421_)
                    .m_60913_(5.0f, 12.0f).m_60918_(SoundType.f_56725_).m_60955_().m_60999_()
                    .m_60953_(s -> s.m_61143_(ContainmentCellBlock.OCCUPIED) ? 10 : 4)));

    /**
     * The spire core yields 15 when ACTIVE and 4 when not.
     */
    public static final RegistryObject<Block> SPIRE_CORE = BLOCKS.register("spire_core", () ->
            new SpireCoreBlock(BlockBehaviour.Properties.m_60944_(Material.f_76279_, MaterialColor.f_76414_)
                    .m_60913_(-1f, 3_600_000f).m_60918_(SoundType.f_154654_).m_222994_()
                    .m_60953_(s -> s.m_61143_(NeoStructures.ACTIVE) ? 15 : 4)));

    /**
     * The purge beacon yields a fixed 15 in every state.
     */
    public static final RegistryObject<Block> PURGE_BEACON = BLOCKS.register("purge_beacon", () ->
            new PurgeBeaconBlock(BlockBehaviour.Properties.m_60944_(Material.f_76279_, MaterialColor.f_76415_)
                    .m_60913_(8.0f, 1200f).m_60918_(SoundType.f_56725_).m_60999_()
                    .m_60953_(s -> 15)));

    // ----------------------------- morph maps (built lazily after registration) -------------------

    private static Map<Block, Block> liveToDead;
    /**
     * Both maps stay null until the first deadOf or liveOf call. Only liveToDead is checked to
     * tell whether they have been built.
     */
    private static Map<Block, Block> deadToLive;
    /**
     * Calls get() on every pair, so it may run only after the BLOCKS register has fired. The maps
     * are built once, so any pair added to PAIRS afterwards would not appear in them.
     */
    private static void buildMaps() {
        // An early return makes every call after the first cost a single null check.
        if (liveToDead != null) return;
        // IdentityHashMap matches blocks by reference. Both maps are filled in locals, so if a
        // get() throws midway, both fields stay null and the next call retries.
        Map<Block, Block> l2d = new IdentityHashMap<>(), d2l = new IdentityHashMap<>();
        for (Pair p : PAIRS) {
            // For example, neon_turf maps to dead_neon_turf here, and d2l maps it back.
            l2d.put(p.live().get(), p.dead().get());
            d2l.put(p.dead().get(), p.live().get());
        }
        // Each map holds one direction only, so deadOf(dead_neon_turf) and liveOf(neon_turf) both
        // return null, as does any block outside the dual set.
        liveToDead = l2d;
        deadToLive = d2l;
    }

    /** The dead twin of a living-morph block, or null if it isn't one. */
    public static Block deadOf(Block live) { buildMaps(); return liveToDead.get(live); }
    /** The living twin of a dead-morph block, or null if it isn't one. */
    public static Block liveOf(Block dead) { buildMaps(); return deadToLive.get(dead); }

    /**
     * Holds only static members, so it is never instantiated.
     */
    private NeoBlocks() {}
}
