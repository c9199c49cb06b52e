/*
 * Runs a companion mob that carries a 27-slot pack and tracks hunger, mood, per-player trust,
 * build and mining progress and a memory of events, and it hands most decisions to helper classes
 * such as SurvivorGoals, SurvivorTactics, SurvivorHands and SurvivorDialogue. Setup happens once,
 * from the spawn hook or from the first server tick, and the persisted initialized flag stops a
 * reloaded survivor from rolling again. The per-tick method staggers its work by taking the tick
 * counter modulo different periods and offsets. Player interaction, damage, kills and death adjust
 * trust, mood and memory. Every persistent field is written to and read back from a CompoundTag
 * under matching keys.
 */
package com.cyneren.survivor;

import com.cyneren.config.NeoConfig;
import com.cyneren.corruption.Corruption;
import com.cyneren.entity.NeoJuggernaut;
import com.cyneren.network.SurvivorCommandPacket;
import com.cyneren.network.SurvivorScreenPacket;
import com.cyneren.survivor.goal.SurvivorGoals;
import com.cyneren.survivor.work.GolemBaitJob;
import com.cyneren.survivor.work.JournalJob;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.InventoryCarrier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.common.util.FakePlayer;

/**
 * The companion survivor. Follows a leader, takes orders, gets hungry, builds, remembers what
 * happened to it and keeps a journal.
 */
public class SurvivorEntity extends PathfinderMob implements InventoryCarrier {

    /**
     * setSkin folds any value into 0 to 19 with floorMod, and initialize draws a random index
     * below this count.
     */
    public static final int SKINS = 20;

