// Part of the game stand-in (stubs/): an entity with health, attributes, effects, equipment and movement.
package net.minecraft.world.entity;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    protected Brain<?> f_20939_ = new Brain<>(List.of());
    /**
     * Health and the flags and sleeping position below are plain fields here, where the game keeps
     * them in synched entity data.
     */
    private float health;
    private float absorptionAmount;
    private byte livingFlags;
    @Nullable
    private BlockPos sleepingPos;

    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    public int f_20916_;
    public int f_20917_;
    public int f_20919_;
    public boolean f_20911_;
    public InteractionHand f_20912_ = InteractionHand.MAIN_HAND;
    public int f_20913_;
    public float f_20900_;
    public float f_20901_;
    public float f_20902_;
    protected boolean f_20899_;
    protected boolean f_20890_;
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    protected int f_20936_;
    protected int f_20938_;
    protected int f_20891_;
    protected float f_20898_;
    private float speed;
    private int noJumpDelay;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    @Nullable
    protected Player f_20888_;
    @Nullable
    private Collection<ItemEntity> capturedDrops;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.health = m_21233_();
        this.f_19793_ = 0.6F;
        this.f_20885_ = this.f_20883_ = this.m_146908_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    @Override
    protected void m_8097_() {
    }

    // ---- attributes and health ----

    public AttributeMap m_21204_() { return attributes; }
    @Nullable public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }
    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }
    public double m_21172_(Attribute attribute) { return attributes.m_22185_(attribute); }

    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = Mth.m_14036_(health, 0.0F, m_21233_()); }
    public final float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public float m_6103_() { return absorptionAmount; }
    public void m_7911_(float amount) { absorptionAmount = Math.max(0.0F, amount); }

    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount <= 0.0F) return;
        float current = m_21223_();
        if (current > 0.0F) m_21153_(current + amount);
    }

    public boolean m_21224_() { return m_21223_() <= 0.0F; }

    @Override
    public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }
    // Living things can be aimed at and struck while they are in the world.
    @Override public boolean m_6087_() { return !m_213877_(); }

    public int m_21230_() {
        return Mth.m_14107_(m_21133_(Attributes.f_22284_));
    }

    public boolean m_6162_() { return false; }

    public Brain<?> m_6274_() { return f_20939_; }

    // ---- combat ----

    @Nullable public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTimestamp; }
    @Nullable public LivingEntity m_21214_() { return lastHurtMob; }
    public int m_21215_() { return lastHurtMobTimestamp; }

    public void m_6703_(@Nullable LivingEntity attacker) {
        lastHurtByMob = attacker;
        lastHurtByMobTimestamp = f_19797_;
    }

    public void m_21335_(Entity target) {
        lastHurtMob = target instanceof LivingEntity living ? living : null;
        lastHurtMobTimestamp = f_19797_;
    }

    /**
     * The game casts an exact block ray between the eyes; this samples points a quarter block
     * apart, so a block the ray only clips at a corner can slip through.
     */
    public boolean m_142582_(Entity other) {
        if (other.f_19853_ != f_19853_) return false;
        Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_());
        Vec3 to = new Vec3(other.m_20185_(), other.m_20188_(), other.m_20189_());
        double distance = from.m_82554_(to);
        if (distance > 128.0D) return false;
        int steps = (int) Math.ceil(distance * 4.0D);
        for (int i = 1; i < steps; i++) {
            double t = (double) i / steps;
            BlockPos pos = new BlockPos(Mth.m_14107_(from.f_82479_ + (to.f_82479_ - from.f_82479_) * t),
                    Mth.m_14107_(from.f_82480_ + (to.f_82480_ - from.f_82480_) * t),
                    Mth.m_14107_(from.f_82481_ + (to.f_82481_ - from.f_82481_) * t));
            var state = f_19853_.m_8055_(pos);
            if (!state.m_60795_() && state.m_60767_().m_76334_()) return false;
        }
        return true;
    }

    /**
     * The game also refuses players as targets on peaceful difficulty.
     */
    public boolean m_6779_(LivingEntity target) {
        return target.m_142066_();
    }

    public boolean m_142065_() {
        return !m_5833_() && m_6084_();
    }

    // The glowing effect outlines the entity, as the shared glowing flag does.
    @Override
    public boolean m_142038_() {
        return !f_19853_.f_46443_ && m_21023_(MobEffects.f_19619_) || super.m_142038_();
    }

    public boolean m_142066_() {
        return !m_20147_() && !m_5833_() && m_6084_();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike the game, fire resistance does not cancel fire damage here.
        if (m_6673_(source) || f_19853_.f_46443_ || m_21224_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        // A shielded hit ends here, without the knockback the game gives a living attacker
        // striking the shield directly.
        if (amount > 0.0F && m_21275_(source)) {
            m_7909_(amount);
            return false;
        }
        if (m_5803_() && !f_19853_.f_46443_) m_5796_();
        boolean fullHit = true;
        if (f_19802_ > 10.0F) {
            if (amount <= f_20898_) return false;
            m_6475_(source, amount - f_20898_);
            f_20898_ = amount;
            fullHit = false;
        } else {
            f_20898_ = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20917_ = 10;
            f_20916_ = f_20917_;
        }
        Entity attacker = source.m_7639_();
        if (attacker != null) {
            if (attacker instanceof LivingEntity living) m_6703_(living);
            if (attacker instanceof Player player) f_20888_ = player;
            if (fullHit) {
                double dx = attacker.m_20185_() - m_20185_();
                double dz = attacker.m_20189_() - m_20189_();
                while (dx * dx + dz * dz < 1.0E-4D) {
                    dx = (Math.random() - Math.random()) * 0.01D;
                    dz = (Math.random() - Math.random()) * 0.01D;
                }
                m_147240_(0.4D, dx, dz);
            }
        }
        f_19864_ = true;
        // The game lets a totem of undying prevent this death first; here there is no such check.
        if (m_21224_()) {
            m_6667_(source);
        } else if (fullHit) {
            SoundEvent hurt = m_7975_(source);
            if (hurt != null) m_5496_(hurt, m_6121_(), m_6100_());
        }
        return true;
    }

    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return;
        amount = hurt.getAmount();
        if (amount <= 0.0F) return;
        // Unlike the game, armour is not worn down, enchantment protection is skipped and
        // resistance also cuts sources that bypass magic.
        if (!source.m_19376_()) amount = afterArmor(amount);
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance != null && source != DamageSource.f_19317_)
            amount = Math.max(amount * (25 - (resistance.m_19564_() + 1) * 5) / 25.0F, 0.0F);
        float absorbed = Math.min(amount, m_6103_());
        m_7911_(m_6103_() - absorbed);
        amount -= absorbed;
        if (amount <= 0.0F) return;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(damage)) return;
        amount = damage.getAmount();
        if (amount > 0.0F) m_21153_(m_21223_() - amount);
    }

    private float afterArmor(float damage) {
        float armor = m_21230_();
        float toughness = (float) m_21133_(Attributes.f_22285_);
        float f = 2.0F + toughness / 4.0F;
        float reduced = Mth.m_14036_(armor - damage / f, armor * 0.2F, 20.0F);
        return damage * (1.0F - reduced / 25.0F);
    }

    /**
     * Forge's LivingKnockBackEvent is not posted here, so listeners cannot change or cancel
     * knockback.
     */
    public void m_147240_(double strength, double x, double z) {
        strength *= 1.0D - m_21133_(Attributes.f_22278_);
        if (strength <= 0.0D) return;
        f_19812_ = true;
        Vec3 v = m_20184_();
        Vec3 push = new Vec3(x, 0.0D, z).m_82541_().m_82490_(strength);
        m_20334_(v.f_82479_ / 2.0D - push.f_82479_, m_20096_() ? Math.min(0.4D, v.f_82480_ / 2.0D + strength) : v.f_82480_,
                v.f_82481_ / 2.0D - push.f_82481_);
    }

    public void m_6667_(DamageSource source) {
        if (m_213877_() || f_20890_) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        Entity killer = source.m_7639_();
        f_20890_ = true;
        if (killer != null && f_19853_ instanceof ServerLevel server) killer.m_214076_(server, this);
        m_20124_(Pose.DYING);
        if (!f_19853_.f_46443_) m_6668_(source);
        SoundEvent death = m_5592_();
        if (death != null) m_5496_(death, m_6121_(), m_6100_());
    }

    // Drops are gathered and handed to LivingDropsEvent before they enter the level, as Forge does.
    protected void m_6668_(DamageSource source) {
        // Looting is always 0 here, the doMobLoot game rule is not read, and no equipment or
        // experience is dropped, unlike the game.
        capturedDrops = new ArrayList<>();
        boolean recentlyHit = f_20888_ != null;
        m_7625_(source, recentlyHit);
        m_7472_(source, 0, recentlyHit);
        Collection<ItemEntity> drops = capturedDrops;
        capturedDrops = null;
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, recentlyHit)))
            drops.forEach(f_19853_::m_7967_);
    }

    @Nullable
    @Override
    public ItemEntity m_5552_(ItemStack stack, float yOffset) {
        if (capturedDrops == null) return super.m_5552_(stack, yOffset);
        if (stack.m_41619_() || f_19853_.f_46443_) return null;
        ItemEntity item = new ItemEntity(f_19853_, m_20185_(), m_20186_() + yOffset, m_20189_(), stack);
        item.m_32010_(10);
        capturedDrops.add(item);
        return item;
    }

    public ResourceLocation m_5743_() {
        ResourceLocation id = EntityType.m_20613_(m_6095_());
        return new ResourceLocation(id.m_135827_(), "entities/" + id.m_135815_());
    }

    // Rolls the entity's loot table (entities/<id>); one without a table drops nothing.
    protected void m_7625_(DamageSource source, boolean recentlyHit) {
        if (!(f_19853_ instanceof ServerLevel server)) return;
        // The game also supplies the damage source, killers and last attacking player to the
        // context.
        LootContext context = new LootContext.Builder(server).m_230911_(f_19796_)
                .m_78972_(LootContextParams.f_81455_, this).m_78972_(LootContextParams.f_81460_, m_20182_()).m_78975_();
        server.m_7654_().m_129898_().m_79217_(m_5743_()).m_230922_(context).forEach(this::m_19983_);
    }

    protected void m_7472_(DamageSource source, int looting, boolean killedByPlayer) {
    }

    protected void m_6153_() {
        ++f_20919_;
        // Unlike the game, removal here is not limited to the server side.
        if (f_20919_ >= 20 && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }

    @Override
    public void m_6074_() {
        m_6469_(DamageSource.f_19317_, Float.MAX_VALUE);
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        distance = event.getDistance();
        multiplier = event.getDamageMultiplier();
        // The game also subtracts jump boost (amplifier + 1) here; in this stub 5.5 blocks at
        // multiplier 1 give ceil(2.5) = 3 damage with or without it.
        int damage = (int) Math.ceil((distance - 3.0F) * multiplier);
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    public boolean m_7327_(Entity target) {
        m_21335_(target);
        return false;
    }

    protected void m_7324_(Entity other) {
        other.m_7334_(this);
    }

    protected void m_7909_(float amount) {
    }

    /**
     * The game's defaults are the generic hurt and death sounds; here both are null, so nothing
     * plays.
     */
    @Nullable protected SoundEvent m_7975_(DamageSource source) { return null; }
    @Nullable protected SoundEvent m_5592_() { return null; }
    protected float m_6121_() { return 1.0F; }
    public float m_6100_() {
        return m_6162_() ? (f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.2F + 1.5F
                : (f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.2F + 1.0F;
    }

    // ---- effects ----

    public boolean m_7292_(MobEffectInstance effect) {
        return m_147207_(effect, null);
    }

    /**
     * Unlike Forge, no MobEffectEvent.Added is posted and undead are not kept from regeneration or
     * poison.
     */
    public boolean m_147207_(MobEffectInstance effect, @Nullable Entity source) {
        MobEffectEvent.Applicable applicable = new MobEffectEvent.Applicable(this, effect);
        MinecraftForge.EVENT_BUS.post(applicable);
        if (applicable.getResult() == Event.Result.DENY) return false;
        MobEffectInstance current = activeEffects.get(effect.m_19544_());
        if (current == null) {
            activeEffects.put(effect.m_19544_(), effect);
            effect.m_19544_().m_6385_(this, attributes, effect.m_19564_());
            return true;
        }
        if (current.m_19558_(effect)) {
            effect.m_19544_().m_6386_(this, attributes, current.m_19564_());
            effect.m_19544_().m_6385_(this, attributes, current.m_19564_());
            return true;
        }
        return false;
    }

    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    @Nullable public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }
    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }
    public Map<MobEffect, MobEffectInstance> m_21221_() { return activeEffects; }

    /**
     * No MobEffectEvent.Remove is posted, so removal cannot be cancelled as in Forge.
     */
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) return false;
        effect.m_6386_(this, attributes, removed.m_19564_());
        return true;
    }

    public boolean m_21219_() {
        if (f_19853_.f_46443_ || activeEffects.isEmpty()) return false;
        for (MobEffect effect : List.copyOf(activeEffects.keySet())) m_21195_(effect);
        return true;
    }

    protected void m_21217_() {
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        while (it.hasNext()) {
            MobEffectInstance effect = it.next();
            if (!effect.m_19552_(this, () -> {})) {
                if (!f_19853_.f_46443_) {
                    it.remove();
                    effect.m_19544_().m_6386_(this, attributes, effect.m_19564_());
                }
            }
        }
    }

    // ---- equipment and hands ----

    public ItemStack m_6844_(EquipmentSlot slot) {
        // The game's LivingEntity leaves equipment storage to subclasses; this stub keeps one slot
        // map.
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public Iterable<ItemStack> m_6168_() {
        return List.of(m_6844_(EquipmentSlot.FEET), m_6844_(EquipmentSlot.LEGS), m_6844_(EquipmentSlot.CHEST),
                m_6844_(EquipmentSlot.HEAD));
    }

    public Iterable<ItemStack> m_6167_() {
        return List.of(m_21205_(), m_21206_());
    }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_();
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public boolean m_21055_(Item item) {
        return m_21205_().m_150930_(item) || m_21206_().m_150930_(item);
    }

    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    @Override
    public SlotAccess m_141942_(int slot) {
        if (slot == 98) return SlotAccess.m_147302_(this, EquipmentSlot.MAINHAND, s -> true);
        if (slot == 99) return SlotAccess.m_147302_(this, EquipmentSlot.OFFHAND, s -> true);
        if (slot >= 100 && slot < 104) {
            EquipmentSlot armor = new EquipmentSlot[]{EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST,
                    EquipmentSlot.HEAD}[slot - 100];
            return SlotAccess.m_147302_(this, armor, s -> true);
        }
        return super.m_141942_(slot);
    }

    // Moves the attribute modifiers of changed equipment (armour, weapons) onto the entity.
    private void applyEquipmentModifiers() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            ItemStack now = m_6844_(slot);
            // Identity decides a change here; the game compares stack contents and posts
            // LivingEquipmentChangeEvent.
            if (last == now) continue;
            if (!last.m_41619_()) last.m_41638_(slot).forEach((attribute, modifiers) -> {
                AttributeInstance instance = attributes.m_22146_(attribute);
                if (instance != null) modifiers.forEach(instance::m_22130_);
            });
            if (!now.m_41619_()) now.m_41638_(slot).forEach((attribute, modifiers) -> {
                AttributeInstance instance = attributes.m_22146_(attribute);
                if (instance != null) for (var modifier : modifiers)
                    if (!instance.m_22109_(modifier)) instance.m_22118_(modifier);
            });
            lastEquipment.put(slot, now);
        }
    }

    public void m_21190_(InteractionHand hand) {
    }

    public void m_21166_(EquipmentSlot slot) {
    }

    public void m_7938_(Entity taken, int count) {
    }

    public ItemStack m_5584_(Level level, ItemStack food) {
        if (food.m_41614_()) {
            // The food's effects, each with its own chance, are given on the server.
            if (!level.f_46443_) {
                for (Pair<MobEffectInstance, Float> effect : food.getFoodProperties(this).m_38749_()) {
                    if (f_19796_.m_188501_() < effect.getSecond()) m_7292_(new MobEffectInstance(effect.getFirst()));
                }
            }
            // This stack shrinks even for a creative player, and no eating sound plays, unlike the
            // game.
            food.m_41774_(1);
        }
        return food;
    }

    // ---- using items and swinging ----

    protected void m_21155_(int flag, boolean value) {
        livingFlags = (byte) (value ? livingFlags | flag : livingFlags & ~flag);
    }

    public boolean m_6117_() { return (livingFlags & 1) != 0; }

    // Raised for 5 ticks or more, a shield blocks.
    public boolean m_21254_() {
        return m_6117_() && f_20935_.canPerformAction(ToolActions.SHIELD_BLOCK)
                && f_20935_.m_41779_() - f_20936_ >= 5;
    }

    // A raised shield stops a hit that comes from in front (the source's position).
    public boolean m_21275_(DamageSource source) {
        Vec3 from = source.m_7270_();
        // Piercing arrows are blocked here too; the game lets them past a raised shield.
        if (source.m_19376_() || !m_21254_() || from == null) return false;
        Vec3 dir = m_20182_().m_82546_(from).m_82541_();
        return new Vec3(dir.f_82479_, 0.0D, dir.f_82481_).m_82526_(m_20252_(1.0F)) < 0.0D;
    }
    public boolean m_21209_() { return (livingFlags & 4) != 0; }

    public InteractionHand m_7655_() {
        return (livingFlags & 2) != 0 ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
    }

    public ItemStack m_21211_() { return f_20935_; }
    public int m_21212_() { return f_20936_; }

    public int m_21252_() {
        return m_6117_() ? f_20935_.m_41779_() - f_20936_ : 0;
    }

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        f_20935_ = stack;
        f_20936_ = stack.m_41779_();
        m_21155_(1, true);
        m_21155_(2, hand == InteractionHand.OFF_HAND);
    }

    protected void m_21329_() {
        if (!m_6117_()) return;
        if (m_21120_(m_7655_()) != f_20935_) {
            m_5810_();
            return;
        }
        // The item hears each held tick; when the use time runs out it finishes (eating, say).
        f_20935_.m_41731_(f_19853_, this, f_20936_);
        // Every item finishes here when the time runs out; the game skips items that act on
        // release and posts Forge's use events.
        if (--f_20936_ <= 0 && !f_19853_.f_46443_) {
            InteractionHand hand = m_7655_();
            ItemStack result = f_20935_.m_41671_(f_19853_, this);
            if (result != f_20935_) m_21008_(hand, result);
            m_5810_();
        }
    }

    // Lets go of the item in use: the item's release (a bow fires), then the use stops.
    public void m_21253_() {
        if (!f_20935_.m_41619_()) f_20935_.m_41674_(f_19853_, this, f_20936_);
        m_5810_();
    }

    public void m_5810_() {
        m_21155_(1, false);
        m_21155_(2, false);
        f_20935_ = ItemStack.f_41583_;
        f_20936_ = 0;
    }

    public void m_6674_(InteractionHand hand) {
        m_21011_(hand, false);
    }

    public void m_21011_(InteractionHand hand, boolean fromServer) {
        // The game's swing lasts 6 ticks adjusted by haste and mining fatigue and can be cancelled
        // by the item; here it is always 6.
        if (!f_20911_ || f_20913_ >= 3 || f_20913_ < 0) {
            f_20913_ = -1;
            f_20911_ = true;
            f_20912_ = hand;
        }
    }

    protected void m_21203_() {
        if (f_20911_) {
            if (++f_20913_ >= 6) {
                f_20913_ = 0;
                f_20911_ = false;
            }
        } else {
            f_20913_ = 0;
        }
    }

    public boolean m_21255_() { return m_20291_(7); }

    /**
     * The game checks climbable blocks; here nothing is climbed.
     */
    public boolean m_6147_() { return false; }

    // ---- sleeping ----

    public Optional<BlockPos> m_21257_() { return Optional.ofNullable(sleepingPos); }
    public boolean m_5803_() { return sleepingPos != null; }

    /**
     * Unlike the game, the bed is not marked occupied, and waking neither frees it nor moves the
     * entity out.
     */
    public void m_5802_(BlockPos bed) {
        if (m_20159_()) m_8127_();
        m_20124_(Pose.SLEEPING);
        m_6034_(bed.m_123341_() + 0.5D, bed.m_123342_() + 0.6875D, bed.m_123343_() + 0.5D);
        sleepingPos = bed;
        m_20256_(Vec3.f_82478_);
    }

    public void m_5796_() {
        sleepingPos = null;
        m_20124_(Pose.STANDING);
    }

    // ---- rotation ----

    @Override public float m_6080_() { return f_20885_; }
    @Override public void m_5616_(float yHeadRot) { f_20885_ = yHeadRot; }
    @Override public void m_5618_(float yBodyRot) { f_20883_ = yBodyRot; }

    // ---- movement ----

    public float m_6113_() { return speed; }
    public void m_7910_(float speed) { this.speed = speed; }
    public void m_6862_(boolean jumping) { f_20899_ = jumping; }

    protected float m_6118_() { return 0.42F; }

    /**
     * The game adds jump boost, the block's jump factor and LivingJumpEvent; here the jump is a
     * fixed 0.42.
     */
    protected void m_6135_() {
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_, m_6118_(), v.f_82481_);
        if (m_20142_()) {
            float yaw = m_146908_() * ((float) Math.PI / 180F);
            m_20256_(m_20184_().m_82520_(-Mth.m_14031_(yaw) * 0.2F, 0.0D, Mth.m_14089_(yaw) * 0.2F));
        }
        f_19812_ = true;
    }

    public void m_19920_(float amount, Vec3 input) {
        double length = input.m_82556_();
        if (length < 1.0E-7D) return;
        Vec3 v = (length > 1.0D ? input.m_82541_() : input).m_82490_(amount);
        float sin = Mth.m_14031_(m_146908_() * ((float) Math.PI / 180F));
        float cos = Mth.m_14089_(m_146908_() * ((float) Math.PI / 180F));
        m_20256_(m_20184_().m_82520_(v.f_82479_ * cos - v.f_82481_ * sin, v.f_82480_, v.f_82481_ * cos + v.f_82479_ * sin));
    }

    public void m_7023_(Vec3 input) {
        double gravity = 0.08D;
        if (m_20069_()) {
            m_19920_(0.02F, input);
            m_6478_(MoverType.SELF, m_20184_());
            Vec3 v = m_20184_().m_82490_(0.8D);
            m_20334_(v.f_82479_, m_20068_() ? v.f_82480_ : v.f_82480_ - gravity / 16.0D, v.f_82481_);
            return;
        }
        // Every block counts as slipperiness 0.6 here, so ground friction is 0.546 and move is
        // about the speed; the game reads each block's value and also handles lava and elytra.
        float friction = m_20096_() ? 0.6F * 0.91F : 0.91F;
        float move = m_20096_() ? m_6113_() * (0.21600002F / (0.6F * 0.6F * 0.6F)) : 0.02F;
        m_19920_(move, input);
        if (m_6147_() && f_19862_) m_20256_(new Vec3(m_20184_().f_82479_, 0.2D, m_20184_().f_82481_));
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 v = m_20184_();
        double y = v.f_82480_;
        if (!m_20068_()) y -= gravity;
        m_20334_(v.f_82479_ * friction, y * 0.98D, v.f_82481_ * friction);
    }

    protected void m_6140_() {
    }

    protected boolean m_6107_() {
        return m_21224_();
    }

    public void m_8107_() {
        if (noJumpDelay > 0) --noJumpDelay;
        Vec3 v = m_20184_();
        m_20334_(Math.abs(v.f_82479_) < 0.003D ? 0.0D : v.f_82479_, Math.abs(v.f_82480_) < 0.003D ? 0.0D : v.f_82480_,
                Math.abs(v.f_82481_) < 0.003D ? 0.0D : v.f_82481_);
        if (m_6107_()) {
            f_20899_ = false;
            f_20900_ = 0.0F;
            f_20902_ = 0.0F;
        } else if (!f_19853_.f_46443_) {
            m_6140_();
        }
        if (f_20899_) {
            if (m_20069_()) {
                m_20256_(m_20184_().m_82520_(0.0D, 0.04D, 0.0D));
            } else if (m_20096_() && noJumpDelay == 0) {
                m_6135_();
                noJumpDelay = 10;
            }
        } else {
            noJumpDelay = 0;
        }
        f_20900_ *= 0.98F;
        f_20902_ *= 0.98F;
        if (m_5803_()) return;
        // The game also pushes nearby entities after travel.
        m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
        if (f_20938_ > 0 && --f_20938_ == 0) m_21155_(4, false);
    }

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (m_20159_() && m_20202_() != null) m_20202_().m_7332_(this);
        m_21329_();
        if (!f_19853_.f_46443_) applyEquipmentModifiers();
        if (!m_213877_()) m_8107_();
        m_21203_();
        double dx = m_20185_() - f_19790_, dz = m_20189_() - f_19792_;
        if (dx * dx + dz * dz > 0.0025D) {
            float moveYaw = (float) Mth.m_14136_(dz, dx) * (180F / (float) Math.PI) - 90.0F;
            float diff = Mth.m_14177_(moveYaw - f_20883_);
            f_20883_ += diff * 0.3F;
        }
        float headDiff = Mth.m_14177_(f_20885_ - f_20883_);
        if (Math.abs(headDiff) > 75.0F) f_20883_ = f_20885_ - Math.signum(headDiff) * 75.0F;
    }

    @Override
    public void m_6075_() {
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        super.m_6075_();
        // Unlike the game, there is no suffocation in walls or drowning here.
        if (f_20916_ > 0) --f_20916_;
        if (f_19802_ > 0) --f_19802_;
        if (m_21224_()) m_6153_();
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100))
            m_6703_(null);
        if (lastHurtMob != null && !lastHurtMob.m_6084_()) lastHurtMob = null;
        m_21217_();
    }

    public boolean m_20984_(double x, double y, double z, boolean effects) {
        double oldX = m_20185_(), oldY = m_20186_(), oldZ = m_20189_();
        BlockPos pos = new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
        boolean found = false;
        while (!found && pos.m_123342_() > f_19853_.m_141937_()) {
            // Any non-air block is ground here, where the game needs one that blocks motion; the
            // landing tests only two blocks of air, not the game's collision and liquid checks,
            // and the effects flag does nothing.
            if (!f_19853_.m_8055_(pos.m_7495_()).m_60795_()) found = true;
            else pos = pos.m_7495_();
        }
        if (!found) return false;
        m_6027_(x, pos.m_123342_(), z);
        if (!f_19853_.m_8055_(pos).m_60795_() || !f_19853_.m_8055_(pos.m_7494_()).m_60795_()) {
            m_6027_(oldX, oldY, oldZ);
            return false;
        }
        m_20256_(Vec3.f_82478_);
        return true;
    }

    // ---- saving ----

    @Override
    public void m_7380_(CompoundTag tag) {
        // Effects, sleeping position and brain are not saved here, unlike the game, while armour
        // and hand lists, which its LivingEntity leaves to subclasses, are.
        tag.m_128350_("Health", m_21223_());
        tag.m_128405_("HurtTime", f_20916_);
        tag.m_128405_("DeathTime", f_20919_);
        tag.m_128350_("AbsorptionAmount", m_6103_());
        tag.m_128365_("Attributes", attributes.m_22180_());
        ListTag armor = new ListTag();
        for (ItemStack stack : m_6168_()) armor.add(stack.m_41739_(new CompoundTag()));
        tag.m_128365_("ArmorItems", armor);
        ListTag hands = new ListTag();
        for (ItemStack stack : m_6167_()) hands.add(stack.m_41739_(new CompoundTag()));
        tag.m_128365_("HandItems", hands);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        m_7911_(tag.m_128457_("AbsorptionAmount"));
        if (tag.m_128441_("Attributes")) attributes.m_22168_(tag.m_128437_("Attributes", 10));
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
        f_20916_ = tag.m_128451_("HurtTime");
        f_20919_ = tag.m_128451_("DeathTime");
        EquipmentSlot[] armorSlots = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};
        if (tag.m_128441_("ArmorItems")) {
            ListTag armor = tag.m_128437_("ArmorItems", 10);
            for (int i = 0; i < armor.size() && i < 4; i++) m_8061_(armorSlots[i], ItemStack.m_41712_(armor.m_128728_(i)));
        }
        if (tag.m_128441_("HandItems")) {
            ListTag hands = tag.m_128437_("HandItems", 10);
            if (hands.size() > 0) m_8061_(EquipmentSlot.MAINHAND, ItemStack.m_41712_(hands.m_128728_(0)));
            if (hands.size() > 1) m_8061_(EquipmentSlot.OFFHAND, ItemStack.m_41712_(hands.m_128728_(1)));
        }
    }
}
