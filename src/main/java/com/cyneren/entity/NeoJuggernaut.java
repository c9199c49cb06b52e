/*
 * Runs a large boss mob whose health fraction, checked on the server in m_8107_, triggers a
 * one-time enrage at half health and two reinforcement waves at 66% and 33%. A boss bar mirrors
 * that fraction to players added in m_6457_ and removed in m_6452_. Combat runs through
 * BossFightGoal: idle ticks pick a slam, charge or laser action by distance, sight and cooldown,
 * and that action then drives itself tick by tick until it sets the synced action id back to
 * ACTION_NONE. The enraged flag and both wave flags persist through the tag methods, and dropNear
 * spawns a new instance with arrival effects.
 */
package com.cyneren.entity;

import com.cyneren.config.NeoConfig;
import com.cyneren.entity.ai.NeoTargetGoal;
import com.cyneren.faction.NeoFaction;
import com.cyneren.infection.InfectionManager;
import com.cyneren.network.BeamPacket;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoSounds;
import com.cyneren.util.LaserUtil;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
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
import net.minecraft.tags.BlockTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * The Juggernaut — the infestation's mini-boss. Slow, enormous, immune to knockback,
 * and takes only half damage from projectiles. Uses slam, charge, laser-sweep and
 * summon abilities via a small action state machine.
 */
public class NeoJuggernaut extends NeoArmyMob {
    // ids for the synced action state
    public static final int ACTION_NONE = 0;
    /**
     * Values stored in DATA_ACTION; BossFightGoal runs the matching action, and any other value
     * falls into the idle branch that picks a new one.
     */
    public static final int ACTION_SLAM = 1;
    public static final int ACTION_CHARGE = 2;
    public static final int ACTION_LASERS = 3;
    public static final int ACTION_STUNNED = 4;

    /**
     * Set to true by enrage() or on load and never cleared here; isEnraged() feeds the cooldown,
     * chase speed and charge speed scaling.
     */
    private static final EntityDataAccessor<Boolean> DATA_ENRAGED =
            SynchedEntityData.m_135353_(NeoJuggernaut.class, EntityDataSerializers.f_135035_);
    /**
     * Holds one of the ACTION_ ids; m_8045_ keeps the fight goal running while this is not
     * ACTION_NONE, so a started action finishes even after the target is lost.
     */
    private static final EntityDataAccessor<Integer> DATA_ACTION =
            SynchedEntityData.m_135353_(NeoJuggernaut.class, EntityDataSerializers.f_135028_);

    /**
     * Fixed modifier id, letting enrage() look the modifier up by id and skip adding it a second
     * time.
     */
    private static final UUID ENRAGE_SPEED = UUID.fromString("7d1f0c2a-9e4b-4a8d-b5c3-1e2f3a4b5c6d");

    /**
     * Its progress is updated from the health fraction on every server step.
     */
    private final ServerBossEvent bossBar = (ServerBossEvent) new ServerBossEvent(
            Component.m_237115_("entity.cyneren.neo_juggernaut"),
            BossEvent.BossBarColor.PURPLE,
            BossEvent.BossBarOverlay.NOTCHED_20
    ).m_7003_(true).m_7006_(true);

    /**
     * Wave latches: each threshold spawns one wave only, and both are saved so a reload does not
     * repeat a wave.
     */
    private boolean summoned66;
    private boolean summoned33;

    public NeoJuggernaut(EntityType<? extends NeoJuggernaut> type, Level level) {
        super(type, level);
        this.f_21364_ = 120;
        this.f_19793_ = 1.5F;
        this.m_21530_();
        // The base is replaced by config health times the multiplier before m_21153_ reads
        // m_21233_, so the mob starts at full config health; with 400 and a multiplier of 1.5 it
        // starts at 600.
        AttributeInstance hp = m_21051_(Attributes.f_22276_);
        if (hp != null) hp.m_22100_(NeoConfig.JUGGERNAUT_HEALTH.get() * NeoConfig.MOB_HEALTH_MULTIPLIER.get());
        this.m_21153_(this.m_21233_());
    }

