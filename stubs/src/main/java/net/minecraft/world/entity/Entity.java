// Part of the game stand-in (stubs/): the base of every entity (position, motion, rotation, box, NBT).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements CommandSource {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID f_19820_ = UUID.randomUUID();
    public Level f_19853_;
    protected final RandomSource f_19796_ = RandomSource.m_216335_(ThreadLocalRandom.current().nextLong());
    protected final SynchedEntityData f_19804_;

    private Vec3 position = Vec3.f_82478_;
    private BlockPos blockPosition = BlockPos.f_121853_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private EntityDimensions dimensions;
    private float eyeHeight;

    public double f_19790_;
    public double f_19791_;
    public double f_19792_;
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    public float f_19859_;
    public float f_19860_;
    public boolean f_19861_;
    public boolean f_19862_;
    public boolean f_19863_;
    public boolean f_19864_;
    public boolean f_19812_;
    public float f_19789_;
    public float f_19793_;
    public int f_19797_;
    public int f_19802_;
    protected boolean f_19798_;

    @Nullable
    private RemovalReason removalReason;
    private final Set<String> tags = new HashSet<>();
    @Nullable
    private CompoundTag persistentData;
    @Nullable
    private Component customName;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean silent;
    private byte sharedFlags;
    private Pose pose = Pose.STANDING;
    private int remainingFireTicks;
    @Nullable
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.f_19853_ = level;
        this.dimensions = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0.0D, 0.0D, 0.0D);
        this.eyeHeight = this.m_6431_(Pose.STANDING, this.dimensions);
    }

    // ---- identity ----

    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return f_19820_; }
    public void m_20084_(UUID uuid) { this.f_19820_ = uuid; }
    public String m_20149_() { return f_19820_.toString(); }
    public EntityType<?> m_6095_() { return type; }
    public Level m_183503_() { return f_19853_; }
    public RandomSource m_217043_() { return f_19796_; }
    public SynchedEntityData m_20088_() { return f_19804_; }

    public Set<String> m_19880_() { return tags; }
    public boolean m_20049_(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public boolean m_20137_(String tag) { return tags.remove(tag); }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- position and box ----

    public Vec3 m_20182_() { return position; }
    public BlockPos m_20183_() { return blockPosition; }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public int m_146903_() { return blockPosition.m_123341_(); }
    public int m_146904_() { return blockPosition.m_123342_(); }
    public int m_146907_() { return blockPosition.m_123343_(); }
    public double m_20227_(double fraction) { return position.f_82480_ + m_20206_() * fraction; }
    public double m_20188_() { return position.f_82480_ + eyeHeight; }
    public float m_20192_() { return eyeHeight; }
    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }

    public Vec3 m_20299_(float partial) {
        double x = Mth.m_14139_(partial, f_19854_, m_20185_());
        double y = Mth.m_14139_(partial, f_19855_, m_20186_()) + eyeHeight;
        double z = Mth.m_14139_(partial, f_19856_, m_20189_());
        return new Vec3(x, y, z);
    }

    public void m_6034_(double x, double y, double z) {
        m_20343_(x, y, z);
        bb = dimensions.m_20384_(x, y, z);
    }

    public void m_146884_(Vec3 at) {
        m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
    }

    public final void m_20343_(double x, double y, double z) {
        if (position.f_82479_ != x || position.f_82480_ != y || position.f_82481_ != z) {
            position = new Vec3(x, y, z);
            blockPosition = new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
        }
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        f_19854_ = f_19790_ = x;
        f_19855_ = f_19791_ = y;
        f_19856_ = f_19792_ = z;
        m_146922_(yRot);
        m_146926_(xRot);
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    public void m_20035_(BlockPos pos, float yRot, float xRot) {
        m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, yRot, xRot);
    }

    public void m_6027_(double x, double y, double z) {
        m_7678_(x, y, z, m_146908_(), m_146909_());
    }

    public void m_146867_() {
        f_19854_ = f_19790_ = m_20185_();
        f_19855_ = f_19791_ = m_20186_();
        f_19856_ = f_19792_ = m_20189_();
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    public AABB m_20191_() { return bb; }
    public void m_20011_(AABB box) { this.bb = box; }
    public float m_20205_() { return dimensions.f_20377_; }
    public float m_20206_() { return dimensions.f_20378_; }

    public EntityDimensions m_6972_(Pose pose) {
        return type.m_20680_();
    }

    protected float m_6431_(Pose pose, EntityDimensions size) {
        return size.f_20378_ * 0.85F;
    }

    public void m_6210_() {
        dimensions = m_6972_(pose);
        eyeHeight = m_6431_(pose, dimensions);
        bb = dimensions.m_20384_(m_20185_(), m_20186_(), m_20189_());
    }

    // ---- rotation ----

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }

    public void m_146922_(float yRot) {
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    /**
     * Unlike the game, which stores any finite pitch as given, this takes xRot % 360 and clamps it
     * to -90..90; 100 gives 90, and 450 gives 90 too.
     */
    public void m_146926_(float xRot) {
        if (Float.isFinite(xRot)) this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot % 360.0F));
    }

    public float m_6080_() { return 0.0F; }
    public void m_5616_(float yHeadRot) {}
    public void m_5618_(float yBodyRot) {}

    public Vec3 m_20154_() {
        return m_20171_(m_146909_(), m_146908_());
    }

    /**
     * The partial-tick argument is ignored; the game blends the old and current rotations by it.
     */
    public Vec3 m_20252_(float partial) {
        return m_20171_(m_146909_(), m_146908_());
    }

    protected final Vec3 m_20171_(float xRot, float yRot) {
        float pitch = xRot * ((float) Math.PI / 180F);
        float yaw = -yRot * ((float) Math.PI / 180F);
        float cosYaw = Mth.m_14089_(yaw);
        float sinYaw = Mth.m_14031_(yaw);
        float cosPitch = Mth.m_14089_(pitch);
        float sinPitch = Mth.m_14031_(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    public Direction m_6350_() {
        return Direction.m_122407_(Mth.m_14107_(m_146908_() / 90.0D + 0.5D) & 3);
    }

    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? m_146892_() : m_20182_();
        double dx = target.f_82479_ - from.f_82479_;
        double dy = target.f_82480_ - from.f_82480_;
        double dz = target.f_82481_ - from.f_82481_;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        m_146926_(Mth.m_14177_((float) (-(Mth.m_14136_(dy, horizontal) * (180F / Math.PI)))));
        m_146922_(Mth.m_14177_((float) (Mth.m_14136_(dz, dx) * (180F / Math.PI)) - 90.0F));
        m_5616_(m_146908_());
        f_19860_ = m_146909_();
        f_19859_ = m_146908_();
    }

    // ---- motion ----

    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    public void m_5997_(double x, double y, double z) {
        m_20256_(deltaMovement.m_82520_(x, y, z));
        f_19812_ = true;
    }

    /**
     * Each side is pushed only if its own m_6094_ is true, a check the game's version does not
     * make; for dx 2 and dz 0, max becomes the square root of 2 and the push along x is 0.05.
     */
    public void m_7334_(Entity other) {
        if (m_20365_(other)) return;
        double dx = other.m_20185_() - m_20185_();
        double dz = other.m_20189_() - m_20189_();
        double max = Math.max(Math.abs(dx), Math.abs(dz));
        if (max < 0.01D) return;
        max = Math.sqrt(max);
        dx = dx / max * Math.min(1.0D, 1.0D / max) * 0.05D;
        dz = dz / max * Math.min(1.0D, 1.0D / max) * 0.05D;
        if (!m_20160_() && m_6094_()) m_5997_(-dx, 0.0D, -dz);
        if (!other.m_20160_() && other.m_6094_()) other.m_5997_(dx, 0.0D, dz);
    }

    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    /**
     * The mover type is ignored, the game's sneaking edge back-off and block speed factor are
     * skipped, and vertical speed is zeroed directly rather than through the landed-on block.
     */
    public void m_6478_(MoverType mover, Vec3 move) {
        if (move.m_82556_() < 1.0E-14D) return;
        AABB box = m_20191_();
        double dy = clip(box, 1, move.f_82480_);
        box = box.m_82386_(0.0D, dy, 0.0D);
        double dx = clip(box, 0, move.f_82479_);
        box = box.m_82386_(dx, 0.0D, 0.0D);
        double dz = clip(box, 2, move.f_82481_);
        box = box.m_82386_(0.0D, 0.0D, dz);
        boolean blockedHorizontally = dx != move.f_82479_ || dz != move.f_82481_;
        boolean grounded = dy != move.f_82480_ && move.f_82480_ < 0.0D || f_19861_;
        if (blockedHorizontally && grounded && f_19793_ > 0.0F) {
            // Try the same horizontal move raised by the step height.
            AABB up = m_20191_().m_82386_(0.0D, clip(m_20191_(), 1, f_19793_), 0.0D);
            double sx = clip(up, 0, move.f_82479_);
            up = up.m_82386_(sx, 0.0D, 0.0D);
            double sz = clip(up, 2, move.f_82481_);
            up = up.m_82386_(0.0D, 0.0D, sz);
            if (sx * sx + sz * sz > dx * dx + dz * dz) {
                double down = clip(up, 1, -f_19793_);
                box = up.m_82386_(0.0D, down, 0.0D);
                dx = sx;
                dz = sz;
                dy = box.f_82289_ - m_20191_().f_82289_;
                blockedHorizontally = dx != move.f_82479_ || dz != move.f_82481_;
            }
        }
        m_6034_((box.f_82288_ + box.f_82291_) / 2.0D, box.f_82289_, (box.f_82290_ + box.f_82293_) / 2.0D);
        f_19862_ = blockedHorizontally;
        f_19863_ = dy != move.f_82480_;
        f_19861_ = f_19863_ && move.f_82480_ < 0.0D;
        BlockPos below = new BlockPos(m_146903_(), Mth.m_14107_(m_20186_() - 0.2D), m_146907_());
        m_7840_(dy, f_19861_, f_19853_.m_8055_(below), below);
        Vec3 v = m_20184_();
        m_20334_(dx != move.f_82479_ ? 0.0D : v.f_82479_, f_19863_ ? 0.0D : v.f_82480_, dz != move.f_82481_ ? 0.0D : v.f_82481_);
        m_20101_();
    }

    // Each block the box ends up inside is told so (its m_7892_).
    protected void m_20101_() {
        AABB b = m_20191_();
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(b.f_82288_ + 1.0E-7D, b.f_82289_ + 1.0E-7D, b.f_82290_ + 1.0E-7D),
                new BlockPos(b.f_82291_ - 1.0E-7D, b.f_82292_ - 1.0E-7D, b.f_82293_ - 1.0E-7D))) {
            if (!m_6084_()) return;
            f_19853_.m_8055_(p).m_60682_(f_19853_, p, this);
        }
    }

    // How far the box may move along one axis (0 x, 1 y, 2 z) before it meets a non-air block.
    private double clip(AABB box, int axis, double amount) {
        if (amount == 0.0D) return 0.0D;
        double step = Math.signum(amount) * Math.min(Math.abs(amount), 0.5D);
        double done = 0.0D;
        while (Math.abs(done) < Math.abs(amount)) {
            double next = Math.abs(done + step) > Math.abs(amount) ? amount : done + step;
            AABB moved = box.m_82386_(axis == 0 ? next : 0, axis == 1 ? next : 0, axis == 2 ? next : 0);
            if (collides(moved)) {
                return snap(box, axis, next);
            }
            done = next;
        }
        return done;
    }

    // Moves up to the face of the block that the box ran into.
    private double snap(AABB box, int axis, double tried) {
        double lo = 0.0D, hi = tried;
        for (int i = 0; i < 12; i++) {
            double mid = (lo + hi) / 2.0D;
            AABB moved = box.m_82386_(axis == 0 ? mid : 0, axis == 1 ? mid : 0, axis == 2 ? mid : 0);
            if (collides(moved)) hi = mid; else lo = mid;
        }
        return Math.abs(lo) < 1.0E-7D ? 0.0D : lo;
    }

    /**
     * Treats each non-air block whose material blocks motion as a full cube and ignores entities
     * and the world border; the game tests actual collision shapes, so slabs or fences differ.
     */
    private boolean collides(AABB box) {
        int x0 = Mth.m_14107_(box.f_82288_ + 1.0E-7D), x1 = Mth.m_14107_(box.f_82291_ - 1.0E-7D);
        int y0 = Mth.m_14107_(box.f_82289_ + 1.0E-7D), y1 = Mth.m_14107_(box.f_82292_ - 1.0E-7D);
        int z0 = Mth.m_14107_(box.f_82290_ + 1.0E-7D), z1 = Mth.m_14107_(box.f_82293_ - 1.0E-7D);
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) {
                    BlockState state = f_19853_.m_8055_(new BlockPos(x, y, z));
                    if (!state.m_60795_() && state.m_60767_().m_76334_()) return true;
                }
        return false;
    }

    /**
     * Calls m_142535_ with multiplier 1 directly, where the game goes through the landed-on
     * block's fallOn, which for most blocks does the same.
     */
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            if (f_19789_ > 0.0F) m_142535_(f_19789_, 1.0F, DamageSource.f_19315_);
            f_19789_ = 0.0F;
        } else if (y < 0.0D) {
            f_19789_ -= (float) y;
        }
    }

    protected void m_7355_(BlockPos pos, BlockState state) {
    }

    /**
     * The game's base version passes the fall on to every passenger; this one does nothing.
     */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    public void m_7601_(BlockState state, Vec3 motion) {
        f_19789_ = 0.0F;
    }

    public boolean m_20096_() { return f_19861_; }
    public void m_6853_(boolean onGround) { this.f_19861_ = onGround; }

    public boolean m_20069_() { return f_19798_; }
    public boolean m_20070_() { return f_19798_ || f_19853_.m_46758_(m_20183_()); }
    public boolean m_20071_() { return m_20070_(); }
    public boolean m_20072_() { return f_19798_; }

    public boolean m_20077_() {
        return f_19853_.m_6425_(m_20183_()).m_205070_(FluidTags.f_13132_);
    }

    protected void m_20073_() {
        f_19798_ = f_19853_.m_6425_(m_20183_()).m_205070_(FluidTags.f_13131_)
                || f_19853_.m_6425_(new BlockPos(m_146903_(), Mth.m_14107_(m_20188_()), m_146907_())).m_205070_(FluidTags.f_13131_);
        if (f_19798_) f_19789_ = 0.0F;
    }

    // ---- flags and pose ----

    protected boolean m_20291_(int flag) { return (sharedFlags & 1 << flag) != 0; }

    /**
     * Flags and pose live in plain fields here; the game keeps them in synced entity data so
     * clients see changes.
     */
    protected void m_20115_(int flag, boolean value) {
        sharedFlags = (byte) (value ? sharedFlags | 1 << flag : sharedFlags & ~(1 << flag));
    }

    /**
     * Unlike the game, fire-immune entities can count as burning, and m_20254_ skips the fire
     * protection reduction the game applies to living entities.
     */
    public boolean m_6060_() { return remainingFireTicks > 0 || m_20291_(0); }
    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
    public int m_20094_() { return remainingFireTicks; }
    public void m_7311_(int ticks) { remainingFireTicks = ticks; }
    public void m_20095_() { remainingFireTicks = 0; }
    public boolean m_6144_() { return m_20291_(1); }
    public void m_20260_(boolean down) { m_20115_(1, down); }
    public boolean m_20142_() { return m_20291_(3); }
    public void m_6858_(boolean sprinting) { m_20115_(3, sprinting); }
    public boolean m_6069_() { return m_20291_(4); }
    public boolean m_20145_() { return m_20291_(5); }
    public void m_6842_(boolean invisible) { m_20115_(5, invisible); }
    public boolean m_142038_() { return m_20291_(6); }
    public void m_146915_(boolean glowing) { m_20115_(6, glowing); }
    public Pose m_20089_() { return pose; }
    public void m_20124_(Pose pose) { this.pose = pose; }
    public boolean m_6047_() { return pose == Pose.CROUCHING; }
    public boolean m_20067_() { return silent; }
    public void m_20225_(boolean silent) { this.silent = silent; }
    public boolean m_5833_() { return false; }
    public boolean m_20147_() { return invulnerable; }
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }

    /**
     * In the game an invulnerable entity can still be hurt by a creative-mode player; here it
     * cannot.
     */
    public boolean m_6673_(DamageSource source) {
        return m_213877_() || invulnerable && source != DamageSource.f_19317_;
    }

    public boolean m_6087_() { return false; }
    // Whether a player's swing can strike it, and whether the entity handles a swing itself.
    public boolean m_6097_() { return true; }
    public boolean m_7313_(Entity attacker) { return false; }
    public boolean m_6094_() { return false; }
    public boolean m_6063_() { return true; }
    public boolean m_6072_() { return true; }

    // ---- life ----

    public boolean m_6084_() { return !m_213877_(); }
    public boolean m_213877_() { return removalReason != null; }
    @Nullable public RemovalReason m_146911_() { return removalReason; }

    /**
     * The game leaves its vehicle only when the reason destroys and always ejects passengers, then
     * tells the level; here that riding rule is reversed and the level is not told.
     */
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        if (removalReason.m_146965_()) m_20153_();
        if (vehicle != null) m_8127_();
    }

    public final void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    public void m_6074_() {
        m_142687_(RemovalReason.KILLED);
    }

    public void m_146912_() {
        removalReason = null;
    }

    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        f_19864_ = true;
        return false;
    }

    public boolean m_214076_(ServerLevel level, LivingEntity victim) {
        return true;
    }

    public void m_8119_() {
        m_6075_();
    }

    /**
     * Unlike the game's base tick, fire immunity, lava damage and burning-flag sync are skipped,
     * and fire counts down on the client too, where the game clears it; a count of 40 hurts at 40
     * and 20.
     */
    public void m_6075_() {
        if (vehicle != null && vehicle.m_213877_()) m_8127_();
        m_20073_();
        if (remainingFireTicks > 0) {
            if (f_19798_) remainingFireTicks = 0;
            else {
                if (remainingFireTicks % 20 == 0 && !f_19853_.f_46443_) m_6469_(DamageSource.f_19307_, 1.0F);
                remainingFireTicks--;
            }
        }
        if (m_20186_() < f_19853_.m_141937_() - 64) m_6088_();
    }

    protected void m_6088_() {
        m_146870_();
    }

    public void m_6452_(ServerPlayer player) {}
    public void m_6457_(ServerPlayer player) {}

    public void m_7350_(EntityDataAccessor<?> key) {}

    // ---- riding ----

    public boolean m_20159_() { return vehicle != null; }
    public boolean m_20160_() { return !passengers.isEmpty(); }
    @Nullable public Entity m_20202_() { return vehicle; }
    public List<Entity> m_20197_() { return Collections.unmodifiableList(passengers); }
    @Nullable public Entity m_146895_() { return passengers.isEmpty() ? null : passengers.get(0); }

    public boolean m_20329_(Entity vehicle) {
        return m_7998_(vehicle, false);
    }

    /**
     * The force flag is ignored, so unlike the game no consent check by rider or vehicle, nor a
     * Forge mount event, can refuse; any non-looping mount succeeds and the rider is placed at
     * once.
     */
    public boolean m_7998_(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle || vehicle == this) return false;
        for (Entity e = vehicle.vehicle; e != null; e = e.vehicle) if (e == this) return false;
        if (m_20159_()) m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        m_20124_(Pose.STANDING);
        vehicle.m_7332_(this);
        return true;
    }

    public void m_8127_() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.passengers.remove(this);
        }
    }

    public void m_20153_() {
        for (Entity passenger : new ArrayList<>(passengers)) passenger.m_8127_();
    }

    public double m_6048_() {
        return m_20206_() * 0.75D;
    }

    public double m_6049_() {
        return 0.0D;
    }

    public void m_7332_(Entity passenger) {
        passenger.m_6034_(m_20185_(), m_20186_() + m_6048_() + passenger.m_6049_(), m_20189_());
    }

    public void m_6083_() {
        m_20256_(Vec3.f_82478_);
        m_8119_();
        if (vehicle != null) vehicle.m_7332_(this);
    }

    @Nullable
    public Entity m_6688_() {
        return null;
    }

    // ---- distance ----

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity other) {
        return m_20238_(other.m_20182_());
    }

    public double m_20238_(Vec3 at) {
        return m_20275_(at.f_82479_, at.f_82480_, at.f_82481_);
    }

    public boolean m_20365_(Entity other) {
        return m_20201_() == other.m_20201_();
    }

    public Entity m_20201_() {
        Entity root = this;
        while (root.vehicle != null) root = root.vehicle;
        return root;
    }

    /**
     * Always false; the game compares scoreboard teams.
     */
    public boolean m_7307_(Entity other) {
        return false;
    }

    public boolean m_7306_(Entity other) {
        return this == other;
    }

    // ---- names and sounds ----

    public Component m_7755_() {
        return customName != null ? customName : type.m_20676_();
    }

    /**
     * Plain name; the game formats it for the entity's team and adds a hover event and UUID
     * insertion.
     */
    public Component m_5446_() {
        return m_7755_();
    }

    public boolean m_8077_() { return customName != null; }
    @Nullable public Component m_7770_() { return customName; }
    public void m_6593_(@Nullable Component name) { this.customName = name; }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (!silent) f_19853_.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, m_5720_(), volume, pitch);
    }

    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    // ---- commands ----

    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, m_20182_(), f_19853_ instanceof ServerLevel server ? server : null,
                m_8088_(), m_7755_().getString(), m_5446_(), f_19853_.m_7654_(), this);
    }

    protected int m_8088_() {
        return 0;
    }

    @Override
    public void m_213846_(Component message) {
    }

    @Override
    public boolean m_6999_() {
        return false;
    }

    @Override
    public boolean m_7028_() {
        return false;
    }

    @Override
    public boolean m_6102_() {
        return true;
    }

    // ---- interaction and drops ----

    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public SlotAccess m_141942_(int slot) {
        return SlotAccess.f_147290_;
    }

    @Nullable
    public ItemEntity m_19983_(ItemStack stack) {
        return m_5552_(stack, 0.0F);
    }

    /**
     * Always adds the item to the level; Forge first gives it to the capture list when one is set,
     * as during a living entity's death drops.
     */
    @Nullable
    public ItemEntity m_5552_(ItemStack stack, float yOffset) {
        if (stack.m_41619_() || f_19853_.f_46443_) return null;
        ItemEntity item = new ItemEntity(f_19853_, m_20185_(), m_20186_() + yOffset, m_20189_(), stack);
        item.m_32010_(10);
        f_19853_.m_7967_(item);
        return item;
    }

    // ---- saving ----

    public boolean m_20223_(CompoundTag tag) {
        return !m_20159_() && m_20086_(tag);
    }

    public boolean m_20086_(CompoundTag tag) {
        if (removalReason != null && !removalReason.m_146966_()) return false;
        if (!type.m_20654_()) return false;
        tag.m_128359_("id", EntityType.m_20613_(type).toString());
        m_20240_(tag);
        return true;
    }

    /**
     * Unlike the game, the custom name is stored as plain text and read back as a literal, losing
     * styling, and passengers, air and portal cooldown are not saved.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(m_20185_(), m_20186_(), m_20189_()));
        Vec3 v = m_20184_();
        tag.m_128365_("Motion", doubles(v.f_82479_, v.f_82480_, v.f_82481_));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.m_128566_(yRot));
        rotation.add(FloatTag.m_128566_(xRot));
        tag.m_128365_("Rotation", rotation);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128379_("OnGround", f_19861_);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128362_("UUID", f_19820_);
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        if (silent) tag.m_128379_("Silent", true);
        if (noGravity) tag.m_128379_("NoGravity", true);
        if (!tags.isEmpty()) {
            ListTag list = new ListTag();
            for (String t : tags) list.add(StringTag.m_129297_(t));
            tag.m_128365_("Tags", list);
        }
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double d : values) list.add(DoubleTag.m_128500_(d));
        return list;
    }

    /**
     * Unlike the game, a stored motion part above 10 in size is kept (the game loads it as 0), and
     * positions are not clamped to world limits.
     */
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        ListTag motion = tag.m_128437_("Motion", 6);
        ListTag rotation = tag.m_128437_("Rotation", 5);
        if (motion.size() == 3) m_20334_(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        if (pos.size() == 3) {
            double x = pos.m_128772_(0), y = pos.m_128772_(1), z = pos.m_128772_(2);
            m_6034_(x, y, z);
            f_19854_ = f_19790_ = x;
            f_19855_ = f_19791_ = y;
            f_19856_ = f_19792_ = z;
        }
        if (rotation.size() == 2) {
            m_146922_(rotation.m_128775_(0));
            m_146926_(rotation.m_128775_(1));
            f_19859_ = m_146908_();
            f_19860_ = m_146909_();
            m_5616_(m_146908_());
            m_5618_(m_146908_());
        }
        f_19789_ = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.m_128451_("Fire");
        f_19861_ = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) f_19820_ = tag.m_128342_("UUID");
        if (tag.m_128441_("CustomName")) customName = Component.m_237113_(tag.m_128461_("CustomName"));
        silent = tag.m_128471_("Silent");
        noGravity = tag.m_128471_("NoGravity");
        tags.clear();
        if (tag.m_128441_("Tags")) {
            ListTag list = tag.m_128437_("Tags", 8);
            for (int i = 0; i < list.size(); i++) tags.add(list.m_128778_(i));
        }
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }

    protected abstract void m_8097_();

    public abstract void m_7378_(CompoundTag tag);

    public abstract void m_7380_(CompoundTag tag);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + m_20185_()
                + ", y=" + m_20186_() + ", z=" + m_20189_() + "]";
    }

    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean m_146965_() { return destroy; }
        public boolean m_146966_() { return save; }
    }
}
