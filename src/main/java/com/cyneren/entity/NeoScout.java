/*
 * A guard mob keeps a State ordinal in synced data and moves from seeking an infector to guarding
 * it. Goals move it through SEEKING and DEPLOYING, and assignInfector binds it and switches it to
 * GUARDING. On the server, each m_8107_ call counts seekTicks up while seeking and fleeTicks down
 * toward zero. Every 20th tick while guarding, it asks InfectionManager whether the bound infector
 * is alive and drops targets that stray too far. If the infector is gone, onInfectorLost records
 * its position in a small avoid list, starts 400 flee ticks and returns to SEEKING. The targeting
 * filter and despawn rule both depend on the state, and the save methods persist the binding,
 * counters and avoid list.
 */
package com.cyneren.entity;

import com.cyneren.config.NeoConfig;
import com.cyneren.entity.ai.NeoLaserAttackGoal;
import com.cyneren.entity.ai.NeoTargetGoal;
import com.cyneren.entity.ai.ScoutDeployGoal;
import com.cyneren.entity.ai.ScoutFleeSiteGoal;
import com.cyneren.entity.ai.ScoutPatrolGoal;
import com.cyneren.entity.ai.ScoutReturnGoal;
import com.cyneren.entity.ai.ScoutSeekGoal;
import com.cyneren.infection.InfectionManager;
import com.cyneren.registry.NeoItems;
import com.cyneren.registry.NeoSounds;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * The scout: it seeks an infector, deploys, and then guards it. When its
 * infector is lost it goes back to seeking and remembers the lost site to avoid.
 */
public class NeoScout extends Monster implements NeoMob {

    public enum State { SEEKING, DEPLOYING, GUARDING }

    /**
     * Holds the State ordinal, so the order of State's values is part of both the synced and the
     * saved format.
     */
    private static final EntityDataAccessor<Integer> DATA_STATE = SynchedEntityData
            .m_135353_(NeoScout.class, EntityDataSerializers.f_135028_);
    /** Most lost infector sites remembered as places to avoid. */
    private static final int MAX_AVOID_SITES = 5;

    /**
     * -1 means no bound infector, and m_8107_ treats any negative id as lost.
     */
    private int infectorId = -1;
    /**
     * Null whenever the scout is unbound, so isInGuardZone returns false and the leash check is
     * skipped.
     */
    @Nullable
    private BlockPos infectorPos;
    /**
     * Ordered oldest first, and trimmed to MAX_AVOID_SITES by onInfectorLost.
     */
    private final List<BlockPos> avoidSites = new ArrayList<>();
    /**
     * Counts up only in SEEKING, and resets to 0 on binding, on losing the infector and when that
     * count is loaded.
     */
    private int seekTicks;
    /**
     * Counted down by one per m_8107_ call until 0. onInfectorLost sets it to 400, and
     * setFleeTicks can overwrite it.
     */
    private int fleeTicks;

