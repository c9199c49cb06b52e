/*
 * Runs a builder mob that looks after its home infector and fortifies the ground around it. Both
 * goals get that infector through homeRecord(), which yields null off the server or once the
 * infector is gone, and either goal then stops. The build goal runs one project at a time. It puts
 * a barrier between home and a nearby threat first, then a pylon, then a turret. The shared busy
 * flag narrows the avoid goal while a project runs, and the two cooldown fields count down each
 * server tick to space projects apart.
 */
package com.cyneren.entity;

import com.cyneren.block.NeoBlock;
import com.cyneren.block.OwnedStructureBlockEntity;
import com.cyneren.config.NeoConfig;
import com.cyneren.faction.NeoFaction;
import com.cyneren.infection.InfectionManager;
import com.cyneren.infection.InfectorRecord;
import com.cyneren.network.BeamPacket;
import com.cyneren.registry.NeoBlocks;
import com.cyneren.registry.NeoSounds;
import com.cyneren.util.GroundUtil;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Neo Builder — civil-engineer. Between jobs it repairs its own infector's life
 * (healing beam); otherwise it walks to sites around the base and constructs
 * relay pylons, neo turrets, or a hardlight barrier toward approaching threats.
 *
 * <p>One project at a time, build-cooldown limited by {@code NeoConfig}.</p>
 */
public class NeoBuilder extends NeoArmyMob {

    /**
     * Synced to clients so the working state can be shown there; it is set only from the goals
     * below.
     */
    private static final EntityDataAccessor<Boolean> DATA_WORKING =
            SynchedEntityData.m_135353_(NeoBuilder.class, EntityDataSerializers.f_135035_);

    /**
     * Ticks until the build goal may look for another project. The starting value of 100 holds a
     * new builder back for 5 seconds.
     */
    private int buildCooldown = 100;
    /**
     * Ticks until another barrier is allowed. Set to 400 (20 s) after each barrier, and not saved
     * with the entity.
     */
    private int barrierCooldown;
    /**
     * True from the moment a build project starts until the build goal stops.
     */
    private boolean busy;

