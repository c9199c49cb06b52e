/*
 * Runs a survivor's item experiment as a tick-driven state machine. canStart picks an inventory
 * slot: first an item with no known use, otherwise (only when idle, calm, near camp and off
 * cooldown) one not yet examined. It also chooses a test kind from the item. start puts that slot
 * in the main hand and copies the stack, and tick spends a look phase before dispatching to the
 * block, wear, item or handle routine, each stepping through its phases via next. Most probes call
 * snapshot first so judgeUse or the phase's own checks can compare afterwards, and every routine
 * ends through settle or learned, which record on the copied stack and share with nearby camps.
 */
package com.cyneren.survivor.work;

import com.cyneren.config.NeoConfig;
import com.cyneren.survivor.ItemKnowledge;
import com.cyneren.survivor.Order;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorGear;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.SurvivorMemory;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.RespawnAnchorBlock;
import net.minecraft.world.level.block.TntBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Tests an unknown or not yet examined item from the survivor's inventory by placing,
 * wearing, using or swinging it, judges the outcome from what the survivor can observe
 * (its own state, the blocks and entities around it), and records the verdict in
 * {@link ItemKnowledge}, sharing it with survivors of nearby camps.
 */
public class ExperimentJob extends Job {
    /** What is being tested. */
    private enum Test { BLOCK, WEAR, ITEM, HANDLE }

    /** The step currently being performed. */
    private enum Phase { LOOK, PLACE, OBSERVE, INTERACT, AFTER_INTERACT, TAKE_BACK, COLLECT, PUT_ON, FEEL, USE, HOLDING, WATCH,
        SNEAK_USE, OFFHAND, USE_ON, SNEAK_USE_ON, ON_CREATURE, SWING, DIG_TEST }

    /**
     * Inventory slot chosen by canStart, or -1 when nothing qualified; stop re-holds it only when
     * it lies within the inventory.
     */
    private int slot;
    private ItemStack subject = ItemStack.f_41583_;
    private Test test;
    private Phase phase;
    /**
     * Value of ticks when the current phase began; tick subtracts it to get since, so every phase
     * times its waits from its own start.
     */
    private int phaseAt;
    /** Tick at which curiosity last started a test, for its cooldown. */
    private int lastCuriosity = -100000;
    /** Entity ids around us before the test, so we only see what the item brought. */
    private final Set<Integer> before = new HashSet<>();
    /**
     * Hunger, health, active effect count and main-hand count captured by snapshot, which judgeUse
     * compares against after a use.
     */
    private float hungerBefore;
    private float healthBefore;
    private int effectsBefore;
    private int countBefore;
    /**
     * World game time at the snapshot; any shot the survivor logs at or after this time is
     * credited to the test.
     */
    private long usedAt;
    /**
     * Copy of the stack as it was at start; all notes and verdicts go against this copy because
     * the live stack may be placed, worn, eaten or swapped during the test.
     */
    private ItemStack copyBefore = ItemStack.f_41583_;
    /**
     * Target floor for use-on and dig tests, and the block whose crack overlay stop clears.
     */
    private BlockPos ground;
    /**
     * Where the block test placed its block; null until findSpot succeeds.
     */
    private BlockPos spot;
    /**
     * Ground and the block above it before a use-on, plus the state last seen at spot by the block
     * test.
     */
    private BlockState groundBefore, aboveBefore, placed;
    /**
     * Armour score (armour plus half toughness) and movement speed before wearing, compared in
     * FEEL.
     */
    private double armorBefore, speedBefore;
    private ItemStack wornBefore = ItemStack.f_41583_;
    /**
     * Dig progress summed over the dig test and the ticks it ran; the test stops at 20 ticks or
     * 0.8 progress.
     */
    private float digged;
    private int digTicks;
    @Nullable
    private Animal creature;

    public ExperimentJob(SurvivorEntity survivor) {
        super(survivor);
    }

    @Override
    public boolean whileFollowing() {
        return true;
    }

    /**
     * Only a non-empty stack with no recorded use that SurvivorGear also cannot classify counts;
     * settle reuses this so a fallback verdict never replaces a classification.
     */
    private boolean unknown(ItemStack stack) {
        return !stack.m_41619_() && s.knowledge().get(stack) == null
                && SurvivorGear.kind(stack, s.knowledge()) == SurvivorGear.Kind.UNKNOWN;
    }

