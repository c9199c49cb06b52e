/*
 * Runs an immobile swarm node whose synced stage sets its health, armor, size and hive behaviour.
 * syncStage changes the stage. Each m_8119_ call on the server then re-checks registration with
 * InfectionManager, emits a cyan pulse, and at stage 2 or above runs hiveTick for the boss bar and
 * Mite broods. Damage from a valid NEO target points nearby NEOs at the attacker, and m_6667_
 * reports the node's id back to the manager. The id and stage are written into the saved tag so a
 * reloaded node keeps both.
 */
package com.cyneren.entity;

import com.cyneren.block.NeoBlock;
import com.cyneren.config.NeoConfig;
import com.cyneren.faction.NeoFaction;
import com.cyneren.infection.InfectionManager;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;
import com.cyneren.registry.NeoSounds;
import com.cyneren.util.LaserUtil;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The Infector — an immobile node of the swarm that grows through stages
 * (Seed, Node, Hive). It pulses periodically, rallies nearby NEOs when
 * struck, and as a Hive shows a boss bar and breeds Mites.
 */
public class NeoInfector extends Monster implements NeoMob {

    /**
     * Stage index with a default of 0. syncStage and m_7378_ set it, and m_7350_ reacts when it
     * changes.
     */
    private static final EntityDataAccessor<Integer> DATA_STAGE =
            SynchedEntityData.m_135353_(NeoInfector.class, EntityDataSerializers.f_135028_);

    /**
     * Base health for stage 0 and stage 1. The hive value comes from config, and syncStage
     * multiplies whichever base applies by the health multiplier.
     */
    public static final double SEED_HEALTH = 80.0;
    public static final double NODE_HEALTH = 120.0;

    /**
     * -1 means the node is not registered. ensureRegistered replaces it with the manager's id, and
     * the saved tag keeps it.
     */
    private int infectorId = -1;
    /**
     * One bar per node. hiveTick adds and removes players by distance, m_6452_ drops a player, and
     * m_142687_ clears all players before removal.
     */
    private final ServerBossEvent hiveBar =
            (ServerBossEvent) new ServerBossEvent(
                    Component.m_237115_("entity.cyneren.neo_hive"),
                    BossEvent.BossBarColor.PINK,
                    BossEvent.BossBarOverlay.NOTCHED_10).m_7003_(true);

    public NeoInfector(EntityType<? extends NeoInfector> type, Level level) {
        super(type, level);
        this.f_21364_ = 20;
        this.m_21530_();
    }

    /**
     * Every node starts with seed health and 4 armor. syncStage later replaces both for the
     * current stage.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, SEED_HEALTH)
                .m_22268_(Attributes.f_22284_, 4.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_STAGE, 0);
    }

    @Override
    protected void m_8099_() {
        // No goals: the Infector never wanders or fights.
    }

    public int getStage() {
        return this.f_19804_.m_135370_(DATA_STAGE);
    }

    public int getInfectorId() {
        return infectorId;
    }

    /** Stage 0 = Seed, 1 = Node, 2 = Hive. */
    public void syncStage(int stage) {
        // Returning early on an unchanged stage keeps repeated calls from resetting health.
        if (getStage() == stage) return;
        this.f_19804_.m_135381_(DATA_STAGE, stage);
        AttributeInstance hp = this.m_21051_(Attributes.f_22276_);
        if (hp != null) {
            // For example, stage 1 with a multiplier of 1.5 gives 120 × 1.5 = 180. Any stage of 2
            // or more uses the configured hive health.
            double target = stage >= 2 ? NeoConfig.HIVE_HEALTH.get() : (stage >= 1 ? NODE_HEALTH : SEED_HEALTH);
            hp.m_22100_(target * NeoConfig.MOB_HEALTH_MULTIPLIER.get());
            AttributeInstance armor = this.m_21051_(Attributes.f_22284_);
            // Armor is only updated when the health attribute exists: 10 for a hive, 4 otherwise.
            if (armor != null) armor.m_22100_(stage >= 2 ? 10.0 : 4.0);
            // After the maximum changes, m_5634_ is called with the full new maximum.
            this.m_5634_(this.m_21233_());
        }
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        // Only a stage change calls m_6210_. Other keys just pass through to the parent.
        if (DATA_STAGE.equals(key)) {
            this.m_6210_();
        }
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // The base dimensions are scaled by 1.0 for a seed, 1.5 for a node and 2.2 for a hive.
        return super.m_6972_(pose).m_20388_(getStage() >= 2 ? 2.2F : (getStage() >= 1 ? 1.5F : 1.0F));
    }