    public NeoScout(EntityType<? extends NeoScout> type, Level level) {
        super(type, level);
        this.f_21364_ = 10;
        this.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 24.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22277_, 40.0)
                .m_22268_(Attributes.f_22284_, 2.0)
                .m_22268_(Attributes.f_22281_, 3.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_STATE, State.SEEKING.ordinal());
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new ScoutDeployGoal(this));
        this.f_21345_.m_25352_(2, new ScoutFleeSiteGoal(this));
        this.f_21345_.m_25352_(3, new NeoLaserAttackGoal(this));
        this.f_21345_.m_25352_(4, new ScoutReturnGoal(this));
        this.f_21345_.m_25352_(5, new ScoutSeekGoal(this));
        this.f_21345_.m_25352_(6, new ScoutPatrolGoal(this));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // Besides what hurts it, it only targets what enters its guard zone while guarding.
        this.f_21346_.m_25352_(2, new NeoTargetGoal(this, e ->
                this.isGuarding() && this.isInGuardZone(e)));
    }

    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
            MobSpawnType reason, @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        SpawnGroupData result = super.m_6518_(level, difficulty, reason, data, tag);
        // Set after the superclass call, so the laser pistol replaces whatever main-hand item the
        // superclass may have set.
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(NeoItems.LASER_PISTOL.get()));
        return result;
    }

    // --- state --------------------------------------------------------------

    public State getState() {
        // Indexes State.values() directly, so the synced integer must be a valid ordinal.
        return State.values()[this.f_19804_.m_135370_(DATA_STATE)];
    }

    public void setState(State state) {
        this.f_19804_.m_135381_(DATA_STATE, state.ordinal());
    }

    public boolean isGuarding() {
        return this.getState() == State.GUARDING;
    }

    public boolean isSeeking() {
        return this.getState() == State.SEEKING;
    }

    public boolean isDeploying() {
        return this.getState() == State.DEPLOYING;
    }

    @Nullable
    public BlockPos getInfectorPos() {
        return this.infectorPos;
    }

    public int getSeekTicks() {
        return this.seekTicks;
    }

    public int getFleeTicks() {
        return this.fleeTicks;
    }

    public void setFleeTicks(int ticks) {
        this.fleeTicks = ticks;
    }

    public List<BlockPos> getAvoidSites() {
        // Returns the live list, not a copy, so changes made through it change the scout's avoid
        // sites.
        return this.avoidSites;
    }

    // --- infector binding ---------------------------------------------------

    /** Binds the scout to an infector and switches it to guarding. */
    public void assignInfector(int id, BlockPos pos) {
        // Binding resets the seek count, and m_21530_ here pairs with the m_21532_ check in
        // m_6785_.
        this.infectorId = id;
        this.infectorPos = pos;
        this.seekTicks = 0;
        this.setState(State.GUARDING);
        this.m_21530_();
    }

    public boolean isInGuardZone(LivingEntity e) {
        if (this.infectorPos == null) {
            return false;
        }
        // The zone reaches 8 blocks past the configured guard radius and compares squared block
        // distances. A radius of 24 gives 32, tested against 1024.
        double r = NeoConfig.SCOUT_GUARD_RADIUS.get() + 8;
        return e.m_20183_().m_123331_(this.infectorPos) <= r * r;
    }

    // --- guarding -----------------------------------------------------------

    @Override
    public void m_8107_() {
        super.m_8107_();
        // The client only runs the superclass step, and all state bookkeeping below happens on the
        // server.
        if (!(this.f_19853_ instanceof ServerLevel server)) {
            return;
        }
        // Both counters update before the guarding check, so they advance in every state.
        if (this.isSeeking()) {
            this.seekTicks++;
        }
        if (this.fleeTicks > 0) {
            this.fleeTicks--;
        }
        if (!this.isGuarding()) {
            return;
        }
        // Checks the infector and leash only when f_19797_ is a multiple of 20.
        if (this.f_19797_ % 20 != 0) {
            return;
        }
        // No bound infector, or it is no longer alive: go back to seeking.
        if (this.infectorId < 0 || !InfectionManager.get(server).isInfectorAlive(this.infectorId)) {
            this.onInfectorLost();
            return;
        }
        // Drop a guard target that has strayed well outside the deployed position.
        if (this.m_5448_() != null && this.infectorPos != null) {
            // The leash is 16 past the guard radius, wider than the 8 used for targeting. With a
            // radius of 24, a target between 32 and 40 blocks stays engaged but is not newly
            // picked.
            double leash = NeoConfig.SCOUT_GUARD_RADIUS.get() + 16;
            if (this.m_5448_().m_20183_().m_123331_(this.infectorPos) > leash * leash) {
                // Clearing the target lets the guard stop chasing and drift back toward the
                // infector.
                this.m_6710_(null);
            }
        }
    }

    /**
     * Its infector is gone: return to seeking, leaving the lost site behind as a
     * place to avoid.
     */
    private void onInfectorLost() {
        // Remember the lost site, keeping only the newest ones.
        if (this.infectorPos != null) {
            // The newest site is added at the end, so removing index 0 drops the oldest. A sixth
            // entry pushes the first one out.
            this.avoidSites.add(this.infectorPos);
            while (this.avoidSites.size() > MAX_AVOID_SITES) {
                this.avoidSites.remove(0);
            }
        }
        // Unbinding the id and position makes isInGuardZone false, so the targeting filter stops
        // picking new targets.
        this.infectorId = -1;
        this.infectorPos = null;
        this.seekTicks = 0;
        this.fleeTicks = 400;   // flee time after losing the infector
        // The current target is dropped too, so the scout does not keep fighting at the abandoned
        // site.
        this.m_6710_(null);
        this.setState(State.SEEKING);
    }

    // --- despawning ---------------------------------------------------------

    @Override
    public boolean m_6785_(double distance) {
        // Despawning is allowed only when the scout is not guarding, the m_21532_ check is false
        // and the superclass rule agrees.
        return !this.isGuarding() && !(this.m_21532_()) && super.m_6785_(distance);
    }

    // --- ambient ------------------------------------------------------------

    @Override
    protected SoundEvent m_7515_() {
        return NeoSounds.SCOUT_AMBIENT.get();
    }

    @Override
    public int m_8100_() {
        return 240;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return NeoSounds.SCOUT_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return NeoSounds.SCOUT_DEATH.get();
    }

    // --- save/load ----------------------------------------------------------

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saved as an ordinal, matching the synced form.
        tag.m_128405_("State", this.getState().ordinal());
        tag.m_128405_("InfectorId", this.infectorId);
        if (this.infectorPos != null) {
            // Written only when bound, and loading treats a missing key as no position.
            tag.m_128356_("InfectorPos", this.infectorPos.m_121878_());
        }
        tag.m_128405_("SeekTicks", this.seekTicks);
        tag.m_128405_("FleeTicks", this.fleeTicks);
        ListTag avoid = new ListTag();
        for (BlockPos p : this.avoidSites) {
            // Each site is stored as a packed long in list order, which keeps the oldest-first
            // order across saves.
            avoid.add(LongTag.m_128882_(p.m_121878_()));
        }
        tag.m_128365_("AvoidSites", avoid);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        int state = tag.m_128451_("State");
        // Only GUARDING is restored. DEPLOYING, SEEKING or a missing tag (read as 0) all load as
        // SEEKING.
        this.setState(state == State.GUARDING.ordinal() ? State.GUARDING : State.SEEKING);
        // A missing id becomes -1, so the next guard check treats the scout as unbound.
        this.infectorId = tag.m_128441_("InfectorId") ? tag.m_128451_("InfectorId") : -1;
        this.infectorPos = tag.m_128441_("InfectorPos")
                ? BlockPos.m_122022_(tag.m_128454_("InfectorPos")) : null;
        // Missing counters read as 0.
        this.seekTicks = tag.m_128451_("SeekTicks");
        this.fleeTicks = tag.m_128451_("FleeTicks");
        // Cleared first, so loading twice does not duplicate sites.
        this.avoidSites.clear();
        // 4 is the NBT long tag type, matching the LongTag entries written by m_7380_, so each
        // element can be cast to LongTag.
        for (Tag t : tag.m_128437_("AvoidSites", 4)) {
            this.avoidSites.add(BlockPos.m_122022_(((LongTag) t).m_7046_()));
        }
    }
}
