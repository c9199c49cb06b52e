// Part of the game stand-in (stubs/): a player: inventory, abilities, food, cooldowns and chat.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.Optional;
import java.util.OptionalInt;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public abstract class Player extends LivingEntity {
    @Nullable
    public FishingHook f_36083_;
    @Nullable
    public AbstractContainerMenu f_36096_;
    protected FoodData f_36097_ = new FoodData();
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile gameProfile;
    private Optional<GlobalPos> lastDeathLocation = Optional.empty();

    public Player(Level level, BlockPos pos, float yaw, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = profile;
        // A profile without an id leaves the entity's own UUID here, whereas Minecraft derives an
        // offline UUID from the profile name.
        if (profile.getId() != null) m_20084_(profile.getId());
        m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_() + 1, pos.m_123343_() + 0.5D, yaw, 0.0F);
    }

    public GameProfile m_36316_() {
        return gameProfile;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public FoodData m_36324_() {
        return f_36097_;
    }

    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    public abstract boolean m_7500_();

    // Mobs don't take a player who can't be hurt (creative) as an enemy.
    @Override
    public boolean m_142066_() {
        return !m_150110_().f_35934_ && super.m_142066_();
    }

    @Override
    public abstract boolean m_5833_();

    @Override
    public Component m_7755_() {
        return Component.m_237113_(gameProfile.getName());
    }

    @Override
    public void m_8119_() {
        // Forge fires the player's tick events around the whole tick, on both sides.
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        // Between the two events only the entity tick and cooldowns run; Minecraft's player tick
        // also handles hunger, sleeping and open-menu checks.
        cooldowns.m_41518_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    // Carried stacks hear the tick; walking over dropped items picks them up.
    @Override
    public void m_8107_() {
        inventory.m_36068_();
        super.m_8107_();
        if (f_19853_.f_46443_ || m_5833_() || !m_6084_()) return;
        for (ItemEntity item : f_19853_.m_45976_(ItemEntity.class, m_20191_().m_82377_(1.0D, 0.5D, 1.0D))) {
            item.m_6123_(this);
        }
    }

    public boolean m_36341_() {
        return m_6144_();
    }

    // Uses the hand on an entity: the entity's own interaction first, then the held item's use on
    // a living target; creative players keep their count.
    public InteractionResult m_36157_(Entity entity, InteractionHand hand) {
        // No Forge entity-interact event is posted first, so listeners cannot cancel the
        // interaction as they can under Forge.
        if (m_5833_()) return InteractionResult.PASS;
        ItemStack stack = m_21120_(hand);
        int count = stack.m_41613_();
        InteractionResult result = entity.m_6096_(this, hand);
        if (result.m_19077_()) {
            if (m_7500_() && stack == m_21120_(hand) && stack.m_41613_() < count) stack.m_41764_(count);
            return result;
        }
        if (!stack.m_41619_() && entity instanceof LivingEntity living) {
            result = stack.m_41647_(this, living, hand);
            if (m_7500_()) stack.m_41764_(count);
            if (result.m_19077_()) {
                if (stack.m_41619_()) m_21008_(hand, ItemStack.f_41583_);
                return result;
            }
        }
        return InteractionResult.PASS;
    }

    public boolean m_36356_(ItemStack stack) {
        return inventory.m_36054_(stack);
    }

    // Throws the stack from eye height along the look direction; the host's level takes the item entity.
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean withThrower) {
        if (stack.m_41619_()) return null;
        // The item flies along the plain look vector times 0.3 with no random spread, and no Forge
        // toss event is fired.
        ItemEntity item = new ItemEntity(f_19853_, m_20185_(), m_20188_() - 0.3D, m_20189_(), stack);
        item.m_32010_(40);
        if (withThrower) item.m_32052_(m_20148_());
        item.m_20256_(m_20252_(1.0F).m_82490_(0.3D));
        f_19853_.m_7967_(item);
        return item;
    }

    public boolean m_36391_(boolean canAlwaysEat) {
        return abilities.f_35934_ || canAlwaysEat || f_36097_.m_38721_();
    }

    // Mining speed: the held item's speed, slowed under water and in the air; Forge's BreakSpeed
    // event may change it.
    public float m_36281_(BlockState state) {
        // Unlike Minecraft, efficiency enchantments, haste, mining fatigue and aqua affinity play
        // no part in this speed.
        float speed = inventory.m_36056_().m_41691_(state);
        if (m_20069_()) speed /= 5.0F;
        if (!m_20096_()) speed /= 5.0F;
        PlayerEvent.BreakSpeed event = new PlayerEvent.BreakSpeed(this, state, speed, null);
        return MinecraftForge.EVENT_BUS.post(event) ? -1.0F : event.getNewSpeed();
    }

    // Strikes an entity with the held item: the attack damage attribute, then the item's hit hook.
    public void m_5706_(Entity target) {
        // A flat hit using the attack-damage attribute: no Forge attack event, cooldown scaling,
        // critical hit, sweep, knockback or enchantment bonus as in Minecraft.
        if (!target.m_6097_() || target.m_7313_(this)) return;
        ItemStack stack = m_21205_();
        if (!target.m_6469_(DamageSource.m_19344_(this), (float) m_21133_(Attributes.f_22281_))) return;
        m_21335_(target);
        if (target instanceof LivingEntity living && !stack.m_41619_()) {
            stack.m_41640_(living, this);
            if (stack.m_41619_()) m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
    }

    // A blocked hit of 3 or more wears the raised shield by 1 + the damage.
    @Override
    protected void m_7909_(float amount) {
        ItemStack shield = f_20935_;
        if (amount < 3.0F || !shield.canPerformAction(ToolActions.SHIELD_BLOCK)) return;
        InteractionHand hand = m_7655_();
        shield.m_41622_(1 + Mth.m_14143_(amount), this, p -> p.m_21190_(hand));
        if (shield.m_41619_()) {
            m_21008_(hand, ItemStack.f_41583_);
            m_5810_();
        }
    }

    public boolean m_36298_(BlockState state) {
        // No Forge harvest-check event can change this result here.
        return !state.m_60834_() || inventory.m_36056_().m_41735_(state);
    }

    public void m_36246_(Stat<?> stat) {
    }

    public void m_36399_(float exhaustion) {
        if (!abilities.f_35934_ && !f_19853_.f_46443_) f_36097_.m_38703_(exhaustion);
    }

    // Chat for the player ends on the console in this stand-in.
    public void m_5661_(Component message, boolean actionBar) {
        System.out.println("[" + gameProfile.getName() + (actionBar ? " actionbar] " : "] ") + message.getString());
    }

    public void m_213846_(Component message) {
        System.out.println("[" + gameProfile.getName() + "] " + message.getString());
    }

    public OptionalInt m_5893_(@Nullable MenuProvider provider) {
        return OptionalInt.empty();
    }

    public void m_6915_() {
        // The open menu becomes null here, while Minecraft puts the player's own inventory menu
        // back.
        if (f_36096_ != null) f_36096_.m_6877_(this);
        f_36096_ = null;
    }

    public void m_6885_() {
    }

    public Optional<GlobalPos> m_219759_() {
        return lastDeathLocation;
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        lastDeathLocation = Optional.of(GlobalPos.m_122643_(f_19853_.m_46472_(), m_20183_()));
    }

    @Override
    public ItemStack m_5584_(Level level, ItemStack stack) {
        FoodProperties food = stack.getFoodProperties(this);
        if (food != null) f_36097_.m_38707_(food.m_38744_(), food.m_38745_());
        return super.m_5584_(level, stack);
    }

    @Override
    public Iterable<ItemStack> m_6168_() {
        return inventory.f_35975_;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return inventory.m_36056_();
        if (slot == EquipmentSlot.OFFHAND) return inventory.f_35976_.get(0);
        return inventory.f_35975_.get(slot.m_20749_());
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.f_35974_.set(inventory.f_35977_, stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.f_35976_.set(0, stack);
        else inventory.f_35975_.set(slot.m_20749_(), stack);
    }

    @Override
    public HumanoidArm m_5737_() {
        // Always right here; Minecraft reads the main arm from synced entity data.
        return HumanoidArm.RIGHT;
    }
}