    /**
     * Whether this is an item an idle survivor will examine out of curiosity: a block,
     * armour, or a tool or melee weapon, as long as it has not been examined yet.
     */
    private boolean curious(ItemStack stack) {
        // markExamined in settle is what makes this check reject an item next time.
        if (stack.m_41619_() || s.knowledge().isExamined(stack)) return false;
        // Blocks and armour qualify whatever their kind, so they get the block or wear test rather
        // than the handle test.
        if (stack.m_41720_() instanceof BlockItem || SurvivorGear.armorSlot(stack) != null) return true;
        SurvivorGear.Kind kind = SurvivorGear.kind(stack, s.knowledge());
        return kind == SurvivorGear.Kind.TOOL || kind == SurvivorGear.Kind.MELEE;
    }

    @Override
    public boolean canStart() {
        // With the config switch off, no test of either kind starts.
        if (!NeoConfig.SURVIVOR_EXPERIMENT.get()) return false;
        // Unknown items take priority and skip the idle, danger, distance and cooldown checks that
        // gate curiosity below.
        slot = findSlot(this::unknown);
        if (slot >= 0) {
            ItemStack stack = s.inventory().m_8020_(slot);
            if (stack.m_41720_() instanceof SpawnEggItem) {
                // Spawn eggs are not tested; they are written off straight away.
                s.knowledge().learn(stack, ItemKnowledge.Use.JUNK);
                return false;
            }
            // Block items get the block test, anything with an armour slot the wear test, and
            // everything else the full item test.
            test = stack.m_41720_() instanceof BlockItem ? Test.BLOCK
                    : SurvivorGear.armorSlot(stack) != null ? Test.WEAR : Test.ITEM;
            return true;
        }
        // Curiosity only when idle, safe and near camp.
        if (s.isFollowing() || s.order != Order.NONE || s.danger > 0.5F
                || (s.camp() != null && !s.m_20183_().m_123314_(s.camp(), 24.0))) return false;
        // At least 200 ticks between curious starts; lastCuriosity begins at -100000 so the first
        // is never held back.
        if (s.f_19797_ - lastCuriosity < 200) return false;
        slot = findSlot(this::curious);
        if (slot < 0) return false;
        ItemStack stack = s.inventory().m_8020_(slot);
        // A curious item that is neither block nor armour gets only the handle test, which adds
        // notes but sets no use.
        test = stack.m_41720_() instanceof BlockItem ? Test.BLOCK
                : SurvivorGear.armorSlot(stack) != null ? Test.WEAR : Test.HANDLE;
        lastCuriosity = s.f_19797_;
        return true;
    }

    @Override
    public void start() {
        // After this the tested stack is read from the main hand, not the slot.
        holdSlot(slot);
        subject = s.m_21205_();
        // Copied after holding, so the copy is exactly the stack being tested.
        copyBefore = subject.m_41777_();
        // Per-run fields are reset here; lastCuriosity and the snapshot fields carry over between
        // runs of this job object.
        phase = Phase.LOOK;
        phaseAt = 0;
        spot = null;
        creature = null;
        // Stand still for the test.
        s.m_21573_().m_26573_();
    }

    @Override
    public int timeout() {
        return 1200;
    }

    /** A point six blocks ahead of the survivor, slightly above eye height. */
    private Vec3 ahead() {
        // The facing vector is flattened to horizontal and normalised before scaling, so looking
        // up or down does not shorten it; facing straight east gives eyes plus (6, 0.6, 0).
        return s.m_146892_().m_82549_(s.m_20154_().m_82542_(1.0, 0.0, 1.0).m_82541_().m_82490_(6.0))
                .m_82520_(0.0, 0.6, 0.0);
    }

    /** Records the world and the survivor's own state before a test fires. */
    private void snapshot() {
        // Records every entity in a 16-block box around the survivor; judgeUse scans the same box,
        // so anything new there counts as spawned.
        before.clear();
        for (Entity entity : s.f_19853_.m_45933_(s, s.m_20191_().m_82400_(16.0))) {
            before.add(entity.m_19879_());
        }
        hungerBefore = s.hunger();
        healthBefore = s.m_21223_();
        effectsBefore = s.m_21220_().size();
        // OFFHAND overwrites this with the off-hand count right after calling snapshot.
        countBefore = s.m_21205_().m_41613_();
        usedAt = s.f_19853_.m_46467_();
    }

    /**
     * Changing phase restarts since, so each phase's waits count from its own entry.
     */
    private void next(Phase to) {
        phase = to;
        phaseAt = ticks;
    }

