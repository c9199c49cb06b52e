// Part of the game stand-in (stubs/): a stack of one item kind with a count, NBT tag and damage.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(@Nullable ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this(item, count, null);
    }

    public ItemStack(@Nullable ItemLike item, int count, @Nullable CompoundTag tag) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
        this.tag = tag;
    }

    // ---- what it is and how many ----

    public boolean m_41619_() {
        if (this == f_41583_ || item == null || item == Items.f_41852_) return true;
        return count <= 0;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public boolean m_204117_(TagKey<Item> tagKey) {
        return m_41720_().m_204114_().m_203656_(tagKey);
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41769_(int amount) {
        m_41764_(count + amount);
    }

    public void m_41774_(int amount) {
        m_41769_(-amount);
    }

    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, count);
        ItemStack part = m_41777_();
        part.m_41764_(taken);
        m_41774_(taken);
        return part;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        return new ItemStack(item, count, tag == null ? null : tag.m_6426_());
    }

    public int m_41741_() {
        return m_41720_().m_41459_();
    }

    public boolean m_41753_() {
        return m_41741_() > 1 && (!m_41763_() || !m_41768_());
    }

    public boolean m_41614_() {
        return m_41720_().m_41472_();
    }

    // ---- comparing ----

    public boolean m_41656_(ItemStack other) {
        return !other.m_41619_() && m_150930_(other.m_41720_());
    }

    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) return true;
        if (a.m_41619_() || b.m_41619_()) return false;
        return a.m_41613_() == b.m_41613_() && a.m_150930_(b.m_41720_()) && m_41746_(a, b);
    }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_150930_(b.m_41720_()) && m_41746_(a, b);
    }

    public static boolean m_41746_(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) return true;
        if (a.m_41619_() || b.m_41619_()) return false;
        return Objects.equals(a.tag, b.tag);
    }

    // ---- NBT ----

    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.m_128456_();
    }

    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) m_41751_(new CompoundTag());
        return tag;
    }

    public void m_41751_(@Nullable CompoundTag tag) {
        // Stored as given here; for an item that can take damage the game also writes the current
        // damage back, adding a Damage entry to the tag.
        this.tag = tag;
    }

    @Nullable
    public CompoundTag m_41737_(String key) {
        return tag != null && tag.m_128425_(key, Tag.f_178204_) ? tag.m_128469_(key) : null;
    }

    public CompoundTag m_41698_(String key) {
        if (tag != null && tag.m_128425_(key, Tag.f_178204_)) return tag.m_128469_(key);
        CompoundTag sub = new CompoundTag();
        m_41700_(key, sub);
        return sub;
    }

    public void m_41700_(String key, Tag value) {
        m_41784_().m_128365_(key, value);
    }

    public void m_41749_(String key) {
        if (tag != null && tag.m_128441_(key)) {
            tag.m_128473_(key);
            if (tag.m_128456_()) tag = null;
        }
    }

    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128344_("Count", (byte) count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    public static ItemStack m_41712_(CompoundTag in) {
        // A malformed id string throws here; the game's loader catches that exception and returns
        // the empty stack.
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
        if (item == null || item == Items.f_41852_) return f_41583_;
        CompoundTag tag = in.m_128425_("tag", Tag.f_178204_) ? in.m_128469_("tag").m_6426_() : null;
        return new ItemStack(item, in.m_128445_("Count"), tag);
    }

    // ---- damage, kept in the tag as the game does ----

    public boolean m_41763_() {
        if (m_41619_() || m_41720_().m_41462_() <= 0) return false;
        return tag == null || !tag.m_128471_("Unbreakable");
    }

    public boolean m_41768_() {
        return m_41763_() && m_41773_() > 0;
    }

    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    public void m_41721_(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    public int m_41776_() {
        return m_41720_().m_41462_();
    }

    // Unbreaking spares each point with a chance; true when the stack is used up.
    public boolean m_41629_(int amount, RandomSource random, @Nullable ServerPlayer player) {
        if (!m_41763_()) return false;
        if (amount > 0) {
            int unbreaking = EnchantmentHelper.m_44843_(Enchantments.f_44986_, this);
            int spared = 0;
            for (int i = 0; unbreaking > 0 && i < amount; i++) {
                boolean armor = m_41720_() instanceof ArmorItem;
                // Armor is spared here when the float roll is below 0.6, at any Unbreaking level;
                // the game spares an armor point only when that roll is at least 0.6 and
                // nextInt(level + 1) is above 0.
                if (armor ? random.m_188501_() < 0.6F : random.m_188503_(unbreaking + 1) > 0) spared++;
            }
            amount -= spared;
            if (amount <= 0) return false;
        }
        // player is unused here; the game feeds it to the durability-changed advancement trigger.
        int damage = m_41773_() + amount;
        m_41721_(damage);
        return damage >= m_41776_();
    }

    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.f_19853_.f_46443_) return;
        if (entity instanceof Player p && p.m_150110_().f_35937_) return;
        if (!m_41763_()) return;
        amount = m_41720_().damageItem(this, amount, entity, onBroken);
        if (m_41629_(amount, entity.f_19853_.f_46441_, entity instanceof ServerPlayer sp ? sp : null)) {
            onBroken.accept(entity);
            // No item-broken statistic is awarded here, unlike the game.
            m_41774_(1);
            m_41721_(0);
        }
    }

    // ---- names ----

    public Component m_41786_() {
        CompoundTag display = m_41737_("display");
        if (display != null && display.m_128425_("Name", Tag.f_178202_)) {
            return Component.m_237113_(display.m_128461_("Name"));
        }
        return m_41720_().m_7626_(this);
    }

    // The name is kept as plain text; the stand-in has no JSON text format.
    public ItemStack m_41714_(@Nullable Component name) {
        if (name == null) {
            m_41787_();
        } else {
            m_41698_("display").m_128359_("Name", name.getString());
        }
        return this;
    }

    public void m_41787_() {
        // The game's reset also drops a RepairCost entry equal to 0; this one does not.
        CompoundTag display = m_41737_("display");
        if (display != null) {
            display.m_128473_("Name");
            if (display.m_128456_()) m_41749_("display");
        }
    }

    public boolean m_41788_() {
        CompoundTag display = m_41737_("display");
        return display != null && display.m_128425_("Name", Tag.f_178202_);
    }

    public String m_41778_() {
        return m_41720_().m_5671_(this);
    }

    public Rarity m_41791_() {
        return m_41720_().m_41460_(this);
    }

    public boolean m_41792_() {
        return m_41720_().m_8120_(this) && !m_41793_();
    }

    public boolean m_41793_() {
        return tag != null && tag.m_128425_("Enchantments", Tag.f_178203_) && !tag.m_128437_("Enchantments", Tag.f_178204_).isEmpty();
    }

    public ListTag m_41785_() {
        return tag != null ? tag.m_128437_("Enchantments", Tag.f_178204_) : new ListTag();
    }

    public void m_41663_(Enchantment enchantment, int level) {
        CompoundTag t = m_41784_();
        if (!t.m_128425_("Enchantments", Tag.f_178203_)) t.m_128365_("Enchantments", new ListTag());
        ListTag list = t.m_128437_("Enchantments", Tag.f_178204_);
        list.add(EnchantmentHelper.m_182443_(EnchantmentHelper.m_182432_(enchantment), level));
        t.m_128365_("Enchantments", list);
    }

    public List<Component> m_41651_(@Nullable Player player, TooltipFlag flag) {
        // Only the name and the item's own lines appear here; the game also adds enchantments,
        // attribute modifiers and more.
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        m_41720_().m_7373_(this, player == null ? null : player.f_19853_, lines, flag);
        return lines;
    }

    public Map<Attribute, Collection<AttributeModifier>> m_41638_(EquipmentSlot slot) {
        // A stack's own AttributeModifiers tag is ignored here; the game uses it in place of the
        // item's defaults when present.
        return m_41720_().getAttributeModifiers(slot, this);
    }

    // ---- use, passed on to the item ----

    public InteractionResult m_41661_(UseOnContext context) {
        // The game also applies adventure-mode placement rules and awards a use statistic on
        // success.
        return m_41720_().m_6225_(context);
    }

    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    public ItemStack m_41671_(Level level, LivingEntity entity) {
        return m_41720_().m_5922_(this, level, entity);
    }

    public void m_41674_(Level level, LivingEntity entity, int timeLeft) {
        m_41720_().m_5551_(this, level, entity, timeLeft);
    }

    public void m_41731_(Level level, LivingEntity entity, int remaining) {
        m_41720_().m_5929_(level, entity, this, remaining);
    }

    public int m_41779_() {
        return m_41720_().m_8105_(this);
    }

    public UseAnim m_41780_() {
        return m_41720_().m_6164_(this);
    }

    public InteractionResult m_41647_(Player player, LivingEntity target, InteractionHand hand) {
        return m_41720_().m_6880_(this, player, target, hand);
    }

    public void m_41640_(LivingEntity target, Player attacker) {
        // The result is dropped here and in the mining call below; the game awards a use statistic
        // when it is true.
        m_41720_().m_7579_(this, target, attacker);
    }

    public void m_41686_(Level level, BlockState state, BlockPos pos, Player player) {
        m_41720_().m_6813_(this, level, state, pos, player);
    }

    public float m_41691_(BlockState state) {
        return m_41720_().m_8102_(this, state);
    }

    public boolean m_41735_(BlockState state) {
        return m_41720_().m_8096_(state);
    }

    public void m_41666_(Level level, Entity entity, int slot, boolean selected) {
        m_41720_().m_6883_(this, level, entity, slot, selected);
    }

    public void m_41678_(Level level, Player player, int amount) {
        // amount is unused here; the game adds it to the item-crafted statistic first.
        m_41720_().m_7836_(this, level, player);
    }

    // ---- Forge's stack extensions ----

    public InteractionResult onItemUseFirst(UseOnContext context) {
        return m_41720_().onItemUseFirst(this, context);
    }

    public boolean canPerformAction(ToolAction action) {
        return m_41720_().canPerformAction(this, action);
    }

    @Nullable
    public FoodProperties getFoodProperties(@Nullable LivingEntity entity) {
        return m_41720_().getFoodProperties(this, entity);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