    /** Registers with the InfectionManager unless already registered under a live id. */
    public int ensureRegistered(ServerLevel level) {
        InfectionManager manager = InfectionManager.get(level);
        // Registers again when there is no id yet, or when the manager no longer reports the
        // stored id as alive, for example a stale id loaded from a save.
        if (infectorId < 0 || !manager.isInfectorAlive(infectorId)) {
            infectorId = manager.registerInfector(this);
        }
        return infectorId;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // All of the work below runs only on a server level while the node is alive.
        if (!(this.f_19853_ instanceof ServerLevel server) || !this.m_6084_()) return;

        // A remainder of 1 keeps registration off the counter values where the pulse (multiple of
        // 60) and regeneration (multiple of 40) checks pass.
        if (this.f_19797_ % 20 == 1) {
            ensureRegistered(server);
        }

        if (this.f_19797_ % 60 == 0) {
            pulse(server);
        }

        // A Hive shows a boss bar and breeds Mites.
        if (getStage() >= 2) {
            hiveTick(server);
        }

        // Regenerates slowly while standing on a living NeoBlock.
        if (this.f_19797_ % 40 == 0
                && NeoConfig.INFECTOR_REGENERATES.get()
                && this.f_19853_.m_8055_(this.m_20183_().m_7495_()).m_60734_() instanceof NeoBlock neo
                && !neo.isDead()) {
            this.m_5634_(1.0F);
        }
    }

    public boolean isHive() {
        return getStage() >= 2;
    }