    @Override
    public Status tick() {
        int since = ticks - phaseAt;
        try {
            if (phase == Phase.LOOK) {
                // Aims about 0.6 blocks ahead and 0.8 below the eyes for 20 ticks before the first
                // real step.
                s.m_21563_().m_24964_(s.m_146892_()
                        .m_82549_(s.m_20154_().m_82542_(1.0, 0.0, 1.0).m_82541_().m_82490_(0.6)).m_82520_(0.0, -0.8, 0.0));
                if (since < 20) return Status.RUNNING;
                next(test == Test.BLOCK ? Phase.PLACE : test == Test.WEAR ? Phase.PUT_ON
                        : test == Test.ITEM ? Phase.USE : Phase.SWING);
                return Status.RUNNING;
            }
            // Each test then follows its own phase chain; a phase a routine does not list falls to
            // its default branch.
            return switch (test) {
                case BLOCK -> block(since);
                case WEAR -> wear(since);
                case ITEM -> item(since);
                case HANDLE -> handle(since);
            };
        } catch (RuntimeException | LinkageError e) {
            // An item whose test throws is marked buggy so it is left alone from now on.
            s.m_20124_(Pose.STANDING);
            return learned(ItemKnowledge.Use.BUGGY);
        }
    }

    // -------------------------------------------------------------------------- BLOCKS

    /** Finds a free spot two or three blocks away with a sturdy floor to place the block on. */
    @Nullable
    private BlockPos findSpot() {
        // Tries ahead, then each side, then behind; in each direction distance 2 before 3 and
        // height +1, 0, then -1, returning the first spot that passes.
        Direction facing = s.m_6350_();
        for (Direction dir : new Direction[]{facing, facing.m_122427_(), facing.m_122428_(), facing.m_122424_()}) {
            for (int dist = 2; dist <= 3; dist++) {
                for (int dy = 1; dy >= -1; dy--) {
                    BlockPos pos = s.m_20183_().m_5484_(dir, dist).m_6630_(dy);
                    BlockState below = s.f_19853_.m_8055_(pos.m_7495_());
                    // Both the spot and the block above it must be free.
                    if (!s.f_19853_.m_46859_(pos) || !s.f_19853_.m_46859_(pos.m_7494_())) continue;
                    // The floor must have a sturdy top face; two specific floor blocks are
                    // rejected as well.
                    if (!below.m_60783_(s.f_19853_, pos.m_7495_(), Direction.UP)) continue;
                    if (below.m_60713_(Blocks.f_50093_) || below.m_60713_(Blocks.f_152481_)) continue;
                    // Spots whose block box contains any entity are skipped.
                    if (!s.f_19853_.m_45933_(null, new AABB(pos)).isEmpty()) continue;
                    return pos;
                }
            }
        }
        return null;
    }