    /**
     * Synced integer accessors whose defaults (skin 0, mood 50) are set in m_8097_.
     */
    private static final EntityDataAccessor<Integer> DATA_SKIN =
            SynchedEntityData.m_135353_(SurvivorEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_MOOD =
            SynchedEntityData.m_135353_(SurvivorEntity.class, EntityDataSerializers.f_135028_);

    /**
     * The single pack that both m_35311_ and inventory() return. It is saved under "Inventory".
     */
    private final SimpleContainer inventory = new SimpleContainer(27);
    /**
     * Records which items have been examined and which count as junk. Pickup (m_7243_) and armour
     * choice (wearBestArmor) consult it.
     */
    private final ItemKnowledge knowledge = new ItemKnowledge();

    /**
     * Kept as a UUID rather than a Player, so the bond survives the leader being absent. leader()
     * resolves it on each call.
     */
    @Nullable
    private UUID leader;
    /**
     * Filled with the spawn position during setup when no camp exists yet.
     */
    @Nullable
    private BlockPos camp;
    /**
     * Hunger stays within 0 to 20, and saturation is capped at the current hunger. Every 4 points
     * of exhaustion remove one point of saturation, or of hunger once saturation is empty.
     */
    private float hunger = 20f;
    private float saturation = 5f;
    private float exhaustion;
    /**
     * Set by initialize or setUpEmpty and persisted. It prevents the skin, name, traits and kit
     * from being rolled a second time.
     */
    private boolean initialized;
    /**
     * Ticks before say() may broadcast again. say() sets it to 60, and the server tick counts it
     * down.
     */
    private int chatterCooldown;
    boolean holdingStandIn;
    @Nullable
    FakePlayer standIn;
    /**
     * Per-player trust, read as 10 when a UUID is absent and kept within -200 to 100 by addTrust.
     */
    private final Map<UUID, Integer> trust = new HashMap<>();

    /** A named build site: where it starts and which way it faces. */
    public record Project(String name, BlockPos origin, net.minecraft.core.Direction facing) {}

    @Nullable
    public Project project;
    public boolean builtHut;
    public boolean builtGenerator;
    public boolean builtPool;
    public boolean builtPen;
    public boolean railsLaid;
    @Nullable
    public BlockPos recoverAt;
    public long recoverUntil;

    public String recoverWho = "";
    /**
     * The cached answer of golemBaitWanted. Starting the check time at -1000 means the first call
     * recomputes even at tick 0, because 0 - (-1000) is above 200.
     */
    private boolean baitWanted;
    private int baitCheckedAt = -1000;

    /** Rechecks the villagers at most every 200 ticks rather than every call. */
    public boolean golemBaitWanted() {
        // Example: after a check at tick 500, calls at 600 and 700 return the cached value, and a
        // call at 701 recomputes it. When the config is off, the && skips villagersReady.
        if (this.f_19797_ - this.baitCheckedAt > 200) {
            this.baitCheckedAt = this.f_19797_;
            this.baitWanted = com.cyneren.config.NeoConfig.SURVIVOR_IRON_FARMS.get()
                    && GolemBaitJob.villagersReady(this);
        }
        return this.baitWanted;
    }

    /** Shared flag seven is fall flying. */
    public void startFlying() {
        m_20115_(7, true);
    }

    /** Clears shared flag seven (fall flying), bringing them out of the air. */
    public void stopFlying() {
        m_20115_(7, false);
        // Also lowers the riptide flight flag, so a survivor that stops flying is never left
        // marked as aloft.
        this.aloft = false;
    }

    /** In the air and driving themselves with a riptide. */
    public boolean aloft;

    /** Ticks until the next riptide launch. */
    private int riptideCooldown;

    /** Launches them toward {@code target} with a riptide trident, from the hand or the pack. */
    public boolean riptideToward(Vec3 target) {
        // Refuses while the 30-tick cooldown is still running or while either of the two entity
        // state checks blocks the launch.
        if (riptideCooldown > 0 || m_20159_() || !m_20070_()) return false;
        // An empty trident with slot -1 stands for "use the main hand". The main hand is
        // preferred, otherwise the first pack slot with a riptide level above zero is used. A pack
        // trident stays in its slot.
        ItemStack trident = ItemStack.f_41583_;
        int slot = -1;
        if (EnchantmentHelper.m_44932_(m_21205_()) > 0) trident = m_21205_();
        else {
            for (int i = 0; i < inventory.m_6643_(); i++) {
                if (EnchantmentHelper.m_44932_(inventory.m_8020_(i)) > 0) {
                    trident = inventory.m_8020_(i);
                    slot = i;
                    break;
                }
            }
        }
        if (trident.m_41619_()) return false;
        int level = EnchantmentHelper.m_44932_(trident);
        // Aims from the m_146892_ position toward the target, lifted by 2 in y before normalising,
        // so the launch always angles somewhat upward.
        Vec3 dir = target.m_82546_(m_146892_()).m_82520_(0, 2, 0).m_82541_();
        // Yaw is atan2(z, x) in degrees minus 90. Example: a direction of (0, 0, 1) gives 90 - 90
        // = 0, and (1, 0, 0) gives -90. The pitch below is -asin(y) in degrees, so y = 0.5 gives
        // -30.
        float yaw =
            (float) (Mth.m_14136_(dir.f_82481_, dir.f_82479_) * (180 / Math.PI)) - 90f;
        this.m_146922_(yaw); // The rotation, so it points where it flies.
        this.m_5616_(yaw);
        this.m_146926_((float) -Math.toDegrees(Math.asin(dir.f_82480_)));
        // Speed grows with the level: level 1 gives 3 × 2/4 = 1.5, level 2 gives 2.25 and level 3
        // gives 3.0.
        double power = 3.0 * ((1 + level) / 4.0);
        this.m_5997_(dir.f_82479_ * power, dir.f_82480_ * power, dir.f_82481_ * power);
        this.f_20938_ = 20;
        this.m_21155_(4, true); // Spin attack flag.
        // When this state check holds, a small self-move of 1.2 upward is applied before the
        // velocity carries the survivor away.
        if (this.m_20096_()) this.m_6478_(net.minecraft.world.entity.MoverType.SELF,
            new Vec3(0.0D, 1.2F, 0.0D));
        // Chooses one of three sounds: level 3 or above, exactly 2, or anything lower.
        this.m_5496_(level >= 3 ? net.minecraft.sounds.SoundEvents.f_12519_
            : level == 2 ? net.minecraft.sounds.SoundEvents.f_12518_
                : net.minecraft.sounds.SoundEvents.f_12517_, 1.0F, 1.0F);
        // A final copy of the slot for the lambda. The break callback acts on the main hand only
        // when the trident came from it. A pack trident that breaks triggers no hand callback.
        int fromSlot = slot;
        trident.m_41622_(1, this, e -> {
            if (fromSlot < 0) e.m_21190_(InteractionHand.MAIN_HAND);
        });
        // The tick method counts this down, so launches are at least 30 ticks apart.
        riptideCooldown = 30;
        return true;
    }

    /**
     * Maps a position to the game time until which it is skipped. The map is not saved, so it
     * empties on reload.
     */
    private final Map<BlockPos, Long> unreachable = new HashMap<>();

    /** Skips this position for the next 2400 ticks. */
    public void markUnreachable(@Nullable BlockPos p) {
        if (p == null) return;
        // The size check runs before the put, so the map can hold 65 entries. Once it does, the
        // next mark forgets every entry, not only the oldest.
        if (unreachable.size() > 64) unreachable.clear(); // Keeps the map small.
        unreachable.put(p.m_7949_(), f_19853_.m_46467_() + 2400);
    }

    public boolean isUnreachable(BlockPos p) {
        Long until = unreachable.get(p);
        if (until == null) return false;
        // Expired entries are removed lazily on lookup. Example: a position marked at time 1000
        // holds until 3400, is still unreachable at 3400, and is free again at 3401.
        if (until < f_19853_.m_46467_()) {
            unreachable.remove(p);
            return false;
        }
        return true;
    }

    // Everything they have built, by name, and the sites they know.
    public final java.util.Set<String> built = new java.util.HashSet<>();
    public final java.util.Map<String, Project> sites = new java.util.HashMap<>();
    @Nullable
    public BlockPos threatSeen;
    @Nullable
    public BlockPos stashAt;
    public int trapsBuilt;
    public int lastAlarm = -10000;
    public int lastLookout = -10000;
    /** Water placed to break a fall. */
    @Nullable
    public BlockPos mlgWater;
    /** A pillar they are building to climb onto. */
    @Nullable
    public BlockPos pillarAt;
    public int pillarSlot;

    /** The block being dug out to get them unstuck. */
    @Nullable
    public BlockPos unstickDig;
    public float unstickProgress;

    private int stuckTicks;
    @Nullable
    private Vec3 lastPos;

    // Experience collected from orbs, levelled on the same curve as a player's.
    public int xpLevel;
    public int xpPoints;

    /** Where their generator stands. */
    @Nullable
    public BlockPos generatorAt;

    /** The face being mined. */
    @Nullable
    public net.minecraft.core.BlockPos mineFace;

    /** Which way the mining runs along the face. */
    @Nullable
    public net.minecraft.core.Direction mineDir;

    /** The height being mined toward. */
    public int mineTargetY = Integer.MIN_VALUE;

    public long lastShotTick = -1;

    /** Where they are moving to. */
    @Nullable
    public BlockPos migrateTo;

    /**
     * Both are saved. On load, journalDay falls back to -1 when absent.
     */
    public int journalWritten;
    public long journalDay = -1;

    /**
     * The name held before corruption. It is captured only once, so a later corruption never
     * captures the garbled name.
     */
    @Nullable
    private String trueName;

    /** What they are working on right now. */
    public String workNote = "";
    /** What they have been doing. */
    public String workLog = "";
    /** Set while they are in the middle of a job. */
    public boolean busy;
    /** How dangerous their surroundings are. 0 is safe. */
    public float danger;
    /** Where the danger is centred. */
    @Nullable
    public net.minecraft.world.phys.Vec3 dangerCenter;

    /**
     * Collects noted events. It is saved under "Memory" and turned into a journal item on death.
     */
    public final SurvivorMemory memory = new SurvivorMemory();

    public SurvivorEntity(EntityType<? extends SurvivorEntity> type, Level level) {
        super(type, level);
        // Pick up loot, and never despawn.
        this.m_21553_(true);
        this.m_21530_();
        if (this.m_21573_() instanceof GroundPathNavigation g) {
            // Open doors and float in water.
            g.m_26477_(true);
            g.m_7008_(true);
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) this.m_21409_(slot, 2.0F);

        // Never path through powder snow.
        this.m_21441_(BlockPathTypes.DANGER_POWDER_SNOW, -1.0F);
        this.m_21441_(BlockPathTypes.POWDER_SNOW, -1.0F);
        this.f_21364_ = 5;
    }

    /**
     * Overrides four base attribute values on the default PathfinderMob builder. The f_22281_
     * value is the one the crit modifier in m_7327_ multiplies.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.32)
                .m_22268_(Attributes.f_22281_, 1.0)
                .m_22268_(Attributes.f_22277_, 32.0);
    }

    // --- Synced data ---

    protected void m_8097_() {
        // Skin starts at 0 here and is re-rolled only during setup. Mood starts at the midpoint
        // that moraleTick drifts back toward.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_SKIN, 0);
        this.f_19804_.m_135372_(DATA_MOOD, 50);
    }

    protected void m_8099_() {
        // SurvivorGoals.register is the only source of goals for both selectors.
        SurvivorGoals.register(this, this.f_21345_, this.f_21346_);
    }

    // --- Accessors ---

    public SimpleContainer m_35311_() {
        // Returns the live container, the same object that inventory() returns.
        return this.inventory;
    }

    public SimpleContainer inventory() {
        return this.inventory;
    }

    public ItemKnowledge knowledge() {
        return this.knowledge;
    }

    public int skin() {
        return this.f_19804_.m_135370_(DATA_SKIN);
    }

    public void setSkin(int skin) {
        // Example: -1 becomes 19, and 23 becomes 3.
        this.f_19804_.m_135381_(DATA_SKIN, Math.floorMod(skin, SKINS));
    }

    public int mood() {
        return this.f_19804_.m_135370_(DATA_MOOD);
    }

    public void setMood(int mood) {
        // Clamped to 0 to 100. Example: 105 is stored as 100, and -3 as 0.
        this.f_19804_.m_135381_(DATA_MOOD, Math.max(0, Math.min(100, mood)));
    }

    @Nullable
    public Player leader() {
        // Looks the UUID up in the current level on every call. It returns null whenever the level
        // cannot find that player, even though isFollowing stays true.
        return this.leader == null ? null : this.f_19853_.m_46003_(this.leader);
    }

    public boolean isFollowing() {
        return this.leader != null;
    }

    /**
     * Who they follow, even while that player is offline.
     */
    @Nullable
    public UUID leaderId() {
        return this.leader;
    }

    /** How much they trust a player, -200 to 100. At -50 they will not speak to you. */
    public int trust(Player player) {
        // Example: a stranger reads as 10, one unprovoked hit (-40) leaves -30, and a second
        // leaves -70. At that point m_6071_ refuses to interact.
        return this.trust.getOrDefault(player.m_20148_(), 10);
    }

    public void addTrust(UUID player, int delta) {
        // The default of 10 is applied before the delta and the clamp, so a first -40 lands at
        // -30, not -40.
        this.trust.put(
                player,
                Math.max(-200, Math.min(100, this.trust.getOrDefault(player, 10) + delta))
        );
    }

    // The last day they talked to each player.
    private final Map<UUID, Long> lastTalk = new HashMap<>();

    long lastTalkDay(Player player) {
        return this.lastTalk.getOrDefault(player.m_20148_(), -1L);
    }

    void setLastTalkDay(Player player, long day) {
        this.lastTalk.put(player.m_20148_(), day);
    }

    /**
     * Rolled once during setup when empty, then saved as a list of enum names.
     */
    public final EnumSet<Trait> traits = EnumSet.noneOf(Trait.class);
    public Order order = Order.NONE;
    @Nullable
    public BlockPos orderPos;

    public boolean has(Trait t) {
        return this.traits.contains(t);
    }

    public void setOrder(Order order, @Nullable BlockPos at) {
        this.order = order;
        this.orderPos = at == null ? null : at.m_7949_();
        // Refreshes equipment at once, so held gear fits the new order without waiting up to 20
        // ticks for the periodic refresh.
        SurvivorGoals.refreshEquipment(this);
    }

    // --- Orders ---

    public void command(ServerPlayer player, SurvivorCommandPacket.Command c, boolean refresh) {
        SurvivorCommands.run(this, player, c, refresh);
    }

    // --- Surviving ---

    public void setLeader(@Nullable Player player) {
        this.leader = player == null ? null : player.m_20148_();
    }

    @Nullable
    public BlockPos camp() {
        return this.camp;
    }
    public void setCamp(@Nullable BlockPos pos) {
        this.camp = pos == null ? null : pos.m_7949_();
    }

    public float hunger() {
        return this.hunger;
    }

    public float saturation() {
        return this.saturation;
    }

    public void setSaturation(float saturation) {
        // Capped at the current hunger, so set hunger first when changing both. Otherwise the old
        // hunger value does the capping.
        this.saturation = Math.max(0, Math.min(this.hunger, saturation));
    }

    public void setHunger(float hunger) {
        this.hunger = Math.max(0, Math.min(20, hunger));
    }

    /** Adds exhaustion, scaled by the configured hunger rate. */
    public void exhaust(float amount) {
        // Example: with a rate of 1.0, the tick's 0.0025 alone takes 1600 ticks to reach one
        // 4-point unit.
        this.exhaustion += amount * com.cyneren.config.NeoConfig.SURVIVOR_HUNGER_RATE.get()
            .floatValue();
    }

    @Override
    @Nullable
    public SpawnGroupData m_6518_(
            ServerLevelAccessor level,
            DifficultyInstance difficulty,
            MobSpawnType reason,
            @Nullable SpawnGroupData data,
            @Nullable CompoundTag tag
    ) {
        // The superclass hook runs first. initialize returns at once if setup already happened.
        SpawnGroupData result = super.m_6518_(level, difficulty, reason, data, tag);
        initialize();
        return result;
    }

    /** True once the spawn hook (or first tick) has rolled all the randomness. */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Rolls traits, camp and name WITHOUT the starting kit, and marks them initialized.
     */
    public void setUpEmpty() {
        // Marks the survivor initialized before anything else, so the tick never calls initialize
        // and never hands out the kit. The skin is not rolled here and stays at whatever the
        // synced value holds.
        this.initialized = true;
        if (this.traits.isEmpty()) this.traits.addAll(Trait.roll(this.f_19796_));
        if (this.camp == null) this.camp = this.m_20183_();
        if (!this.m_8077_()) this.m_6593_(Component.m_237113_(SurvivorNames.random(this.f_19796_)));
    }

    private void initialize() {
        if (this.initialized) return;
        this.initialized = true;
        // Setup order matters: the kit is given before knowsKit, so the starting gear gets marked
        // as examined, and refreshEquipment runs last, when the pack is full.
        this.f_19804_.m_135381_(DATA_SKIN, this.f_19796_.m_188503_(SKINS));
        if (!this.m_8077_()) this.m_6593_(Component.m_237113_(SurvivorNames.random(this.f_19796_)));
        if (this.traits.isEmpty()) this.traits.addAll(Trait.roll(this.f_19796_));
        if (this.camp == null) this.camp = this.m_20183_();
        SurvivorKit.scavengedStart(this);

        // They already know the gear they start with.
        knowsKit();
        SurvivorGoals.refreshEquipment(this);
    }

    /** They start out knowing the gear they start with. */
    public void knowsKit() {
        // Covers every pack slot and every equipment slot, including empty ones.
        for (int i = 0; i < inventory().m_6643_(); i++)
            knowledge().markExamined(inventory().m_8020_(i));
        for (EquipmentSlot slot : EquipmentSlot.values())
            knowledge().markExamined(this.m_6844_(slot));
    }

    // --- Tick ---

    @Override
    public void m_8107_() {
        // Everything after this early return is skipped while the level's f_46443_ flag is set.
        super.m_8107_();
        this.m_21203_();
        if (this.f_19853_.f_46443_) return;
        if (!this.initialized) initialize();

        if (this.chatterCooldown > 0) this.chatterCooldown--;

        // Drop targets that are dead, removed, or only bait.
        if (this.m_5448_() != null
                && (!this.m_5448_().m_6084_() || this.m_5448_().m_213877_()
                    || SurvivorTactics.isBait(this, this.m_5448_())))
            this.m_6710_(null);

        SurvivorHands.tickCooldowns(this);
        if (this.riptideCooldown > 0) this.riptideCooldown--;
        // Periods and offsets spread the work: alarms every 10 ticks at offset 3, projectiles and
        // orbs every 4, emergencies every 5, stuck checks and the danger/gear refresh every 20,
        // regeneration every 80, and morale every 1200 at offset 600.
        if (this.f_19797_ % 10 == 3 && !this.sites.isEmpty()) SurvivorTactics.watchAlarms(this);
        // Everything they shot, picked up while it is still close.
        if (this.f_19797_ % 4 == 0) collectOwnProjectiles();

        // The baseline cost of living, before the config's hunger-rate scaling is applied.
        this.exhaust(0.0025F);
        // Only one 4-point unit is spent per tick. Any larger excess carries over and is spent on
        // the following ticks.
        if (this.exhaustion >= 4f) {
            this.exhaustion -= 4f;
            // Saturation drains before hunger does.
            if (this.saturation > 0f) this.saturation = Math.max(0, this.saturation - 1f);
            else this.hunger = Math.max(0, this.hunger - 1f);
        }

        // Every 80 ticks, a hunger of 18 or more heals 1 and costs 1.5 exhaustion, and a hunger of
        // exactly 0 deals 1 damage. Hunger from 1 to 17 does neither.
        if (this.f_19797_ % 80 == 0) {
            if (this.hunger >= 18 && this.m_21223_() < this.m_21233_()) {
                this.m_5634_(1.0F);
                this.exhaust(1.5F);
            } else if (this.hunger <= 0) this.m_6469_(DamageSource.f_19313_, 1.0F);
        }

        // Morale once a minute.
        if (this.f_19797_ % 1200 == 600) moraleTick();

        if (this.f_19797_ % 4 == 0) collectXp();

        // Falling, unsticking and the stuck check, only while not corrupted.
        if (!Corruption.isCorrupted(this)) {
            SurvivorTactics.falling(this);
            SurvivorTactics.tickUnstick(this);
            if (f_19797_ % 20 == 0) checkStuck();
        }

        if (this.f_19797_ % 5 == 0 && !Corruption.isCorrupted(this)) emergencies();

        // ensureMaterials receives only the level, not this survivor.
        if (this.f_19797_ % 20 == 0) {
            SurvivorGear.ensureMaterials(this.f_19853_);
            SurvivorDanger.update(this);
            SurvivorGoals.refreshEquipment(this);
        }

        this.memory.tick(this);
    }

    /** Swaps a totem into the off hand when low, and pearls away from a close target when nearly dead. */
    private void emergencies() {
        // A health fraction from 0 to 1. The totem swap needs under 0.3, and the pearl escape
        // needs under 0.2.
        float hp = this.m_21223_() / this.m_21233_();
        // The first totem found in the pack swaps places with whatever the off hand held, so
        // nothing is lost. Nothing happens if the off hand already holds a totem.
        if (hp < 0.3F && !this.m_21206_().m_150930_(Items.f_42747_)) {
            for (int i = 0; i < this.inventory.m_6643_(); i++) {
                if (this.inventory.m_8020_(i).m_150930_(Items.f_42747_)) {
                    ItemStack off = this.m_21206_();
                    this.m_21008_(InteractionHand.OFF_HAND, this.inventory.m_8020_(i));
                    this.inventory.m_6836_(i, off);
                    break;
                }
            }
        }
        LivingEntity t = this.m_5448_();
        if (hp < 0.2F && t != null && this.m_20270_(t) < 4.0F
                && !SurvivorHands.coolingDown(this, Items.f_42584_)) {
            for (int i = 0; i < this.inventory.m_6643_(); i++) {
                if (!this.inventory.m_8020_(i).m_150930_(Items.f_42584_)) continue;
                // Points horizontally from the target to this survivor. When the two stand almost
                // on the same spot (a value under 0.01), +x is used so normalising never divides
                // by zero.
                Vec3 away = this.m_20182_().m_82546_(t.m_20182_()).m_82542_(1.0, 0.0, 1.0);
                if (away.m_82556_() < 0.01) away = new Vec3(1.0, 0.0, 0.0);
                // Example: with the target 2 blocks east, away is (-2, 0, 0), its unit vector is
                // (-1, 0, 0), and the aim lands 12 blocks west and 3 blocks up from the m_146892_
                // position.
                Vec3 aim = this.m_146892_().m_82549_(away.m_82541_().m_82490_(12.0)).m_82520_(0.0, 3.0, 0.0);
                // Swap the pearl into the main hand, throw it, and swap back.
                ItemStack hand = this.m_21205_();
                this.m_21008_(InteractionHand.MAIN_HAND, this.inventory.m_8020_(i));
                this.inventory.m_6836_(i, hand);
                SurvivorHands.use(this, aim);
                // Whatever is left in the hand after the throw (fewer pearls, or empty) goes back
                // into slot i, and the original hand item returns to the hand.
                ItemStack left = this.m_21205_();
                this.m_21008_(InteractionHand.MAIN_HAND, this.inventory.m_8020_(i));
                this.inventory.m_6836_(i, left);
                this.memory.note(this, SurvivorMemory.Event.FLED, t.m_7755_().getString() + " with an ender pearl");
                // Only one pearl is thrown per call, and the FLED note records it.
                return;
            }
        }
    }

    /** Absorbs nearby experience orbs and pulls the rest in. */
    private void collectXp() {
        // Searches a box 3 blocks wider than the hitbox. Orbs under 2.0 by m_20280_ are absorbed,
        // and the rest get a 0.08 push toward a point 0.9 above the feet.
        for (ExperienceOrb orb : this.f_19853_.m_45976_(ExperienceOrb.class, this.m_20191_().m_82400_(3.0))) {
            if (orb.m_20280_(this) < 2.0) {
                this.xpPoints += orb.m_20801_();
                orb.m_146870_();
                this.f_19853_.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_11871_, this.m_5720_(), 0.1F, 0.5F + this.f_19796_.m_188501_() * 0.6F);
                // Example: at level 0 with 20 points, paying 7 gives level 1 with 13, paying 9
                // gives level 2 with 4, and the next cost of 11 stops the loop.
                while (this.xpPoints >= xpForNextLevel()) {
                    this.xpPoints -= xpForNextLevel();
                    this.xpLevel++;
                }
                continue;
            }
            Vec3 pull = this.m_20182_().m_82520_(0.0, 0.9, 0.0).m_82546_(orb.m_20182_()).m_82541_().m_82490_(0.08);
            orb.m_20256_(orb.m_20184_().m_82549_(pull));
        }
    }