    private void hiveTick(ServerLevel server) {
        // Progress is current health over maximum, so 90 of 180 shows half a bar.
        hiveBar.m_142711_(this.m_21223_() / this.m_21233_());
        if (this.f_19797_ % 20 == 0) {
            for (ServerPlayer player : server.m_6907_()) {
                // Compares squared distance with 48 × 48 = 2304, which means 48 blocks. Dead
                // players count as not near and are removed.
                boolean near = player.m_20280_(this) < 48.0D * 48.0D && player.m_6084_();
                if (near && !hiveBar.m_8324_().contains(player)) hiveBar.m_6543_(player);
                else if (!near && hiveBar.m_8324_().contains(player)) hiveBar.m_6539_(player);
            }
        }
        // Spawn a brood of Mites on the configured cadence while fewer than 16 are nearby.
        if (this.f_19797_ % (NeoConfig.HIVE_MITE_SECONDS.get() * 20) == 0) {
            // Every Mite inside the bounding box grown by 24 counts, whatever its home.
            long nearby = server.m_45976_(NeoMite.class, this.m_20191_().m_82400_(24.0D)).size();
            if (nearby < 16) {
                // 2 plus a value from 0 to 2 gives 2 to 4 Mites. The count is checked before the
                // brood spawns, so 15 nearby Mites plus 4 new ones makes 19.
                int brood = 2 + this.f_19796_.m_188503_(3);
                for (int i = 0; i < brood; i++) {
                    NeoMite mite = NeoEntities.MITE.get().m_20615_(server);
                    if (mite != null) {
                        double a = this.f_19796_.m_188500_() * Math.PI * 2.0;
                        // Each Mite is placed at a random angle on a circle of radius 2.5 around
                        // the node, at the node's height, with a random rotation.
                        mite.m_7678_(this.m_20185_() + Math.cos(a) * 2.5, this.m_20186_(), this.m_20189_() + Math.sin(a) * 2.5, this.f_19796_.m_188501_() * 360F, 0F);
                        // The Mite receives the current infectorId, which is -1 if registration
                        // has not happened yet.
                        mite.setHome(infectorId, this.m_20183_());
                        server.m_7967_(mite);
                    }
                }
                server.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        NeoSounds.POD_BURST.get(), SoundSource.HOSTILE, 1.2F, 0.8F);
            }
        }
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        // Removing the player here keeps the bar off players who stop being sent this entity.
        hiveBar.m_6539_(player);
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // The bar is emptied before the parent removal runs, so no player keeps a bar for a
        // removed node.
        hiveBar.m_7706_();
        super.m_142687_(reason);
    }

    /** Visual and audible pulse: a ring of cyan dust around the infector. */
    private void pulse(ServerLevel server) {
        // Radius grows with stage: 1.5 for a seed, 2.5 for a node, 3.5 for a hive.
        double radius = 1.5 + getStage();
        DustParticleOptions cyan = new DustParticleOptions(LaserUtil.CYAN, 1.2F);
        for (int i = 0; i < 20; i++) {
            // 20 evenly spaced points, 18 degrees apart, make a full ring.
            double a = (i / 20.0) * Math.PI * 2;
            server.m_8767_(cyan, this.m_20185_() + Math.cos(a) * radius,
                    this.m_20186_() + 0.2, this.m_20189_() + Math.sin(a) * radius, 1, 0, 0, 0, 0);
        }
        server.m_8767_(ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_() + this.m_20206_(),
                this.m_20189_(), 3, 0.1, 0.2, 0.1, 0.02);
        server.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                NeoSounds.INFECTOR_PULSE.get(),
                SoundSource.HOSTILE, 0.7F, 1.0F);
    }

    @Override
    protected void m_7324_(Entity entity) {
        // The infector is an anchored node: it cannot be shoved about.
    }

    /**
     * This override is also left empty.
     */
    @Override
    public void m_7334_(Entity entity) {
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_6063_() {
        return false;
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public boolean m_8023_() {
        return true;
    }

    @Override
    protected boolean m_8028_() {
        return false;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_144245_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return NeoSounds.INFECTOR_DEATH.get();
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Anchored horizontally; it can still fall.
        Vec3 motion = this.m_20184_();
        // Only downward motion is kept, so an upward 0.3 becomes 0 while a fall of -0.5 stays.
        this.m_20334_(0.0, Math.min(motion.f_82480_, 0.0), 0.0);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        // Rallying happens only when the damage went through and the source entity is a
        // LivingEntity accepted by NeoFaction.isValidNeoTarget.
        if (hurt && source.m_7639_() instanceof LivingEntity attacker
                && NeoFaction.isValidNeoTarget(attacker)) {
            // Anyone who strikes the node draws every nearby NEO onto them.
            for (Mob mob : f_19853_.m_6443_(Mob.class, this.m_20191_().m_82400_(32.0D),
                    NeoFaction::isNeo)) {
                // Every mob within 32 that NeoFaction.isNeo accepts gets the attacker as its
                // target, except the node itself.
                if (mob != this) mob.m_6710_(attacker);
            }
        }
        return hurt;
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean killedByPlayer) {
        super.m_7472_(source, looting, killedByPlayer);
        // A hive drops one HIVE_CORE on top of the parent's drops.
        if (isHive()) this.m_19983_(new ItemStack(NeoItems.HIVE_CORE.get()));
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // A node that never registered keeps -1 and sends no report to the manager.
        if (this.f_19853_ instanceof ServerLevel server && infectorId >= 0) {
            InfectionManager.get(server).onInfectorKilled(infectorId);
        }
    }

    @Override
    public boolean m_6573_(Player player) {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("InfectorId", infectorId);
        tag.m_128405_("Stage", getStage());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without InfectorId loads as -1, so the next registration check assigns a fresh id.
        infectorId = tag.m_128441_("InfectorId") ? tag.m_128451_("InfectorId") : -1;
        // The stage is written straight into synced data instead of going through syncStage, so
        // the health and armor adjustments there are not applied on load.
        this.f_19804_.m_135381_(DATA_STAGE, tag.m_128451_("Stage"));
    }
}