    private Status block(int since) {
        switch (phase) {
            case PLACE -> {
                // The spot is found once and kept, so the 10-tick look keeps aiming at the same
                // floor.
                if (spot == null) spot = findSpot();
                // With nowhere to place, the item is settled as PLACEABLE (only if still unknown)
                // without further checks.
                if (spot == null) return settle(ItemKnowledge.Use.PLACEABLE);
                look(spot.m_7495_());
                if (since < 10) return Status.RUNNING;
                BlockState was = s.f_19853_.m_8055_(spot);
                s.m_6674_(InteractionHand.MAIN_HAND);
                // Placement is a use on the floor's top face, as a player places a block.
                SurvivorHands.useOn(s, spot.m_7495_(), Direction.UP);
                placed = s.f_19853_.m_8055_(spot);
                // BlockState objects are shared per state, so an unchanged reference or air means
                // nothing was placed and the test settles as PLACEABLE.
                if (placed == was || placed.m_60795_()) return settle(ItemKnowledge.Use.PLACEABLE);
                next(Phase.OBSERVE);
            }
            case OBSERVE -> {
                look(spot);
                if (since < 20) return Status.RUNNING;
                BlockState now = s.f_19853_.m_8055_(spot);
                // Counts as falling if the spot is empty with a falling block entity within 1
                // block sideways and 3 up or down, or if the placed block is a FallingBlock at
                // all.
                boolean fell = now.m_60795_() && !s.f_19853_.m_45976_(FallingBlockEntity.class,
                        new AABB(spot).m_82377_(1.0, 3.0, 1.0)).isEmpty()
                        || placed.m_60734_() instanceof FallingBlock;
                if (fell) s.knowledge().note(copyBefore, ItemKnowledge.FALLS);
                // A vanished block goes straight to collecting; none of the later notes apply to
                // it.
                if (now.m_60795_()) { next(Phase.COLLECT); return Status.RUNNING; }
                // Later phases compare against the state as it settled, not as first placed.
                placed = now;
                s.knowledge().noteLight(copyBefore, now.getLightEmission(s.f_19853_, spot));
                // Path types near fire or other damage, and lava, mark the block as hurting (HAZARD).
                BlockPathTypes type = WalkNodeEvaluator.m_77604_(s.f_19853_, spot.m_122032_());
                if (type == BlockPathTypes.DAMAGE_FIRE || type == BlockPathTypes.DAMAGE_OTHER
                        || type == BlockPathTypes.DANGER_FIRE || type == BlockPathTypes.DANGER_OTHER
                        || type == BlockPathTypes.LAVA) {
                    s.knowledge().note(copyBefore, ItemKnowledge.HAZARD);
                }
                if (now.isLadder(s.f_19853_, spot, s)) s.knowledge().note(copyBefore, ItemKnowledge.CLIMBABLE);
                if (now.m_60803_()) s.knowledge().note(copyBefore, ItemKnowledge.POWERS);
                // A block entity that is a Container, or a non-null result from the state's second
                // query, counts as a container.
                if (s.f_19853_.m_7702_(spot) instanceof Container
                        || now.m_60750_(s.f_19853_, spot) != null) {
                    s.knowledge().note(copyBefore, ItemKnowledge.CONTAINER);
                }
                next(Phase.INTERACT);
            }
            case INTERACT -> {
                look(spot);
                if (since < 10) return Status.RUNNING;
                // Beds, respawn anchors and TNT are not interacted with.
                Object kind = placed.m_60734_();
                if (kind instanceof BedBlock
                        || kind instanceof RespawnAnchorBlock
                        || kind instanceof TntBlock) {
                    next(Phase.TAKE_BACK);
                    // Leaves the switch and returns RUNNING, so taking it back starts next tick.
                    break;
                }
                // Use the block empty-handed and see whether it answers or changes.
                ItemStack held = s.m_21205_();
                // The hand is emptied so the use tests the block itself, not the held item.
                s.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
                s.m_6674_(InteractionHand.MAIN_HAND);
                boolean answered = SurvivorHands.useOn(s, spot, Direction.UP).m_19077_();
                // Put the held stack back, or into the inventory if the hand got something.
                if (s.m_21205_().m_41619_()) s.m_21008_(InteractionHand.MAIN_HAND, held);
                else s.give(held);
                BlockState after = s.f_19853_.m_8055_(spot);
                // INTERACTS is noted when the use's result reports success or the state changed at
                // all.
                if (answered || after != placed) s.knowledge().note(copyBefore, ItemKnowledge.INTERACTS);
                // If it only changed state, use it once more to put it back.
                if (after != placed && after.m_60734_() == placed.m_60734_()) {
                    s.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
                    SurvivorHands.useOn(s, spot, Direction.UP);
                    if (s.m_21205_().m_41619_()) s.m_21008_(InteractionHand.MAIN_HAND, held);
                    else s.give(held);
                }
                next(Phase.TAKE_BACK);
            }
            case TAKE_BACK -> {
                // Runs each tick until the block is gone, which may happen by itself.
                BlockState st = s.f_19853_.m_8055_(spot);
                if (st.m_60795_()) { next(Phase.COLLECT); return Status.RUNNING; }
                // Negative destroy speed means unbreakable; after 300 ticks the attempt is also
                // dropped and the block stays in the world.
                if (st.m_60800_(s.f_19853_, spot) < 0 || since > 300) return settle(ItemKnowledge.Use.PLACEABLE);
                look(spot);
                // Scores each inventory stack by its dig speed against this state, empty stacks 0,
                // for hold to choose the tool.
                hold(stack -> stack.m_41619_() ? 0 : stack.m_41691_(st));
                // Once dig reports the block broken, drops are collected.
                if (dig(spot)) next(Phase.COLLECT);
            }
            case COLLECT -> {
                // Settles once collectDrops reports done, or after 120 ticks regardless.
                if (collectDrops(spot, 4) || since > 120) return settle(ItemKnowledge.Use.PLACEABLE);
            }
            // Any phase not listed for blocks ends the test as PLACEABLE.
            default -> { return settle(ItemKnowledge.Use.PLACEABLE); }
        }
        return Status.RUNNING;
    }

    // ------------------------------------------------------------------------ WEARING