    public NeoBuilder(EntityType<? extends NeoBuilder> type, Level level) {
        super(type, level);
        this.f_21364_ = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 25.0)
                .m_22268_(Attributes.f_22284_, 2.0)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22277_, 20.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_WORKING, false);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // While busy, the builder flees only threats within 3 blocks (squared distance under 9),
        // so it keeps building unless a valid target gets close.
        this.f_21345_.m_25352_(1, new AvoidEntityGoal<>(this, LivingEntity.class, 7.0F, 1.0, 1.35,
                e -> NeoFaction.isValidNeoTarget(e) && (!busy || m_20280_(e) < 9.0)));
        this.f_21345_.m_25352_(2, new RepairGoal(this));
        this.f_21345_.m_25352_(3, new BuildGoal(this));
        this.f_21345_.m_25352_(5, new ReturnHomeGoal(this, 20.0));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.7));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
    }

    public boolean isWorking() { return f_19804_.m_135370_(DATA_WORKING); }
    void setWorking(boolean working) { f_19804_.m_135381_(DATA_WORKING, working); }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Both cooldowns tick down on the server only, where the goals read them.
        if (f_19853_.f_46443_) return;
        if (buildCooldown > 0) buildCooldown--;
        if (barrierCooldown > 0) barrierCooldown--;
    }

    @Nullable
    InfectorRecord homeRecord() {
        // Null on the client, when no home infector id is set (negative), or when the manager has
        // no record for it or the record is no longer alive.
        if (!(f_19853_ instanceof ServerLevel server) || homeInfectorId < 0) return null;
        InfectorRecord r = InfectionManager.get(server).record(homeInfectorId);
        return r == null || !r.alive() ? null : r;
    }

    /** Wrench-style beam toward a block, plus ambient particles. */
    void workFx(BlockPos at, int color) {
        if (!(f_19853_ instanceof ServerLevel server)) return;
        // The beam starts at 60% of the builder's height and ends at the centre of the target
        // block.
        Vec3 hand = m_20182_().m_82520_(0, m_20206_() * 0.6, 0);
        BeamPacket.send(server, hand, Vec3.m_82512_(at), color, 0.06f, 5, false);
        server.m_8767_(ParticleTypes.f_175830_, at.m_123341_() + 0.5, at.m_123342_() + 0.5, at.m_123343_() + 0.5,
                3, 0.3, 0.3, 0.3, 0.1);
    }

    @Override protected SoundEvent m_7515_() { return NeoSounds.BUILDER_BEEP.get(); }
    @Override protected SoundEvent m_7975_(DamageSource source) { return NeoSounds.SCOUT_HURT.get(); }
    @Override protected SoundEvent m_5592_() { return NeoSounds.SCOUT_DEATH.get(); }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("BuildCooldown", buildCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Only the build cooldown is read back, so a reloaded builder starts with barrierCooldown
        // at 0.
        buildCooldown = tag.m_128451_("BuildCooldown");
    }

    // --------------------------------------------------------------- repair

    static class RepairGoal extends Goal {
        /**
         * Heals the home infector whenever it is alive and below full health, at 4 health per
         * second once the builder is close.
         */
        private final NeoBuilder builder;
        private NeoInfector infector;
        private int ticks;

        RepairGoal(NeoBuilder builder) {
            this.builder = builder;
            m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            InfectorRecord r = builder.homeRecord();
            if (r == null || !(builder.f_19853_ instanceof ServerLevel server)) return false;
            Entity e = server.m_8791_(r.entityId());
            // The infector entity is looked up by the id stored in its record, and the goal takes
            // it only while it is hurt.
            if (e instanceof NeoInfector inf && inf.m_6084_() && inf.m_21223_() < inf.m_21233_()) {
                infector = inf;
                return true;
            }
            return false;
        }

        @Override
        public boolean m_8045_() {
            return infector != null && infector.m_6084_() && infector.m_21223_() < infector.m_21233_();
        }

        @Override
        public void m_8041_() {
            builder.setWorking(false);
            infector = null;
        }

        @Override
        public boolean m_183429_() { return true; }

        @Override
        public void m_8037_() {
            builder.m_21563_().m_24960_(infector, 30.0f, 30.0f);
            // Squared distance over 12 means further than about 3.46 blocks. The path is refreshed
            // on the first tick and then every 20 ticks, not every tick.
            if (builder.m_20280_(infector) > 12.0) {
                if (++ticks % 20 == 1) {
                    builder.m_21573_().m_5624_(infector, 1.1);
                }
                builder.setWorking(false);
                return;
            }
            // Once in reach, the builder stops moving so the beam and healing come from a fixed
            // spot.
            builder.m_21573_().m_26573_();
            builder.setWorking(true);
            // Shares the same tick counter as the approach phase, so the first heal can come under
            // 20 ticks after arrival.
            if (++ticks % 20 == 0) {
                infector.m_5634_(4.0f);
                builder.workFx(infector.m_20183_().m_7494_(), 0xF0FF);
                builder.f_19853_.m_6263_(null, builder.m_20185_(), builder.m_20186_(), builder.m_20189_(),
                        NeoSounds.BUILDER_BUILD.get(), SoundSource.HOSTILE, 0.6f, 1.3f);
            }
        }
    }

    // --------------------------------------------------------------- build

    static class BuildGoal extends Goal {
        /**
         * Chooses and carries out a single build. It walks to the site, works there for a fixed
         * number of ticks and then places the structure, giving up after 600 ticks (30 s) in all.
         */
        private enum Project { BARRIER, PYLON, TURRET }

        private final NeoBuilder builder;
        private Project project;
        private BlockPos site;
        private Vec3 threatDir;
        private int ticks;
        private int workTicks;
        private boolean done;

        BuildGoal(NeoBuilder builder) {
            this.builder = builder;
            m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // Every branch that returns true goes through start(). When the builder has nothing to
            // do, this method itself sets a 100-tick wait.
            if (builder.buildCooldown > 0) return false;
            InfectorRecord r = builder.homeRecord();
            if (r == null) return false;
            // The cast holds because homeRecord() is non-null only on a ServerLevel.
            ServerLevel level = (ServerLevel) builder.f_19853_;
            BlockPos home = r.pos();

            // Threat near base? Raise a barrier toward it first.
            LivingEntity threat = level.m_45963_(LivingEntity.class,
                    TargetingConditions.m_148353_().m_26888_(NeoFaction::isValidNeoTarget),
                    builder, home.m_123341_(), home.m_123342_(), home.m_123343_(),
                    new AABB(home).m_82400_(14.0));
            // If a threat is present but a barrier was built recently, the checks fall through to
            // the pylon and turret ones.
            if (threat != null && builder.barrierCooldown <= 0) {
                // Horizontal unit vector from the home block's centre to the threat. Example: a
                // threat 6 east and 8 south gives (0.6, 0, 0.8).
                threatDir = threat.m_20182_().m_82546_(Vec3.m_82512_(home)).m_82542_(1, 0, 1).m_82541_();
                // Barrier site: 3 blocks out toward the threat.
                site = home.m_7918_((int) Math.round(threatDir.f_82479_ * 3), 0, (int) Math.round(threatDir.f_82481_ * 3));
                project = Project.BARRIER;
                return start(level);
            }

            // Defensive network build: the builder walks to the site to construct it.
            if (r.pylonCount() < NeoConfig.MAX_PYLONS_PER_INFECTOR.get()) {
                // A pylon goes in the outer ring of the infector's range and only on live
                // infection. With range 20 it lands 12 to 18.4 blocks out.
                site = findSite(level, home, r.range() * 0.60, r.range() * 0.92, true);
                if (site != null) { project = Project.PYLON; return start(level); }
            }
            if (r.turretCount() < NeoConfig.MAX_TURRETS_PER_INFECTOR.get()) {
                // A turret goes 3 to 7 blocks from home, on any standable ground.
                site = findSite(level, home, 3.0, 7.0, false);
                if (site != null) { project = Project.TURRET; return start(level); }
            }
            builder.buildCooldown = 100;    // nothing to do — check again in 5s
            return false;
        }

        /**
         * Resets per-project counters and marks the builder busy. The stop method clears the busy
         * flag again.
         */
        private boolean start(ServerLevel level) {
            builder.busy = true;
            ticks = 0;
            workTicks = 0;
            done = false;
            return true;
        }

        /** Random free two-block-tall site at horizontal distance in [min, max] from home, optionally on live infection ground; null if none found. */
        @Nullable
        private BlockPos findSite(ServerLevel level, BlockPos home, double min, double max, boolean onInfection) {
            // Tries 24 random polar samples and returns the first one that passes. Each sample's y
            // comes from GroundUtil.standY searched within 8 of the home height.
            for (int i = 0; i < 24; i++) {
                double a = builder.f_19796_.m_188500_() * Math.PI * 2;
                double d = min + builder.f_19796_.m_188500_() * (max - min);
                int x = home.m_123341_() + (int) Math.round(Math.cos(a) * d);
                int z = home.m_123343_() + (int) Math.round(Math.sin(a) * d);
                int y = GroundUtil.standY(level, x, z, home.m_123342_(), 8);
                if (y == Integer.MIN_VALUE) continue;
                BlockPos pos = new BlockPos(x, y, z);
                // The site and the block above it must be air, so a tall structure fits.
                if (!level.m_8055_(pos).m_60795_() || !level.m_8055_(pos.m_7494_()).m_60795_()) continue;
                BlockState ground = level.m_8055_(pos.m_7495_());
                // For pylons, the block underneath must be a NeoBlock that is not dead.
                if (onInfection && !(ground.m_60734_() instanceof NeoBlock neo && !neo.isDead())) continue;
                return pos;
            }
            return null;
        }

        @Override
        public boolean m_8045_() {
            // Ends when the project is placed, after 600 ticks, or once the home infector is gone.
            return !done && ticks < 600 && builder.homeRecord() != null;
        }

        @Override
        public void m_8041_() {
            builder.busy = false;
            builder.setWorking(false);
            // A completed project keeps the longer cooldown that complete() set.
            if (!done) builder.buildCooldown = 100;   // unfinished projects retry after 5s
        }

        @Override
        public boolean m_183429_() { return true; }

        @Override
        public void m_8037_() {
            ticks++;
            builder.m_21563_().m_24946_(site.m_123341_() + 0.5, site.m_123342_() + 0.5, site.m_123343_() + 0.5);
            // 6.25 is 2.5 blocks squared. Outside it the builder only walks, repathing on the
            // first tick and every 20 ticks after.
            if (builder.m_20238_(Vec3.m_82539_(site)) > 6.25) {
                if (ticks % 20 == 1) {
                    builder.m_21573_().m_26519_(site.m_123341_() + 0.5, site.m_123342_(), site.m_123343_() + 0.5, 1.05);
                }
                builder.setWorking(false);
                return;
            }
            builder.m_21573_().m_26573_();
            builder.setWorking(true);
            // workTicks counts only ticks spent in range, so walking time does not shorten the
            // work. Beam effects play every 4 work ticks and the sound every 20, starting on the
            // first.
            workTicks++;
            if (workTicks % 4 == 0) builder.workFx(site, 0xFF28C8);
            if (workTicks % 20 == 1) {
                builder.f_19853_.m_5594_(null, site, NeoSounds.BUILDER_BUILD.get(), SoundSource.HOSTILE, 0.8f, 1.0f);
            }
            // A barrier needs 20 work ticks (1 s), while a pylon or turret needs 80 (4 s).
            if (workTicks >= (project == Project.BARRIER ? 20 : 80)) {
                complete((ServerLevel) builder.f_19853_);
            }
        }

        private void complete(ServerLevel level) {
            // Set before the record check, so the goal ends even when the infector has died
            // meanwhile.
            done = true;
            InfectorRecord r = builder.homeRecord();
            if (r == null) return;
            InfectionManager manager = InfectionManager.get(level);
            switch (project) {
                case PYLON -> {
                    level.m_46597_(site, NeoBlocks.RELAY_PYLON.get().m_49966_());
                    // The new block entity is tagged with the owning infector's id before the
                    // structure is registered with the infection manager.
                    if (level.m_7702_(site) instanceof OwnedStructureBlockEntity be) be.setInfectorId(r.id());
                    manager.addRelay(r.id(), site, NeoConfig.PYLON_RADIUS.get(), true);
                }
                case TURRET -> {
                    level.m_46597_(site, NeoBlocks.NEO_TURRET.get().m_49966_());
                    if (level.m_7702_(site) instanceof OwnedStructureBlockEntity be) be.setInfectorId(r.id());
                    manager.addTurret(r.id(), site);
                }
                case BARRIER -> {
                    placeBarrier(level);
                    builder.barrierCooldown = 400;
                }
            }
            level.m_5594_(null, site, NeoSounds.BARRIER_UP.get(), SoundSource.HOSTILE, 1.0f, 1.0f);
            // The config value is scaled by 20 ticks per second, so a value of 30 gives 600 ticks.
            builder.buildCooldown = NeoConfig.BUILDER_BUILD_COOLDOWN.get() * 20;
        }

        /** 3-wide, 2-tall hardlight wall at the site, facing the approach. */
        private void placeBarrier(ServerLevel level) {
            // Rotates the threat direction 90 degrees. From (0.6, 0, 0.8) it gives px = -1 and pz
            // = 1, so the three columns sit at the site, at x+1 z-1, and at x-1 z+1.
            int px = (int) Math.round(-threatDir.f_82481_);    // perpendicular to the approach
            int pz = (int) Math.round(threatDir.f_82479_);
            Block barrier = NeoBlocks.HARDLIGHT_BARRIER.get();
            for (int k = -1; k <= 1; k++) {
                int x = site.m_123341_() + px * k;
                int z = site.m_123343_() + pz * k;
                // Each column finds its own standing height within 3 of the site's y and is
                // skipped when none is found.
                int y = GroundUtil.standY(level, x, z, site.m_123342_(), 3);
                if (y == Integer.MIN_VALUE) continue;
                for (int h = 0; h < 2; h++) {
                    BlockPos pos = new BlockPos(x, y + h, z);
                    // Only air cells are filled, so blocks already in place stay and the wall can
                    // have gaps.
                    if (level.m_8055_(pos).m_60795_()) {
                        level.m_46597_(pos, barrier.m_49966_());
                    }
                }
            }
        }
    }
}
