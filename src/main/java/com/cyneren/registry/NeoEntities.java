/*
 * Declares the mod's entity types through one deferred register, each built lazily from a supplier
 * that chains builder calls on its constructor, category, sizes and id. Two static event handlers
 * then read those types back through get(): one sets spawn placement rules for the ground mobs and
 * the drone, the other pairs each living type with its class's attribute builder. Both handlers
 * depend on the register having already fired, because each get() call needs a built type.
 */
package com.cyneren.registry;

import com.cyneren.device.PurifierGrenadeEntity;
import com.cyneren.entity.BileEntity;
import com.cyneren.entity.NeoArmyMob;
import com.cyneren.entity.NeoBoomer;
import com.cyneren.entity.NeoBuilder;
import com.cyneren.entity.NeoCommando;
import com.cyneren.entity.NeoDeformed;
import com.cyneren.entity.NeoDrone;
import com.cyneren.entity.NeoGrabber;
import com.cyneren.entity.NeoInfector;
import com.cyneren.entity.NeoJuggernaut;
import com.cyneren.entity.NeoKnight;
import com.cyneren.entity.NeoMite;
import com.cyneren.entity.NeoRailgun;
import com.cyneren.entity.NeoScout;
import com.cyneren.entity.NeoWhipper;
import com.cyneren.entity.StaticGrenadeEntity;
import com.cyneren.entity.gear.EmpGrenadeEntity;
import com.cyneren.entity.gear.HoloDecoyEntity;
import com.cyneren.entity.gear.MiteBaitEntity;
import com.cyneren.entity.gear.ReconDroneEntity;
import com.cyneren.entity.gear.SignalFlareEntity;
import com.cyneren.survivor.SurvivorEntity;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Entity registry: the neo mobs, thrown gear and projectiles, the holo decoy and the survivor.
 */
public final class NeoEntities {
    /**
     * Private and empty, so the class can't be instantiated and is used only through its static
     * fields and handlers.
     */
    private NeoEntities() {}

    /**
     * Every type below is added through this DeferredRegister under the "cyneren" namespace.
     * The builders sit inside suppliers, so no EntityType is built until the registry fires;
     * reading any RegistryObject's get() before then is not valid.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "cyneren");

    /**
     * The string passed to m_20712_ repeats the namespace and the register name, and every entry
     * below follows this pattern, so renaming an entry means changing both strings together. SCOUT
     * gets attributes but is absent from the placement list in onSpawnPlacements.
     */
    public static final RegistryObject<EntityType<NeoScout>> SCOUT =
            ENTITIES.register("neo_scout", () -> EntityType.Builder.m_20704_(NeoScout::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 2.25F).m_20702_(10).m_20712_("cyneren:neo_scout"));

    /**
     * INFECTOR and JUGGERNAUT are the only types whose chains call m_20719_. Like SCOUT, INFECTOR
     * gets attributes but no placement rule here.
     */
    public static final RegistryObject<EntityType<NeoInfector>> INFECTOR =
            ENTITIES.register("neo_infector", () -> EntityType.Builder.m_20704_(NeoInfector::new, MobCategory.MONSTER)
                    .m_20699_(1.2F, 1.9F).m_20702_(10).m_20719_().m_20712_("cyneren:neo_infector"));

    /**
     * The explicit type argument on m_20704_ fixes the builder's type parameter instead of leaving
     * it to inference from the constructor reference, so the built type matches the field's
     * declared type. The thrown items share this shape, a 0.25F square and m_20717_(10); purifier,
     * static and EMP grenades all pass 4 to m_20702_.
     */
    public static final RegistryObject<EntityType<PurifierGrenadeEntity>> PURIFIER_GRENADE =
            ENTITIES.register("purifier_grenade", () -> EntityType.Builder.<PurifierGrenadeEntity>m_20704_(
                            PurifierGrenadeEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F)
                    .m_20702_(4).m_20717_(10).m_20712_("cyneren:purifier_grenade"));

    /**
     * KNIGHT through WHIPPER, plus DEFORMED, are the nine types listed together in
     * onSpawnPlacements, so each must stay a NeoArmyMob subtype for that list to compile.
     */
    public static final RegistryObject<EntityType<NeoKnight>> KNIGHT =
            ENTITIES.register("neo_knight", () -> EntityType.Builder.m_20704_(NeoKnight::new, MobCategory.MONSTER)
                    .m_20699_(0.8F, 2.4F).m_20702_(10).m_20712_("cyneren:neo_knight"));

    public static final RegistryObject<EntityType<NeoBoomer>> BOOMER =
            ENTITIES.register("neo_boomer", () -> EntityType.Builder.m_20704_(NeoBoomer::new, MobCategory.MONSTER)
                    .m_20699_(1.0F, 1.4F).m_20702_(10).m_20712_("cyneren:neo_boomer"));

    public static final RegistryObject<EntityType<NeoBuilder>> BUILDER =
            ENTITIES.register("neo_builder", () -> EntityType.Builder.m_20704_(NeoBuilder::new, MobCategory.MONSTER)
                    .m_20699_(0.8F, 1.5F).m_20702_(10).m_20712_("cyneren:neo_builder"));

