/*
 * Runs a scripted, screenshot-taking playtest from the client tick, only outside production and
 * only when a flag file exists. It opens one new creative world from the title screen. Once the
 * player has been in for 120 ticks with no screen open, it builds a list of named steps: the
 * stage, the Infector and the spread shots, then the suites the flag text selects, then status and
 * done. Each tick counts down the next step's wait and runs it, and a pending screenshot pauses
 * that count. Steps share static state (stage origin, Infector, army mobs), so their order
 * matters.
 */
package com.cyneren.client;

import com.mojang.logging.LogUtils;
import com.cyneren.config.NeoConfig;
import com.cyneren.corruption.Corruption;
import com.cyneren.device.ChargedDeviceBlockEntity;
import com.cyneren.device.PurifierGrenadeEntity;
import com.cyneren.effect.NeoEffects;
import com.cyneren.entity.NeoBoomer;
import com.cyneren.entity.NeoBuilder;
import com.cyneren.entity.NeoCommando;
import com.cyneren.entity.NeoDeformed;
import com.cyneren.entity.NeoDrone;
import com.cyneren.entity.NeoGrabber;
import com.cyneren.entity.NeoInfector;
import com.cyneren.entity.NeoJuggernaut;
import com.cyneren.entity.NeoKnight;
import com.cyneren.entity.NeoMite;
import com.cyneren.entity.NeoRailgun;
import com.cyneren.entity.NeoScout;
import com.cyneren.entity.NeoWhipper;
import com.cyneren.entity.gear.EmpGrenadeEntity;
import com.cyneren.entity.gear.HoloDecoyEntity;
import com.cyneren.entity.gear.SignalFlareEntity;
import com.cyneren.infection.InfectionManager;
import com.cyneren.infection.PhaseTracker;
import com.cyneren.infection.ScoutSpawner;
import com.cyneren.registry.NeoBlocks;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;
import com.cyneren.survivor.Order;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.work.Blueprint;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.DataPackConfig;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.WorldGenSettings;
import net.minecraft.world.level.levelgen.presets.WorldPresets;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

/**
 * Gated by {@code <gameDir>/neo_playtest.flag}. Creates a creative test
 * world on a flat pad, plants an Infector, switches the spread clock to
 * 60x, and walks a camera path taking screenshots along the way.
 */
@Mod.EventBusSubscriber(modid = "cyneren", value = Dist.CLIENT)
public final class PlaytestDirector {
    private static final Logger LOG = LogUtils.getLogger();
    /**
     * Passed to the world preset in createWorld. A fixed seed makes every run generate the same
     * terrain around the pad, so screenshots from different runs can be compared.
     */
    private static final long SEED = 424242L;
    /**
     * Height of the first free layer over the pad. The stage puts grass at STAGE_Y - 1 and dirt at
     * STAGE_Y - 3 and - 2, and at() and camera() measure every scene from this height.
     */
    private static final int STAGE_Y = 200;
    /**
     * The pad spans x0 - HALF to x0 + HALF - 1 on each axis, that is -20 to 19 relative to the
     * origin, which gives the 40 columns.
     */
    private static final int HALF = 20;  // 40x40 stage

    /**
     * Null until the first client tick checks the flag. The result is then cached, so the flag
     * file is read at most once per game session and later changes to it have no effect.
     */
    private static Boolean enabled;
    /** Suite selected by the flag file's contents; "all" runs everything. */
    private static String suite = "all";

    /**
     * Matches by substring, so one flag can list several suites. For the text "m2b,m4", has("m2b")
     * and has("m4") are true but has("m4b") is false. For "m4b", both has("m4b") and has("m4") are
     * true, because "m4b" contains "m4".
     */
    private static boolean has(String part) {
        return suite.equals("all") || suite.contains(part);
    }

    /**
     * Decides lazily whether the playtest runs and, if it does, which suite; every later call
     * returns the cached answer.
     */
    private static boolean enabled(Minecraft mc) {
        if (enabled == null) {
            // The flag is looked up in the directory held by mc.f_91069_, the same directory the
            // screenshots are written under.
            File flag = new File(mc.f_91069_, "neo_playtest.flag");
            // A production environment never runs the playtest, even with the flag present.
            enabled = !FMLEnvironment.production && flag.exists();
            if (enabled) {
                try {
                    // The file text, trimmed and lower-cased, becomes the suite. An empty file or
                    // a read failure leaves the suite at "all".
                    String s = java.nio.file.Files.readString(flag.toPath()).trim()
                            .toLowerCase(Locale.ROOT);
                    if (!s.isEmpty()) suite = s;
                } catch (java.io.IOException ignored) {}
            }
        }
        return enabled;
    }

    /**
     * Set before createWorld is called, so a second visit to the title screen never starts another
     * world.
     */
    private static boolean worldRequested;
    /**
     * Counts in-world ticks while the screen field is null. It is used only to delay the first
     * build of the script.
     */
    private static int inWorldTicks;
    /**
     * Index of the next step to run. It only grows, and once it reaches STEPS.size() the loop does
     * nothing more except finish a pending screenshot.
     */
    private static int stepIndex;
    /**
     * Ticks left before STEPS.get(stepIndex) runs. It is reloaded from that step's waitBefore each
     * time a step runs.
     */
    private static int countdown;
    /**
     * Name of a screenshot waiting to be taken, or null. While it is set, the step countdown is
     * frozen.
     */
    private static String pendingShot;
    /**
     * Ticks left before the pending screenshot is captured; shot() sets this to 3.
     */
    private static int pendingShotDelay;

    // ---- script ------------------------------------------------------

    private record Step(String name, int waitBefore, Runnable action) {}
    /**
     * Filled once by buildScript, in run order. An empty list also signals that the script has not
     * been built yet.
     */
    private static final List<Step> STEPS = new ArrayList<>();

    // ---- tick loop ---------------------------------------------------

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Acts once per client tick, at the END phase, so each counter moves by exactly one per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Without the flag, every tick returns here, so in normal play the director costs only
        // this check.
        if (!enabled(mc)) return;

        // The delay counts down only while a name is pending. A shot requested on tick T is saved
        // on tick T + 3. The name is cleared before saving, so a step that runs later on this same
        // tick can queue a new shot.
        if (pendingShot != null && --pendingShotDelay <= 0) {
            String name = pendingShot;
            pendingShot = null;
            // Writes playtest_<name>.png through the vanilla screenshot helper, and logs whatever
            // message its callback receives, whether success or failure.
            Screenshot.m_92295_(mc.f_91069_, "playtest_" + name + ".png", mc.m_91385_(),
                    msg -> LOG.info("[PLAYTEST] screenshot {}: {}", name, msg.getString()));
        }

        // World creation waits for the title screen and happens only once. Until it has been
        // requested, none of the step logic below runs.
        if (!worldRequested) {
            if (mc.f_91080_ instanceof TitleScreen) {
                worldRequested = true;
                createWorld(mc);
            }
            // Returns on every tick up to and including the request; the world then loads over the
            // following ticks.
            return;
        }
        // While the world loads, the level, the player or the integrated server can still be null,
        // and every step assumes all three exist.
        if (mc.f_91073_ == null || mc.f_91074_ == null || mc.m_91092_() == null) return;