    private Status wear(int since) {
        // The slot is taken from the copy because the hand may hold the rest of the stack, or
        // something else, after PUT_ON.
        EquipmentSlot slot = SurvivorGear.armorSlot(copyBefore);
        if (slot == null) return settle(ItemKnowledge.Use.UTILITY);
        switch (phase) {
            case PUT_ON -> {
                if (since < 5) return Status.RUNNING;
                snapshot();
                // Armour score is armour plus half toughness; 6 armour and 2 toughness give 7.
                armorBefore = s.m_21133_(Attributes.f_22284_) + s.m_21133_(Attributes.f_22285_) * 0.5;
                speedBefore = s.m_21133_(Attributes.f_22279_);
                // Copied so it can be given back and its value added back in FEEL.
                wornBefore = s.m_6844_(slot).m_41777_();
                ItemStack toWear = s.m_21205_();
                // Splitting one off shrinks toWear, and the shrunken stack goes back to the hand.
                s.m_8061_(slot, toWear.m_41620_(1));
                // The rest of the stack stays in hand; whatever was worn goes to the inventory.
                s.m_21008_(InteractionHand.MAIN_HAND, toWear);
                if (!wornBefore.m_41619_()) s.give(wornBefore);
                s.m_6674_(InteractionHand.MAIN_HAND);
                // Plays the armour material's equip sound, or a fixed sound for non-armour
                // wearables.
                s.m_5496_(copyBefore.m_41720_() instanceof ArmorItem ai
                        ? ai.m_40401_().m_7344_() : SoundEvents.f_11675_, 1, 1);
                next(Phase.FEEL);
            }
            case FEEL -> {
                // Look down at itself while the change shows.
                s.m_21563_().m_24946_(s.m_20185_(), s.m_20186_() + 0.3, s.m_20189_() + 0.01);
                if (since < 30) return Status.RUNNING;
                double armor = s.m_21133_(Attributes.f_22284_) + s.m_21133_(Attributes.f_22285_) * 0.5;
                // Adds back what the replaced piece gave: if armorValue gives 5 for it, a score of
                // 10 before and 12 after records 7, not 2.
                double gained = armor - armorBefore + SurvivorGear.armorValue(wornBefore);
                s.knowledge().noteArmor(copyBefore, (float) Math.max(0, gained));
                // A tiny tolerance keeps rounding noise from reading as slowing.
                boolean slows = s.m_21133_(Attributes.f_22279_) < speedBefore - 0.0001;
                boolean effects = s.m_21220_().size() != effectsBefore;
                // Any armour gain above 0.01 wins; otherwise new or lost effects or slowing make
                // it UTILITY, and nothing at all makes it JUNK.
                ItemKnowledge.Use verdict = gained > 0.01 ? ItemKnowledge.Use.ARMOR
                        : effects || slows ? ItemKnowledge.Use.UTILITY : ItemKnowledge.Use.JUNK;
                // A worn item that did nothing is taken off again.
                if (verdict == ItemKnowledge.Use.JUNK && s.m_6844_(slot).m_41720_() == copyBefore.m_41720_()) {
                    s.give(s.m_6844_(slot));
                    s.m_8061_(slot, ItemStack.f_41583_);
                }
                s.knowledge().learn(copyBefore, verdict);
                // Gear is re-chosen now that the verdict is recorded.
                s.wearBestArmor();
                return learned(verdict);
            }
            default -> { return settle(ItemKnowledge.Use.UTILITY); }
        }
        return Status.RUNNING;
    }

    // --------------------------------------------------------------------------- ITEMS