    /** Counts time spent barely moving while still pathing somewhere far, and tries to unstick after four seconds. */
    private void checkStuck() {
        BlockPos goal = this.m_21573_().m_26567_();
        // Parsed as (goal set and not done) or (goal set and the m_26577_ check), so both arms
        // need a goal.
        boolean trying = goal != null && !this.m_21573_().m_26571_() || goal != null && this.m_21573_().m_26577_();
        Vec3 here = this.m_20182_();
        // Counts as stuck only while trying, having moved less than the 0.25 threshold since the
        // previous check 20 ticks ago, and with the goal still beyond 9 by m_123331_. Getting near
        // the goal resets the count.
        if (trying && this.lastPos != null && here.m_82557_(this.lastPos) < 0.25
                && this.m_20183_().m_123331_(goal) > 9.0) {
            this.stuckTicks += 20;
        } else {
            this.stuckTicks = 0;
        }
        this.lastPos = here;
        // 80 equals four 20-tick checks. A dig or pillar already in progress blocks another
        // attempt, and a failed unstick keeps the count, so the next check tries again.
        if (this.stuckTicks >= 80 && this.unstickDig == null && this.pillarAt == null
                && SurvivorTactics.unstick(this, Vec3.m_82539_(goal))) {
            this.stuckTicks = 0;
        }
    }