    /**
     * The first entry (400.0) is overridden per instance by the constructor, and the entry
     * enrage() reads as armor (16.0) is later replaced by 8.0.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 400.0)
                .m_22268_(Attributes.f_22284_, 16.0)
                .m_22268_(Attributes.f_22285_, 6.0)
                .m_22268_(Attributes.f_22281_, 14.0)
                .m_22268_(Attributes.f_22282_, 2.0)
                .m_22268_(Attributes.f_22279_, 0.22)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 48.0);
    }

    @Override
    protected void m_8097_() {
        // Both synced values get their defaults here, before anything reads them.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_ENRAGED, false);
        this.f_19804_.m_135372_(DATA_ACTION, ACTION_NONE);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Priority 1 with MOVE, LOOK and JUMP flags lets the fight goal hold movement over the
        // return-home and look goals while it runs.
        this.f_21345_.m_25352_(1, new BossFightGoal(this));
        this.f_21345_.m_25352_(5, new NeoArmyMob.ReturnHomeGoal(this, 40));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 24.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // Retaliation targeting comes first; otherwise NeoTargetGoal picks targets gated by
        // isNearHome.
        this.f_21346_.m_25352_(2, new NeoTargetGoal(this, this::isNearHome));
    }

    public boolean isEnraged() {
        return this.f_19804_.m_135370_(DATA_ENRAGED);
    }

    public int action() {
        return this.f_19804_.m_135370_(DATA_ACTION);
    }

    /**
     * Package-private so the nested goal can change the action.
     */
    void setAction(int action) {
        this.f_19804_.m_135381_(DATA_ACTION, action);
    }

    @Override
    protected double guardRadius() {
        return 64.0;
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Client copies stop here, so the boss bar and thresholds are only handled on the server.
        if (this.f_19853_.f_46443_) return;

        this.bossBar.m_142711_(this.m_21223_() / this.m_21233_());

        // All three checks run in the same call, so one big hit can fire several at once: max 400
        // dropping to 120 gives 0.3, which enrages and triggers both waves in one step.
        float frac = this.m_21223_() / this.m_21233_();
        if (!isEnraged() && frac <= 0.5F) {
            enrage();
        }
        if (!summoned66 && frac <= 0.66F) {
            summoned66 = true;
            summonReinforcements();
        }
        if (!summoned33 && frac <= 0.33F) {
            summoned33 = true;
            summonReinforcements();
        }
    }