    private Status item(int since) {
        switch (phase) {
            case USE -> {
                // Keeps aiming at the point ahead through the 10-tick wait.
                s.m_21563_().m_24964_(ahead());
                if (since < 10) return Status.RUNNING;
                snapshot();
                // The snapshot comes right before the use so judgeUse sees only its effects.
                SurvivorHands.use(s, ahead());
                // Items that are held while used (bows, food) keep being used for a while.
                if (SurvivorHands.isHolding(s)) {
                    s.m_6672_(InteractionHand.MAIN_HAND);
                    next(Phase.HOLDING);
                } else {
                    s.m_6674_(InteractionHand.MAIN_HAND);
                    next(Phase.WATCH);
                }
            }
            case HOLDING -> {
                s.m_21563_().m_24964_(ahead());
                // Holds for the use duration plus 4, clamped to 30..80 ticks: 32 gives 36, 0 gives
                // 30, a very long duration gives 80.
                int hold = Math.min(80, Math.max(30, copyBefore.m_41779_() + 4));
                // Ends early when holding stops, for example once food is finished.
                if (since < hold && SurvivorHands.isHolding(s)) return Status.RUNNING;
                s.m_5810_();
                // since is passed as how long the use was held.
                SurvivorHands.release(s, ahead(), since);
                next(Phase.WATCH);
            }
            case WATCH -> {
                // Waits 15 ticks so effects, spawns and shots can show.
                if (since < 15) return Status.RUNNING;
                ItemKnowledge.Use guess = judgeUse();
                if (guess != null) return learned(guess);
                next(Phase.SNEAK_USE);
            }
            case SNEAK_USE -> {
                // The same use again, crouching.
                s.m_20124_(Pose.CROUCHING);
                s.m_21563_().m_24964_(ahead());
                if (since < 10) return Status.RUNNING;
                snapshot();
                s.m_6674_(InteractionHand.MAIN_HAND);
                // The crouched attempt passes true as the last argument; the off-hand attempt
                // below passes false.
                SurvivorHands.useWith(s, ahead(), InteractionHand.MAIN_HAND, true);
                s.m_20124_(Pose.STANDING);
                // judgeUse is called twice with the same snapshot. The first call only decides the
                // crouching note (SNEAK_USE), and the second returns the verdict.
                if (judgeUse() != null) {
                    s.knowledge().note(copyBefore, ItemKnowledge.SNEAK_USE);
                }
                ItemKnowledge.Use guess = judgeUse();
                if (guess != null) return learned(guess);
                // Neither standing nor crouched use gave a verdict, so the off hand is tried.
                next(Phase.OFFHAND);
            }
            case OFFHAND -> {
                if (since < 10) return Status.RUNNING;
                // Some things only answer in the other hand.
                ItemStack other = s.m_21206_();
                // The tested item moves to the off hand and the former off-hand item to the main
                // hand.
                s.m_21008_(InteractionHand.OFF_HAND, s.m_21205_());
                s.m_21008_(InteractionHand.MAIN_HAND, other);
                snapshot();
                // snapshot read the main hand, which now holds the other item, so the count is
                // re-read from the off hand.
                countBefore = s.m_21206_().m_41613_();
                s.m_6674_(InteractionHand.OFF_HAND);
                SurvivorHands.useWith(s, ahead(), InteractionHand.OFF_HAND, false);
                // The item in the off hand was used up or changed.
                boolean changed = s.m_21206_().m_41613_() < countBefore || !ItemStack.m_150942_(s.m_21206_(), copyBefore);
                ItemStack swapBack = s.m_21206_();
                // Swapped back before judging, since judgeUse reads the main hand.
                s.m_21008_(InteractionHand.OFF_HAND, s.m_21205_());
                s.m_21008_(InteractionHand.MAIN_HAND, swapBack);
                ItemKnowledge.Use guess = judgeUse();
                // A change seen only in the off hand still makes it UTILITY.
                if (guess == null && changed) guess = ItemKnowledge.Use.UTILITY;
                if (guess != null) {
                    s.knowledge().note(copyBefore, ItemKnowledge.OFFHAND_USE);
                    return learned(guess);
                }
                next(Phase.USE_ON);
            }
            case USE_ON -> {
                // The floor block two blocks ahead, one below foot level.
                ground = s.m_20183_().m_5484_(s.m_6350_(), 2).m_7495_();
                look(ground);
                if (since < 10) return Status.RUNNING;
                // Both the floor and the block above are kept, so something placed on top also
                // counts as a change.
                groundBefore = s.f_19853_.m_8055_(ground);
                aboveBefore = s.f_19853_.m_8055_(ground.m_7494_());
                snapshot();
                s.m_6674_(InteractionHand.MAIN_HAND);
                SurvivorHands.useOn(s, ground, Direction.UP);
                next(Phase.SNEAK_USE_ON);
            }
            case SNEAK_USE_ON -> {
                if (since < 8) return Status.RUNNING;
                // A change plus a smaller or empty hand means the item became a block (16 before,
                // 15 after gives PLACEABLE); a change without that means TOOL.
                if (blockChanged()) return learned(placedIt() ? ItemKnowledge.Use.PLACEABLE : ItemKnowledge.Use.TOOL);
                ItemKnowledge.Use guess = judgeUse();
                if (guess != null) return learned(guess);
                // Crouched use-on; this snapshot resets countBefore for placedIt.
                s.m_20124_(Pose.CROUCHING);
                snapshot();
                s.m_6674_(InteractionHand.MAIN_HAND);
                SurvivorHands.sneakUseOn(s, ground, Direction.UP);
                s.m_20124_(Pose.STANDING);
                if (blockChanged()) {
                    s.knowledge().note(copyBefore, ItemKnowledge.SNEAK_USE);
                    return learned(placedIt() ? ItemKnowledge.Use.PLACEABLE : ItemKnowledge.Use.TOOL);
                }
                // Takes the first animal in the 5-block box that passes the predicate, not
                // necessarily the closest.
                creature = s.f_19853_.m_6443_(Animal.class,
                        s.m_20191_().m_82400_(5.0), a -> a.m_6084_() && !a.m_6162_()).stream().findFirst().orElse(null);
                next(creature != null ? Phase.ON_CREATURE : Phase.SWING);
            }
            case ON_CREATURE -> {
                // A dead or missing animal skips straight to swinging.
                if (creature == null || !creature.m_6084_()) { next(Phase.SWING); return Status.RUNNING; }
                // Walks toward it at speed 0.8 until within 2.5 blocks, giving up after 160 ticks.
                if (s.m_20270_(creature) > 2.5) {
                    s.m_21573_().m_5624_(creature, 0.8);
                    if (since > 160) next(Phase.SWING);
                    return Status.RUNNING;
                }
                // Stops walking and faces the animal before using the item on it.
                s.m_21573_().m_26573_();
                s.m_21563_().m_148051_(creature);
                snapshot();
                s.m_6674_(InteractionHand.MAIN_HAND);
                boolean answered = SurvivorHands.useOnEntity(s, creature).m_19077_();
                ItemKnowledge.Use guess = judgeUse();
                // A use on the animal that reports success but leaves no trace still counts as
                // TOOL.
                if (guess == null && answered) guess = ItemKnowledge.Use.TOOL;
                if (guess != null) {
                    s.knowledge().note(copyBefore, ItemKnowledge.ON_CREATURES);
                    return learned(guess);
                }
                next(Phase.SWING);
            }
            // Shared with the handle test; fresh is true so this test ends with a verdict.
            case SWING, DIG_TEST -> { return swingTest(since, true); }
            // Phases not listed for items end the test as JUNK.
            default -> { return learned(ItemKnowledge.Use.JUNK); }
        }
        return Status.RUNNING;
    }