    /**
     * MITE has the smallest mob box, 0.5F by 0.35F, and the only monster value of 8 for m_20702_.
     * The other monsters pass 10, or 12 for RAILGUN and JUGGERNAUT.
     */
    public static final RegistryObject<EntityType<NeoMite>> MITE =
            ENTITIES.register("neo_mite", () -> EntityType.Builder.m_20704_(NeoMite::new, MobCategory.MONSTER)
                    .m_20699_(0.5F, 0.35F).m_20702_(8).m_20712_("cyneren:neo_mite"));

    public static final RegistryObject<EntityType<NeoCommando>> COMMANDO =
            ENTITIES.register("neo_commando", () -> EntityType.Builder.m_20704_(NeoCommando::new, MobCategory.MONSTER)
                    .m_20699_(0.7F, 2.0F).m_20702_(10).m_20712_("cyneren:neo_commando"));

    /**
     * RAILGUN shares the value 12 for m_20702_ only with JUGGERNAUT.
     */
    public static final RegistryObject<EntityType<NeoRailgun>> RAILGUN =
            ENTITIES.register("neo_railgun", () -> EntityType.Builder.m_20704_(NeoRailgun::new, MobCategory.MONSTER)
                    .m_20699_(1.3F, 2.5F).m_20702_(12).m_20712_("cyneren:neo_railgun"));

    public static final RegistryObject<EntityType<NeoGrabber>> GRABBER =
            ENTITIES.register("neo_grabber", () -> EntityType.Builder.m_20704_(NeoGrabber::new, MobCategory.MONSTER)
                    .m_20699_(0.9F, 2.1F).m_20702_(10).m_20712_("cyneren:neo_grabber"));

    /**
     * DRONE is in the MONSTER category like the ground mobs but gets its own placement rule with
     * NO_RESTRICTIONS.
     */
    public static final RegistryObject<EntityType<NeoDrone>> DRONE =
            ENTITIES.register("neo_drone", () -> EntityType.Builder.m_20704_(NeoDrone::new, MobCategory.MONSTER)
                    .m_20699_(0.8F, 0.55F).m_20702_(10).m_20712_("cyneren:neo_drone"));

    public static final RegistryObject<EntityType<NeoWhipper>> WHIPPER =
            ENTITIES.register("neo_whipper", () -> EntityType.Builder.m_20704_(NeoWhipper::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F).m_20702_(10).m_20712_("cyneren:neo_whipper"));

    // ==== Thrown gear ====

    public static final RegistryObject<EntityType<StaticGrenadeEntity>> STATIC_GRENADE =
            ENTITIES.register("static_grenade", () -> EntityType.Builder.<StaticGrenadeEntity>m_20704_(
                            StaticGrenadeEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F)
                    .m_20702_(4).m_20717_(10).m_20712_("cyneren:static_grenade"));

    /**
     * Same chain as the static grenade; only the value for m_20702_ varies among the thrown items,
     * here 4.
     */
    public static final RegistryObject<EntityType<EmpGrenadeEntity>> EMP_GRENADE =
            ENTITIES.register("emp_grenade", () -> EntityType.Builder.<EmpGrenadeEntity>m_20704_(
                            EmpGrenadeEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F)
                    .m_20702_(4).m_20717_(10).m_20712_("cyneren:emp_grenade"));

    /**
     * The signal flare passes 8 to m_20702_, the highest value among the thrown items.
     */
    public static final RegistryObject<EntityType<SignalFlareEntity>> SIGNAL_FLARE =
            ENTITIES.register("signal_flare", () -> EntityType.Builder.<SignalFlareEntity>m_20704_(
                            SignalFlareEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F)
                    .m_20702_(8).m_20717_(10).m_20712_("cyneren:signal_flare"));

    /**
     * The mite bait passes 6 to m_20702_, between the grenades' 4 and the flare's 8.
     */
    public static final RegistryObject<EntityType<MiteBaitEntity>> MITE_BAIT =
            ENTITIES.register("mite_bait", () -> EntityType.Builder.<MiteBaitEntity>m_20704_(
                            MiteBaitEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F)
                    .m_20702_(6).m_20717_(10).m_20712_("cyneren:mite_bait"));

    // ==== Utility gear ====

    public static final RegistryObject<EntityType<ReconDroneEntity>> RECON_DRONE =
            ENTITIES.register("recon_drone", () -> EntityType.Builder.<ReconDroneEntity>m_20704_(
                            ReconDroneEntity::new, MobCategory.MISC).m_20699_(0.7F, 0.45F)
                    .m_20702_(10).m_20717_(2).m_20712_("cyneren:recon_drone"));

    /**
     * HOLO_DECOY is in MISC but is given attributes in onAttributes, unlike the other gear, and
     * its chain has no m_20717_ call.
     */
    public static final RegistryObject<EntityType<HoloDecoyEntity>> HOLO_DECOY =
            ENTITIES.register("holo_decoy", () -> EntityType.Builder.m_20704_(HoloDecoyEntity::new, MobCategory.MISC)
                    .m_20699_(0.6F, 1.8F).m_20702_(10).m_20712_("cyneren:holo_decoy"));