    private int xpForNextLevel() {
        // Example: level 10 costs 7 + 20 = 27, level 20 costs 37 + 25 = 62, and level 31 costs 112
        // + 9 = 121.
        return this.xpLevel >= 30 ? 112 + (this.xpLevel - 30) * 9
            : this.xpLevel >= 15 ? 37 + (this.xpLevel - 15) * 5 : 7 + this.xpLevel * 2;
    }

    /**
     * A fixed id, so the modifier added before the swing can be removed by that same id right
     * afterwards.
     */
    private static final java.util.UUID CRIT_ID = java.util.UUID
        .fromString("5b0e7f3a-6d8c-4c4e-9a43-7d1f0c2b9e11");

    /** Persistent-data flag on dropped items that survivors must not pick up. */
    public static final String GIVEN_TAG = "cyneren:given";

    /** Falling attacks crit for half again as much. */
    @Override
    public boolean m_7327_(Entity target) {
        // A crit requires f_19789_ above zero and the f_19861_ flag clear, plus none of the three
        // other state checks.
        boolean crit = this.f_19789_ > 0.0F && !this.f_19861_ && !this.m_6147_()
                && !this.m_20069_() && !this.m_20159_();
        var dmg = this.m_21051_(Attributes.f_22281_);
        // MULTIPLY_TOTAL with 0.5 scales the final value by 1.5. Example: 6 becomes 9. It is
        // present only during the super call.
        if (crit && dmg != null)
            dmg.m_22118_(
                new AttributeModifier(
                    CRIT_ID,
                    "survivor crit",
                    0.5,
                    AttributeModifier.Operation.MULTIPLY_TOTAL
                )
            );
        boolean hit = super.m_7327_(target);
        if (crit && dmg != null) {
            // Removed whether or not the hit landed, so the bonus never leaks into later attacks.
            // Particles and sound follow only a landed hit on a server level.
            dmg.m_22120_(CRIT_ID);
            if (hit && this.f_19853_ instanceof ServerLevel server) {
                server.m_8767_(
                    net.minecraft.core.particles.ParticleTypes.f_123797_,
                    target.m_20185_(),
                    target.m_20227_(0.6),
                    target.m_20189_(),
                    10,
                    0.3,
                    0.3,
                    0.3,
                    0.2
                );
                this.f_19853_.m_6263_(
                    null,
                    this.m_20185_(),
                    this.m_20186_(),
                    this.m_20189_(),
                    net.minecraft.sounds.SoundEvents.f_12313_,
                    this.m_5720_(),
                    1.0F,
                    1.0F
                );
            }
        }
        return hit;
    }