        if (STEPS.isEmpty()) {
            // The screen check short-circuits the increment, so only ticks with no screen open
            // count toward the 120, which is six seconds at 20 ticks a second.
            if (mc.f_91080_ != null || ++inWorldTicks < 120) return;
            buildScript(mc);
            // Loads the first wait. Since the build-stage step waits 1, the decrement below
            // reaches 0 and that step runs on this same tick.
            countdown = STEPS.get(0).waitBefore();
        }
        // Steps never run while a screenshot is pending, so a shot's three ticks do not count
        // toward the next step's wait.
        if (pendingShot != null) return;
        // A wait of N means the step runs on the N-th counted tick after the previous step. With
        // countdown 3, the next ticks leave 2, then 1, then 0, and the step runs on the third.
        if (stepIndex >= STEPS.size() || --countdown > 0) return;
        Step s = STEPS.get(stepIndex++);
        // stepIndex has already been advanced, so the log shows one-based numbers, such as 1/N for
        // the first step.
        LOG.info("[PLAYTEST] step {}/{}: {}", stepIndex, STEPS.size(), s.name());
        // Catches failures in the client-side part only. Bodies passed to server() run later on
        // the server thread, outside this try. In either case the script moves on to the next
        // step.
        try {
            s.action().run();
        } catch (Exception e) {
            LOG.error("[PLAYTEST] step {} failed", s.name(), e);
        }
        // After the last step no countdown is loaded, and the stepIndex check above stops the
        // loop.
        if (stepIndex < STEPS.size()) countdown = STEPS.get(stepIndex).waitBefore();
    }

    // ---- world creation ---------------------------------------------

    private static void createWorld(Minecraft mc) {
        // Builds the settings for a new creative world and asks the client to create and enter it.
        // The world loads over later ticks, which the null checks in onClientTick wait out.
        LOG.info("[PLAYTEST] creating world");
        GameRules rules = new GameRules();
        // Three game rules are switched off before the world exists, so they hold from its first
        // tick.
        rules.m_46170_(GameRules.f_46140_).m_46246_(false, null);
        rules.m_46170_(GameRules.f_46150_).m_46246_(false, null);
        rules.m_46170_(GameRules.f_46134_).m_46246_(false, null);
        // Creative mode on normal difficulty, with the default data pack configuration; later
        // steps switch game modes by command.
        LevelSettings settings = new LevelSettings("NEO Playtest", GameType.CREATIVE,
                false, Difficulty.NORMAL, true, rules, DataPackConfig.f_45842_);
        RegistryAccess registries = RegistryAccess.f_123049_.get();
        // Generation settings come from the vanilla presets, using the fixed SEED.
        WorldGenSettings gen = WorldPresets.m_226451_(registries, SEED);
        // The save name carries the current time in milliseconds, so each run creates a fresh
        // world instead of reopening an earlier one.
        mc.m_231466_().m_233157_("neo_playtest_" + System.currentTimeMillis(),
                settings, registries, gen);
    }

    // ---- step helpers ------------------------------------------------

    private static void server(Consumer<ServerContext> body) {
        // Queues body to run on the integrated server's thread, where entities and blocks may be
        // changed. The call returns at once, and the body runs as a later server task.
        MinecraftServer server = Minecraft.m_91087_().m_91092_();
        server.execute(() -> {
            // Takes the first player on the server, which in this single-player test is the local
            // player. The body needs at least one player to be connected.
            ServerPlayer p = server.m_6846_().m_11314_().get(0);
            // The level is taken from the player, so every scene acts in whatever level the player
            // is in.
            body.accept(new ServerContext(server, p.m_9236_(), p));
        });
    }

    /**
     * Bundles the server, level and player for step bodies. Its helpers turn stage-relative
     * offsets into world positions, using the static x0 and z0 and STAGE_Y.
     */
    private record ServerContext(MinecraftServer server, ServerLevel level, ServerPlayer player) {
        void cmd(String c) {
            // Runs c through the server's command dispatcher from a source derived from the
            // player, so @s in commands such as tp refers to that player. The dispatcher's result
            // is dropped here; showStructure calls the dispatcher itself to read it.
            server.m_129892_().m_230957_(player.m_20203_().m_81325_(4).m_81324_(), c);
        }
        void cmdf(String fmt, Object... args) {
            // Formats with Locale.ROOT so that %.2f always writes a dot. A locale that uses a
            // decimal comma would produce text the command parser cannot read.
            cmd(String.format(Locale.ROOT, fmt, args));
        }
        /** Stage-relative block position. */
        BlockPos at(int dx, int dz) {
            // Relative to the origin fixed by the build-stage step; before that step runs, x0 and
            // z0 are 0. at(5, -4) is (x0 + 5, 200, z0 - 4), the layer just above the grass.
            return new BlockPos(x0 + dx, STAGE_Y, z0 + dz);
        }
        void camera(double dx, double dy, double dz, double lx, double ly, double lz) {
            // Moves the player, which serves as the camera, and turns it toward a look point; both
            // are stage-relative. camera(-17, 9, -17, 0, 0, 0) puts the camera at (x0 - 17, 209,
            // z0 - 17), looking at (x0, 200, z0).
            cmdf("tp @s %.2f %.2f %.2f facing %.2f %.2f %.2f",
                    x0 + dx, STAGE_Y + dy, z0 + dz, x0 + lx, STAGE_Y + ly, z0 + lz);
        }
        <T extends Mob> T spawn(net.minecraft.world.entity.EntityType<T> type,
                                BlockPos pos, float yaw) {
            // Creates the mob, centres it on the block by adding 0.5 on x and z, and passes the
            // same yaw to m_7678_, m_5616_ and m_5618_. It then runs the spawn finalizer as a
            // COMMAND spawn and adds the mob to the level. Callers may keep changing the returned
            // mob, since it is the live entity.
            T mob = type.m_20615_(level);
            mob.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yaw, 0);
            mob.m_5616_(yaw);
            mob.m_5618_(yaw);
            mob.m_6518_(level, level.m_6436_(pos), MobSpawnType.COMMAND, null, null);
            level.m_7967_(mob);
            return mob;
        }

        /**
         * Places the block's default state. If the block entity there is a
         * ChargedDeviceBlockEntity, addCell is called charges times. A charges of 0, or a block
         * without that entity, leaves just the bare block.
         */
        void placeDevice(net.minecraft.world.level.block.Block block, BlockPos pos, int charges) {
            level.m_46597_(pos, block.m_49966_());
            if (level.m_7702_(pos) instanceof ChargedDeviceBlockEntity be) {
                for (int i = 0; i < charges; i++) be.addCell();
            }
        }
    }

    /**
     * Stage origin, set by the build-stage step from the player's position. at(), camera(),
     * loadArea, showStructure and clearStage read it for the rest of the run.
     */
    private static int x0;
    private static int z0;
    /**
     * The Infector planted in step 2. The scout, builder, structure, hive and M2a steps read its
     * id and position, so they rely on the planting step having run first.
     */
    private static NeoInfector infector;

    /**
     * Queues a screenshot and sets the options flag f_92062_ to the opposite of hud before
     * capture. The flag keeps that value until the next call to shot changes it.
     */
    private static void shot(String name, boolean hud) {
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91066_.f_92062_ = !hud;
        pendingShot = name;
        // Three ticks between the request and the capture give the view and the HUD setting time
        // to render; the countdown for this is in onClientTick.
        pendingShotDelay = 3;
    }

    /**
     * Appends a step. wait is the number of counted ticks after the previous step before this
     * action runs.
     */
    private static void add(String name, int wait, Runnable action) {
        STEPS.add(new Step(name, wait, action));
    }

    /**
     * Assembles the whole run: fixed opening steps, each selected suite's steps, a reorder that
     * puts the M2a block before M4, then status and done. The lambdas only capture values here;
     * nothing in the world changes until the tick loop runs them.
     */
    private static void buildScript(Minecraft mc) {
        // 1. Build the stage: flat dirt/grass pad with trees, ores, a wall and flowers.
        add("build stage", 1, () -> server(s -> {
            // The player's current block column becomes the stage origin for every later step.
            x0 = s.player.m_146903_();
            z0 = s.player.m_146907_();
            int y = STAGE_Y;
            // Two dirt layers at y - 3 and y - 2, under one grass layer at y - 1, covering the
            // 40x40 area from x0 - 20 to x0 + 19.
            s.cmdf("fill %d %d %d %d %d %d minecraft:dirt",
                    x0 - HALF, y - 3, z0 - HALF, x0 + HALF - 1, y - 2, z0 + HALF - 1);
            s.cmdf("fill %d %d %d %d %d %d minecraft:grass_block",
                    x0 - HALF, y - 1, z0 - HALF, x0 + HALF - 1, y - 1, z0 + HALF - 1);
            // two trees
            s.cmdf("place feature minecraft:oak %d %d %d", x0 + HALF / 2 - 1, y, z0 + HALF / 2 - 3);
            // The trees are added with the place feature command: the oak near (x0 + 9, z0 + 7)
            // and the birch near (x0 - 11, z0 + 9), both standing on the grass.
            s.cmdf("place feature minecraft:birch %d %d %d", x0 - HALF / 2 - 1, y, z0 + HALF / 2 - 1);
            // an ore row in the ground
            String[] ores = {"iron_ore", "gold_ore", "diamond_ore", "coal_ore", "redstone_ore"};
            // Five ores replace grass in a row at x0 - 6 to x0 - 2 on z0 - 9, where the ores
            // close-up camera in the m1 suite points.
            for (int i = 0; i < ores.length; i++) {
                s.cmdf("setblock %d %d %d minecraft:%s", x0 - 6 + i, y - 1, z0 - HALF / 2 + 1, ores[i]);
            }
            // a stone, plank and glass wall
            s.cmdf("fill %d %d %d %d %d %d minecraft:stone_bricks",
                    x0 + HALF / 2 - 1, y, z0 - HALF / 2, x0 + HALF / 2 + 3, y, z0 - HALF / 2);
            // Together with the stone-brick row below and the glass row above, this forms a
            // five-block wall at x0 + 9 to x0 + 13 on z0 - 10, three layers high.
            s.cmdf("fill %d %d %d %d %d %d minecraft:oak_planks",
                    x0 + HALF / 2 - 1, y + 1, z0 - HALF / 2, x0 + HALF / 2 + 3, y + 1, z0 - HALF / 2);
            s.cmdf("fill %d %d %d %d %d %d minecraft:glass",
                    x0 + HALF / 2 - 1, y + 2, z0 - HALF / 2, x0 + HALF / 2 + 3, y + 2, z0 - HALF / 2);
            // a sand patch
            s.cmdf("fill %d %d %d %d %d %d minecraft:sand",
                    x0 - HALF / 2 - 4, y - 1, z0 - HALF / 2 - 4, x0 - HALF / 2 - 1, y - 1, z0 - HALF / 2 - 1);
            // scattered flowers and grass
            for (int i = 0; i < 24; i++) {
                // If the draw lies in [0, 36), dx and dz fall between -18 and 17, two blocks
                // inside the edges of the pad.
                int dx = s.level.f_46441_.m_188503_(HALF * 2 - 4) - HALF + 2;
                int dz = s.level.f_46441_.m_188503_(HALF * 2 - 4) - HALF + 2;
                // i % 3 cycles through poppy, dandelion and grass, giving eight of each over the
                // 24 tries.
                String flower = (i % 3 == 0) ? "poppy" : (i % 3 == 1) ? "dandelion" : "grass";
                // keep leaves existing blocks alone, so a draw that lands on a trunk or the wall
                // places nothing, and fewer than 24 plants may appear.
                s.cmdf("setblock %d %d %d minecraft:%s keep", x0 + dx, y, z0 + dz, flower);
            }
            // Fixed daytime, clear weather and creative mode, so the opening shots look the same
            // on every run.
            s.cmd("time set 6000");
            s.cmd("weather clear");
            s.cmd("difficulty normal");
            s.cmd("gamemode creative");
            // The overview position: HALF * 0.85 = 17, so the camera sits 17 blocks out on both
            // axes and 9 up, looking at the pad centre. The night, atmosphere and die-off steps
            // reuse this view.
            s.camera(-HALF * 0.85, 9, -HALF * 0.85, 0, 0, 0);
        }));

        // Sixty ticks pass before the first shot, giving the placed features and the lighting time
        // to settle.
        add("stage", 60, () -> shot("01_stage_before", false));

        // 2. Plant an Infector.
        add("plant infector", 2, () -> server(s -> {
            // Spawned directly rather than through spawn(), at the pad centre. ensureRegistered is
            // called once the entity is in the level, and the id it carries is what later steps
            // read.
            BlockPos p = s.at(0, 0);
            infector = NeoEntities.INFECTOR.get().m_20615_(s.level);
            infector.m_7678_(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5, 0, 0);
            s.level.m_7967_(infector);
            infector.ensureRegistered(s.level);
            // Speeds the spread clock by 60, so the 300 + 500 tick waits that follow (40 s at 20
            // ticks a second) cover about 40 minutes of spread.
            PhaseTracker.setSpeedMultiplier(60.0);
        }));

        // 3. Watch it spread.  60x clock; ticks pass visibly over these waits.
        add("spread 15s", 300, () -> shot("02_spread_15s", false));
        // The second spread shot comes 500 ticks after the first, 800 ticks in total after
        // planting.
        add("spread 40s", 500, () -> shot("03_spread_40s", false));

        // --- close-ups: the infector, the ores, the wall and a scout ---
        if (has("m1")) {
            // Each close-up is a camera move followed 15 ticks later by its shot.
            add("cam infector", 2, () -> server(s ->
                    s.camera(-3.5, 1.4, -3.5, 0, 1.2, 0)));
            add("infector closeup", 15, () -> shot("04_infector_closeup", false));

            add("cam ores", 2, () -> server(s ->
                    s.camera(-4, 3, -(HALF / 2.0 + 4), -4, 0, -(HALF / 2.0 - 1))));
            add("ores", 15, () -> shot("05_ores_soil", false));

            add("cam wall", 2, () -> server(s ->
                    s.camera(HALF / 2.0 + 1, 2, -(HALF / 2.0 + 4),
                            HALF / 2.0 + 1, 1.5, -HALF / 2.0)));
            add("wall", 15, () -> shot("06_wall_tree", false));

            add("scout portrait", 2, () -> server(s -> {
                // a scout facing the camera
                NeoScout scout = s.spawn(NeoEntities.SCOUT.get(), s.at(5, -4), 180f);
                // m_21557_(true) keeps the scout in place for its portrait; the decoy scene calls
                // the same method with false to wake mobs.
                scout.m_21557_(true);
                s.camera(5, 1.7, -1.2, 5, 1.5, -4);
            }));
            add("scout shot", 20, () -> shot("07_scout_portrait", false));
        }

        // --- pistol review: hold it, fire it, third-person views ---
        if (has("pistol")) {
            // Empties the inventory, puts the laser pistol in the main hand and adds 16 energy
            // cells, then switches to survival before firing.
            add("pistol prep", 2, () -> server(s -> {
                s.player.m_150109_().m_6211_();
                s.player.m_21008_(InteractionHand.MAIN_HAND,
                        new ItemStack(NeoItems.LASER_PISTOL.get()));
                s.player.m_150109_().m_36054_(new ItemStack(NeoItems.ENERGY_CELL.get(), 16));
                s.cmd("gamemode survival");
                s.camera(-6, 1.62, -6, 8, 1.2, 8);
            }));
            add("pistol fp idle", 20, () -> shot("07b_pistol_first_person", true));

            // Uses the held item from the client side through f_91072_. The second use follows 22
            // ticks later, and the firing shot one tick after that.
            add("pistol fire 1", 2, () ->
                    mc.f_91072_.m_233721_(mc.f_91074_, InteractionHand.MAIN_HAND));
            add("pistol fire 2", 22, () ->
                    mc.f_91072_.m_233721_(mc.f_91074_, InteractionHand.MAIN_HAND));
            add("pistol fire shot", 1, () -> shot("07c_pistol_firing", true));

            // Camera types are client options, so they are set directly rather than through the
            // server.
            add("third person front", 4, () -> mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_FRONT));
            add("pistol tp front", 6, () -> shot("07d_pistol_third_front", false));
            add("third person back", 2, () -> mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK));
            add("pistol tp back", 6, () -> shot("07e_pistol_third_back", false));
            // Restores first person and creative mode so that later suites start from the usual
            // view.
            add("first person again", 2, () -> {
                mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
                server(s -> s.cmd("gamemode creative"));
            });

            // a scout assigned to the infector, and a pig for it to aim at
            add("scout aim prep", 2, () -> server(s -> {
                // The scout faces yaw 90, with a frozen pig seven blocks away along x, and is
                // assigned to the planted Infector.
                NeoScout scout = s.spawn(NeoEntities.SCOUT.get(), s.at(-2, -12), 90f);
                scout.assignInfector(infector.getInfectorId(), infector.m_20183_());
                Pig p = s.spawn(EntityType.f_20510_, s.at(-9, -12), 0f);
                p.m_21557_(true);
                s.camera(-5, 1.8, -8.5, -4.5, 1.4, -12);
            }));
        // Four aim frames: the first 30 ticks after setup, then one every 8 ticks.
        for (int i = 0; i < 4; i++) {
            final int f = i;
            add("scout aim " + i, i == 0 ? 30 : 8, () -> shot("07f_scout_aiming_" + f, false));
        }
        }

        // Each optional suite appends its steps in this order, and a suite the flag does not name
        // adds nothing.
        if (has("m2b")) {
        scriptM2b(mc);
        }
        if (has("m2c")) {
        scriptM2c(mc);
        }
        if (has("m2d")) {
        scriptM2d(mc);
        }

        if (has("m3")) {
        scriptM3(mc);
        }
        // The m2a steps are added further down but moved to this point in the run order.
        int m2aAt = STEPS.size();
        // Steps from M4 onward are added here, but the M2a block is later moved ahead of them in
        // the run order.
        if (has("m4")) {
        scriptM4(mc);
        }

        if (has("m4b")) {
        scriptM4b(mc);
        }
        if (has("m4c")) {
        scriptM4c(mc);
        }

        // --- cells-only setup on a cleared stage ---
        if (has("cellonly")) {
            // Resets the time to day and clears the stage before the trading-cell scene.
            add("cell setup", 2, () -> server(s -> {
                s.cmd("time set 6000");
                clearStage(s);
            }));
            scriptCell(mc);
        }

        // corruption overlay, as a layer and as the separate pass
        if (has("overlaypass")) {
            // A zombie and a cow side by side, frozen and corrupted, so the overlay can be
            // compared as a layer and as the separate pass.
            add("overlay setup", 2, () -> server(s -> {
                s.cmd("time set 6000");
                clearStage(s);
                java.util.List<Mob> mobs = java.util.List.of(
                        s.spawn(EntityType.f_20501_, s.at(-1, 0), 0f),
                        s.spawn(EntityType.f_20557_, s.at(1, 0), 0f));
                // Each mob is frozen before corrupt is called on it.
                for (Mob m : mobs) { m.m_21557_(true); com.cyneren.corruption.Corruption.corrupt(m); }
                s.camera(0, 1.4, 4.5, 0, 0.9, 0);
            }));
            add("overlay layer shot", 25, () -> shot("overlay_layer", false));

            // draw the overlay through every renderer, then switch it back off
            add("overlay pass", 2, () -> com.cyneren.client.renderer.CorruptionOverlayPass.everyRenderer = true);
            add("overlay pass shot", 4, () -> shot("overlay_pass", false));
            add("overlay pass off", 2, () -> com.cyneren.client.renderer.CorruptionOverlayPass.everyRenderer = false);
        }

        // Marks where the M2a steps begin. Once they are added, the sublist from m2aAt to the end
        // holds the M4-onward steps followed by the M2a steps. Rotating it by the M2a count moves
        // the M2a steps to the front: [A, B, C, X, Y], with X and Y from M2a, becomes [X, Y, A, B,
        // C].
        int m2aFrom = STEPS.size();
        if (has("m2a")) {
        // The laser scene reuses the Infector: a new scout is assigned to it, with a frozen pig
        // placed as a target.
        add("laser scene", 2, () -> server(s -> {
                NeoScout scout = s.spawn(NeoEntities.SCOUT.get(), s.at(-6, 6), 0f);
                scout.assignInfector(infector.getInfectorId(), infector.m_20183_());
                Pig p2 = s.spawn(EntityType.f_20510_, s.at(4, 14), 0f);
                p2.m_21557_(true);
                s.camera(-1, 2.5, 19, -1, 1.0, 9);
            }));
            // Ten laser frames, the first 25 ticks after setup and then one every 3 ticks,
            // covering about 1.5 s.
            for (int i = 0; i < 10; i++) {
                final int f = i;
                add("laser " + i, i == 0 ? 25 : 3, () -> shot("08_laser_" + f, false));
            }
            add("drop", 2, () -> server(s -> {
                s.camera(-19, 4, 0, 13, 14, 0);
                // dropScout gets the level and a stage position; the three shots follow at 2, 12
                // and 27 ticks.
                ScoutSpawner.dropScout(s.level, s.at(13, 0));
            }));
            add("drop a", 2, () -> shot("09_drop_a", false));
            add("drop b", 10, () -> shot("09_drop_b", false));
            add("drop c", 15, () -> shot("09_drop_c", false));

            // corrupted vs normal, side by side
            add("corruption", 2, () -> server(s -> {
                // Three mobs to be corrupted and one normal zombie stand in a column at x - 10,
                // three blocks apart in z. The two zombies and the skeleton get the same head
                // item, so they differ only in corruption.
                Zombie z1 = s.spawn(EntityType.f_20501_, s.at(-10, -12), 90f);
                z1.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
                Cow cow = s.spawn(EntityType.f_20557_, s.at(-10, -15), 90f);
                Skeleton sk = s.spawn(EntityType.f_20524_, s.at(-10, -9), 90f);
                sk.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
                // a normal zombie for contrast
                Zombie z2 = s.spawn(EntityType.f_20501_, s.at(-10, -18), 90f);
                z2.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
                // All four are frozen before the corruption calls, including the normal zombie
                // kept for contrast.
                for (Mob m : java.util.List.of(z1, cow, sk, z2)) m.m_21557_(true);
                Corruption.corrupt(z1);
                Corruption.corrupt(cow);
                Corruption.corrupt(sk);
                s.camera(-5, 1.8, -13.5, -10, 1.2, -13.5);
            }));
            add("corrupted", 25, () -> shot("10_corrupted_vs_normal", false));

            // screen effects
            add("glitch", 2, () -> server(s ->
                    s.player.m_7292_(new MobEffectInstance(NeoEffects.GLITCH.get(), 200, 0))));
            // Glitch lasts 200 ticks, longer than the 12-tick wait before its shot.
            add("glitch shot", 12, () -> shot("11_glitch_screen", true));
            add("static", 2, () -> server(s -> {
                // Glitch is removed before static is applied, so the two screens do not mix;
                // static lasts 400 ticks at amplifier 3.
                s.player.m_21195_(NeoEffects.GLITCH.get());
                s.player.m_7292_(new MobEffectInstance(NeoEffects.STATIC.get(), 400, 3));
            }));
            add("static shot", 12, () -> shot("12_static_screen", true));

            // devices: charge one, look at the lot
            add("devices", 2, () -> server(s -> {
                // Clears the static effect from the previous scene, then places a jammer with two
                // cells, a purifier with none and a second, empty jammer.
                s.player.m_21195_(NeoEffects.STATIC.get());
                s.placeDevice(NeoBlocks.SIGNAL_JAMMER.get(), s.at(8, -16), 2);
                s.placeDevice(NeoBlocks.PURIFIER.get(), s.at(10, -16), 0);
                s.placeDevice(NeoBlocks.SIGNAL_JAMMER.get(), s.at(14, -16), 0);
                // the Fabricator beside them
                s.level.m_46597_(s.at(12, -16), NeoBlocks.FABRICATOR.get().m_49966_().m_61124_(net.minecraft.world.level.block.HorizontalDirectionalBlock.f_54117_, net.minecraft.core.Direction.SOUTH));
                s.camera(11, 2.2, -12.5, 11, 0.5, -16);
            }));
            add("devices shot", 50, () -> shot("13_devices", false));

            // fabricator gui, with items laid into the craft slots
            add("fabricator gui", 2, () -> server(s -> {
                // Opens the Fabricator menu for the player from the server side, bound to the
                // block at at(12, -16).
                s.camera(12, 0, -14, 12, 0.5, -16);
                BlockPos fab = s.at(12, -16);
                net.minecraftforge.network.NetworkHooks.openScreen(s.player,
                        new net.minecraft.world.SimpleMenuProvider(
                                (id, inv, p) -> new com.cyneren.fabricator.FabricatorMenu(id, inv,
                                        net.minecraft.world.inventory.ContainerLevelAccess.m_39289_(s.level, fab)),
                                Component.m_237115_("container.cyneren.fabricator")));
                // fill the craft slots of the opened menu
                net.minecraft.world.inventory.AbstractContainerMenu open = s.player.f_36096_;
                // Items are placed only if the opened menu is a FabricatorMenu: craft slots 0 to 4
                // and 6 are filled, and slot 5 stays empty.
                if (open instanceof com.cyneren.fabricator.FabricatorMenu menu) {
                    menu.getCraftSlots().m_6836_(0, new ItemStack(NeoItems.NEO_ALLOY_INGOT.get()));
                    menu.getCraftSlots().m_6836_(1, new ItemStack(NeoItems.NEO_ALLOY_INGOT.get()));
                    menu.getCraftSlots().m_6836_(2, new ItemStack(NeoItems.LASER_EMITTER.get()));
                    menu.getCraftSlots().m_6836_(3, new ItemStack(NeoItems.NEON_SHARD.get()));
                    menu.getCraftSlots().m_6836_(4, new ItemStack(NeoItems.ENERGY_CELL.get()));
                    menu.getCraftSlots().m_6836_(6, new ItemStack(NeoItems.NEO_ALLOY_INGOT.get()));
                }
            }));
            add("fabricator shot", 15, () -> shot("14_fabricator_gui", true));

            // the player's inventory, with the mod's items in it
            add("inventory prep", 2, () -> server(s -> {
                // m_6915_ is called on the player first; then the game mode goes to survival and
                // the inventory is cleared.
                s.player.m_6915_();
                s.cmd("gamemode survival");
                s.player.m_150109_().m_6211_();
                // One of each listed item goes in, then one live block from every NeoBlocks pair.
                for (var reg : java.util.List.of(
                        NeoItems.LASER_PISTOL, NeoItems.PURIFIER_GRENADE, NeoItems.ENERGY_CELL,
                        NeoItems.NEON_SHARD, NeoItems.NEO_CORE, NeoItems.NEO_ALLOY_INGOT,
                        NeoItems.LASER_EMITTER, NeoItems.DATA_FRAGMENT,
                        NeoItems.NEO_FABRICATOR, NeoItems.SIGNAL_JAMMER, NeoItems.PURIFIER,
                        NeoItems.NEO_SCOUT_SPAWN_EGG, NeoItems.NEO_INFECTOR_SPAWN_EGG))
                    s.player.m_150109_().m_36054_(new ItemStack(reg.get()));
                for (com.cyneren.registry.NeoBlocks.Pair pair : com.cyneren.registry.NeoBlocks.PAIRS)
                    s.player.m_150109_().m_36054_(new ItemStack(pair.live().get()));
            }));
            // The inventory screen opens on the client 20 ticks after the server-side fill, giving
            // the changes time to reach the client before the shot 8 ticks later.
            add("inventory open", 20, () -> mc.m_91152_(new net.minecraft.client.gui.screens.inventory.InventoryScreen(mc.f_91074_)));
            add("inventory shot", 8, () -> shot("15_inventory", true));

            // to night
            add("night", 2, () -> {
                // Closes the inventory screen before the switch to night; the view reuses the
                // stage overview position.
                mc.m_91152_(null);
                server(s -> {
                    s.cmd("gamemode creative");
                    s.cmd("time set 18000");
                    s.camera(-HALF * 0.85, 9, -HALF * 0.85, 0, 0, 0);
                });
            });
            // Forty ticks let the night lighting appear before the shot.
            add("night overview", 40, () -> shot("16_night_overview", false));
            add("cam night close", 2, () -> server(s ->
                    s.camera(-5, 2, -5, 0, 1.0, 0)));
            add("night closeup", 20, () -> shot("17_night_closeup", false));
            // Looks from about (x0 + 4, z0 + 2) toward the oak's base near (x0 + 9, z0 + 7).
            add("cam night tree", 2, () -> server(s ->
                    s.camera(HALF / 2.0 - 6, 4, HALF / 2.0 - 8,
                            HALF / 2.0 - 1, 4, HALF / 2.0 - 3)));
            add("night tree", 20, () -> shot("18_night_tree", false));

            // purifier: infected blocks near it revert
            add("day purifier", 2, () -> server(s -> {
                // A purifier with four cells at (6, 6). The 240-tick wait (12 s) gives it time to
                // revert nearby infected blocks before the shot.
                s.cmd("time set 6000");
                s.placeDevice(NeoBlocks.PURIFIER.get(), s.at(6, 6), 4);
                s.camera(1, 6, 1, 6, 0, 6);
            }));
            add("purifier result", 240, () -> shot("19_purifier_cleaned", false));

            // grenade: drop it onto the stage from above
            add("grenade", 2, () -> server(s -> {
                // The grenade spawns four blocks above at(-7, 2), centred on the block.
                BlockPos at = s.at(-7, 2);
                PurifierGrenadeEntity g = new PurifierGrenadeEntity(
                        NeoEntities.PURIFIER_GRENADE.get(), s.level);
                g.m_6034_(at.m_123341_() + 0.5, at.m_123342_() + 4, at.m_123343_() + 0.5);
                // Straight down at 0.5 a tick; the burst frame comes 9 ticks after release and the
                // result 40 ticks after that.
                g.m_20334_(0, -0.5, 0);
                s.level.m_7967_(g);
                s.camera(-12, 5, -3, -7, 0, 2);
            }));
            add("grenade burst", 9, () -> shot("20_grenade_burst", false));
            add("grenade result", 40, () -> shot("21_grenade_result", false));

            // take the Infector out and watch the die-off
            add("kill infector", 2, () -> server(s -> {
                // The spread clock multiplier is set to 0 before the Infector is killed, so the
                // die-off shot 120 ticks later shows the stage without its clock running.
                PhaseTracker.setSpeedMultiplier(0.0);
                infector.m_6074_();
                s.camera(-HALF * 0.85, 9, -HALF * 0.85, 0, 0, 0);
            }));
            add("dieoff", 120, () -> shot("22_dieoff", false));
        }
        // Run the m2a steps before m4 clears the stage: they read the infector that the earlier
        // suites need alive, and kill it at their end.
        java.util.Collections.rotate(STEPS.subList(m2aAt, STEPS.size()), STEPS.size() - m2aFrom);

        // Runs after every suite and logs the infection manager's count of live infected blocks
        // and of living Infectors.
        add("status", 2, () -> server(s -> {
            LOG.info("[PLAYTEST] live infected blocks: {}, infectors alive: {}",
                    InfectionManager.get(s.level).liveCount(),
                    InfectionManager.get(s.level).countAliveInfectors());
        }));
        // Logs DONE and calls m_91395_ on the client 40 ticks after the status step.
        add("done", 40, () -> {
            LOG.info("[PLAYTEST] DONE");
            mc.m_91395_();
        });
    }

    /** Lineup and scenes for the knight, boomer, builder and mite. */
    private static void scriptM2b(Minecraft mc) {
        // Spawns the four army mobs facing the camera and stores them in static fields, so the
        // shield, fuse and night steps can reach the same entities.
        add("army lineup", 2, () -> server(s -> {
            s.cmd("time set 6000");
            knight = s.spawn(NeoEntities.KNIGHT.get(), s.at(-3, 8), 180f);
            boomer = s.spawn(NeoEntities.BOOMER.get(), s.at(0, 8), 180f);
            builder = s.spawn(NeoEntities.BUILDER.get(), s.at(2, 8), 180f);
            mite = s.spawn(NeoEntities.MITE.get(), s.at(4, 7), 200f);
            // All four are frozen; only the boomer is unfrozen later.
            for (Mob m : List.of(knight, boomer, builder, mite)) m.m_21557_(true);
            s.camera(0.5, 1.7, 2.5, 0.5, 1.1, 8);
        }));
        add("army lineup shot", 25, () -> shot("23_army_lineup", false));
        add("army side cam", 2, () -> server(s -> s.camera(-7, 2.2, 5.0, 1.0, 1.0, 8)));
        add("army side shot", 15, () -> shot("23b_army_side", false));
        add("army back cam", 2, () -> server(s -> s.camera(1.0, 2.4, 13.0, 0.0, 1.0, 8)));
        add("army back shot", 15, () -> shot("23c_army_back", false));
        add("mite cam", 2, () -> server(s -> s.camera(4.5, 0.9, 5.6, 4.5, 0.2, 7.2)));
        add("mite shot", 15, () -> shot("23d_mite_closeup", false));

        // An armed zombie is set up as the attacker for one point of damage to the knight, and
        // m_146870_ then removes it. The frames that follow show the knight's reaction.
        add("knight shield down", 2, () -> server(s -> {
            Zombie axeman = s.spawn(EntityType.f_20501_, s.at(-3, 6), 0f);
            axeman.m_21557_(true);
            axeman.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42386_));
            // land one hit from the armed zombie on the knight
            knight.m_6469_(net.minecraft.world.damagesource.DamageSource.m_19370_(axeman), 1f);
            axeman.m_146870_();
            s.camera(-2.2, 2.2, 4.8, -2.6, 1.5, 8);
        }));
        // Frames at 6, 10 and 14 ticks after the hit.
        for (int i = 0; i < 3; i++) {
            final int f = i;
            add("knight shield down " + i, i == 0 ? 6 : 4, () -> shot("24_knight_shield_down_" + f, false));
        }

        // Removes the other three lineup mobs, then wakes the boomer and sets a frozen pig two
        // blocks in front of it as its target.
        add("boomer fuse", 2, () -> server(s -> {
            // clear the rest of the lineup first
            knight.m_146870_();
            builder.m_146870_();
            mite.m_146870_();
            Pig bait = s.spawn(EntityType.f_20510_, s.at(0, 10), 0f);
            bait.m_21557_(true);
            boomer.m_21557_(false);
            boomer.m_6710_(bait);
            s.camera(-3.5, 2.6, 4.0, 0.0, 0.8, 8.5);
        }));
        // Shots at 12, 24, 34 and 64 ticks after the fuse starts, covering the approach, the burst
        // and the aftermath.
        add("boomer fuse a", 12, () -> shot("25_boomer_fuse_a", false));
        add("boomer fuse b", 12, () -> shot("25b_boomer_fuse_b", false));
        add("boomer burst", 10, () -> shot("25c_boomer_burst", false));
        add("boomer after", 30, () -> shot("25d_boomer_after", false));

        // builder: home it on the infector, with a threat nearby
        add("builder", 2, () -> server(s -> {
            // Points the builder field at a new builder homed on the Infector, with a frozen,
            // sturdy pig eight blocks away as the threat.
            builder = s.spawn(NeoEntities.BUILDER.get(), s.at(-4, -2), 90f);
            builder.setHome(infector.getInfectorId(), infector.m_20183_());
            Pig threat = s.spawn(EntityType.f_20510_, s.at(-12, 0), 0f);
            threat.m_21557_(true);
            sturdy(threat);
            s.camera(-5, 3, 5, -6, 0.8, 0);
        }));
        // Eight frames spread over 60 + 7 × 30 = 270 ticks.
        for (int i = 0; i < 8; i++) {
            final int f = i;
            add("builder " + i, i == 0 ? 60 : 30, () -> shot("26_builder_" + f, false));
        }

        // structures: one of each, on stage, looked at
        add("structures", 2, () -> server(s -> {
            // Places a relay pylon and a turret, and tags each block entity with the Infector's id
            // when it is an OwnedStructureBlockEntity. Both are also registered with the infection
            // manager.
            InfectionManager mgr = InfectionManager.get(s.level);
            int id = infector.getInfectorId();
            // pylon
            BlockPos pylon = s.at(7, -3);
            s.level.m_46597_(pylon, NeoBlocks.RELAY_PYLON.get().m_49966_());
            if (s.level.m_7702_(pylon) instanceof com.cyneren.block.OwnedStructureBlockEntity be) be.setInfectorId(id);
            // The pylon is registered with 20 and true as given; the turret goes through
            // addTurret.
            mgr.addRelay(id, pylon, 20, true);
            // turret
            BlockPos turret = s.at(4, -6);
            s.level.m_46597_(turret, NeoBlocks.NEO_TURRET.get().m_49966_());
            if (s.level.m_7702_(turret) instanceof com.cyneren.block.OwnedStructureBlockEntity be) be.setInfectorId(id);
            mgr.addTurret(id, turret);
            // a target
            Pig target = s.spawn(EntityType.f_20510_, s.at(10, -10), 0f);
            target.m_21557_(true);
            sturdy(target);
            // a mite pod
            BlockPos pod = s.at(1, -9);
            // The mite pod is only placed as a block; a later step brings prey next to it.
            s.level.m_46597_(pod, NeoBlocks.MITE_POD.get().m_49966_());
            s.camera(1.0, 2.6, -1.0, 6.0, 0.5, -7);
        }));
        for (int i = 0; i < 4; i++) {
            final int f = i;
            add("structures " + i, i == 0 ? 30 : 12, () -> shot("27_structures_" + f, false));
        }
        // pod close-up, then prey next to it
        add("pod cam", 2, () -> server(s -> s.camera(1.5, 1.2, -6.5, 1.5, 0.3, -9)));
        add("pod shot", 12, () -> shot("28a_mite_pod", false));
        add("pod burst", 2, () -> server(s -> {
            // A frozen pig three blocks from the pod acts as prey, with shots at 14 and 34 ticks.
            Pig prey = s.spawn(EntityType.f_20510_, s.at(1, -6), 0f);
            prey.m_21557_(true);
            s.camera(-2, 3, -3, 1.5, 0.0, -8);
        }));
        add("pod burst a", 14, () -> shot("28b_mite_swarm", false));
        add("pod burst b", 20, () -> shot("28c_mite_swarm", false));

        // the lineup and structures again at night
        add("army night", 2, () -> server(s -> {
            // Night. Every pig is killed, and a new knight, boomer and mite are spawned at their
            // lineup spots, replacing whatever the fields held before.
            s.cmd("time set 18000");
            s.cmd("kill @e[type=minecraft:pig]");
            knight = s.spawn(NeoEntities.KNIGHT.get(), s.at(-3, 8), 180f);
            boomer = s.spawn(NeoEntities.BOOMER.get(), s.at(0, 8), 180f);
            mite = s.spawn(NeoEntities.MITE.get(), s.at(4, 7), 200f);
            for (Mob m : List.of(knight, boomer, mite)) m.m_21557_(true);
            s.camera(0.5, 1.7, 2.5, 0.5, 1.1, 8);
        }));
        add("army night shot", 40, () -> shot("29_army_night", false));
        add("structures night cam", 2, () -> server(s -> s.camera(1.0, 2.6, -1.0, 6.0, 0.5, -7)));
        add("structures night shot", 15, () -> shot("29b_structures_night", false));

        // Removes all four army types by command so that the next suite starts without them, and
        // restores daytime.
        add("army cleanup", 2, () -> server(s -> {
            s.cmd("time set 6000");
            s.cmd("kill @e[type=cyneren:neo_knight]");
            s.cmd("kill @e[type=cyneren:neo_boomer]");
            s.cmd("kill @e[type=cyneren:neo_builder]");
            s.cmd("kill @e[type=cyneren:neo_mite]");
        }));
    }

    /**
     * Assigned inside server-thread lambdas and read by later ones; each field holds whatever the
     * most recent spawn put in it.
     */
    private static NeoKnight knight;
    private static NeoBoomer boomer;
    private static NeoBuilder builder;
    private static NeoMite mite;

    /**
     * Applies two effects for 12000 ticks (10 minutes at 20 a second) at amplifiers 4 and 2,
     * passing false for both boolean flags.
     */
    private static void sturdy(Mob m) {
        m.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 12000, 4, false, false));
        m.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 12000, 2, false, false));
    }

    /** Lineup, then one scene each: commando, railgun, grabber, drone, whipper. */
    private static void scriptM2c(Minecraft mc) {
        // --- the fleet, lined up ---
        add("m2c lineup", 2, () -> server(s -> {
            // Clears leftover scouts and pigs, then lines up five army types facing the camera.
            s.cmd("time set 6000");
            s.cmd("kill @e[type=cyneren:neo_scout]");
            s.cmd("kill @e[type=minecraft:pig]");
            NeoCommando c = s.spawn(NeoEntities.COMMANDO.get(), s.at(-5, 9), 180f);
            NeoRailgun rg = s.spawn(NeoEntities.RAILGUN.get(), s.at(-2, 10), 180f);
            NeoGrabber gr = s.spawn(NeoEntities.GRABBER.get(), s.at(1, 9), 180f);
            NeoWhipper wh = s.spawn(NeoEntities.WHIPPER.get(), s.at(4, 9), 180f);
            NeoDrone dr = s.spawn(NeoEntities.DRONE.get(), s.at(1, 6), 180f);
            // The drone is lifted 2.2 blocks after spawning so that it hangs above the line.
            dr.m_6034_(dr.m_20185_(), dr.m_20186_() + 2.2, dr.m_20189_());
            for (Mob m : List.of(c, rg, gr, wh, dr)) m.m_21557_(true);
            s.camera(-0.5, 1.9, 1.5, -0.5, 1.5, 9);
        }));
        add("m2c lineup shot", 30, () -> shot("30_m2c_lineup", false));
        add("m2c side cam", 2, () -> server(s -> s.camera(-10, 2.4, 6.0, 0.0, 1.3, 9.5)));
        add("m2c side shot", 15, () -> shot("30b_m2c_side", false));
        add("m2c back cam", 2, () -> server(s -> s.camera(0.0, 2.6, 15.0, -0.5, 1.4, 9)));
        add("m2c back shot", 15, () -> shot("30c_m2c_back", false));
        // The same view as the lineup shot, at night, with 40 ticks for the light to change.
        add("m2c night", 2, () -> server(s -> {
            s.cmd("time set 18000");
            s.camera(-0.5, 1.9, 1.5, -0.5, 1.5, 9);
        }));
        add("m2c night shot", 40, () -> shot("30d_m2c_night", false));
        // Kills the lineup by type; each scene below spawns its own fresh mob.
        add("m2c clear", 2, () -> server(s -> {
            s.cmd("time set 6000");
            for (String t : List.of("neo_commando", "neo_railgun", "neo_grabber", "neo_whipper", "neo_drone"))
                s.cmd("kill @e[type=cyneren:" + t + "]");
        }));

        // commando: a target 9 blocks out
        add("commando", 2, () -> server(s -> {
            // The commando stands at x - 8 and its sturdy, frozen pig at x - 17, nine blocks away,
            // and the pig is set as its target directly.
            NeoCommando c = s.spawn(NeoEntities.COMMANDO.get(), s.at(-8, 4), 90f);
            Pig target = s.spawn(EntityType.f_20510_, s.at(-17, 4), 0f);
            target.m_21557_(true);
            sturdy(target);
            c.m_6710_(target);
            s.camera(-5.5, 1.9, 7, -10, 1.3, 4);
        }));
        // Six frames: 30 ticks after setup, then one every 3 ticks.
        for (int i = 0; i < 6; i++) {
            final int f = i;
            add("commando " + i, i == 0 ? 30 : 3, () -> shot("31_commando_" + f, false));
        }

        // railgun: a target 12 blocks out, a block in the line of fire
        add("railgun", 2, () -> server(s -> {
            s.cmd("kill @e[type=cyneren:neo_commando]");
            s.cmd("kill @e[type=minecraft:pig]");
            // The railgun at (4, 14) faces yaw 270 toward a pig at (16, 14), twelve blocks away
            // along x, with a block placed at (11, 14) on the line between them.
            NeoRailgun rg = s.spawn(NeoEntities.RAILGUN.get(), s.at(4, 14), 270f);
            Pig target = s.spawn(EntityType.f_20510_, s.at(16, 14), 0f);
            target.m_21557_(true);
            sturdy(target);
            s.level.m_46597_(s.at(11, 14).m_7494_(), net.minecraft.world.level.block.Blocks.f_50058_.m_49966_());
            rg.m_6710_(target);
            s.camera(9, 3.2, 8.0, 9, 1.4, 14);
        }));
        // Ten frames, 7 ticks apart after the first at 20.
        for (int i = 0; i < 10; i++) {
            final int f = i;
            add("railgun " + i, i == 0 ? 20 : 7, () -> shot("32_railgun_" + f, false));
        }

        // grabber: goes for a cow
        add("grabber", 2, () -> server(s -> {
            s.cmd("kill @e[type=cyneren:neo_railgun]");
            s.cmd("kill @e[type=minecraft:pig]");
            // Sets the config chance to 1.0 for this scene; the drone step writes 0.85 into it
            // afterward.
            NeoConfig.GRABBER_CORRUPT_CHANCE.set(1.0); // make the corruption certain
            NeoGrabber g = s.spawn(NeoEntities.GRABBER.get(), s.at(-12, -14), 0f);
            Cow cow = s.spawn(EntityType.f_20557_, s.at(-12, -8), 180f);
            cow.m_21557_(true);
            g.m_6710_(cow);
            s.camera(-6.5, 2.2, -11, -12, 1.2, -11);
        }));
        for (int i = 0; i < 8; i++) {
            final int f = i;
            add("grabber " + i, i == 0 ? 25 : 8, () -> shot("33_grabber_" + f, false));
        }
        add("grabber kill", 2, () -> server(s -> {
            // kill each cow, credited to the first grabber near it
            for (Cow c : s.level.m_45976_(Cow.class, new net.minecraft.world.phys.AABB(s.at(-12, -11)).m_82400_(10))) {
                // For each cow within 10 of the box at at(-12, -11), 1000 damage is dealt with the
                // first grabber found within 12 of that cow as the source. A cow with no grabber
                // nearby is left alone.
                for (NeoGrabber g : s.level.m_45976_(NeoGrabber.class, c.m_20191_().m_82400_(12))) {
                    c.m_6469_(net.minecraft.world.damagesource.DamageSource.m_19370_(g), 1000f);
                    // Only one grabber is credited per cow.
                    break;
                }
            }
        }));
        // Twenty ticks after the kills, for the risen result.
        add("grabber risen", 20, () -> shot("33b_grabber_risen", false));

        // drone: raised up, with a target below
        add("drone", 2, () -> server(s -> {
            // Writes 0.85 into the grabber corruption chance before the drone scene.
            NeoConfig.GRABBER_CORRUPT_CHANCE.set(0.85);
            s.cmd("kill @e[type=cyneren:neo_grabber]");
            s.cmd("kill @e[type=minecraft:cow]");
            NeoDrone d = s.spawn(NeoEntities.DRONE.get(), s.at(10, 10), 0f);
            // Raised four blocks above its spawn at at(10, 10), with a target six blocks away
            // along z.
            d.m_6034_(d.m_20185_(), d.m_20186_() + 4.0, d.m_20189_());
            Pig t = s.spawn(EntityType.f_20510_, s.at(10, 16), 0f);
            t.m_21557_(true);
            sturdy(t);
            d.m_6710_(t);
            // The camera sits level with the drone, six blocks to the side.
            s.camera(4, 3.0, 13, 10, 3.0, 13);
        }));
        for (int i = 0; i < 8; i++) {
            final int f = i;
            add("drone " + i, i == 0 ? 15 : 6, () -> shot("34_drone_" + f, false));
        }

        // whipper: a sword-armed zombie 4 blocks out
        add("whipper", 2, () -> server(s -> {
            // The zombie stands four blocks from the whipper, facing it, holding a weapon and made
            // sturdy.
            s.cmd("kill @e[type=cyneren:neo_drone]");
            s.cmd("kill @e[type=minecraft:pig]");
            NeoWhipper w = s.spawn(NeoEntities.WHIPPER.get(), s.at(-14, 12), 90f);
            Zombie z = s.spawn(EntityType.f_20501_, s.at(-18, 12), 270f);
            z.m_21557_(true);
            z.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
            sturdy(z);
            w.m_6710_(z);
            s.camera(-16, 1.8, 16.5, -16, 1.4, 12);
        }));
        // Twelve frames, 3 ticks apart after the first at 15, covering about 2 s of the fight.
        for (int i = 0; i < 12; i++) {
            final int f = i;
            add("whipper " + i, i == 0 ? 15 : 3, () -> shot("35_whipper_" + f, false));
        }
        // Removes the five army types and all zombies before the next suite.
        add("m2c cleanup", 2, () -> server(s -> {
            for (String t : List.of("neo_whipper", "neo_drone", "neo_grabber", "neo_railgun", "neo_commando")) {
                s.cmd("kill @e[type=cyneren:" + t + "]");
            }
            s.cmd("kill @e[type=minecraft:zombie]");
        }));
    }

    /**
     * Clears the player's inventory, then sets both hands, so every call to hold also removes
     * items given earlier.
     */
    private static void hold(ServerContext s, net.minecraft.world.item.ItemStack main,
                             net.minecraft.world.item.ItemStack off) {
        s.player.m_150109_().m_6211_();
        s.player.m_21008_(InteractionHand.MAIN_HAND, main);
        s.player.m_21008_(InteractionHand.OFF_HAND, off);
    }

    /**
     * Gear suite: fills the inventory for one shot, then shows the rifle, cannon, two armour sets,
     * shield, recon drone, decoy, dock and mine, EMP and flare, each as a setup step followed by
     * timed shots.
     */
    private static void scriptM2d(Minecraft mc) {
        // --- the kit, spread out ---
        add("gear inventory", 2, () -> server(s -> {
            // Survival mode and a cleared inventory, then one of each listed item in turn.
            s.cmd("time set 6000");
            s.cmd("kill @e[type=cyneren:neo_scout]");
            s.cmd("gamemode survival");
            s.player.m_150109_().m_6211_();
            for (var reg : java.util.List.of(NeoItems.PLASMA_EDGE, NeoItems.HARDLIGHT_SHIELD,
                    NeoItems.PULSE_RIFLE, NeoItems.RAIL_CANNON, NeoItems.TENDRIL_HOOK,
                    NeoItems.NEON_WHIP, NeoItems.EMP_GRENADE, NeoItems.STATIC_GRENADE,
                    NeoItems.RECON_DRONE, NeoItems.SIGNAL_FLARE, NeoItems.SHOCK_MINE,
                    NeoItems.HOLO_DECOY, NeoItems.NANITE_INJECTOR, NeoItems.THRUSTER_BOOTS,
                    NeoItems.MITE_BAIT, NeoItems.CHARGING_DOCK, NeoItems.SIGNAL_SCANNER,
                    NeoItems.HAZARD_HELMET, NeoItems.HAZARD_CHESTPLATE,
                    NeoItems.HAZARD_LEGGINGS, NeoItems.HAZARD_BOOTS,
                    NeoItems.CHROME_HELMET, NeoItems.CHROME_CHESTPLATE,
                    NeoItems.CHROME_LEGGINGS, NeoItems.CHROME_BOOTS,
                    NeoItems.ALLOY_SWORD, NeoItems.ALLOY_PICKAXE, NeoItems.ALLOY_AXE,
                    NeoItems.ALLOY_SHOVEL, NeoItems.ALLOY_HOE,
                    NeoItems.PULSE_COIL, NeoItems.PARTICLE_ACCELERATOR,
                    NeoItems.TENDRIL_FIBER, NeoItems.DRONE_OPTIC,
                    NeoItems.NEON_FILAMENT, NeoItems.HARDLIGHT_EMITTER))
                s.player.m_150109_().m_36054_(new ItemStack(reg.get()));
        }));
        // The inventory opens on the client twenty ticks after the fill, giving the server's
        // changes time to arrive.
        add("gear inventory open", 20, () -> mc.m_91152_(
                new net.minecraft.client.gui.screens.inventory.InventoryScreen(mc.f_91074_)));
        add("gear inventory shot", 8, () -> shot("40_gear_inventory", true));

        // --- rifle: held, aimed, fired, both person views ---
        add("rifle", 2, () -> {
            // Closes the inventory screen; then, on the server, a charged rifle goes into the main
            // hand and the off hand is emptied.
            mc.m_91152_(null);
            server(s -> {
                net.minecraft.world.item.ItemStack rifle = new ItemStack(NeoItems.PULSE_RIFLE.get());
                ((com.cyneren.item.Chargeable) rifle.m_41720_()).setCharge(rifle, 60);
                // setCharge is applied with 60 before the stack is handed to the player.
                hold(s, rifle, net.minecraft.world.item.ItemStack.f_41583_);
                s.camera(-6, 1.62, -6, 8, 1.2, 8);
            });
        });
        add("rifle fp", 20, () -> shot("41_rifle_first_person", true));
        // One use from the client side, captured three ticks later.
        add("rifle fire", 2, () ->
                mc.f_91072_.m_233721_(mc.f_91074_, InteractionHand.MAIN_HAND));
        add("rifle fire shot", 3, () -> shot("41b_rifle_firing", true));
        add("rifle tp front", 6, () -> mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_FRONT));
        add("rifle tp front shot", 6, () -> shot("41c_rifle_third_front", false));
        add("rifle tp back", 2, () -> mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK));
        add("rifle tp back shot", 6, () -> shot("41d_rifle_third_back", false));

        // --- cannon: drawn, charged, fired ---
        add("cannon", 2, () -> {
            mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
            server(s -> {
                net.minecraft.world.item.ItemStack cannon = new ItemStack(NeoItems.RAIL_CANNON.get());
                ((com.cyneren.item.Chargeable) cannon.m_41720_()).setCharge(cannon, 4);
                hold(s, cannon, net.minecraft.world.item.ItemStack.f_41583_);
            });
        });
        add("cannon fp", 15, () -> shot("42_cannon_first_person", true));
        // Sets key mapping f_92095_ down and leaves it down for 25 ticks, the time shown charging;
        // the release step sets it back.
        add("cannon charge", 2, () -> mc.f_91066_.f_92095_.m_7249_(true));
        add("cannon charging shot", 25, () -> shot("42b_cannon_charging", true));
        add("cannon charged tp", 2, () -> mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_FRONT));
        add("cannon charged tp shot", 8, () -> shot("42c_cannon_third_front", false));
        // First person is restored before the key is released, so the fired frame one tick later
        // is taken from the player's view.
        add("cannon release", 2, () -> {
            mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
            mc.f_91066_.f_92095_.m_7249_(false);
        });
        add("cannon fired shot", 1, () -> shot("42d_cannon_fired", true));

        // --- chrome armor, plasma edge and hardlight shield ---
        add("armor chrome", 6, () -> server(s -> {
            // Chrome helmet, chestplate and leggings with thruster boots, the plasma edge in the
            // main hand and the hardlight shield in the off hand.
            hold(s, new ItemStack(NeoItems.PLASMA_EDGE.get()), new ItemStack(NeoItems.HARDLIGHT_SHIELD.get()));
            s.player.m_8061_(EquipmentSlot.HEAD, new ItemStack(NeoItems.CHROME_HELMET.get()));
            s.player.m_8061_(EquipmentSlot.CHEST, new ItemStack(NeoItems.CHROME_CHESTPLATE.get()));
            s.player.m_8061_(EquipmentSlot.LEGS, new ItemStack(NeoItems.CHROME_LEGGINGS.get()));
            s.player.m_8061_(EquipmentSlot.FEET, new ItemStack(NeoItems.THRUSTER_BOOTS.get()));
        }));
        add("armor chrome tp", 2, () -> mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_FRONT));
        add("armor chrome shot", 10, () -> shot("43_chrome_armor_edge_shield", false));
        // raise the shield
        add("shield block", 2, () -> mc.f_91066_.f_92095_.m_7249_(true));
        // The step before this sets key f_92095_ down again, now with the shield in the off hand,
        // and it stays down until the hazard step.
        add("shield block shot", 10, () -> shot("43b_shield_blocking", false));
        add("shield block fp", 2, () -> mc.f_91066_.m_92157_(CameraType.FIRST_PERSON));
        add("shield block fp shot", 6, () -> shot("43c_shield_blocking_fp", true));

        // Releases the key first, so the hazard suit is shown with nothing raised.
        add("armor hazard", 2, () -> {
            mc.f_91066_.f_92095_.m_7249_(false);
            mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_FRONT);
            server(s -> {
                hold(s, new ItemStack(NeoItems.NEON_WHIP.get()), net.minecraft.world.item.ItemStack.f_41583_);
                s.player.m_8061_(EquipmentSlot.HEAD, new ItemStack(NeoItems.HAZARD_HELMET.get()));
                s.player.m_8061_(EquipmentSlot.CHEST, new ItemStack(NeoItems.HAZARD_CHESTPLATE.get()));
                s.player.m_8061_(EquipmentSlot.LEGS, new ItemStack(NeoItems.HAZARD_LEGGINGS.get()));
                s.player.m_8061_(EquipmentSlot.FEET, new ItemStack(NeoItems.HAZARD_BOOTS.get()));
            });
        });
        add("armor hazard shot", 10, () -> shot("44_hazard_suit", false));

        // --- recon drone hovering while a camera sits at a stepped-out position ---
        add("recon", 2, () -> {
            // Back to first person and creative mode. A frozen knight and commando are placed, and
            // the recon drone is built directly one block above the centre of at(-4, 2).
            mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
            server(s -> {
                s.cmd("gamemode creative");
                s.spawn(NeoEntities.KNIGHT.get(), s.at(-6, 6), 0f).m_21557_(true);
                s.spawn(NeoEntities.COMMANDO.get(), s.at(-3, 9), 0f).m_21557_(true);
                com.cyneren.entity.gear.ReconDroneEntity d =
                        new com.cyneren.entity.gear.ReconDroneEntity(s.level,
                                net.minecraft.world.phys.Vec3.m_82512_(s.at(-4, 2))
                                        .m_82520_(0, 1.0, 0));
                s.level.m_7967_(d);
                s.camera(2, 4.0, -4, -4, 6.0, 4);
            });
        });
        // Sixty ticks pass before the shot.
        add("recon shot", 60, () -> shot("45_recon_drone", false));

        // --- a holo decoy in front of the knight and commando ---
        add("decoy", 2, () -> server(s -> {
            // wake the knight and commando
            for (com.cyneren.entity.NeoArmyMob m : s.level.m_6443_(com.cyneren.entity.NeoArmyMob.class,
                    new net.minecraft.world.phys.AABB(s.at(-4, 6)).m_82400_(8),
                    e -> e instanceof com.cyneren.entity.NeoKnight || e instanceof com.cyneren.entity.NeoCommando))
                m.m_21557_(false);
            // The step first unfreezes only NeoKnight and NeoCommando mobs within 8 blocks of
            // at(-4, 6); the decoy then goes at (-4, 12), beyond them.
            HoloDecoyRef.spawn(s, s.at(-4, 12));
            s.camera(1, 2.5, 13, -4, 1.4, 11);
        }));
        // Decoy frames at 40, 55 and 70 ticks.
        for (int i = 0; i < 3; i++) {
            final int f = i;
            add("decoy " + i, i == 0 ? 40 : 15, () -> shot("46_holo_decoy_" + f, false));
        }

        // --- the charged dock, and a shock mine beside it ---
        add("dock", 2, () -> server(s -> {
            // Removes the knights and commandos. It then places a block under the dock spot and
            // the dock itself, puts a pulse rifle into the dock's block entity if it is a
            // DockBlockEntity, and places a shock mine two blocks over.
            s.cmd("kill @e[type=cyneren:neo_knight]");
            s.cmd("kill @e[type=cyneren:neo_commando]");
            BlockPos dock = s.at(6, 4);
            s.level.m_46597_(dock.m_7495_(), net.minecraft.world.level.block.Blocks.f_50330_.m_49966_());
            s.level.m_46597_(dock, NeoBlocks.CHARGING_DOCK.get().m_49966_());
            if (s.level.m_7702_(dock) instanceof com.cyneren.block.ChargingDockBlock.DockBlockEntity be)
                be.setItem(new ItemStack(NeoItems.PULSE_RIFLE.get()));
            s.level.m_46597_(s.at(8, 4), NeoBlocks.SHOCK_MINE.get().m_49966_());
            s.camera(7, 1.6, 1.8, 7, 0.2, 4);
        }));
        add("dock shot", 30, () -> shot("47_dock_and_mine", false));

        // --- EMP: a burst among two knights ---
        add("emp", 2, () -> server(s -> {
            // Two knights near (0, -6). The EMP grenade entity is never added to the level: it is
            // only positioned there and passed to pulse, together with the player.
            NeoKnight k1 = s.spawn(NeoEntities.KNIGHT.get(), s.at(-2, -6), 180f);
            NeoKnight k2 = s.spawn(NeoEntities.KNIGHT.get(), s.at(1, -7), 200f);
            EmpGrenadeEntity g = new EmpGrenadeEntity(NeoEntities.EMP_GRENADE.get(), s.level);
            net.minecraft.world.phys.Vec3 at = net.minecraft.world.phys.Vec3.m_82539_(s.at(0, -6));
            g.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
            EmpGrenadeEntity.pulse(s.level, g, s.player);
            s.camera(-0.5, 2.2, -1.0, -0.5, 1.0, -6.5);
        }));
        // The burst frame comes three ticks later, and the disrupted state thirty ticks after
        // that.
        add("emp shot", 3, () -> shot("48_emp_burst", false));
        add("emp after", 30, () -> shot("48b_emp_disrupted", false));

        // --- flare lighting the night ---
        add("flare night", 2, () -> server(s -> {
            // Night, with the flare spawned three blocks above the centre of at(-8, -2) and
            // sinking at 0.4 a tick.
            s.cmd("kill @e[type=cyneren:neo_knight]");
            s.cmd("time set 18000");
            SignalFlareEntity f = new SignalFlareEntity(NeoEntities.SIGNAL_FLARE.get(), s.level);
            net.minecraft.world.phys.Vec3 at = net.minecraft.world.phys.Vec3.m_82539_(s.at(-8, -2))
                    .m_82520_(0, 3, 0);
            f.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
            f.m_20334_(0, -0.4, 0);
            s.level.m_7967_(f);
            s.camera(-3, 2.5, 2.0, -8, 0.5, -2);
        }));
        // Fifty ticks give the flare time to fall and light the ground.
        add("flare night shot", 50, () -> shot("49_flare_night", false));

        // Daytime again. Decoys and flares are killed and the inventory is emptied; placed blocks
        // stay where they are.
        add("m2d cleanup", 2, () -> server(s -> {
            s.cmd("time set 6000");
            s.cmd("kill @e[type=cyneren:holo_decoy]");
            s.cmd("kill @e[type=cyneren:signal_flare]");
            s.player.m_150109_().m_6211_();
        }));
    }

    /** Spawns a holo decoy for the M2d decoy scene. */
    private static final class HoloDecoyRef {
        /**
         * Creates the decoy without the spawn finalizer that spawn() runs, centres it on the block
         * with zero rotation and adds it to the level.
         */
        static void spawn(ServerContext s, BlockPos pos) {
            HoloDecoyEntity d = NeoEntities.HOLO_DECOY.get().m_20615_(s.level);
            d.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0f, 0f);
            s.level.m_7967_(d);
        }
    }

    /** Force-loads the area around a structure site and moves the player next to it. */
    private static void loadArea(ServerContext s, int dx, int dz, int size) {
        // Force-loads a 16-block margin around the site and moves the player 20 blocks north of
        // it, at y 200. For drop_pod (dx 80, size 13), this loads x0 + 64 to x0 + 109 by z0 - 16
        // to z0 + 29 and puts the player at (x0 + 86, 200, z0 - 20).
        int x = x0 + dx;
        int z = z0 + dz;
        s.cmdf("forceload add %d %d %d %d", x - 16, z - 16, x + size + 16, z + size + 16);
        s.cmdf("tp @s %d 200 %d", x + size / 2, z - 20);
    }

    /**
     * Places a structure and aims the camera at it. tx is the footprint width used to find the
     * centre, fx the camera's diagonal offset and fy its height above the ground.
     */
    private static void showStructure(ServerContext s, String name, int dx, int dz, int tx, double fx,
                                      double fy) {
        int x = x0 + dx;
        int z = z0 + dz;
        // Dispatches the command directly instead of through cmd(), so its integer result can be
        // read; a result above 0 counts as placed.
        int placed = s.server.m_129892_().m_230957_(s.player.m_20203_().m_81325_(4).m_81324_(),
                String.format(Locale.ROOT, "place structure cyneren:%s %d 64 %d", name, x, z));
        LOG.info("[PLAYTEST] place structure {} -> {}", name, placed);
        int ty;
        if (placed > 0) {
            // On success, the camera height comes from the surface heightmap at the footprint's
            // centre; a tx of 13 puts that centre at x + 6, z + 6.
            ty = s.level.m_6924_(Heightmap.Types.WORLD_SURFACE, x + tx / 2, z + tx / 2);
        } else {
            // the command failed: cut a pad and place the template on it by hand
            ty = 150;
            // Fallback: a pad at y 150, starting five blocks before the site and ending ten past
            // the footprint. It is cleared 30 layers up and gets the same dirt and grass band as
            // the stage.
            int foot = tx + 10;
            s.cmdf("fill %d %d %d %d %d %d minecraft:air", x - 5, ty, z - 5, x + foot, ty + 30, z + foot);
            s.cmdf("fill %d %d %d %d %d %d minecraft:dirt", x - 5, ty - 3, z - 5, x + foot, ty - 2, z + foot);
            s.cmdf("fill %d %d %d %d %d %d minecraft:grass_block", x - 5, ty - 1, z - 5, x + foot, ty - 1, z + foot);
            java.util.Optional<net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate> tpl =
                    s.level.m_215082_().m_230407_(new net.minecraft.resources.ResourceLocation("cyneren", name));
            // sink the template into the pad by a per-structure depth
            int sink = name.equals("drop_pod") ? 3 : name.equals("hatch_bunker") ? 8 : 1;
            // The template is looked up by the same name and sunk below the pad surface by 3 for
            // drop_pod, 8 for hatch_bunker and 1 for any other name.
            BlockPos at = new BlockPos(x, ty - sink, z);
            // ok is false when no template of that name exists; the run continues either way, and
            // the outcome is logged.
            boolean ok = tpl.isPresent() && tpl.get().m_230328_(s.level, at, at,
                    new net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings(),
                    s.level.f_46441_, 2);
            LOG.info("[PLAYTEST] template {} placed on a pad: {}", name, ok);
        }
        int cx = x + tx / 2;
        int cz = z + tx / 2;
        // For drop_pod, tx 13 gives a centre at (x + 6, z + 6), and fx 11 with fy 6 put the camera
        // at (x - 5, ty + 6, z - 5), looking at (x + 6, ty + 2, z + 6).
        s.cmdf("tp @s %.1f %.1f %.1f facing %d %d %d", cx - fx, ty + fy, cz - fx, cx, ty + 2, cz);
    }

    /** M3: structures, atmosphere, the hive, the deformed, the juggernaut and the purge beacon. */
    private static void scriptM3(Minecraft mc) {
        // --- the four structures, one load + place + shot each ---
        String[][] placements = {
                {"drop_pod", "80", "0", "13", "11", "6"},
                {"research_outpost", "160", "0", "15", "13", "7"},
                {"neo_spire", "0", "180", "13", "22", "18"},
                {"corrupted_village", "-200", "0", "31", "26", "16"},
        };
        // Each row holds name, dx, dz, footprint, camera offset and camera height; every field is
        // parsed from text when its step runs.
        for (String[] p : placements) {
            // Loading comes first and placement 60 ticks later, so the forced chunks are ready;
            // the shot then waits another 120 ticks.
            add("load " + p[0], 2, () -> server(s -> {
                s.cmd("time set 6000");
                loadArea(s, Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]));
            }));
            add("structure " + p[0], 60, () -> server(s -> showStructure(s, p[0],
                    Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]),
                    Double.parseDouble(p[4]), Double.parseDouble(p[5]))));
            add("structure shot " + p[0], 120, () -> shot("50_structure_" + p[0], false));
        }
        // A fixed camera inside the outpost, using set heights near the fallback pad level of 150.
        add("outpost inside", 2, () -> server(s -> {
            // the outpost sits at +160
            int x = x0 + 160; int z = z0;
            s.cmdf("tp @s %d %.1f %d facing %d %.1f %d", x + 7, 151.6, z + 2,
                    x + 6, 151.0, z + 10);
        }));
        add("outpost inside shot", 40, () -> shot("50b_outpost_inside", false));

        // --- atmosphere ---
        add("back to stage", 2, () -> server(s -> {
            // Back to the stage overview in daylight for the atmosphere shots.
            s.camera(-HALF * 0.85, 9, -HALF * 0.85, 0, 0, 0);
            s.cmd("time set 6000");
        }));
        add("fog day", 40, () -> shot("51_atmosphere_day", false));
        // An inside view at eye height 1.62 over the stage, shot with the HUD showing.
        add("fog inside", 2, () -> server(s -> {
            s.camera(-2, 1.62, -2, 6, 1.4, 6);
        }));
        add("fog inside shot", 60, () -> shot("51b_atmosphere_inside", true));

        // --- hive: age the infector past the hive growth time ---
        add("hive", 2, () -> server(s -> {
            InfectionManager mgr = InfectionManager.get(s.level);
            // Setting HIVE_MIN_BLOCKS to 0 removes the block-count condition for the rest of the
            // run; the config stays at 0 afterward.
            NeoConfig.HIVE_MIN_BLOCKS.set(0);
            // The age is set 20 ticks past the growth time: minutes × 1200 ticks (20 a second ×
            // 60), plus 20. A setting of 10 minutes gives 12020.
            mgr.setAgeForTests(infector.getInfectorId(), NeoConfig.HIVE_GROWTH_MINUTES.get() * 1200L + 20);
            s.cmd("gamemode survival");
            s.camera(-8, 3, -8, 0, 2.5, 0);
        }));
        add("hive shot", 60, () -> shot("52_hive", true));
        add("hive night", 2, () -> server(s -> s.cmd("time set 18000")));
        add("hive night shot", 40, () -> shot("52b_hive_night", true));

        // --- deformed in three sizes ---
        add("deformed", 2, () -> server(s -> {
            s.cmd("time set 6000");
            s.cmd("gamemode creative");
            // Three deformed at sizes 1.0, 1.6 and 0.8, standing along z 10 to 11.
            NeoDeformedRef.spawn(s, s.at(-8, 10), 1.0f);
            NeoDeformedRef.spawn(s, s.at(-4, 11), 1.6f);
            NeoDeformedRef.spawn(s, s.at(-1, 10), 0.8f);
            s.camera(-4, 2, 4, -4, 1.2, 10);
        }));
        add("deformed shot", 25, () -> shot("53_deformed", false));
        add("juggernaut", 2, () -> server(s -> {
            s.cmd("kill @e[type=cyneren:neo_deformed]");
            // A juggernaut with a frozen, sturdy pig about 3.6 blocks away as its target (√(2² +
            // 3²)).
            NeoJuggernaut j = s.spawn(NeoEntities.JUGGERNAUT.get(), s.at(8, 10), 200f);
            Pig bait = s.spawn(EntityType.f_20510_, s.at(10, 13), 0f);
            bait.m_21557_(true); sturdy(bait);
            j.m_6710_(bait);
            s.camera(1, 3.5, 3.0, 8, 2.5, 10);
        }));
        // Eight frames with the HUD showing: 30 ticks after setup, then one every 10.
        for (int i = 0; i < 8; i++) {
            final int f = i;
            add("juggernaut " + i, i == 0 ? 30 : 10, () -> shot("54_juggernaut_" + f, true));
        }
        add("juggernaut enrage", 2, () -> server(s -> {
            // Every juggernaut within 20 blocks of at(8, 10) has m_21153_ set to 0.45 × m_21233_,
            // the same pattern the cell scene uses with 0.2 for its weakened knight. Night then
            // falls for the enraged frame.
            for (NeoJuggernaut j : s.level.m_45976_(NeoJuggernaut.class, new net.minecraft.world.phys.AABB(s.at(8, 10)).m_82400_(20)))
                j.m_21153_(j.m_21233_() * 0.45f);
            s.cmd("time set 18000");
        }));
        add("juggernaut enraged shot", 30, () -> shot("54b_juggernaut_enraged", true));

        // --- the purge beacon ---
        add("purge beacon", 2, () -> server(s -> {
            // Clears the juggernaut and the pigs and places a purge beacon at (-12, -12). The
            // 200-tick wait before its shot is the longest in this suite.
            s.cmd("kill @e[type=cyneren:neo_juggernaut]");
            s.cmd("kill @e[type=minecraft:pig]");
            s.cmd("time set 6000");
            BlockPos at = s.at(-12, -12);
            s.level.m_46597_(at, NeoBlocks.PURGE_BEACON.get().m_49966_());
            s.camera(-2.0, 6.0, -2.0, -12, 2.0, -12);
        }));
        add("purge beacon shot", 200, () -> shot("55_purge_beacon", false));
    }

    /** Spawns a bare survivor with a skin and the given held items. */
    private static SurvivorEntity survivorAt(ServerContext s, BlockPos pos, float yaw,
                                             int skin, net.minecraft.world.item.ItemStack main,
                                             net.minecraft.world.item.ItemStack off) {
        // Creates a survivor without the spawn finalizer, centres and turns it, and calls
        // setUpEmpty before the skin and hands are set, then adds it to the level. Callers give
        // items and traits afterward.
        SurvivorEntity s2 = NeoEntities.SURVIVOR.get().m_20615_(s.level);
        s2.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yaw, 0);
        s2.m_5616_(yaw);
        s2.m_5618_(yaw);
        s2.setUpEmpty();
        s2.setSkin(skin);
        s2.m_21008_(InteractionHand.MAIN_HAND, main);
        s2.m_21008_(InteractionHand.OFF_HAND, off);
        s.level.m_7967_(s2);
        return s2;
    }

    /** Survivors: lineup, combat, following, and the survivor camp. */
    private static void scriptM4(Minecraft mc) {
        // --- one survivor per weapon ---
        add("survivor lineup", 2, () -> server(s -> {
            // Daytime, then every non-player entity is killed, removing whatever earlier suites
            // left behind.
            s.cmd("time set 6000");
            // This clears every non-player entity, including the infector spawned in step 2; the
            // suites that use it have run by now.
            s.cmd("kill @e[type=!minecraft:player]");
            // Eight main-hand items, one per survivor in order; indices 4 and 6 are the mod's
            // pistol and rifle.
            var mains = new net.minecraft.world.item.ItemStack[]{
                    new ItemStack(Items.f_42386_),
                    new ItemStack(Items.f_42411_),
                    new ItemStack(Items.f_42425_),
                    new ItemStack(Items.f_42717_),
                    new ItemStack(NeoItems.LASER_PISTOL.get()),
                    new ItemStack(Items.f_42387_),
                    new ItemStack(NeoItems.PULSE_RIFLE.get()),
                    new ItemStack(Items.f_42383_),
            };
            for (int i = 0; i < 8; i++) {
                // Survivors 2 and 7 get the same off-hand item the combat scene's swordsman
                // carries; the others hold nothing in the off hand.
                net.minecraft.world.item.ItemStack off = (i == 7 || i == 2)
                        ? new ItemStack(Items.f_42740_) : net.minecraft.world.item.ItemStack.f_41583_;
                // Eight survivors, two blocks apart from x - 7 to x + 7 on z 8, with skins 0 to 7.
                SurvivorEntity s2 = survivorAt(s, s.at(-7 + i * 2, 8), 180f, i, mains[i], off);
                s2.m_21557_(true);
                // Only survivor 7 gets a head item.
                if (i == 7)
                    s2.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
            }
            s.camera(0, 1.8, 1.5, 0, 1.2, 8);
        }));
        add("lineup shot", 30, () -> shot("60_survivor_lineup", false));
        add("lineup back", 2, () -> server(s -> s.camera(0, 1.8, 14.5, 0, 1.2, 8)));
        add("lineup back shot", 20, () -> shot("60b_survivor_lineup_back", false));
        add("lineup close", 2, () -> server(s -> s.camera(-4, 1.7, 5.3, -4, 1.5, 8)));
        add("lineup close shot", 20, () -> shot("60c_survivor_faces", false));

        // --- combat: four armed survivors against husks ---
        add("survivor combat", 2, () -> server(s -> {
            // Four armed survivors at z - 4 and z - 5, each with its own supply: archer and
            // crossbowman get separate copies of the 64-stack, and gun gets eight cells with its
            // pistol charged to 20.
            s.cmd("kill @e[type=cyneren:survivor]");
            net.minecraft.world.item.ItemStack arrows = new ItemStack(Items.f_42412_, 64);
            SurvivorEntity archer = survivorAt(s, s.at(-6, -4), 0f, 3,
                    new ItemStack(Items.f_42411_), net.minecraft.world.item.ItemStack.f_41583_);
            archer.give(arrows.m_41777_());
            SurvivorEntity crossbowman = survivorAt(s, s.at(-2, -5), 0f, 0,
                    new ItemStack(Items.f_42717_), net.minecraft.world.item.ItemStack.f_41583_);
            crossbowman.give(arrows.m_41777_());
            net.minecraft.world.item.ItemStack laser = new ItemStack(NeoItems.LASER_PISTOL.get());
            ((com.cyneren.item.Chargeable) laser.m_41720_()).setCharge(laser, 20);
            SurvivorEntity gun = survivorAt(s, s.at(2, -5), 0f, 6, laser,
                    net.minecraft.world.item.ItemStack.f_41583_);
            gun.give(new ItemStack(NeoItems.ENERGY_CELL.get(), 8));
            SurvivorEntity swordsman = survivorAt(s, s.at(6, -4), 0f, 7,
                    new ItemStack(Items.f_42383_), new ItemStack(Items.f_42740_));
            for (int i = 0; i < 3; i++) {
                // Three frozen, sturdy husks at (-4, 9), (0, 9) and (4, 9).
                Husk z = s.spawn(EntityType.f_20458_, s.at(-4 + i * 4, 9), 180f);
                sturdy(z);
                z.m_21557_(true);
            }
            // one husk close to the sword-and-shield survivor
            Husk one = s.spawn(EntityType.f_20458_, s.at(6, 0), 180f);
            // The husk at (6, 0), four blocks in front of the swordsman, is sturdy but not frozen,
            // so it can close in.
            sturdy(one);
            for (SurvivorEntity sh : java.util.List.of(archer, crossbowman, gun, swordsman))
                sh.m_6710_(s.level.m_45963_(Husk.class,
                        net.minecraft.world.entity.ai.targeting.TargetingConditions.m_148352_()
                                .m_148355_(), sh, sh.m_20185_(), sh.m_20186_(), sh.m_20189_(),
                        sh.m_20191_().m_82400_(20)));
            s.camera(-9.0, 2.2, -10.0, 0.0, 1.2, 0.0);
        }));
        // Eight frames: 40 ticks after setup, then one every 9.
        for (int i = 0; i < 8; i++) {
            final int f = i;
            add("combat " + i, i == 0 ? 40 : 9, () -> shot("61_survivor_combat_" + f, false));
        }
        // from the side
        add("combat side", 2, () -> server(s -> s.camera(-12, 1.6, -4.5, 0, 1.4, -4.5)));
        // Side frames at 6 ticks, then one every 7.
        for (int i = 0; i < 4; i++) {
            final int f = i;
            add("combat side " + i, i == 0 ? 6 : 7, () -> shot("61b_survivor_aim_side_" + f, false));
        }

        // --- a follower ---
        add("follow", 2, () -> server(s -> {
            // The follower starts at (-10, -10), about 25.5 blocks from the camera at (8, 8):
            // √(18² + 18²).
            s.cmd("kill @e[type=!minecraft:player]");
            s.cmd("gamemode survival");
            // well away from the player, so the first frames show him on the way
            SurvivorEntity f = survivorAt(s, s.at(-10, -10), 0f, 4,
                    new ItemStack(Items.f_42425_), net.minecraft.world.item.ItemStack.f_41583_);
            // setLeader and the "follow" line both go to the survivor; the player, now in
            // survival, stays put as the camera.
            f.setLeader(s.player);
            f.say("follow");
            s.camera(8, 1.62, 8, -10, 1.2, -10);
        }));
        // three frames a few ticks apart, logging each follower's distance
        for (int i = 0; i < 3; i++) {
            final int f = i;
            // Each frame also logs the name, the distance to the player and m_20142_ for every
            // survivor within 40 blocks, so its progress can be read from the log.
            add("follow shot " + i, i == 0 ? 12 : 8,
                    () -> { shot("62_survivor_follows_" + f, true); server(s -> s.level
                            .m_45976_(SurvivorEntity.class, s.player.m_20191_().m_82400_(40))
                            .forEach(s2 -> LOG.info("[PLAYTEST] follower {} is {} blocks from the player, sprinting={}",
                                    s2.m_7755_().getString(),
                                    String.format(java.util.Locale.ROOT, "%.1f", s2.m_20270_(s.player)),
                                    s2.m_20142_()))); });
        }
        // The front third-person view shows the player and follower together; first person is
        // restored afterward.
        add("follow arrived", 2, () -> mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_FRONT));
        add("follow arrived shot", 30, () -> shot("62b_survivor_with_player", true));
        add("follow first person", 2, () -> mc.f_91066_.m_92157_(CameraType.FIRST_PERSON));

        // --- the survivor camp ---
        add("load camp", 2, () -> server(s -> {
            // Creative mode and a cleared area, then loading around the camp site 120 blocks out
            // on both axes.
            s.cmd("gamemode creative");
            s.cmd("kill @e[type=!minecraft:player]");
            loadArea(s, -120, 120, 25);
        }));
        // Footprint 25, with the camera 18 blocks out diagonally and 12 up.
        add("camp", 60, () -> server(s -> showStructure(s, "survivor_camp", -120, 120, 25, 18.0, 12.0)));
        add("camp shot", 140, () -> shot("63_structure_survivor_camp", false));
        // A fixed tower view into the camp, measured from the site's corner.
        add("camp inside", 2, () -> server(s -> {
            // from the tower, looking into the camp
            int x = x0 + -120;
            int z = z0 + 120;
            s.cmdf("tp @s %.1f %d %.1f facing %d %d %d", x + 21.5, 157, z + 3.5, x + 10, 150, z + 16);
        }));
        add("camp inside shot", 60, () -> shot("63b_camp_from_tower", false));
    }

    /** Survivor skins, talk and squad screens, containment cells, camps and work on their own. */
    private static void scriptM4b(Minecraft mc) {
        // --- the skins, lined up ---
        add("skins", 2, () -> server(s -> {
            // Twenty frozen survivors with skins 0 to 19, in two rows of ten.
            s.cmd("time set 6000");
            s.cmd("kill @e[type=!minecraft:player]");
            // 20 skins in two rows of ten
            for (int i = 0; i < 20; i++) {
                // x is -9 + (i % 10) × 2, and the row is z 6 when i < 10 and z 9 otherwise, so i =
                // 13 stands at (-3, 9).
                SurvivorEntity s2 = survivorAt(s, s.at(-9 + (i % 10) * 2, i < 10 ? 6 : 9), 180f,
                        i, net.minecraft.world.item.ItemStack.f_41583_,
                        net.minecraft.world.item.ItemStack.f_41583_);
                s2.m_21557_(true);
            }
            s.camera(0, 2.4, -2.5, 0, 1.0, 8);
        }));
        add("skins shot", 30, () -> shot("70_survivor_skins_20", false));

        // --- the talk screen, then the squad tablet ---
        add("talk", 2, () -> server(s -> {
            s.cmd("kill @e[type=!minecraft:player]");
            SurvivorEntity s2 = survivorAt(s, s.at(0, 3), 180f, 5,
                    new ItemStack(Items.f_42387_), net.minecraft.world.item.ItemStack.f_41583_);
            s2.m_21557_(true);
            // Trust of 18 toward the player, and traits reset to farmer and medic, before the
            // screen opens for this survivor with the greeting key.
            s2.addTrust(s.player.m_20148_(), 18);
            s2.traits.clear();
            s2.traits.add(com.cyneren.survivor.Trait.FARMER);
            s2.traits.add(com.cyneren.survivor.Trait.MEDIC);
            s.camera(0, 1.62, 0, 0, 1.6, 3);
            com.cyneren.network.SurvivorScreenPacket.open(s.player, s2,
                    Component.m_237115_("dialogue.cyneren.greeting.1"));
        }));
        add("talk shot", 20, () -> shot("71_talk_screen", true));
        // Gives the player the squad tablet, adds three followers with skins 8 to 10, then opens
        // the squad screen.
        add("squad", 2, () -> server(s -> {
            s.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(NeoItems.SQUAD_TABLET.get()));
            for (int i = 0; i < 3; i++) {
                SurvivorEntity f = survivorAt(s, s.at(-3 + i * 3, -3), 0f, 8 + i,
                        net.minecraft.world.item.ItemStack.f_41583_, net.minecraft.world.item.ItemStack.f_41583_);
                f.setLeader(s.player);
            }
            com.cyneren.network.SurvivorScreenPacket.openSquad(s.player);
        }));
        add("squad shot", 20, () -> shot("71b_squad_tablet", true));
        // Closes whatever screen is open on the client.
        add("close screen", 2, () -> mc.m_91152_(null));

        // --- two powered containment cells, a weakened knight in one ---
        add("cell", 2, () -> server(s -> {
            // Clears the entities and the player's hand, then places two containment cells side by
            // side.
            s.cmd("kill @e[type=!minecraft:player]");
            s.player.m_21008_(InteractionHand.MAIN_HAND, net.minecraft.world.item.ItemStack.f_41583_);
            BlockPos a = s.at(-1, 6);
            BlockPos b = s.at(1, 6);
            s.level.m_46597_(a, NeoBlocks.CONTAINMENT_CELL.get().m_49966_());
            s.level.m_46597_(b, NeoBlocks.CONTAINMENT_CELL.get().m_49966_());
            // Each cell whose block entity is a CellEntity gets setPower(4, 0).
            for (BlockPos cell : new BlockPos[]{a, b})
                if (s.level.m_7702_(cell) instanceof com.cyneren.block.ContainmentCellBlock.CellEntity be)
                    be.setPower(4, 0);
            // A knight is spawned inside cell a, and its m_21153_ is cut to 0.2 of m_21233_.
            NeoKnight k = s.spawn(NeoEntities.KNIGHT.get(), a, 180f);
            k.m_21153_(k.m_21233_() * 0.2f);
            s.camera(0.0, 2.2, 3.0, 0.0, 0.5, 6);
        }));
        add("cell shot", 40, () -> shot("72_containment_cell", false));

        // --- treehouse + bunker ---
        String[][] extra = {
                {"treehouse_camp", "-200", "-160", "21", "22", "16"},
                {"hatch_bunker", "-260", "120", "15", "12", "8"},
        };
        // The same load, place and shoot pattern as the M3 structures, with rows of name, dx, dz,
        // footprint, offset and height.
        for (String[] p : extra) {
            add("load " + p[0], 2, () -> server(s -> loadArea(s, Integer.parseInt(p[1]),
                    Integer.parseInt(p[2]), Integer.parseInt(p[3]))));
            add("camp " + p[0], 60, () -> server(s -> showStructure(s, p[0],
                    Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]),
                    Double.parseDouble(p[4]), Double.parseDouble(p[5]))));
            add("camp shot " + p[0], 140, () -> shot("73_structure_" + p[0], false));
        }
        // A fixed view inside the bunker, measured from the site corner at (-260, 120).
        add("bunker inside", 2, () -> server(s -> {
            int x = x0 + -260;
            int z = z0 + 120;
            s.cmdf("tp @s %.1f %.1f %.1f facing %d %.1f %d", x + 7.5, 145.6, z + 4.5,
                    x + 7, 144.0, z + 11);
        }));
        add("bunker inside shot", 40, () -> shot("73b_bunker_inside", false));

        // --- a survivor builds a generator on its own ---
        add("generator", 2, () -> server(s -> {
            // A survivor with no traits, a held item and supplies is left alone to build, and the
            // camera is then placed above it.
            s.cmd("time set 6000");
            s.cmd("kill @e[type=!minecraft:player]");
            s.camera(-14.0, 1.62, -14, -14, 1.62, -13.0);
            SurvivorEntity s2 = survivorAt(s, s.at(10, 10), 0f, 2,
                    new ItemStack(Items.f_42427_), net.minecraft.world.item.ItemStack.f_41583_);
            s2.traits.clear();
            s2.give(new ItemStack(Items.f_42448_));
            s2.give(new ItemStack(Items.f_42447_));
            s2.give(new ItemStack(Items.f_42594_, 16));
            s2.give(new ItemStack(Items.f_42406_, 8));
            // watch from above
            s.camera(4.0, 5.0, 4, 10, 1.0, 10);
        }));
        // Six frames 200 ticks apart (a minute in all), each logging builtGenerator and workLog
        // for every survivor within 40 blocks.
        for (int i = 0; i < 6; i++) {
            final int f = i;
            add("generator " + i, 200, () -> { shot("74_generator_" + f, false);
                    server(s -> s.level.m_45976_(SurvivorEntity.class,
                            s.player.m_20191_().m_82400_(40)).forEach(s2 -> LOG.info("[PLAYTEST] {}: built gen {}, log {}",
                            s2.m_7755_().getString(), s2.builtGenerator, s2.workLog))); });
        }

        // --- a survivor chops a tree in reach ---
        add("tree", 2, () -> server(s -> {
            s.cmd("kill @e[type=!minecraft:player]");
            BlockPos base = s.at(-10, -10);
            // A trunk five blocks tall, from the base upward.
            for (int y = 0; y < 5; y++) s.level.m_46597_(base.m_6630_(y), Blocks.f_49999_.m_49966_());
            // Leaves go into the 5 × 3 × 5 box around the trunk at heights 3 to 5, only where
            // m_46859_ holds; the trunk passes through that box at heights 3 and 4.
            for (BlockPos leaf : BlockPos.m_121940_(base.m_7918_(-2, 3, -2), base.m_7918_(2, 5, 2)))
                // distance 1, like leaves on a grown tree
                if (s.level.m_46859_(leaf)) s.level.m_46597_(leaf, Blocks.f_50050_.m_49966_()
                        .m_61124_(net.minecraft.world.level.block.LeavesBlock.f_54418_, 1));
            SurvivorEntity s2 = survivorAt(s, s.at(-4, -6), 0f, 3,
                    new ItemStack(Items.f_42428_), net.minecraft.world.item.ItemStack.f_41583_);
            s2.traits.clear();
            // No traits and no camp, plus eight of one item.
            s2.setCamp(null); // no camp
            s2.give(new ItemStack(Items.f_42406_, 8));
            s.camera(-6, 2.0, -14, -10, 2.0, -10);
        }));
        for (int i = 0; i < 4; i++) {
            final int f = i;
            // Chopping frames at 80 ticks, then one every 40.
            add("tree " + i, i == 0 ? 80 : 40, () -> shot("75_chopping_" + f, false));
        }
    }

    /** Places a blueprint at once; ladders, hooks and doors go last, once their supports stand. */
    private static void stamp(ServerContext s, Blueprint bp, BlockPos origin,
                              net.minecraft.core.Direction facing, Block solid) {
        // Pieces that hang on others wait in later until every other piece is placed, so their
        // supports already stand.
        java.util.List<Runnable> later = new java.util.ArrayList<>();
        for (Blueprint.Piece p : bp.pieces) {
            BlockPos at = bp.at(origin, facing, p);
            // The switch must cover every Blueprint.Mat constant; adding a material means adding a
            // case here, or the code stops compiling.
            net.minecraft.world.level.block.state.BlockState st = switch (p.mat()) {
                case SOLID -> solid.m_49966_();
                case DIG -> Blocks.f_50016_.m_49966_();
                case TORCH -> Blocks.f_50081_.m_49966_();
                case LAVA -> Blocks.f_49991_.m_49966_();
                case WATER -> Blocks.f_49990_.m_49966_();
                case FENCE -> Blocks.f_50479_.m_49966_();
                // Gates face the build direction; chests face the opposite way.
                case GATE -> Blocks.f_50474_.m_49966_().m_61124_(
                        net.minecraft.world.level.block.FenceGateBlock.f_54117_, facing);
                case CHEST -> Blocks.f_50087_.m_49966_().m_61124_(
                        net.minecraft.world.level.block.ChestBlock.f_51478_, facing.m_122424_());
                case HAY -> Blocks.f_50335_.m_49966_();
                case STRING -> Blocks.f_50267_.m_49966_();
                case SENSOR -> Blocks.f_152500_.m_49966_();
                case CAMPFIRE -> Blocks.f_50683_.m_49966_();
                // Null marks a piece whose placement is deferred.
                case LADDER, HOOK, DOOR -> null;
            };
            if (st != null) s.level.m_46597_(at, st);
            else later.add(() -> {
                // A door is placed as two halves: the lower one faces opposite the build
                // direction, and the upper one uses the same state with its half set to upper.
                if (p.mat() == Blueprint.Mat.DOOR) {
                    net.minecraft.world.level.block.state.BlockState door =
                            Blocks.f_50484_.m_49966_().m_61124_(net.minecraft.world.level.block.DoorBlock.f_52726_,
                                    facing.m_122424_());
                    // Flag 3 is passed for both halves.
                    s.level.m_7731_(at, door, 3);
                    s.level.m_7731_(at.m_7494_(), door.m_61124_(net.minecraft.world.level.block.DoorBlock.f_52730_,
                            net.minecraft.world.level.block.state.properties.DoubleBlockHalf.UPPER), 3);
                    return;
                }
                // A ladder or hook takes the first horizontal neighbour whose face toward this
                // spot passes m_60783_, and faces away from it; if no neighbour passes, nothing is
                // placed.
                for (net.minecraft.core.Direction d : net.minecraft.core.Direction.Plane.HORIZONTAL) {
                    if (s.level.m_8055_(at.m_121945_(d)).m_60783_(s.level, at.m_121945_(d), d.m_122424_())) {
                        net.minecraft.world.level.block.state.BlockState h = p.mat() == Blueprint.Mat.LADDER
                                ? Blocks.f_50155_.m_49966_().m_61124_(net.minecraft.world.level.block.LadderBlock.f_54337_, d.m_122424_())
                                : Blocks.f_50266_.m_49966_().m_61124_(net.minecraft.world.level.block.TripWireHookBlock.f_57667_, d.m_122424_())
                                .m_61124_(net.minecraft.world.level.block.TripWireHookBlock.f_57669_, true);
                        s.level.m_46597_(at, h);
                        break;
                    }
                }
            });
        }
        // Runs the deferred placements in piece order.
        later.forEach(Runnable::run);
    }

    /** Clears the working yard to fresh grass (same band the stage has). */
    private static void clearStage(ServerContext s) {
        // Resets the 40x40 pad: air from y up to y + 14, then grass and dirt as the stage had
        // them. It also kills every non-player entity and sets the player's flying flag, but
        // neither moves the origin nor clears anything outside the pad.
        int y = STAGE_Y;
        s.cmdf("fill %d %d %d %d %d %d minecraft:air",
                x0 - HALF, y, z0 - HALF, x0 + HALF - 1, y + 14, z0 + HALF - 1);
        s.cmdf("fill %d %d %d %d %d %d minecraft:grass_block",
                x0 - HALF, y - 1, z0 - HALF, x0 + HALF - 1, y - 1, z0 + HALF - 1);
        s.cmdf("fill %d %d %d %d %d %d minecraft:dirt",
                x0 - HALF, y - 3, z0 - HALF, x0 + HALF - 1, y - 2, z0 + HALF - 1);
        s.cmd("kill @e[type=!minecraft:player]");
        s.player.m_150110_().f_35935_ = true; // start flying
        s.player.m_6885_();
    }

    private static void followCam(com.cyneren.client.PlaytestDirector.ServerContext s,
                                  double dx, double dy, double dz) {
        // Finds the first survivor within 300 blocks of the player and moves the camera to an
        // offset from it, looking at a point one block above its feet; if there is no survivor,
        // nothing happens.
        s.level.m_45976_(SurvivorEntity.class, s.player.m_20191_().m_82400_(300.0))
                .stream().findFirst().ifPresent(s2 -> s.cmdf(
                "tp @s %.2f %.2f %.2f facing %.2f %.2f %.2f",
                s2.m_20185_() + dx, s2.m_20186_() + dy, s2.m_20189_() + dz,
                s2.m_20185_(), s2.m_20186_() + 1.0, s2.m_20189_()));
    }

    /**
     * Survivor work suite: the build picker screen, a set of blueprints stamped at once, a tower
     * built under an order, horse riding, an elytra glide and the trading cell.
     */
    private static void scriptM4c(Minecraft mc) {
        // ===== 76 build picker =====
        add("picker", 2, () -> server(s -> {
            s.cmd("time set 6000");
            clearStage(s);
            SurvivorEntity s2 = survivorAt(s, s.at(0, 3), 180f, 7,
                    new ItemStack(Items.f_42428_), net.minecraft.world.item.ItemStack.f_41583_);
            s2.m_21557_(true);
            // The survivor gets trust of 40 and only the builder trait before the dialogue screen
            // opens.
            s2.addTrust(s.player.m_20148_(), 40);
            s2.traits.clear();
            s2.traits.add(com.cyneren.survivor.Trait.BUILDER);
            s.camera(0, 1.62, 0, 0, 1.6, 3);
            com.cyneren.network.SurvivorScreenPacket.open(s.player, s2,
                    Component.m_237115_("dialogue.cyneren.on_it.2"));
        }));
        // Twenty ticks after the server opens the screen, the client presses the button whose text
        // equals the translated build label. If there is no screen or no such button, nothing
        // happens.
        add("press build", 20, () -> {
            if (mc.f_91080_ == null) return;
            // Both sides of the match are translated on the client, so the comparison holds in any
            // language.
            for (net.minecraft.client.gui.components.events.GuiEventListener w : mc.f_91080_.m_6702_())
                if (w instanceof net.minecraft.client.gui.components.Button b
                        && b.m_6035_().getString().equals(
                        Component.m_237115_("screen.cyneren.btn.build").getString())) {
                    b.m_5691_();
                    return;
                }
        });
        add("picker shot", 10, () -> shot("76_build_picker", true));
        // Closes the picker before the blueprint set is stamped.
        add("close picker", 2, () -> mc.m_91152_(null));

        // ===== blueprint set, standing at once =====
        add("blueprints", 2, () -> server(s -> {
            clearStage(s);
            var f = net.minecraft.core.Direction.NORTH;
            // Nine blueprints facing north, each built from its own solid block, in two rows near
            // z - 4 and z - 15.
            stamp(s, Blueprint.WATCHTOWER, s.at(-14, -4), f, Blocks.f_50652_);
            stamp(s, Blueprint.STOREHOUSE, s.at(-8, -4), f, Blocks.f_50741_);
            stamp(s, Blueprint.KENNEL, s.at(-1, -5), f, Blocks.f_50705_);
            stamp(s, Blueprint.COOP, s.at(4, -4), f, Blocks.f_50705_);
            stamp(s, Blueprint.STABLE, s.at(10, -4), f, Blocks.f_50705_);
            stamp(s, Blueprint.WALL, s.at(-9, -15), f, Blocks.f_50652_);
            stamp(s, Blueprint.TRIPWIRE, s.at(2, -15), f, Blocks.f_50652_);
            stamp(s, Blueprint.SIGNAL_FIRE, s.at(12, -14), f, Blocks.f_50652_);
            stamp(s, Blueprint.SENSOR, s.at(9, -15), f, Blocks.f_50652_);
            // Over 27 × 4 columns (x - 12 to 14, z 2 to 5), the block under each position becomes
            // water and the one two below is replaced, forming a bed for the bridge of length 4
            // stamped next.
            for (int x = -12; x <= 14; x++)   // a river bed and the bridge over it
                for (int z = 2; z <= 5; z++) {
                    s.level.m_46597_(s.at(x, z).m_7495_(), Blocks.f_49990_.m_49966_());
                    s.level.m_46597_(s.at(x, z).m_6625_(2), Blocks.f_50493_.m_49966_());
                }
            stamp(s, Blueprint.bridge(4), s.at(0, 6), f, Blocks.f_50705_);
            // three idle survivors among them
            for (int i = 0; i < 3; i++) {
                // Three frozen survivors at z 10, six blocks apart.
                SurvivorEntity s2 = survivorAt(s, s.at(-6 + i * 6, 10), 180f, 3 + i,
                        net.minecraft.world.item.ItemStack.f_41583_, net.minecraft.world.item.ItemStack.f_41583_);
                s2.m_21557_(true);
            }
            // A high view from the south, 13 blocks up and 17 out, over the whole set.
            s.camera(0, 13, 17, 0, 0, -6.0);
        }));
        add("blueprints shot", 40, () -> shot("77_blueprints_a", false));
        add("blueprints 2", 2, () -> server(s -> s.camera(18, 7, 9, -2, 2, -6.0)));
        add("blueprints shot 2", 30, () -> shot("77_blueprints_b", false));
        // the watchtower's platform
        add("tower top", 2, () -> server(s -> s.camera(-12.5, 6.62, -5.5, -2, 0, 10.0)));
        // 6.62 is eye height 1.62 over a spot five blocks up, on the watchtower.
        add("tower top shot", 30, () -> shot("77c_tower_platform", false));

        // ===== an order followed, one block at a time =====
        add("tower build", 2, () -> server(s -> {
            // A fresh survivor with a tool and stacks of materials gets the BUILD_TOWER order at
            // its own position.
            clearStage(s);
            SurvivorEntity s2 = survivorAt(s, s.at(0, 0), 0f, 11,
                    new ItemStack(Items.f_42427_), net.minecraft.world.item.ItemStack.f_41583_);
            s2.traits.clear();
            s2.give(new ItemStack(Items.f_42594_, 64));
            s2.give(new ItemStack(Items.f_42594_, 32));
            s2.give(new ItemStack(Items.f_41963_, 6));
            s2.give(new ItemStack(Items.f_42038_, 12));
            s2.give(new ItemStack(Items.f_42000_, 4));
            s2.give(new ItemStack(Items.f_42406_, 8));
            s2.setOrder(Order.BUILD_TOWER, s2.m_20183_());
            // watching from the rim
            s.camera(10, 8.0, 10, 0, 2.0, 0);
        }));
        // Five frames 400 ticks apart (100 s in all), each logging built, project, workNote and
        // workLog.
        for (int i = 0; i < 5; i++) {
            final int f = i;
            add("tower " + i, 400, () -> { shot("78_tower_build_" + f, false);
                    server(s -> s.level.m_45976_(SurvivorEntity.class,
                            s.player.m_20191_().m_82400_(40)).forEach(s2 -> LOG.info("[PLAYTEST] {}: built {}, project {}, note {}, log {}",
                            s2.m_7755_().getString(), s2.built, s2.project, s2.workNote, s2.workLog))); });
        }

        // ===== ride the horse =====
        add("ride", 2, () -> server(s -> {
            // A horse beside a survivor, with m_30651_(true), m_30586_ given the survivor's UUID
            // and m_5853_(null); the survivor's camp is set 300 blocks along x.
            clearStage(s);
            Horse h = s.spawn(EntityType.f_20457_, s.at(-12, 0), -90f);
            SurvivorEntity s2 = survivorAt(s, s.at(-12, 2), -90f, 14,
                    new ItemStack(Items.f_42383_), net.minecraft.world.item.ItemStack.f_41583_);
            h.m_30651_(true);
            h.m_30586_(s2.m_20148_());
            h.m_5853_(null);
            s2.setCamp(s.at(300, 0));
            s.camera(-6, 3.0, -8, -12, 1.0, 0);
        }));
        // The camera follows the first survivor found, moving three ticks before each shot.
        add("ride follow 0", 60, () -> server(s -> followCam(s, -3.0, 2.5, -5.0)));
        add("ride 0", 3, () -> shot("79_riding_0", false));
        add("ride follow 1", 30, () -> server(s -> followCam(s, 4.0, 2.0, -4.0)));
        add("ride 1", 3, () -> shot("79_riding_1", false));

        // ===== wear the elytra: glide =====
        add("elytra", 2, () -> server(s -> {
            clearStage(s);
            // The survivor starts 16 blocks above the pad at yaw -90 and pitch -5, with a chest
            // item equipped and a velocity of 0.5 along x.
            SurvivorEntity s2 = survivorAt(s, s.at(-10, 0).m_6630_(16), -90f, 9,
                    net.minecraft.world.item.ItemStack.f_41583_, net.minecraft.world.item.ItemStack.f_41583_);
            s2.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42741_));
            s2.m_146922_(-90f);
            s2.m_146926_(-5f);
            s2.m_20334_(0.5, 0.1, 0.0);
            s.camera(-4, 18.0, -7, -10, 16.0, 0);
        }));
        add("elytra open", 4, () -> server(s -> s.level.m_45976_(SurvivorEntity.class,
                s.player.m_20191_().m_82400_(60)).forEach(s2 -> {
            // startFlying is called, then a firework rocket entity is created for each survivor,
            // with that survivor passed in.
            s2.startFlying();
            s.level.m_7967_(new net.minecraft.world.entity.projectile.FireworkRocketEntity(
                    s.level, new ItemStack(Items.f_42688_), s2));
        })));
        // Ten ticks later the camera catches up, two ticks before the shot.
        add("elytra follow", 10, () -> server(s -> followCam(s, -2.0, 1.5, -5.0)));
        add("elytra shot", 2, () -> shot("80_elytra_glide", false));

        // ===== trading cell =====
        scriptCell(mc);
    }

    /** A survivor with goods near a villager, logged after a long wait. */
    private static void scriptCell(Minecraft mc) {
        // Clears the pad and places a villager five blocks in front of a survivor with no traits
        // and three stacks to trade. After 900 ticks (45 s), the next step moves the camera to the
        // villager.
        add("cell", 2, () -> server(s -> {
            clearStage(s);
            Villager v = s.spawn(EntityType.f_20492_, s.at(4, 6), 180f);
            SurvivorEntity s2 = survivorAt(s, s.at(4, 1), 0f, 5,
                    net.minecraft.world.item.ItemStack.f_41583_, net.minecraft.world.item.ItemStack.f_41583_);
            s2.traits.clear();
            s2.give(new ItemStack(Items.f_41904_, 16));
            s2.give(new ItemStack(Items.f_42726_, 2));
            s2.give(new ItemStack(Items.f_42406_, 8));
            s.camera(0, 3.0, 1.0, 4, 1.0, 6);
        }));
        // put the camera on the villager
        add("cell look", 900, () -> server(s -> s.level.m_45976_(Villager.class,
                s.player.m_20191_().m_82400_(40)).stream().findFirst().ifPresent(v ->
                s.cmdf("tp @s %.2f %.2f %.2f facing %.2f %.2f %.2f",
                        v.m_20185_() - 3.5, v.m_20186_() + 2.2, v.m_20189_() - 3.5,
                        v.m_20185_(), v.m_20186_() + 1.0, v.m_20189_()))));
        // The shot comes five ticks after the camera move and logs each nearby survivor's
        // workNote, workLog and every non-empty inventory stack.
        add("cell shot", 5, () -> { shot("81_trading_cell", false);
                server(s -> s.level.m_45976_(SurvivorEntity.class,
                        s.player.m_20191_().m_82400_(60)).forEach(s2 -> LOG.info("[PLAYTEST] {}: note {}, log {}, pack {}",
                        s2.m_7755_().getString(), s2.workNote, s2.workLog,
                        java.util.stream.IntStream.range(0, s2.inventory().m_6643_())
                                .mapToObj(i -> s2.inventory().m_8020_(i))
                                .filter(st -> !st.m_41619_()).map(Object::toString).toList()))); });
    }

    /** Spawns a deformed of the given size for the M3 frame. */
    private static final class NeoDeformedRef {
        /**
         * Like HoloDecoyRef, this spawns without the finalizer; setSize takes the scale, and the
         * deformed is frozen before it is added.
         */
        static void spawn(ServerContext s, BlockPos pos, float scale) {
            NeoDeformed d = NeoEntities.DEFORMED.get().m_20615_(s.level);
            d.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 180f, 0f);
            d.setSize(scale);
            d.m_21557_(true);
            s.level.m_7967_(d);
        }
    }

    /**
     * Every member is static, and this private constructor means no instance is ever made.
     */
    private PlaytestDirector() {}
}