    // ==== Deformed + Juggernaut ====
    public static final RegistryObject<EntityType<NeoDeformed>> DEFORMED =
            ENTITIES.register("neo_deformed", () -> EntityType.Builder.m_20704_(NeoDeformed::new, MobCategory.MONSTER)
                    .m_20699_(0.9F, 1.9F).m_20702_(10).m_20712_("cyneren:neo_deformed"));

    /**
     * The largest box in the register, 2.2F by 4.0F; JUGGERNAUT gets attributes but no placement
     * rule in onSpawnPlacements.
     */
    public static final RegistryObject<EntityType<NeoJuggernaut>> JUGGERNAUT =
            ENTITIES.register("neo_juggernaut", () -> EntityType.Builder.m_20704_(NeoJuggernaut::new, MobCategory.MONSTER)
                    .m_20699_(2.2F, 4.0F).m_20719_().m_20702_(12).m_20712_("cyneren:neo_juggernaut"));

    // ==== Bile projectile ====
    public static final RegistryObject<EntityType<BileEntity>> BILE =
            ENTITIES.register("bile", () -> EntityType.Builder.<BileEntity>m_20704_(
                            BileEntity::new, MobCategory.MISC).m_20699_(0.3F, 0.3F)
                    .m_20702_(6).m_20717_(5).m_20712_("cyneren:bile"));

    // ==== Survivor ====
    public static final RegistryObject<EntityType<SurvivorEntity>> SURVIVOR =
            ENTITIES.register("survivor", () -> EntityType.Builder.m_20704_(SurvivorEntity::new, MobCategory.MISC)
                    .m_20699_(0.6F, 1.8F).m_20702_(10).m_20712_("cyneren:survivor"));

    /** Spawn placement rules for the ground mobs and the drone. */
    public static void onSpawnPlacements(SpawnPlacementRegisterEvent event) {
        // All nine types share one placement type, heightmap and predicate. A mob added to this
        // list must also be a NeoArmyMob subtype for the list's element type to hold.
        for (RegistryObject<? extends EntityType<? extends NeoArmyMob>> type : List.of(
                KNIGHT, BOOMER, BUILDER, MITE, COMMANDO, RAILGUN, GRABBER, WHIPPER, DEFORMED)) {
            // REPLACE overwrites any placement already registered for the type, so repeated
            // registration does not stack rules. The predicate Monster::m_219019_ is the same one
            // the drone uses below.
            event.register((EntityType<? extends NeoArmyMob>) type.get(), SpawnPlacements.Type.ON_GROUND,
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::m_219019_,
                    SpawnPlacementRegisterEvent.Operation.REPLACE);
        }
        // The Drone flies: no ground rule.
        event.register(DRONE.get(), SpawnPlacements.Type.NO_RESTRICTIONS,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::m_219019_,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
    }

    /** Attribute suppliers for the mod's living entities. */
    public static void onAttributes(EntityAttributeCreationEvent event) {
        // Fifteen of the twenty-two types get a put here; the seven without one are the three
        // grenades, the flare, the mite bait, the recon drone and the bile. A new living type
        // needs its own put with its class's createAttributes.
        event.put(SURVIVOR.get(), SurvivorEntity.createAttributes().m_22265_());
        // Each put pairs a type with the createAttributes of its own entity class, finished by
        // m_22265_. A mismatched pair would give a type another class's attribute set.
        event.put(DEFORMED.get(), NeoDeformed.createAttributes().m_22265_());
        event.put(JUGGERNAUT.get(), NeoJuggernaut.createAttributes().m_22265_());
        event.put(HOLO_DECOY.get(), HoloDecoyEntity.createAttributes().m_22265_());
        event.put(SCOUT.get(), NeoScout.createAttributes().m_22265_());
        event.put(INFECTOR.get(), NeoInfector.createAttributes().m_22265_());
        event.put(KNIGHT.get(), NeoKnight.createAttributes().m_22265_());
        event.put(BOOMER.get(), NeoBoomer.createAttributes().m_22265_());
        event.put(BUILDER.get(), NeoBuilder.createAttributes().m_22265_());
        event.put(MITE.get(), NeoMite.createAttributes().m_22265_());
        event.put(COMMANDO.get(), NeoCommando.createAttributes().m_22265_());
        event.put(RAILGUN.get(), NeoRailgun.createAttributes().m_22265_());
        event.put(GRABBER.get(), NeoGrabber.createAttributes().m_22265_());
        // DRONE is in the MONSTER category and takes its attribute set from NeoDrone, like the
        // other mobs.
        event.put(DRONE.get(), NeoDrone.createAttributes().m_22265_());
        // WHIPPER is the last of the monster types in the register and needs its own put like the
        // others.
        event.put(WHIPPER.get(), NeoWhipper.createAttributes().m_22265_());
    }
}