    /** Nudges mood by danger, hunger, company and being at camp at night; drifts toward 50 otherwise. */
    private void moraleTick() {
        if (Corruption.isCorrupted(this)) return;
        int delta = 0;
        // Example: being in danger with hunger at 3 gives -4, so mood 50 becomes 46. Only a net
        // delta of zero triggers the drift.
        if (this.danger > NeoConfig.SURVIVOR_FLEE_DANGER.get() * 0.5) delta -= 2;
        if (this.hunger <= 4) delta -= 2;
        else if (this.hunger >= 18) delta += 1;

        // Counts other uncorrupted survivors inside the hitbox grown by 16.
        int company = this.f_19853_
                .m_6443_(
                    SurvivorEntity.class,
                    this.m_20191_().m_82400_(16),
                    s -> s != this && !Corruption.isCorrupted(s)
                )
                .size();
        if (company >= 2 || (this.leader() != null && this.leader().m_20270_(this) < 16)) delta += 1;
        if (company == 0 && this.leader() == null) delta -= 1;
        if (this.camp != null && this.m_20183_().m_123314_(this.camp, 12) && this.f_19853_.m_46462_())
            delta += 1;

        // A zero delta drifts toward the middle: above 55 drops by 1, below 45 rises by 1, and 45
        // to 55 stays put.
        if (delta == 0) delta = this.mood() > 55 ? -1 : this.mood() < 45 ? 1 : 0;
        this.setMood(this.mood() + delta);
    }

    // --- Corruption ---

    /** Cuts them loose from leader and orders and garbles their name. */
    public void onCorrupted() {
        // Leader, order and busy are cleared first, so nothing keeps steering a corrupted
        // survivor.
        if (this.trueName == null) this.trueName = this.m_7755_().getString();
        this.setLeader(null);
        this.setOrder(Order.NONE, null);
        this.busy = false;
        this.m_5810_();
        this.setMood(0);
        this.memory.note(this, SurvivorMemory.Event.DIED, "The glow took me. I can hear it.");

        MutableComponent glitched = Component.m_237119_();
        char[] letters = this.trueName.toCharArray();
        // Math.max keeps the random bound at least 1. The loop below steps forward at most once
        // per letter, so a name made only of spaces still ends.
        int forced = this.f_19796_.m_188503_(Math.max(1, letters.length));

        // Example: for "Ann Lee" with 3 drawn, index 3 is a space, so the forced letter moves to
        // 4.
        for (int i = 0; i < letters.length && letters[forced] == ' '; i++)
            forced = (forced + 1) % letters.length;

        for (int i = 0; i < letters.length; i++) {
            char c = letters[i];
            Component part = Component.m_237113_(String.valueOf(c));
            // Spaces never glitch, the forced letter always does, the rest one time in three.
            if (c != ' ' && (i == forced || this.f_19796_.m_188503_(3) == 0))
                glitched.m_7220_(
                    part.m_6881_()
                            .m_130944_(
                                ChatFormatting.OBFUSCATED,
                                ChatFormatting.LIGHT_PURPLE
                            )
                );
            else glitched.m_7220_(part.m_6881_().m_130940_(ChatFormatting.DARK_PURPLE));
        }

        this.m_6593_(glitched);
    }

    // --- Eating and fighting ---

    @Override
    public ItemStack m_5584_(Level level, ItemStack food) {
        var props = food.getFoodProperties(this);
        if (props != null) {
            // Hunger is raised first, so the saturation cap below uses the new hunger. Example:
            // nutrition 6 with modifier 0.6 adds 7.2 saturation, up to the new hunger.
            this.hunger = Math.min(20, this.hunger + props.m_38744_());
            this.saturation = Math.min(
                this.hunger,
                this.saturation + props.m_38744_() * props.m_38745_() * 2f
            );

            this.memory.note(this, SurvivorMemory.Event.ATE, food.m_41786_().getString());
        }
        return super.m_5584_(level, food);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Hits from the leader cost some trust and land at a quarter.
        Player lead = this.leader();
        // A leader's hit returns early with a quarter of the damage and costs 10 trust (server
        // side), so the check against other survivors below never sees it.
        if (lead != null && source.m_7639_() == lead) {
            this.say("hit_by_leader");
            if (!this.f_19853_.f_46443_) this.addTrust(lead.m_20148_(), -10);
            return super.m_6469_(source, amount * 0.25F);
        }
        // Any other non-creative player loses a lot of trust.
        if (source.m_7639_() instanceof Player attacker && !attacker.m_7500_() && !this.f_19853_.f_46443_)
            this.addTrust(attacker.m_20148_(), -40);

        // Damage whose source is another survivor is refused outright.
        if (source.m_7639_() instanceof SurvivorEntity) return false;
        return super.m_6469_(source, amount);
    }

    // --- Remembering and dying ---

    /** Called when they kill something. */
    @Override
    public boolean m_214076_(ServerLevel level, LivingEntity victim) {
        // The superclass runs first. Animals are noted as hunted and everything else as fought. A
        // juggernaut gets an extra note as well.
        boolean result = super.m_214076_(level, victim);
        String what = victim.m_7755_().getString();
        if (victim instanceof Animal) this.memory.note(this, SurvivorMemory.Event.HUNTED, what);
        else this.memory.note(this, SurvivorMemory.Event.FOUGHT, what + " (and won)");
        if (victim instanceof NeoJuggernaut)
            this.memory.note(this, SurvivorMemory.Event.SAW_JUGGERNAUT, "We brought it down.");
        return result;
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // Only once the death actually went through.
        if (!this.f_20890_) return;
        // The death note is written before the journal is rebuilt, so the replacement journal
        // already contains it. Only the first of this survivor's journals is replaced.
        if (!this.f_19853_.f_46443_) {
            Component cause = source.m_6157_(this);
            this.memory.note(this, SurvivorMemory.Event.DIED, cause.getString());

            for (int i = 0; i < this.inventory.m_6643_(); i++) {
                ItemStack s = this.inventory.m_8020_(i);
                if (JournalJob.isJournalOf(this, s)) {
                    this.inventory.m_6836_(i, this.memory.journal(this));
                    break;
                }
            }
            // m_8016_ takes each stack out of its slot, so the pack is empty once everything has
            // been dropped.
            for (int i = 0; i < this.inventory.m_6643_(); i++) {
                ItemStack s = this.inventory.m_8016_(i);
                if (!s.m_41619_()) this.m_19983_(s);
            }
            return;
        }
    }