    // ---------------------------------------------------------- WEAPONS AND TOOLS

    /**
     * Swings the item and digs at the block in front of the survivor, judging how fast it
     * digs and how much attack damage it adds.
     */
    private Status swingTest(int since, boolean fresh) {
        if (phase == Phase.SWING) {
            // Targets the block one step ahead and one down.
            ground = s.m_20183_().m_5484_(s.m_6350_(), 1).m_7495_();
            look(ground);
            // Swings every 8 ticks during the 24-tick warm-up.
            if (since % 8 == 0) s.m_6674_(InteractionHand.MAIN_HAND);
            if (since < 24) return Status.RUNNING;
            // Progress is reset just before the dig phase so the warm-up adds nothing.
            digged = 0;
            digTicks = 0;
            next(Phase.DIG_TEST);
            return Status.RUNNING;
        }
        look(ground);
        if (since % 5 == 0) s.m_6674_(InteractionHand.MAIN_HAND);
        // digProgress is summed per tick; it is assumed not to break the block, only to measure
        // speed.
        digged += SurvivorHands.digProgress(s, ground);
        digTicks++;
        // Crack overlay under the survivor's id plus 3000000, stage being progress times 10 capped
        // at 8: 0.35 gives stage 3; -1 clears it.
        s.f_19853_.m_6801_(s.m_19879_() + 3000000, ground, (int) Math.min(8, digged * 10));
        // Ends after 20 dig ticks or 0.8 total progress, whichever comes first.
        if (digTicks < 20 && digged < 0.8F) return Status.RUNNING;
        s.f_19853_.m_6801_(s.m_19879_() + 3000000, ground, -1);
        BlockState st = s.f_19853_.m_8055_(ground);
        // Bare-handed progress per tick: 1 / hardness / 30, or / 100 when the block needs
        // the right tool for drops.
        float bare = st.m_60800_(s.f_19853_, ground) <= 0 ? 0
                : 1.0F / st.m_60800_(s.f_19853_, ground) / (st.m_60834_() ? 100 : 30);
        // Digs if the item's speed on this block exceeds 1.5 or progress beats 1.5 times bare
        // hands: hardness 2 without a tool need gives 1/60 per tick, so 20 ticks must pass 0.5.
        boolean digs = copyBefore.m_41691_(st) > 1.5F || digged > bare * digTicks * 1.5F + 0.0001;
        double hit = 0;
        // Sums the attack damage modifiers the copy gives in the main hand; a single modifier of 3
        // gives hit 3.
        for (AttributeModifier mod : copyBefore.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_)) {
            hit += mod.m_22218_();
        }
        if (digs) s.knowledge().note(copyBefore, ItemKnowledge.DIGS);
        if (hit > 1) s.knowledge().note(copyBefore, ItemKnowledge.HITS);
        // Only the item test reaches this with fresh true: above 1.5 damage is MELEE, then digging
        // is TOOL, otherwise JUNK.
        if (fresh && test != Test.HANDLE) {
            if (hit > 1.5) return learned(ItemKnowledge.Use.MELEE);
            if (digs) return learned(ItemKnowledge.Use.TOOL);
            return learned(ItemKnowledge.Use.JUNK);
        }
        // Handle tests keep only the notes and settle without a verdict.
        return settle(null);
    }

    private Status handle(int since) {
        return swingTest(since, false);
    }

    // --------------------------------------------------------------------- VERDICTS

    private boolean blockChanged() {
        // Reference comparison of shared states, so any state change counts, not only a different
        // block.
        return s.f_19853_.m_8055_(ground) != groundBefore
                || s.f_19853_.m_8055_(ground.m_7494_()) != aboveBefore;
    }

    private boolean placedIt() {
        // True when the main hand now holds fewer items than at the snapshot or is empty.
        return s.m_21205_().m_41613_() < countBefore || s.m_21205_().m_41619_();
    }

    /** What the survivor's own condition says just happened, or null if nothing did. */
    @Nullable
    private ItemKnowledge.Use judgeUse() {
        // Consumed covers a smaller main-hand count and also a different item type in hand.
        boolean consumed = s.m_21205_().m_41613_() < countBefore
                || s.m_21205_().m_41720_() != copyBefore.m_41720_();
        // A shot logged at or after the snapshot means the item fired something: THROWABLE if the
        // stack shrank or changed, otherwise RANGED.
        if (s.lastShotTick >= usedAt) {
            return consumed ? ItemKnowledge.Use.THROWABLE : ItemKnowledge.Use.RANGED;
        }
        boolean spawned = false;
        for (Entity entity : s.f_19853_.m_45933_(s, s.m_20191_().m_82400_(16.0))) {
            // Experience orbs are ignored, so they never mark something as spawned.
            if (!before.contains(entity.m_19879_()) && !(entity instanceof ExperienceOrb)) {
                spawned = true;
            }
        }
        // Checks run in this order, so an item that both feeds and heals is FOOD.
        if (s.hunger() > hungerBefore) return ItemKnowledge.Use.FOOD;
        // Health must rise by more than 0.5; 14 to 14.5 is not enough.
        if (s.m_21223_() > healthBefore + 0.5F) return ItemKnowledge.Use.HEALING;
        if (s.m_21220_().size() > effectsBefore) {
            // New effects count as healing only if all active effects are beneficial.
            boolean allGood = true;
            for (MobEffectInstance effect : s.m_21220_()) {
                if (!effect.m_19544_().m_19486_()) allGood = false;
            }
            return allGood ? ItemKnowledge.Use.HEALING : ItemKnowledge.Use.UTILITY;
        }
        // Something new appeared, the item was used up or changed, or it is on cooldown.
        if (spawned || consumed || !ItemStack.m_150942_(copyBefore, s.m_21205_())
                || SurvivorHands.coolingDown(s, copyBefore.m_41720_())) return ItemKnowledge.Use.UTILITY;
        // No observable trace; the caller moves on to the next probe.
        return null;
    }

    private Status settle(@Nullable ItemKnowledge.Use verdict) {
        // Marked examined so curiosity does not pick it again.
        s.knowledge().markExamined(copyBefore);
        // Writes only when nothing, SurvivorGear included, already classifies the copy, so a
        // fallback like PLACEABLE never replaces a real use.
        if (verdict != null && s.knowledge().get(copyBefore) == null && unknown(copyBefore)) {
            s.knowledge().learn(copyBefore, verdict);
        }
        share();
        return Status.DONE;
    }

    private Status learned(ItemKnowledge.Use verdict) {
        // Unlike settle, always writes the verdict and does not mark the item examined.
        s.knowledge().learn(copyBefore, verdict);
        share();
        // JUNK and BUGGY are remembered as junked; any other verdict is remembered as learned and
        // announced.
        if (verdict != ItemKnowledge.Use.JUNK && verdict != ItemKnowledge.Use.BUGGY) {
            s.memory.note(s, SurvivorMemory.Event.LEARNED,
                    copyBefore.m_41786_().getString());
            s.say("learned");
        } else {
            s.memory.note(s, SurvivorMemory.Event.JUNKED,
                    copyBefore.m_41786_().getString());
        }
        return Status.DONE;
    }

    /** Survivors of nearby camps pick up what was learned about the item. */
    private void share() {
        // Mates must be within 32 blocks and have a camp within 32 blocks of this survivor's camp;
        // without a camp of its own nobody is picked.
        for (SurvivorEntity mate : s.f_19853_.m_6443_(SurvivorEntity.class, s.m_20191_().m_82400_(32.0),
                m -> m != s && m.camp() != null && s.camp() != null && m.camp().m_123314_(s.camp(), 32))) {
            mate.knowledge().shareFrom(s.knowledge(), copyBefore);
        }
    }

    @Override
    public void stop() {
        super.stop();
        // Ends any item use still active when the job stops early.
        if (s.m_6117_()) s.m_5810_();
        // Let go of anything still held in use.
        if (SurvivorHands.isHolding(s)) SurvivorHands.release(s, null, 0);
        s.m_20124_(Pose.STANDING);
        // Clears the crack overlay left on the last dig target.
        if (ground != null) s.f_19853_.m_6801_(s.m_19879_() + 3000000, ground, -1);
        // Bounds-checked because slot is -1 when canStart found nothing.
        if (slot >= 0 && slot < s.inventory().m_6643_()) holdSlot(slot);
        subject = ItemStack.f_41583_;
    }
}
