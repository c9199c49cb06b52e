// Part of the game stand-in (stubs/): an entity type (factory, category, size, id) and its builder.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.Function;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.entity.projectile.ThrownExperienceBottle;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    /**
     * Unlike the game's types, each constant here keeps the builder's default tracking range of 5
     * and update interval of 3, while the game sets its own values for many of them, such as 4 and
     * 20 for arrows.
     */
    public static final EntityType<Arrow> f_20548_ = vanilla("arrow",
            Builder.<Arrow>m_20704_(Arrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    public static final EntityType<ArmorStand> f_20529_ = vanilla("armor_stand",
            Builder.<ArmorStand>m_20704_(ArmorStand::new, MobCategory.MISC).m_20699_(0.5F, 1.975F));
    public static final EntityType<ThrownEnderpearl> f_20484_ = vanilla("ender_pearl",
            Builder.<ThrownEnderpearl>m_20704_(ThrownEnderpearl::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<ThrownExperienceBottle> f_20485_ = vanilla("experience_bottle",
            Builder.<ThrownExperienceBottle>m_20704_(ThrownExperienceBottle::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<ThrownPotion> f_20486_ = vanilla("potion",
            Builder.<ThrownPotion>m_20704_(ThrownPotion::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<ThrownTrident> f_20487_ = vanilla("trident",
            Builder.<ThrownTrident>m_20704_(ThrownTrident::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    public static final EntityType<Boat> f_20552_ = vanilla("boat",
            Builder.<Boat>m_20704_(Boat::new, MobCategory.MISC).m_20699_(1.375F, 0.5625F));
    public static final EntityType<Chicken> f_20555_ = vanilla("chicken",
            Builder.<Chicken>m_20704_(Chicken::new, MobCategory.CREATURE).m_20699_(0.4F, 0.7F));
    public static final EntityType<Cow> f_20557_ = vanilla("cow",
            Builder.<Cow>m_20704_(Cow::new, MobCategory.CREATURE).m_20699_(0.9F, 1.4F));
    public static final EntityType<Creeper> f_20558_ = vanilla("creeper",
            Builder.<Creeper>m_20704_(Creeper::new, MobCategory.MONSTER).m_20699_(0.6F, 1.7F));
    public static final EntityType<ExperienceOrb> f_20570_ = vanilla("experience_orb",
            Builder.<ExperienceOrb>m_20704_(ExperienceOrb::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    public static final EntityType<FallingBlockEntity> f_20450_ = vanilla("falling_block",
            Builder.<FallingBlockEntity>m_20704_(FallingBlockEntity::new, MobCategory.MISC).m_20699_(0.98F, 0.98F));
    public static final EntityType<FireworkRocketEntity> f_20451_ = vanilla("firework_rocket",
            Builder.<FireworkRocketEntity>m_20704_(FireworkRocketEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<FishingHook> f_20533_ = vanilla("fishing_bobber",
            Builder.<FishingHook>m_20704_(FishingHook::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<Hoglin> f_20456_ = vanilla("hoglin",
            Builder.<Hoglin>m_20704_(Hoglin::new, MobCategory.MONSTER).m_20699_(1.3964844F, 1.4F));
    public static final EntityType<Horse> f_20457_ = vanilla("horse",
            Builder.<Horse>m_20704_(Horse::new, MobCategory.CREATURE).m_20699_(1.3964844F, 1.6F));
    public static final EntityType<Husk> f_20458_ = vanilla("husk",
            Builder.<Husk>m_20704_(Husk::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final EntityType<IronGolem> f_20460_ = vanilla("iron_golem",
            Builder.<IronGolem>m_20704_(IronGolem::new, MobCategory.MISC).m_20699_(1.4F, 2.7F));
    public static final EntityType<ItemEntity> f_20461_ = vanilla("item",
            Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<Llama> f_20466_ = vanilla("llama",
            Builder.<Llama>m_20704_(Llama::new, MobCategory.CREATURE).m_20699_(0.9F, 1.87F));
    public static final EntityType<Pig> f_20510_ = vanilla("pig",
            Builder.<Pig>m_20704_(Pig::new, MobCategory.CREATURE).m_20699_(0.9F, 0.9F));
    public static final EntityType<Player> f_20532_ = vanilla("player",
            Builder.<Player>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.8F));
    public static final EntityType<Skeleton> f_20524_ = vanilla("skeleton",
            Builder.<Skeleton>m_20704_(Skeleton::new, MobCategory.MONSTER).m_20699_(0.6F, 1.99F));
    public static final EntityType<PrimedTnt> f_20515_ = vanilla("tnt",
            Builder.<PrimedTnt>m_20704_(PrimedTnt::new, MobCategory.MISC).m_20699_(0.98F, 0.98F));
    public static final EntityType<Villager> f_20492_ = vanilla("villager",
            Builder.<Villager>m_20704_(Villager::new, MobCategory.MISC).m_20699_(0.6F, 1.95F));
    public static final EntityType<Wolf> f_20499_ = vanilla("wolf",
            Builder.<Wolf>m_20704_(Wolf::new, MobCategory.CREATURE).m_20699_(0.6F, 0.85F));
    public static final EntityType<Zombie> f_20501_ = vanilla("zombie",
            Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));

    @Nullable
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final int clientTrackingRange;
    private final int updateInterval;
    private final String id;
    @Nullable
    private Component description;
    @Nullable
    private Holder.Reference<EntityType<?>> holder;

    public EntityType(@Nullable EntityFactory<T> factory, MobCategory category, boolean fireImmune,
            EntityDimensions dimensions, int clientTrackingRange, int updateInterval, String id) {
        this.factory = factory;
        this.category = category;
        this.fireImmune = fireImmune;
        this.dimensions = dimensions;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
        this.id = id.contains(":") ? id : "minecraft:" + id;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, Builder<T> builder) {
        EntityType<T> type = builder.m_20712_("minecraft:" + name);
        ForgeRegistries.ENTITY_TYPES.register("minecraft:" + name, type);
        return type;
    }

    public static ResourceLocation m_20613_(EntityType<?> type) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
        return key != null ? key : new ResourceLocation(type.id);
    }

    public static Optional<EntityType<?>> m_20632_(String id) {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        return key != null && ForgeRegistries.ENTITY_TYPES.containsKey(key)
                ? Optional.ofNullable(ForgeRegistries.ENTITY_TYPES.getValue(key)) : Optional.empty();
    }

    @Nullable
    public T m_20615_(Level level) {
        return factory == null ? null : factory.m_20721_(this, level);
    }

    // Makes one at the block (centred, on its floor), names it after a named stack, sets a mob up as spawned, adds it.
    @Nullable
    public T m_20592_(ServerLevel level, @Nullable ItemStack stack, @Nullable Player player, BlockPos pos,
            MobSpawnType reason, boolean alignPosition, boolean invertY) {
        // Unlike the game's spawn, which raises the entity when alignPosition is set, applies the
        // stack's entity data and adds passengers too, this stub ignores player, alignPosition,
        // invertY and that data, and it returns null when the level refuses the entity.
        T entity = m_20615_(level);
        if (entity == null) return null;
        entity.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, level.f_46441_.m_188501_() * 360.0F, 0.0F);
        if (stack != null && stack.m_41788_()) entity.m_6593_(stack.m_41786_());
        if (entity instanceof Mob mob) {
            mob.f_20885_ = mob.m_146908_();
            mob.f_20883_ = mob.m_146908_();
            mob.m_6518_(level, level.m_6436_(pos), reason, null, null);
        }
        return level.m_7967_(entity) ? entity : null;
    }

    public static Optional<Entity> m_20642_(CompoundTag tag, Level level) {
        return m_20632_(tag.m_128461_("id")).map(type -> type.m_20615_(level)).map(entity -> {
            entity.m_20258_(tag);
            return entity;
        });
    }

    @Nullable
    public static Entity m_20645_(CompoundTag tag, Level level, Function<Entity, Entity> after) {
        // Unlike the game's recursive load, this reads no Passengers list, so riders stored in the
        // tag are neither loaded nor mounted.
        return m_20642_(tag, level).map(after).orElse(null);
    }

    // The registry holder carries this type's tags once the tag loader has bound them.
    public Holder.Reference<EntityType<?>> m_204041_() {
        if (holder != null) return holder;
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        Holder.Reference<EntityType<?>> made = Holder.Reference.m_205766_(null,
                ResourceKey.m_135785_(Registry.f_122903_, key == null ? new ResourceLocation(id) : key));
        made.m_205775_(this);
        if (key != null) holder = made;
        return made;
    }

    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        return m_204041_().m_203656_(tag);
    }

    public MobCategory m_20674_() { return category; }
    public boolean m_20654_() { return factory != null; }
    public EntityDimensions m_20680_() { return dimensions; }
    public float m_20678_() { return dimensions.f_20377_; }
    public float m_20679_() { return dimensions.f_20378_; }
    public boolean m_20672_() { return fireImmune; }
    public int m_20681_() { return clientTrackingRange; }
    public int m_20682_() { return updateInterval; }

    public String m_20675_() {
        return "entity." + id.replace(':', '.');
    }

    public Component m_20676_() {
        if (description == null) description = Component.m_237115_(m_20675_());
        return description;
    }

    @Override
    public String toString() {
        // The game's type gives its translation key here, such as entity.minecraft.cow, while this
        // stub gives the namespaced id instead.
        return id;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        @Nullable
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private boolean fireImmune;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private int clientTrackingRange = 5;
        private int updateInterval = 3;

        private Builder(@Nullable EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) {
            return new Builder<>(null, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        public Builder<T> m_20719_() {
            this.fireImmune = true;
            return this;
        }

        public Builder<T> m_20702_(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        public Builder<T> m_20717_(int interval) {
            this.updateInterval = interval;
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, fireImmune, dimensions, clientTrackingRange, updateInterval, id);
        }
    }
}