    // --- Inventory ---

    public boolean m_7243_(ItemStack stack) {
        // All three must pass: not junk, room in the pack, and not corrupted.
        return !this.knowledge.isJunk(stack) && this.inventory.m_19183_(stack)
            && !Corruption.isCorrupted(this);
    }

    public boolean mayTake(ItemEntity item) {
        if (item.getPersistentData().m_128471_(GIVEN_TAG)) return false;

        // With player drops disallowed, an item carrying an m_32057_ UUID is taken only when that
        // UUID is not a player in the level, not the leader, and not known to isPlayerUuid. An
        // item with no such UUID is always allowed.
        if (!NeoConfig.SURVIVOR_PICKUP_PLAYER_DROPS.get() && item.m_32057_() != null) {
            return this.f_19853_.m_46003_(item.m_32057_()) == null
                    && !item.m_32057_().equals(this.leader) && !this.isPlayerUuid(item.m_32057_());
        } else return true;
    }

    private boolean isPlayerUuid(UUID id) {
        // Returns false when the server or its m_129927_ is absent, instead of looking anything
        // up.
        return this.f_19853_.m_7654_() != null && this.f_19853_.m_7654_().m_129927_() != null
                && this.f_19853_.m_7654_().m_129927_().m_11002_(id).isPresent();
    }

    /** Wants every item; {@link #mayTake} and {@link #m_7243_} do the filtering. */
    public boolean m_7252_(ItemStack stack) {
        return true;
    }

    protected void m_7581_(ItemEntity item) {
        if (!mayTake(item)) return;
        InventoryCarrier.m_219611_(this, this, item);
    }

    /**
     * Picks back up their own fired or thrown items within a block of them, once they are stuck
     * or a trident is returning.
     */
    private void collectOwnProjectiles() {
        // Looks at this survivor's own living arrows within a block of its hitbox. Each one is
        // taken only if it is a returning trident or SurvivorPickupGoal reports it as stuck.
        for (net.minecraft.world.entity.projectile.AbstractArrow a :
            this.f_19853_.m_6443_(net.minecraft.world.entity.projectile.AbstractArrow.class,
                this.m_20191_().m_82400_(1), ar -> ar.m_37282_() == this && ar.m_6084_())) {
            boolean returning = a instanceof net.minecraft.world.entity.projectile.ThrownTrident th
                && th.m_36797_();
            if (!returning && !com.cyneren.survivor.goal.SurvivorPickupGoal.stuck(a)) continue;
            ItemStack got = com.cyneren.survivor.goal.SurvivorPickupGoal.recover(a);
            if (got.m_41619_()) continue;
            // The recovered stack goes through give, so anything that does not fit is dropped at
            // the survivor's feet before the projectile is removed.
            this.m_7938_(a, got.m_41613_());
            this.give(got);
            a.m_146870_();
        }
    }

    /** Into the pack; whatever does not fit is dropped. */
    public void give(ItemStack stack) {
        ItemStack rest = this.inventory.m_19173_(stack);
        if (!rest.m_41619_()) this.m_19983_(rest);
    }

    /**
     * Equips the best matching item from their own pack into {@code hand}, keeping what they were
     * holding in the bag. Returns whether something scoring above negative infinity ended up held.
     */
    public boolean equipFromPack(InteractionHand hand, java.util.function.ToDoubleFunction<ItemStack> score) {
        ItemStack held = this.m_21120_(hand);
        // An empty hand scores negative infinity, so any finite score beats it. The > comparison
        // keeps the current item on a tie. Example: held 3 and pack scores 2, 5, 5 choose the
        // first 5.
        double bestScore = held.m_41619_() ? Double.NEGATIVE_INFINITY : score.applyAsDouble(held);
        int best = -1;
        for (int i = 0; i < this.inventory.m_6643_(); i++) {
            double s = score.applyAsDouble(this.inventory.m_8020_(i));
            if (s > bestScore && s > Double.NEGATIVE_INFINITY) {
                bestScore = s;
                best = i;
            }
        }
        if (best >= 0) {
            ItemStack chosen = this.inventory.m_8020_(best);
            // The previously held item takes the chosen item's pack slot, so nothing is dropped.
            this.inventory.m_6836_(best, held);
            this.m_21008_(hand, chosen);
        }
        // True only when the hand ends up holding something that scores above negative infinity,
        // even if nothing was swapped.
        return !this.m_21120_(hand).m_41619_()
            && score.applyAsDouble(this.m_21120_(hand)) > Double.NEGATIVE_INFINITY;
    }

    /**
     * Equip the best armour they are carrying, and a shield if the off hand is empty.
     *
     * <p>The worn piece goes into the pack rather than onto the ground.
     */
    public void wearBestArmor() {
        for (EquipmentSlot slot : new EquipmentSlot[] {
                EquipmentSlot.HEAD,
                EquipmentSlot.CHEST,
                EquipmentSlot.LEGS,
                EquipmentSlot.FEET
        }) {
            ItemStack worn = this.m_6844_(slot);
            // The currently worn piece sets the bar, and only strictly better, non-junk pieces for
            // the same slot replace it.
            double bestValue = SurvivorGear.armorValue(worn);
            int best = -1;

            for (int i = 0; i < this.inventory.m_6643_(); i++) {
                ItemStack s = this.inventory.m_8020_(i);
                if (
                    SurvivorGear.armorSlot(s) == slot && !this.knowledge.isJunk(s)
                        // Unexamined armour only when in danger.
                        && (this.knowledge.isExamined(s) || this.danger > 0.5f)
                        && SurvivorGear.armorValue(s) > bestValue
                ) {
                    bestValue = SurvivorGear.armorValue(s);
                    best = i;
                }
            }

            if (best >= 0) {
                ItemStack chosen = this.inventory.m_8020_(best);
                this.inventory.m_6836_(best, worn);
                this.m_8061_(slot, chosen);
            }
        }

        // The shield step runs only when the off hand is empty. m_8016_ moves the first shield out
        // of its slot.
        if (!this.m_21206_().m_41619_()) return;
        for (int i = 0; i < this.inventory.m_6643_(); i++) {
            if (this.inventory.m_8020_(i).m_41720_() instanceof net.minecraft.world.item.ShieldItem) {
                this.m_21008_(InteractionHand.OFF_HAND, this.inventory.m_8016_(i));
                return;
            }
        }
    }

    // --- GUI ---

    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (this.f_19853_.f_46443_) return InteractionResult.SUCCESS;
        if (Corruption.isCorrupted(this)) return InteractionResult.PASS;
        // Another survivor's stand-in (a medic's injector) uses its item on us; it gives no gift.
        if (player instanceof FakePlayer) return InteractionResult.PASS;

        ItemStack held = player.m_21120_(hand);

        // Exactly -50 already counts as refused.
        if (this.trust(player) <= -50) {
            this.sayTo(player, SurvivorDialogue.line("hostile", this.f_19796_, this));
            return InteractionResult.CONSUME;
        }

        // A named name tag goes through to vanilla handling.
        if (held.m_150930_(Items.f_42656_) && held.m_41788_()) return InteractionResult.PASS;