    /**
     * Sets the flag, replaces base armor with 8, and adds a +30% base speed modifier only when
     * none with ENRAGE_SPEED exists; with base speed 0.22 that adds 0.066.
     */
    private void enrage() {
        this.f_19804_.m_135381_(DATA_ENRAGED, true);
        AttributeInstance armor = m_21051_(Attributes.f_22284_);
        if (armor != null) armor.m_22100_(8.0);
        AttributeInstance speed = m_21051_(Attributes.f_22279_);
        if (speed != null && speed.m_22111_(ENRAGE_SPEED) == null) {
            speed.m_22125_(new AttributeModifier(ENRAGE_SPEED, "Juggernaut enrage", 0.30, AttributeModifier.Operation.MULTIPLY_BASE));
        }
        // Effects are skipped when the level is not a ServerLevel, but the flag and attribute
        // changes above still apply.
        if (this.f_19853_ instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123813_, m_20185_(), m_20227_(1.0), m_20189_(), 6, 1.0, 1.0, 1.0, 0.0);
            server.m_8767_(new DustParticleOptions(LaserUtil.MAGENTA, 2.5F), m_20185_(), m_20227_(0.6), m_20189_(), 120, 1.5, 1.5, 1.5, 0.0);
            server.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), NeoSounds.JUGGERNAUT_ROAR.get(), SoundSource.HOSTILE, 4.0F, 0.8F);
        }
    }

    /**
     * Each wave spawns six of one helper type at radius 2.5 and two of another at radius 4.0, then
     * roars.
     */
    private void summonReinforcements() {
        if (!(this.f_19853_ instanceof ServerLevel server)) return;
        for (int i = 0; i < 6; i++) {
            spawnHelper(server, NeoEntities.MITE.get().m_20615_(server), 2.5);
        }
        for (int i = 0; i < 2; i++) {
            spawnHelper(server, NeoEntities.KNIGHT.get().m_20615_(server), 4.0);
        }
        server.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), NeoSounds.JUGGERNAUT_ROAR.get(), SoundSource.HOSTILE, 3.0F, 1.2F);
    }

    private void spawnHelper(ServerLevel server, NeoArmyMob mob, double radius) {
        // A null result from creation is skipped, so a wave can end up with fewer helpers.
        if (mob == null) return;
        // Random angle on a ring at the juggernaut's own height; no ground check is made for the
        // helper's position.
        double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
        mob.m_7678_(m_20185_() + Math.cos(angle) * radius, m_20186_(), m_20189_() + Math.sin(angle) * radius, this.f_19796_.m_188501_() * 360.0F, 0.0F);
        // Helpers share the juggernaut's home id and home position, falling back to its current
        // block when homePos is null.
        mob.setHome(homeInfectorId, homePos != null ? homePos : m_20183_());
        server.m_7967_(mob);
        server.m_8767_(ParticleTypes.f_175830_, mob.m_20185_(), mob.m_20227_(0.5), mob.m_20189_(), 15, 0.3, 0.5, 0.3, 0.2);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Scaling happens before the inherited handling, so armor and any later reductions apply
        // to the halved amount.
        if (source.m_19360_()) amount *= 0.5F; // projectiles deal half damage
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // Returns false for every distance and multiplier, so this path never applies damage.
        return false;
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // Ties boss bar visibility to the same per-player callback the parent handles.
        this.bossBar.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        // Removes the player from the bar on the matching opposite callback.
        this.bossBar.m_6539_(player);
    }

    @Override
    public boolean m_6785_(double distance) {
        return false; // never despawns, like a boss
    }

    @Override
    public boolean m_6072_() {
        // Returns false unconditionally.
        return false;
    }

    @Override
    protected SoundEvent m_7515_() {
        return NeoSounds.JUGGERNAUT_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return NeoSounds.KNIGHT_SHIELD.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return NeoSounds.JUGGERNAUT_ROAR.get();
    }

    @Override
    protected float m_6121_() {
        return 2.5F;
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // Replaces the per-block step sound with one fixed sound at volume 1.6 and pitch 0.5,
        // whatever block is stepped on.
        this.m_5496_(SoundEvents.f_12010_, 1.6F, 0.5F);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saves the three booleans the thresholds depend on; the attribute changes from enrage()
        // are not written here.
        tag.m_128379_("Enraged", isEnraged());
        tag.m_128379_("Summoned66", summoned66);
        tag.m_128379_("Summoned33", summoned33);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Restores a custom name onto the boss bar, which is built with the default translated
        // name.
        if (this.m_8077_()) this.bossBar.m_6456_(this.m_5446_());
        // Sets the flag directly instead of calling enrage(), so no effects replay on load, and
        // m_8107_ will not call enrage() later because isEnraged() is already true.
        if (tag.m_128471_("Enraged")) this.f_19804_.m_135381_(DATA_ENRAGED, true);
        summoned66 = tag.m_128471_("Summoned66");
        summoned33 = tag.m_128471_("Summoned33");
    }

    /**
     * Chooses an ability each so often based on distance to the prey, then runs its
     * behaviour: a ground slam, a telegraphed charge, or a laser sweep.
     */
    static class BossFightGoal extends Goal {
        /**
         * Cooldowns count down in ticks; their starting values delay the first slam, charge and
         * laser after the goal is created.
         */
        private final NeoJuggernaut mob;
        private int slamCd = 40;
        private int chargeCd = 100;
        private int laserCd = 60;
        /**
         * Progress within the current action, reset by begin() and when a charge turns into a
         * stun.
         */
        private int ticks;
        /**
         * Horizontal unit vector fixed when a charge starts and used for facing, movement,
         * knockback and block breaking.
         */
        private Vec3 chargeDir = Vec3.f_82478_;
        /**
         * Entities already hit in the current charge, so each takes damage once per charge;
         * cleared when a charge begins.
         */
        private final Set<Entity> chargeHits = new HashSet<>();

        BossFightGoal(NeoJuggernaut mob) {
            this.mob = mob;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = mob.m_5448_();
            return target != null && target.m_6084_();
        }

        @Override
        public boolean m_8045_() {
            // Keeps the goal alive while an action is still running, even without a live target.
            return mob.action() != ACTION_NONE || m_8036_();
        }

        @Override
        public void m_8041_() {
            // Stopping clears any half-finished action and navigation, so a restarted goal begins
            // idle.
            mob.setAction(ACTION_NONE);
            mob.m_21573_().m_26573_();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8037_() {
            // Enraged cooldowns are 65% of normal after the int cast: slam 90 to 58, charge 170 to
            // 110, laser 110 to 71.
            float rage = mob.isEnraged() ? 0.65F : 1.0F;
            // Cooldowns keep falling during actions and can go below zero, so time spent acting
            // counts toward the next ability.
            slamCd--;
            chargeCd--;
            laserCd--;
            LivingEntity target = mob.m_5448_();

            // A running action handles the tick and returns; only idle ticks reach the selection
            // below.
            switch (mob.action()) {
                case ACTION_SLAM -> {
                    tickSlam();
                    return;
                }
                case ACTION_CHARGE -> {
                    tickCharge();
                    return;
                }
                case ACTION_LASERS -> {
                    tickLasers(target);
                    return;
                }
                case ACTION_STUNNED -> {
                    // A stun lasts 30 ticks, counted from the reset done when the charge ended.
                    if (++ticks >= 30) mob.setAction(ACTION_NONE);
                    return;
                }
                default -> {
                }
            }

            if (target == null) return;
            double dist = mob.m_20270_(target);
            boolean canSee = mob.m_21574_().m_148306_(target);
            mob.m_21563_().m_24960_(target, 20.0F, 20.0F);

            // Checked in order: slam when close, then charge at mid range with sight, then lasers
            // with sight within 32; at a distance of 7 with sight and lasers ready, only the laser
            // branch can match.
            if (dist < 6.0 && slamCd <= 0) {
                begin(ACTION_SLAM);
                slamCd = (int) (90 * rage);
            } else if (dist > 8.0 && dist < 22.0 && canSee && chargeCd <= 0) {
                begin(ACTION_CHARGE);
                // Flattened to the horizontal plane before normalizing so the charge never climbs
                // or dives.
                chargeDir = target.m_20182_().m_82546_(mob.m_20182_()).m_82542_(1, 0, 1).m_82541_();
                chargeHits.clear();
                chargeCd = (int) (170 * rage);
            } else if (canSee && dist < 32.0 && laserCd <= 0) {
                begin(ACTION_LASERS);
                laserCd = (int) (110 * rage);
            } else if (dist > 3.0) {
                // Repaths only every 10 ticks to avoid recomputing a path each tick; within 3
                // blocks the mob stands still instead.
                if (mob.f_19797_ % 10 == 0) mob.m_21573_().m_5624_(target, mob.isEnraged() ? 1.25 : 1.0);
            } else {
                mob.m_21573_().m_26573_();
            }
        }

        /**
         * Stops navigation so the action starts from a standstill; only slam and charge play the
         * wind-up sound.
         */
        private void begin(int action) {
            mob.setAction(action);
            ticks = 0;
            mob.m_21573_().m_26573_();
            if (action == ACTION_SLAM || action == ACTION_CHARGE) {
                mob.f_19853_.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                        NeoSounds.JUGGERNAUT_AMBIENT.get(), SoundSource.HOSTILE, 2.0F, 1.4F);
            }
        }

        private void tickSlam() {
            ticks++;
            // the slam lands partway through the wind-up
            if (ticks == 20 && mob.f_19853_ instanceof ServerLevel level) {
                slam(level);
            }
            if (ticks >= 34) mob.setAction(ACTION_NONE);
        }

        private void slam(ServerLevel level) {
            double radius = 6.0;
            float damage = (float) (NeoConfig.JUGGERNAUT_DAMAGE.get() * NeoConfig.MOB_DAMAGE_MULTIPLIER.get());
            // The box reaches 6 horizontally and 2 vertically; the distance check below trims its
            // corners to a sphere.
            for (LivingEntity e : level.m_6443_(LivingEntity.class,
                    mob.m_20191_().m_82377_(radius, 2.0, radius),
                    candidate -> !NeoFaction.isNeo(candidate))) {
                double d = e.m_20270_(mob);
                if (d > radius) continue;
                // Dividing by radius + 1 keeps some damage at the edge: at 3 blocks falloff is 1 -
                // 3/7 = 0.57, and at 6 blocks 0.14.
                float falloff = (float) (1.0 - d / (radius + 1.0));
                e.m_6469_(DamageSource.m_19370_(mob), damage * falloff);
                // Horizontal push scales with falloff, while the vertical lift keeps a floor of
                // 0.2 even at the edge.
                Vec3 push = e.m_20182_().m_82546_(mob.m_20182_()).m_82542_(1, 0, 1).m_82541_().m_82490_(1.2 * falloff);
                e.m_20256_(e.m_20184_().m_82520_(push.f_82479_, 0.6 * falloff + 0.2, push.f_82481_));
                e.f_19864_ = true;
            }

            // tendrils of infection snake out along the ground
            InfectionManager manager = InfectionManager.get(level);
            BlockPos center = mob.m_20183_().m_7495_();
            // Sixty-four evenly spaced angles, each at a random radius in [2, 5) around center;
            // rounding can send several angles to the same block, which is then passed in more
            // than once.
            for (int i = 0; i < 64; i++) {
                double angle = (i / 64.0) * Math.PI * 2.0;
                double distance = 2.0 + mob.f_19796_.m_188500_() * 3.0;
                BlockPos pos = center.m_7637_(
                        Math.round(Math.cos(angle) * distance), 0, Math.round(Math.sin(angle) * distance));
                manager.infectFromOutside(pos);
                BlockState state = level.m_8055_(pos);
                level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state),
                        pos.m_123341_() + 0.5, pos.m_123342_() + 1.1, pos.m_123343_() + 0.5,
                        3, 0.2, 0.1, 0.2, 0.2);
            }
            // A ring of 40 dust particles at 0.8 of the radius, 4.8 blocks out.
            for (int i = 0; i < 40; i++) {
                double angle = (i / 40.0) * Math.PI * 2.0;
                level.m_8767_(new DustParticleOptions(LaserUtil.MAGENTA, 2.0F),
                        mob.m_20185_() + Math.cos(angle) * radius * 0.8, mob.m_20186_() + 0.2,
                        mob.m_20189_() + Math.sin(angle) * radius * 0.8, 1, 0.0, 0.05, 0.0, 0.0);
            }
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                    NeoSounds.JUGGERNAUT_SLAM.get(), SoundSource.HOSTILE, 4.0F, 1.0F);
        }

        private void tickCharge() {
            ticks++;
            // For ticks 1 to 13 the mob only turns; chargeDir (1,0,0) gives atan2(-1, 0), a yaw of
            // -90 degrees.
            if (ticks < 14) {
                // wind-up: lock onto the direction and stand still
                mob.m_146922_((float) Math.toDegrees(Math.atan2(-chargeDir.f_82479_, chargeDir.f_82481_)));
                // Body and head are set to the same yaw so the whole model faces the charge line.
                mob.f_20883_ = mob.m_146908_();
                mob.f_20885_ = mob.m_146908_();
                return;
            }
            // Movement, hits and collision handling happen only on the server.
            if (!(mob.f_19853_ instanceof ServerLevel level)) return;

            double speed = mob.isEnraged() ? 0.95 : 0.80;
            // Horizontal velocity is overwritten every tick while vertical velocity is kept, so
            // gravity still works during the charge.
            mob.m_20334_(chargeDir.f_82479_ * speed, mob.m_20184_().f_82480_, chargeDir.f_82481_ * speed);

            // Charge damage is 1.3 times the slam's base before the multiplier and has no falloff.
            float damage = (float) (NeoConfig.JUGGERNAUT_DAMAGE.get() * 1.3 * NeoConfig.MOB_DAMAGE_MULTIPLIER.get());
            for (LivingEntity e : level.m_6443_(LivingEntity.class,
                    mob.m_20191_().m_82400_(0.6),
                    candidate -> !NeoFaction.isNeo(candidate))) {
                // Set.add returns false for entities already hit, skipping repeat damage this
                // charge.
                if (!chargeHits.add(e)) continue;
                e.m_6469_(DamageSource.m_19370_(mob), damage);
                e.m_20256_(e.m_20184_().m_82520_(chargeDir.f_82479_ * 1.6, 0.5, chargeDir.f_82481_ * 1.6));
                e.f_19864_ = true;
            }
            if (ticks % 3 == 0) {
                level.m_8767_(ParticleTypes.f_123796_, mob.m_20185_(), mob.m_20186_() + 0.2, mob.m_20189_(),
                        4, 0.6, 0.1, 0.6, 0.02);
            }

            boolean hitWall = mob.f_19862_;
            boolean breaksBlocks = NeoConfig.JUGGERNAUT_BREAKS_BLOCKS.get();
            // With breaking disabled a wall always stuns; with it enabled smashAhead runs first,
            // breaks weak blocks, and the mob is stunned only if a sturdy block remained.
            if (hitWall && (!breaksBlocks || !smashAhead(level))) {
                // slammed into something solid — stunned
                level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                        NeoSounds.JUGGERNAUT_SLAM.get(), SoundSource.HOSTILE, 3.0F, 0.6F);
                mob.setAction(ACTION_STUNNED);
                // Reset so the stun's 30-tick count starts from zero.
                ticks = 0;
            } else if (ticks >= 54) {
                mob.setAction(ACTION_NONE);
            }
        }

        /**
         * Breaks the weak blocks ahead of the charge. Returns true if nothing sturdy
         * remained in the way so the charge keeps going; false means a solid wall.
         */
        private boolean smashAhead(ServerLevel level) {
            boolean blocked = false;
            // Probe point is half the mob's width plus 0.6 ahead of its position along chargeDir.
            BlockPos front = new BlockPos(mob.m_20182_().m_82549_(chargeDir.m_82490_(mob.m_20205_() * 0.5 + 0.6)));
            for (int dy = 0; dy < 4; dy++) {
                for (int side = -1; side <= 1; side++) {
                    // Scans a 3-wide, 4-tall face: the offset (-z, x) is perpendicular to the
                    // charge, so chargeDir (1,0,0) checks z offsets -1, 0 and 1 at the same x.
                    BlockPos pos = front.m_7637_(
                            Math.round(-chargeDir.f_82481_ * side), dy, Math.round(chargeDir.f_82479_ * side));
                    BlockState state = level.m_8055_(pos);
                    // Blocks that are m_60795_ or have an empty shape are skipped and never count
                    // as blocking.
                    if (state.m_60795_() || state.m_60812_(level, pos).m_83281_()) continue;
                    // Weak means fragile by LaserUtil, in one of four tags, or with a hardness in
                    // [0, 1); negative hardness fails the last test.
                    boolean weak = LaserUtil.isFragile(state)
                            || state.m_204336_(BlockTags.f_13090_) || state.m_204336_(BlockTags.f_13106_)
                            || state.m_204336_(BlockTags.f_13098_) || state.m_204336_(BlockTags.f_13095_)
                            || (state.m_60800_(level, pos) >= 0 && state.m_60800_(level, pos) < 1.0F);
                    if (weak) {
                        // Weak blocks are destroyed with drops, credited to the mob, even when
                        // another block in the face ends up blocking.
                        level.m_46953_(pos, true, mob);
                    } else {
                        blocked = true;
                    }
                }
            }
            return !blocked;
        }

        /**
         * Lasts 32 ticks; the mob turns toward the target every tick and fires on ticks 5, 10, 15,
         * 20, 25 and 30.
         */
        private void tickLasers(LivingEntity target) {
            ticks++;
            if (target != null) {
                mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
            }
            if (ticks % 5 == 0 && target != null && mob.f_19853_ instanceof ServerLevel level) {
                // twin eye-beams, alternating sides
                Vec3 look = Vec3.m_82498_(0, mob.f_20883_);
                // ticks / 5 decides the side: tick 5 gives 1 and fires from -1.1, tick 10 gives 2
                // and fires from +1.1.
                Vec3 side = new Vec3(-look.f_82481_, 0, look.f_82479_).m_82490_(
                        (ticks / 5) % 2 == 0 ? 1.1 : -1.1);
                // Beams start at 85% of the mob's height, shifted sideways.
                Vec3 from = mob.m_20182_().m_82520_(0, mob.m_20206_() * 0.85, 0).m_82549_(side);
                // Aims at the target's mid-height with Gaussian jitter scaled by 0.4 on each axis,
                // so some shots miss.
                Vec3 aim = target.m_20182_().m_82520_(
                        mob.f_19796_.m_188583_() * 0.4, target.m_20206_() * 0.5 + mob.f_19796_.m_188583_() * 0.4,
                        mob.f_19796_.m_188583_() * 0.4);
                float damage = (float) (5.0 * NeoConfig.MOB_DAMAGE_MULTIPLIER.get());
                // Each shot reaches up to 36 blocks, and the filter spares NeoFaction members.
                LaserUtil.fire(level, mob, from, aim.m_82546_(from), 36.0, damage,
                        e -> !NeoFaction.isNeo(e), LaserUtil.MAGENTA, 0.16F, NeoSounds.LASER_SHOT.get());
            }
            // Without a target no shots fire, but the action still runs its full 32 ticks.
            if (ticks >= 32) mob.setAction(ACTION_NONE);
        }
    }

    /**
     * Drops a Juggernaut down about ten blocks from {@code center} with a vertical-beam
     * arrival, parking the boss at its new home.
     */
    public static boolean dropNear(ServerLevel level, BlockPos center, int homeId) {
        // Returns false only when creation fails; otherwise the mob is always added.
        NeoJuggernaut juggernaut = NeoEntities.JUGGERNAUT.get().m_20615_(level);
        if (juggernaut == null) return false;
        // Random point on a ring of radius 10 around center, placed on the heightmap surface that
        // ignores leaves.
        double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
        int x = center.m_123341_() + (int) Math.round(Math.cos(angle) * 10);
        int z = center.m_123343_() + (int) Math.round(Math.sin(angle) * 10);
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        juggernaut.m_7678_(x + 0.5, y, z + 0.5, level.f_46441_.m_188501_() * 360.0F, 0.0F);
        // Home is center rather than the landing point, so guarding is anchored to the given
        // position.
        juggernaut.setHome(homeId, center);
        level.m_7967_(juggernaut);

        // The beam runs from 120 blocks above the landing point down to it.
        BeamPacket.send(level, new Vec3(x + 0.5, y + 120, z + 0.5), new Vec3(x + 0.5, y, z + 0.5),
                0xFF28C8, 1.2F, 40, true);
        level.m_8767_(ParticleTypes.f_123812_, x + 0.5, y + 1, z + 0.5, 2, 1.0, 0.5, 1.0, 0.0);
        level.m_6263_(null, x, y, z, NeoSounds.JUGGERNAUT_ROAR.get(), SoundSource.HOSTILE, 8.0F, 0.7F);
        for (ServerPlayer player : level.m_6907_()) {
            // 65536 is 256 squared, so only players within 256 blocks get the arrival message.
            if (player.m_20275_(x, y, z) < 65536) {
                player.m_5661_(Component.m_237115_("message.cyneren.juggernaut_arrives"), true);
            }
        }
        return true;
    }
}
