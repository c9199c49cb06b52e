// Part of the game stand-in (stubs/): a living entity driven by goals, a target, navigation and controls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_;
    public final GoalSelector f_21346_;
    protected LookControl f_21365_;
    protected MoveControl f_21342_;
    protected JumpControl f_21343_;
    protected PathNavigation f_21344_;
    private final Sensing sensing;
    protected int f_21364_;
    private final Map<BlockPathTypes, Float> pathfindingMalus = new EnumMap<>(BlockPathTypes.class);
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    @Nullable
    private LivingEntity target;
    private boolean persistenceRequired;
    private boolean canPickUpLoot;
    private boolean noAi;
    private boolean aggressive;
    private boolean leftHanded;
    @Nullable
    private Entity leashHolder;
    private BlockPos restrictCenter = BlockPos.f_121853_;
    private float restrictRadius = -1.0F;
    private int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21345_ = new GoalSelector();
        this.f_21346_ = new GoalSelector();
        this.f_21365_ = new LookControl(this);
        this.f_21342_ = new MoveControl(this);
        this.f_21343_ = new JumpControl(this);
        this.f_21344_ = this.m_6037_(level);
        this.sensing = new Sensing(this);
        for (EquipmentSlot slot : EquipmentSlot.values()) dropChances.put(slot, 0.085F);
        if (level != null && !level.f_46443_) this.m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0D).m_22266_(Attributes.f_22282_);
    }

    protected void m_8099_() {
    }

    protected PathNavigation m_6037_(Level level) {
        return new GroundPathNavigation(this, level);
    }

    public PathNavigation m_21573_() { return f_21344_; }
    public LookControl m_21563_() { return f_21365_; }
    public MoveControl m_21566_() { return f_21342_; }
    public JumpControl m_21569_() { return f_21343_; }
    public Sensing m_21574_() { return sensing; }

    // A mob's forward input follows its speed.
    @Override
    public void m_7910_(float speed) {
        super.m_7910_(speed);
        f_20902_ = speed;
    }

    @Nullable public LivingEntity m_5448_() { return target; }
    public void m_6710_(@Nullable LivingEntity target) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        this.target = event.getNewTarget();
    }

    // ---- persistence and flags ----

    public void m_21530_() { persistenceRequired = true; }
    public boolean m_21532_() { return persistenceRequired; }
    public boolean m_8023_() { return m_20159_(); }

    public boolean m_6785_(double distanceSq) {
        return true;
    }

    protected boolean m_8028_() {
        return false;
    }

    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public boolean m_21525_() { return noAi; }
    public void m_21561_(boolean aggressive) { this.aggressive = aggressive; }
    public boolean m_5912_() { return aggressive; }
    public void m_21553_(boolean canPickUp) { this.canPickUpLoot = canPickUp; }
    public boolean m_21531_() { return canPickUpLoot; }
    public void m_21559_(boolean leftHanded) { this.leftHanded = leftHanded; }
    public boolean m_21526_() { return leftHanded; }

    @Override
    public HumanoidArm m_5737_() {
        return leftHanded ? HumanoidArm.LEFT : HumanoidArm.RIGHT;
    }

    public void m_21409_(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }

    public float m_21439_(BlockPathTypes type) {
        Float malus = pathfindingMalus.get(type);
        return malus == null ? type.m_77124_() : malus;
    }

    public void m_21441_(BlockPathTypes type, float malus) { pathfindingMalus.put(type, malus); }

    // ---- items ----

    public static EquipmentSlot m_147233_(ItemStack stack) {
        // Only armor gets its own slot here; Minecraft also sends shields to the off hand and
        // heads and elytra to armor slots.
        if (stack.m_41720_() instanceof ArmorItem armor) return armor.m_40402_();
        return EquipmentSlot.MAINHAND;
    }

    public boolean m_7243_(ItemStack stack) {
        return true;
    }

    public boolean m_7252_(ItemStack stack) {
        return m_7243_(stack);
    }

    /**
     * Unlike Minecraft, this only fills an empty slot, never replaces a worse item, and does not
     * make the mob persistent.
     */
    protected void m_7581_(ItemEntity item) {
        ItemStack stack = item.m_32055_();
        EquipmentSlot slot = m_147233_(stack);
        if (!m_6844_(slot).m_41619_()) return;
        m_8061_(slot, stack);
        m_7938_(item, stack.m_41613_());
        item.m_146870_();
    }

    // ---- spawning and interaction ----

    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
            @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        // Minecraft also adds a random permanent follow-range bonus here; this stub only rolls
        // left-handedness.
        leftHanded = f_19796_.m_188501_() < 0.05F;
        return data;
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Minecraft handles leads here before the mob's own interaction; this stub goes straight
        // to it.
        if (!m_6084_()) return InteractionResult.PASS;
        return m_6071_(player, hand);
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // ---- restriction and leash ----

    public boolean m_21444_(BlockPos pos) {
        return restrictRadius == -1.0F || restrictCenter.m_123331_(pos) < (double) (restrictRadius * restrictRadius);
    }

    public void m_21446_(BlockPos center, int radius) {
        restrictCenter = center;
        restrictRadius = radius;
    }

    public BlockPos m_21534_() { return restrictCenter; }
    public float m_21535_() { return restrictRadius; }
    public void m_147271_() { restrictRadius = -1.0F; }
    public boolean m_21536_() { return restrictRadius != -1.0F; }

    public boolean m_21523_() { return leashHolder != null; }
    @Nullable public Entity m_21524_() { return leashHolder; }

    /**
     * broadcast is ignored: no link packet is sent to clients, as Minecraft does.
     */
    public void m_21455_(boolean broadcast, boolean dropLead) {
        if (leashHolder == null) return;
        leashHolder = null;
        if (!f_19853_.f_46443_ && dropLead) m_19983_(new ItemStack(net.minecraft.world.item.Items.f_42655_));
    }

    public void m_21463_(Entity holder, boolean broadcast) {
        leashHolder = holder;
        if (m_20159_()) m_8127_();
    }

    /**
     * Minecraft also refuses to leash hostile mobs; here any unleashed mob qualifies.
     */
    public boolean m_6573_(Player player) {
        return !m_21523_();
    }

    // ---- looking and sounds ----

    public void m_21391_(Entity entity, float maxYawChange, float maxPitchChange) {
        double dx = entity.m_20185_() - m_20185_();
        double dz = entity.m_20189_() - m_20189_();
        double dy = entity instanceof LivingEntity living ? living.m_20188_() - m_20188_()
                : (entity.m_20191_().f_82289_ + entity.m_20191_().f_82292_) / 2.0D - m_20188_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180F / Math.PI)) - 90.0F;
        float pitch = (float) (-(Mth.m_14136_(dy, horizontal) * (180F / Math.PI)));
        m_146926_(rotlerp(m_146909_(), pitch, maxPitchChange));
        m_146922_(rotlerp(m_146908_(), yaw, maxYawChange));
    }

    private static float rotlerp(float from, float to, float max) {
        float diff = Mth.m_14036_(Mth.m_14177_(to - from), -max, max);
        return from + diff;
    }

    public int m_8085_() { return 40; }
    public int m_8132_() { return 75; }
    public int m_8100_() { return 80; }

    @Nullable protected SoundEvent m_7515_() { return null; }

    public void m_8032_() {
        SoundEvent sound = m_7515_();
        if (sound != null) m_5496_(sound, m_6121_(), m_6100_());
    }

    // ---- combat ----

    @Override
    public boolean m_7327_(Entity target) {
        // Unlike Minecraft, held-item enchantments add no damage, knockback or fire here, and axes
        // do not disable shields.
        float damage = (float) m_21133_(Attributes.f_22281_);
        float knockback = m_21204_().m_22171_(Attributes.f_22282_) ? (float) m_21133_(Attributes.f_22282_) : 0.0F;
        boolean hit = target.m_6469_(DamageSource.m_19370_(this), damage);
        if (hit) {
            if (knockback > 0.0F && target instanceof LivingEntity living) {
                float yaw = m_146908_() * ((float) Math.PI / 180F);
                living.m_147240_(knockback * 0.5F, Mth.m_14031_(yaw), -Mth.m_14089_(yaw));
                m_20256_(m_20184_().m_82542_(0.6D, 1.0D, 0.6D));
            }
            m_21335_(target);
        }
        return hit;
    }

    // ---- ticking ----

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Minecraft also drops the lead when this mob itself dies; here only a dead holder ends
        // the leash.
        if (!f_19853_.f_46443_ && leashHolder != null && !leashHolder.m_6084_()) m_21455_(true, true);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (!f_19853_.f_46443_ && m_6084_() && f_19796_.m_188503_(1000) < ambientSoundTime++) {
            ambientSoundTime = -m_8100_();
            m_8032_();
        }
        // A mob that may pick up loot takes the items it touches (a block around sideways) that it wants.
        if (!f_19853_.f_46443_ && m_21531_() && m_6084_()) {
            // Forge also checks its mob-griefing event before a mob picks up loot; this stub does
            // not.
            for (ItemEntity item : f_19853_.m_45976_(ItemEntity.class, m_20191_().m_82377_(1, 0, 1))) {
                if (item.m_6084_() && !item.m_32055_().m_41619_() && !item.m_32063_() && m_7252_(item.m_32055_())) m_7581_(item);
            }
        }
    }

    @Override
    protected final void m_6140_() {
        if (noAi) return;
        sensing.m_26789_();
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        f_21344_.m_7638_();
        m_8024_();
        f_21342_.m_8126_();
        f_21365_.m_8128_();
        f_21343_.m_8124_();
    }

    protected void m_8024_() {
    }

    // ---- saving ----

    @Override
    public void m_7380_(CompoundTag tag) {
        // Equipment, drop chances and the leash are not saved here, unlike Minecraft.
        super.m_7380_(tag);
        tag.m_128379_("CanPickUpLoot", canPickUpLoot);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        tag.m_128379_("LeftHanded", leftHanded);
        if (noAi) tag.m_128379_("NoAI", true);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing key reads as false, whereas Minecraft keeps the current loot setting when
        // CanPickUpLoot is absent.
        canPickUpLoot = tag.m_128471_("CanPickUpLoot");
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        leftHanded = tag.m_128471_("LeftHanded");
        noAi = tag.m_128471_("NoAI");
    }
}