        if (player.m_6144_() && held.m_41619_()) {
            command(
                (ServerPlayer) player,
                SurvivorCommandPacket.Command.INVENTORY,
                false
            );
            return InteractionResult.CONSUME;
        }

        // Any other held stack is handed over as a gift.
        if (!held.m_41619_()) {
            // Splits off the whole held stack, so the player's hand is left empty.
            ItemStack gift = held.m_41620_(held.m_41613_());
            int value = SurvivorSocial.giftValue(this, gift);

            if (SurvivorSocial.isNeoItem(gift)) this.knowledge.learnRecipe(gift);
            this.give(gift);
            this.addTrust(player.m_20148_(), value);
            // Integer division. Example: a value of 6 gives +4 mood, 10 caps at +5, and -4 gives
            // -1. Trust moves by the full value.
            this.setMood(this.mood() + Math.min(5, value / 2 + 1));
            this.memory.note(
                this,
                SurvivorMemory.Event.GIFT,
                gift.m_41786_().getString() + " from " + player.m_7755_().getString()
            );

            this.sayTo(
                player,
                SurvivorDialogue.line("thanks", this.f_19796_, this)
            );
            SurvivorGoals.refreshEquipment(this);
            return InteractionResult.CONSUME;
        }

        // Navigation is stopped and the survivor looks at the player before the screen opens. The
        // greeting key depends on being the leader, then on trust of 30 or more.
        this.m_21573_().m_26573_();
        this.m_21563_().m_148051_(player);
        SurvivorScreenPacket.open(
            (ServerPlayer) player,
            this,
            SurvivorDialogue.line(
                player.m_20148_().equals(this.leader)
                    ? "greeting_leader"
                    : this.trust(player) >= 30 ? "greeting_friend" : "greeting",
                this.f_19796_,
                this
            )
        );
        return InteractionResult.CONSUME;
    }

    /**
     * Bring them to {@code player}. When far away and teleporting is allowed, tries a few spots
     * with solid footing near the player before falling back to walking.
     */
    public void recall(Player player, boolean teleport) {
        this.m_6710_(null);

        // Teleporting is tried only beyond 16 blocks. There are 16 random spots, x and z from -3
        // to 3 and y from -1 to 1 around the player.
        if (teleport && this.m_20270_(player) > 16F) {
            for (int i = 0; i < 16; i++) {
                BlockPos p = player.m_20183_().m_7918_(
                    this.f_19796_.m_188503_(7) - 3, this.f_19796_.m_188503_(3) - 1,
                    this.f_19796_.m_188503_(7) - 3);
                // A spot is accepted when the block below has a sturdy upward face and the spot
                // and the block above it both pass the m_46859_ check.
                if (this.f_19853_.m_8055_(p.m_7495_())
                        .m_60783_(this.f_19853_, p.m_7495_(), net.minecraft.core.Direction.UP)
                        && this.f_19853_.m_46859_(p) && this.f_19853_.m_46859_(p.m_7494_())) {

                    // The survivor is moved to the centre of the block, keeping its current
                    // rotation.
                    this.m_7678_(p.m_123341_() + 0.5, p.m_123342_(),
                        p.m_123343_() + 0.5, this.m_146908_(), this.m_146909_());
                    this.m_21573_().m_26573_();
                    return;
                }
            }
        }
        // Reached when teleporting is off, the player is within 16 blocks, or all 16 tries failed.
        this.m_21573_().m_5624_(player, 1.4D);
    }

    /** For dialogue addressed specifically to one player. */
    public void sayTo(Player player, Component line) {
        // Sends the same "<name> line" format as say(), but to one player and with no cooldown.
        player.m_213846_(
            Component.m_237113_("<").m_7220_(this.m_5446_()).m_130946_("> ").m_7220_(line)
        );
    }

    public void say(String situation) {
        if (this.f_19853_.f_46443_) return;
        if (this.chatterCooldown > 0) return;
        // The cooldown is shared by all situations, and lines requested during it are dropped, not
        // queued.
        this.chatterCooldown = 60;

        Component line = SurvivorDialogue.line(situation, this.f_19796_, this);
        for (Player p : this.f_19853_.m_6907_())
            if (
                p.m_20280_(this) < 400
            ) // Within 20 blocks
            p.m_213846_(
                Component.m_237113_("<").m_7220_(this.m_5446_()).m_130946_("> ").m_7220_(line)
            );
    }

    // --- Serialization ---

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Optional fields are simply left out when null. load treats a missing key as null, or as
        // its default.
        tag.m_128365_("Inventory", this.inventory.m_7927_());
        tag.m_128365_("Knowledge", this.knowledge.save());
        tag.m_128365_("Memory", this.memory.save());
        tag.m_128405_("Skin", this.skin());
        tag.m_128405_("Mood", this.mood());
        tag.m_128350_("Hunger", this.hunger);
        tag.m_128350_("Saturation", this.saturation);
        tag.m_128379_("Initialized", this.initialized);
        if (this.leader != null) tag.m_128362_("Leader", this.leader);
        // Block positions are packed into a long with m_121878_ and unpacked with m_122022_ on
        // load.
        if (this.camp != null) tag.m_128356_("Camp", this.camp.m_121878_());

        CompoundTag trustTag = new CompoundTag();
        // Trust is stored as a compound keyed by UUID strings. Traits and order are stored by enum
        // name.
        this.trust.forEach((id, v) -> trustTag.m_128405_(id.toString(), v));
        tag.m_128365_("Trust", trustTag);

        ListTag traitTag = new ListTag();
        for (Trait t : this.traits)
            traitTag.add(StringTag.m_129297_(t.name()));
        tag.m_128365_("Traits", traitTag);
        tag.m_128359_("Order", this.order.name());
        tag.m_128405_("XpLevel", this.xpLevel);
        tag.m_128405_("XpPoints", this.xpPoints);
        if (this.migrateTo != null) tag.m_128356_("MigrateTo", this.migrateTo.m_121878_());
        tag.m_128405_("JournalWritten", this.journalWritten);
        tag.m_128356_("JournalDay", this.journalDay);
        if (this.trueName != null) tag.m_128359_("TrueName", this.trueName);
        if (this.orderPos != null) tag.m_128356_("OrderPos", this.orderPos.m_121878_());

        CompoundTag work = new CompoundTag();
        work.m_128379_("Hut", this.builtHut);
        work.m_128379_("Generator", this.builtGenerator);
        work.m_128379_("Pool", this.builtPool);
        work.m_128379_("Pen", this.builtPen);
        work.m_128379_("Rails", this.railsLaid);
        work.m_128405_("Traps", this.trapsBuilt);
        if (this.generatorAt != null) work.m_128356_("GeneratorAt", this.generatorAt.m_121878_());
        if (this.stashAt != null) work.m_128356_("StashAt", this.stashAt.m_121878_());
        if (this.threatSeen != null) work.m_128356_("ThreatSeen", this.threatSeen.m_121878_());
        net.minecraft.nbt.ListTag builtTag = new net.minecraft.nbt.ListTag();
        for (String b : this.built)
            builtTag.add(net.minecraft.nbt.StringTag.m_129297_(b));
        work.m_128365_("Built", builtTag);
        CompoundTag sitesTag = new CompoundTag();
        this.sites.forEach((k, v) -> {
            CompoundTag one = new CompoundTag();
            one.m_128359_("Name", v.name());
            one.m_128356_("At", v.origin().m_121878_());
            one.m_128405_("Facing", v.facing().m_122411_());
            sitesTag.m_128365_(k, one);
        });
        work.m_128365_("Sites", sitesTag);
        // The three mining fields are saved only when both the face and the direction are set.
        if (this.mineFace != null && this.mineDir != null) {
            work.m_128356_("MineFace", this.mineFace.m_121878_());
            work.m_128405_("MineDir", this.mineDir.m_122411_());
            work.m_128405_("MineTargetY", this.mineTargetY);
        }
        if (this.project != null) {
            work.m_128359_("Project", this.project.name());
            work.m_128356_("ProjectAt", this.project.origin().m_121878_());
            work.m_128405_("ProjectFacing", this.project.facing().m_122411_());
        }
        tag.m_128365_("Work", work);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The inventory is restored only when present. Knowledge and memory get an empty compound
        // when their key is missing.
        if (tag.m_128441_("Inventory"))
            this.inventory.m_7797_(tag.m_128437_("Inventory", 10));
        this.knowledge.load(tag.m_128469_("Knowledge"));
        this.memory.load(tag.m_128469_("Memory"));
        // The skin value is written straight to the synced data, without setSkin's floorMod. Mood
        // goes through setMood and is clamped.
        this.f_19804_.m_135381_(DATA_SKIN, tag.m_128451_("Skin"));
        if (tag.m_128441_("Mood")) this.setMood(tag.m_128451_("Mood"));
        // Hunger keeps its default of 20 when the key is absent. Saturation has no presence check
        // and takes the tag's default for a missing float.
        if (tag.m_128441_("Hunger")) this.hunger = tag.m_128457_("Hunger");
        this.saturation = tag.m_128457_("Saturation");
        // Restoring this flag stops the tick from running setup again and handing out a second
        // kit.
        this.initialized = tag.m_128471_("Initialized");
        this.leader = tag.m_128403_("Leader") ? tag.m_128342_("Leader") : null;
        this.camp = tag.m_128441_("Camp") ? BlockPos.m_122022_(tag.m_128454_("Camp")) : null;

        // Entries are cleared first so a reload never merges with old values. A key that is not a
        // valid UUID is skipped.
        this.trust.clear();
        CompoundTag trustTag = tag.m_128469_("Trust");
        for (String k : trustTag.m_128431_())
            try {
                this.trust.put(UUID.fromString(k), trustTag.m_128451_(k));
            } catch (IllegalArgumentException ignored) {}
        this.traits.clear();
        // List type 8 is the NBT string type. Unknown trait names are skipped, and an unknown or
        // missing order name falls back to NONE.
        ListTag traitTag = tag.m_128437_("Traits", 8);
        for (int i = 0; i < traitTag.size(); i++)
            try {
                this.traits.add(Trait.valueOf(traitTag.m_128778_(i)));
            } catch (IllegalArgumentException ignored) {}
        try {
            this.order = Order.valueOf(tag.m_128461_("Order"));
        } catch (IllegalArgumentException e) {
            this.order = Order.NONE;
        }
        this.orderPos = tag.m_128441_("OrderPos")
            ? BlockPos.m_122022_(tag.m_128454_("OrderPos"))
            : null;
        this.xpLevel = tag.m_128451_("XpLevel");
        this.xpPoints = tag.m_128451_("XpPoints");
        this.migrateTo = tag.m_128441_("MigrateTo")
            ? BlockPos.m_122022_(tag.m_128454_("MigrateTo"))
            : null;
        this.journalWritten = tag.m_128451_("JournalWritten");
        this.journalDay = tag.m_128441_("JournalDay") ? tag.m_128454_("JournalDay") : -1L;
        this.trueName = tag.m_128441_("TrueName") ? tag.m_128461_("TrueName") : null;

        CompoundTag work = tag.m_128469_("Work");
        this.builtHut = work.m_128471_("Hut");
        this.builtGenerator = work.m_128471_("Generator");
        this.builtPool = work.m_128471_("Pool");
        this.builtPen = work.m_128471_("Pen");
        this.railsLaid = work.m_128471_("Rails");
        this.trapsBuilt = work.m_128451_("Traps");
        this.generatorAt = work.m_128441_("GeneratorAt")
            ? BlockPos.m_122022_(work.m_128454_("GeneratorAt"))
            : null;
        this.stashAt = work.m_128441_("StashAt")
            ? BlockPos.m_122022_(work.m_128454_("StashAt"))
            : null;
        this.threatSeen = work.m_128441_("ThreatSeen")
            ? BlockPos.m_122022_(work.m_128454_("ThreatSeen"))
            : null;
        this.built.clear();
        net.minecraft.nbt.ListTag builtTag = work.m_128437_("Built", 8);
        for (int i = 0; i < builtTag.size(); i++)
            this.built.add(builtTag.m_128778_(i));
        this.sites.clear();
        CompoundTag sitesTag = work.m_128469_("Sites");
        for (String k : sitesTag.m_128431_()) {
            CompoundTag one = sitesTag.m_128469_(k);
            this.sites.put(k, new Project(
                one.m_128461_("Name"), BlockPos.m_122022_(one.m_128454_("At")),
                net.minecraft.core.Direction.m_122376_(one.m_128451_("Facing"))));
        }
        this.mineFace = work.m_128441_("MineFace") ? BlockPos.m_122022_(work.m_128454_("MineFace")) : null;
        this.mineDir = work.m_128441_("MineDir") ? net.minecraft.core.Direction.m_122376_(work.m_128451_("MineDir")) : null;
        this.mineTargetY = work.m_128441_("MineTargetY") ? work.m_128451_("MineTargetY") : Integer.MIN_VALUE;
        // The start and facing are read only when a "Project" key exists. They are stored beside
        // it in the same compound.
        this.project = work.m_128441_("Project") ? new Project(work.m_128461_("Project"),
            BlockPos.m_122022_(work.m_128454_("ProjectAt")),
            net.minecraft.core.Direction.m_122376_(work.m_128451_("ProjectFacing"))) : null;
    }

    // --- Plumbing ---

    public boolean m_6785_(double distance) {
        // Returns false for every distance.
        return false;
    }

    protected float m_6431_(Pose pose, EntityDimensions size) {
        // Returns 1.27 for the crouching pose and 1.62 for every other pose.
        return pose == Pose.CROUCHING ? 1.27F : 1.62F;
    }

    protected void m_7909_(float amount) {
        // Amounts under 3 cost nothing, and stacks without the Forge shield-block action are
        // ignored. Wear is 1 plus the truncated amount. Example: 5.7 costs 6.
        if (amount < 3.0F || !this.f_20935_.canPerformAction(ToolActions.SHIELD_BLOCK)) return;
        InteractionHand hand = this.m_7655_();
        this.f_20935_.m_41622_(
            1 + (int) amount, this, e -> e.m_21190_(hand)
        );
        // When the shield is used up, the hand slot and the f_20935_ field are cleared together,
        // and a sound plays.
        if (this.f_20935_.m_41619_()) {
            this.m_21008_(hand, ItemStack.f_41583_);
            this.f_20935_ = ItemStack.f_41583_;
            this.m_5496_(net.minecraft.sounds.SoundEvents.f_12347_, 0.8F, 0.8F + this.f_19796_.m_188501_() * 0.4F);
        }
    }

    public boolean m_6573_(Player player) {
        // Returns false for every player.
        return false;
    }
}
