/*
 * Declares the mod's items as lazily built entries of one DeferredRegister, grouped by kind: plain
 * crafting materials, block items wrapping NeoBlocks entries, custom gear classes, vanilla armor
 * and tool classes on NeoMaterials tiers, and spawn eggs for NeoEntities. Each supplier runs only
 * when Forge fires the item registry, so lookups into other registries (blocks, entity types) sit
 * inside the suppliers rather than at class load. Every item takes its Properties from props(),
 * which ties it to TAB, while TAB's m_6976_ builds a NEO_CORE stack, so the two refer to each
 * other but resolve only at use time. A static block at the end adds a live and a "dead_" block
 * item for each NeoBlocks pair.
 */
package com.cyneren.registry;

import com.cyneren.entity.gear.EmpGrenadeEntity;
import com.cyneren.entity.gear.MiteBaitEntity;
import com.cyneren.entity.gear.SignalFlareEntity;
import com.cyneren.item.DeployableItem;
import com.cyneren.item.HardlightShieldItem;
import com.cyneren.item.LaserPistolItem;
import com.cyneren.item.NaniteInjectorItem;
import com.cyneren.item.NeoMaterials;
import com.cyneren.item.NeonWhipItem;
import com.cyneren.item.PlasmaEdgeItem;
import com.cyneren.item.PulseRifleItem;
import com.cyneren.item.PurifierGrenadeItem;
import com.cyneren.item.RailCannonItem;
import com.cyneren.item.SignalScannerItem;
import com.cyneren.item.SquadTabletItem;
import com.cyneren.item.StaticGrenadeItem;
import com.cyneren.item.SurvivorRadioItem;
import com.cyneren.item.TendrilHookItem;
import com.cyneren.item.ThrowableGearItem;
import com.cyneren.item.ThrusterBootsItem;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Items. {@link #TAB} is the creative tab.
 */
public final class NeoItems {
    /**
     * The class only holds static registry entries, so the constructor is private and no instance
     * can be made.
     */
    private NeoItems() {}

    /**
     * All items register under the "cyneren" namespace. This register must be attached to the
     * mod event bus, or none of these RegistryObjects will ever resolve.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "cyneren");

    /**
     * Anonymous CreativeModeTab subclass keyed "cyneren"; it is built during class initialisation,
     * before any item exists, which is why its one override looks up NEO_CORE at call time instead
     * of capturing a stack here.
     */
    public static final CreativeModeTab TAB = new CreativeModeTab("cyneren") {
        @Override
        public ItemStack m_6976_() {
            // Resolves NEO_CORE on each call and builds a new stack every time; calling this
            // before the item registry has fired would fail because the RegistryObject is still
            // empty. The forward reference to NEO_CORE compiles because it sits in a method body,
            // not in a field initialiser.
            return new ItemStack(NEO_CORE.get());
        }
    };

    // ---- Crafting materials ------------------------------------------------
    public static final RegistryObject<Item> NEON_SHARD =
            ITEMS.register("neon_shard", () -> new Item(props()));
    /**
     * TAB's m_6976_ turns this item into a stack, so removing or renaming this entry breaks the
     * tab as well.
     */
    public static final RegistryObject<Item> NEO_CORE =
            ITEMS.register("neo_core", () -> new Item(props().m_41497_(Rarity.UNCOMMON)));
    /**
     * Plain materials like this one carry no behaviour of their own; they differ only by registry
     * name and by any Rarity passed through m_41497_.
     */
    public static final RegistryObject<Item> LASER_EMITTER =
            ITEMS.register("laser_emitter", () -> new Item(props()));
    public static final RegistryObject<Item> ENERGY_CELL =
            ITEMS.register("energy_cell", () -> new Item(props()));
    public static final RegistryObject<Item> NEO_ALLOY_INGOT =
            ITEMS.register("neo_alloy_ingot", () -> new Item(props()));
    public static final RegistryObject<Item> DATA_FRAGMENT =
            ITEMS.register("data_fragment", () -> new Item(props()));
    public static final RegistryObject<Item> HARDLIGHT_EMITTER =
            ITEMS.register("hardlight_emitter", () -> new Item(props()));
    public static final RegistryObject<Item> UNSTABLE_CAPACITOR =
            ITEMS.register("unstable_capacitor", () -> new Item(props()));

    public static final RegistryObject<Item> FABRICATOR_MODULE =
            ITEMS.register("fabricator_module", () -> new Item(props()));

    public static final RegistryObject<Item> MITE_HUSK =
            ITEMS.register("mite_husk", () -> new Item(props()));
    public static final RegistryObject<Item> NEON_ICHOR =
            ITEMS.register("neon_ichor", () -> new Item(props()));

    // ---- Blocks (held as items for placement) ------------------------------
    public static final RegistryObject<Item> RELAY_PYLON =
            ITEMS.register("relay_pylon", () -> new BlockItem(NeoBlocks.RELAY_PYLON.get(), props()));
    /**
     * As with RELAY_PYLON above, the block's get() is called inside the supplier, so the lookup
     * happens when Forge builds items, which it does after blocks; calling get() in the field
     * initialiser would hit an unfilled RegistryObject at class load.
     */
    public static final RegistryObject<Item> NEO_TURRET =
            ITEMS.register("neo_turret", () -> new BlockItem(NeoBlocks.NEO_TURRET.get(), props()));
    public static final RegistryObject<Item> HARDLIGHT_BARRIER =
            ITEMS.register("hardlight_barrier", () -> new BlockItem(NeoBlocks.HARDLIGHT_BARRIER.get(), props()));
    public static final RegistryObject<Item> MITE_POD =
            ITEMS.register("mite_pod", () -> new BlockItem(NeoBlocks.MITE_POD.get(), props()));

    /**
     * PULSE_COIL and the entries after it, up to NEON_FILAMENT, are plain Items again even though
     * they follow the block items.
     */
    public static final RegistryObject<Item> PULSE_COIL =
            ITEMS.register("pulse_coil", () -> new Item(props()));
    public static final RegistryObject<Item> PARTICLE_ACCELERATOR =
            ITEMS.register("particle_accelerator", () -> new Item(props().m_41497_(Rarity.UNCOMMON)));

    public static final RegistryObject<Item> TENDRIL_FIBER =
            ITEMS.register("tendril_fiber", () -> new Item(props()));
    public static final RegistryObject<Item> DRONE_OPTIC =
            ITEMS.register("drone_optic", () -> new Item(props()));
    public static final RegistryObject<Item> NEON_FILAMENT =
            ITEMS.register("neon_filament", () -> new Item(props()));

    // ---- Field gear --------------------------------------------------------
    public static final RegistryObject<Item> STATIC_GRENADE =
            ITEMS.register("static_grenade", () -> new StaticGrenadeItem(props().m_41487_(16)));

    public static final RegistryObject<Item> PLASMA_EDGE =
            ITEMS.register("plasma_edge", () -> new PlasmaEdgeItem(props()));
    public static final RegistryObject<Item> HARDLIGHT_SHIELD =
            ITEMS.register("hardlight_shield", () -> new HardlightShieldItem(props()));

    // ---- Signature weapons --------------------------------------------------
    public static final RegistryObject<Item> PULSE_RIFLE =
            ITEMS.register("pulse_rifle", () -> new PulseRifleItem(props().m_41497_(Rarity.UNCOMMON)));
    /**
     * Rarity.RARE here versus UNCOMMON on PULSE_RIFLE is the only difference in the Properties
     * these two weapons receive.
     */
    public static final RegistryObject<Item> RAIL_CANNON =
            ITEMS.register("rail_cannon", () -> new RailCannonItem(props().m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> TENDRIL_HOOK =
            ITEMS.register("tendril_hook", () -> new TendrilHookItem(props()));
    public static final RegistryObject<Item> NEON_WHIP =
            ITEMS.register("neon_whip", () -> new NeonWhipItem(props()));

    // ---- Mobility & utility gear ------------------------------------------
    public static final RegistryObject<Item> EMP_GRENADE =
            ITEMS.register("emp_grenade",
                    () -> new ThrowableGearItem(
                            props(), EmpGrenadeEntity::new, 1.1f, 20));

    /**
     * RECON_DRONE and HOLO_DECOY share DeployableItem; the Kind constant passed in is the only
     * thing that sets them apart here.
     */
    public static final RegistryObject<Item> RECON_DRONE =
            ITEMS.register("recon_drone",
                    () -> new DeployableItem(
                            props(), DeployableItem.Kind.RECON_DRONE));

    /**
     * Same throwable class as EMP_GRENADE with the entity constructor swapped to
     * SignalFlareEntity::new and the float lowered from 1.1f to 1.0f; the int 20 matches the
     * grenade's.
     */
    public static final RegistryObject<Item> SIGNAL_FLARE =
            ITEMS.register("signal_flare",
                    () -> new ThrowableGearItem(
                            props(), SignalFlareEntity::new, 1.0f, 20));

    /**
     * SHOCK_MINE is a BlockItem on NeoBlocks.SHOCK_MINE rather than a gear class, even though it
     * sits among the gear.
     */
    public static final RegistryObject<Item> SHOCK_MINE =
            ITEMS.register("shock_mine", () -> new BlockItem(NeoBlocks.SHOCK_MINE.get(), props()));

    public static final RegistryObject<Item> HOLO_DECOY =
            ITEMS.register("holo_decoy",
                    () -> new DeployableItem(
                            props(), DeployableItem.Kind.HOLO_DECOY));

    // ---- Consumables & mobility --------------------------------------------
    public static final RegistryObject<Item> NANITE_INJECTOR =
            ITEMS.register("nanite_injector", () -> new NaniteInjectorItem(props()));
    public static final RegistryObject<Item> THRUSTER_BOOTS =
            ITEMS.register("thruster_boots", () -> new ThrusterBootsItem(props()));
    /**
     * Third ThrowableGearItem: the float is 0.9f and the int 10, half of the 20 that EMP_GRENADE
     * and SIGNAL_FLARE pass.
     */
    public static final RegistryObject<Item> MITE_BAIT =
            ITEMS.register("mite_bait",
                    () -> new ThrowableGearItem(
                            props(), MiteBaitEntity::new, 0.9f, 10));
    public static final RegistryObject<Item> CHARGING_DOCK =
            ITEMS.register("charging_dock", () -> new BlockItem(NeoBlocks.CHARGING_DOCK.get(), props()));
    public static final RegistryObject<Item> SIGNAL_SCANNER =
            ITEMS.register("signal_scanner", () -> new SignalScannerItem(props()));

    // ---- Armor & tools (see NeoMaterials) ----------------------------------
    public static final RegistryObject<Item> HAZARD_HELMET = armor("hazard_helmet", NeoMaterials.HAZARD, EquipmentSlot.HEAD);
    public static final RegistryObject<Item> HAZARD_CHESTPLATE = armor("hazard_chestplate", NeoMaterials.HAZARD, EquipmentSlot.CHEST);
    public static final RegistryObject<Item> HAZARD_LEGGINGS = armor("hazard_leggings", NeoMaterials.HAZARD, EquipmentSlot.LEGS);
    public static final RegistryObject<Item> HAZARD_BOOTS = armor("hazard_boots", NeoMaterials.HAZARD, EquipmentSlot.FEET);

    public static final RegistryObject<Item> CHROME_HELMET = armor("chrome_helmet", NeoMaterials.CHROME, EquipmentSlot.HEAD);
    public static final RegistryObject<Item> CHROME_CHESTPLATE = armor("chrome_chestplate", NeoMaterials.CHROME, EquipmentSlot.CHEST);
    public static final RegistryObject<Item> CHROME_LEGGINGS = armor("chrome_leggings", NeoMaterials.CHROME, EquipmentSlot.LEGS);
    public static final RegistryObject<Item> CHROME_BOOTS = armor("chrome_boots", NeoMaterials.CHROME, EquipmentSlot.FEET);

    /**
     * The vanilla tool constructors take a damage bonus that is added on top of the ALLOY tier's
     * bonus, and a speed offset that is added to the player's base attack speed of 4.0; here 4.0 +
     * (-2.4) gives 1.6 attacks per second.
     */
    public static final RegistryObject<Item> ALLOY_SWORD =
            ITEMS.register("alloy_sword",
                    () -> new SwordItem(NeoMaterials.ALLOY, 3, -2.4f, props()));
    /**
     * Pickaxe speed: 4.0 - 2.8 = 1.2 attacks per second, with a damage bonus of 1 over the tier.
     */
    public static final RegistryObject<Item> ALLOY_PICKAXE =
            ITEMS.register("alloy_pickaxe",
                    () -> new PickaxeItem(NeoMaterials.ALLOY, 1, -2.8f, props()));
    /**
     * The axe takes its damage bonus as a float (5.0f) where sword and pickaxe take an int; its
     * speed works out to 4.0 - 3.0 = 1.0.
     */
    public static final RegistryObject<Item> ALLOY_AXE =
            ITEMS.register("alloy_axe",
                    () -> new AxeItem(NeoMaterials.ALLOY, 5.0f, -3.0f, props()));
    /**
     * The shovel shares the axe's -3.0 offset, so it also attacks at 1.0 per second, but with only
     * a 1.5f damage bonus.
     */
    public static final RegistryObject<Item> ALLOY_SHOVEL =
            ITEMS.register("alloy_shovel",
                    () -> new ShovelItem(NeoMaterials.ALLOY, 1.5f, -3.0f, props()));
    /**
     * A -3 damage bonus pulls the tier's bonus down, and a 0.0 speed offset leaves the hoe at the
     * full base speed of 4.0.
     */
    public static final RegistryObject<Item> ALLOY_HOE =
            ITEMS.register("alloy_hoe",
                    () -> new HoeItem(NeoMaterials.ALLOY, -3, 0.0f, props()));

    /**
     * All three builder calls mutate the same Properties from props(), so their order does not
     * matter; the item combines Rarity.EPIC, m_41487_(16) and m_41486_().
     */
    public static final RegistryObject<Item> JUGGERNAUT_HEART =
            ITEMS.register("juggernaut_heart",
                    () -> new Item(props().m_41497_(Rarity.EPIC).m_41487_(16).m_41486_()));
    public static final RegistryObject<Item> HIVE_CORE =
            ITEMS.register("hive_core", () -> new Item(props().m_41497_(Rarity.RARE)));
    /**
     * SPIRE_CORE is a block item, unlike HIVE_CORE and JUGGERNAUT_HEART above, which are plain
     * Items.
     */
    public static final RegistryObject<Item> SPIRE_CORE =
            ITEMS.register("spire_core", () -> new BlockItem(NeoBlocks.SPIRE_CORE.get(), props()));

    /**
     * The Rarity goes on the block item's Properties, so it applies to the held item, not to the
     * placed block.
     */
    public static final RegistryObject<Item> PURGE_BEACON =
            ITEMS.register("purge_beacon", () -> new BlockItem(NeoBlocks.PURGE_BEACON.get(), props().m_41497_(Rarity.EPIC)));

    // ---- Spawn eggs ----------------------------------------------------------
    public static final RegistryObject<Item> NEO_DEFORMED_SPAWN_EGG =
            ITEMS.register("neo_deformed_spawn_egg",
                    () -> new ForgeSpawnEggItem(NeoEntities.DEFORMED, 0x2A0A22, 0xFF3C9C, props()));

    public static final RegistryObject<Item> CONTAINMENT_CELL =
            ITEMS.register("containment_cell",
                    () -> new BlockItem(NeoBlocks.CONTAINMENT_CELL.get(),
                            props().m_41497_(Rarity.UNCOMMON)));
    /**
     * SURVIVOR_RADIO and SQUAD_TABLET both pass 1 to m_41487_, where the grenades pass 16.
     */
    public static final RegistryObject<Item> SURVIVOR_RADIO =
            ITEMS.register("survivor_radio", () -> new SurvivorRadioItem(props().m_41487_(1)));
    public static final RegistryObject<Item> SQUAD_TABLET =
            ITEMS.register("squad_tablet", () -> new SquadTabletItem(props().m_41487_(1)));

    // ---- Spawn eggs ----------------------------------------------------------
    public static final RegistryObject<Item> SURVIVOR_SPAWN_EGG =
            ITEMS.register("survivor_spawn_egg",
                    () -> new ForgeSpawnEggItem(NeoEntities.SURVIVOR, 0x8A6A4A, 0x3C6E64, props()));
    /**
     * As with the other eggs, the NeoEntities RegistryObject itself is passed as the entity
     * supplier rather than its get() result, so the egg can be built without the entity type
     * having resolved yet.
     */
    public static final RegistryObject<Item> NEO_JUGGERNAUT_SPAWN_EGG =
            ITEMS.register("neo_juggernaut_spawn_egg",
                    () -> new ForgeSpawnEggItem(NeoEntities.JUGGERNAUT, 0x0C0C14, 0xFF28C8, props()));

    public static final RegistryObject<Item> PURIFIER_GRENADE =
            ITEMS.register("purifier_grenade", () -> new PurifierGrenadeItem(props().m_41487_(16)));

    public static final RegistryObject<Item> NEO_FABRICATOR =
            ITEMS.register("neo_fabricator", () -> new BlockItem(NeoBlocks.FABRICATOR.get(), props()));
    public static final RegistryObject<Item> SIGNAL_JAMMER =
            ITEMS.register("signal_jammer",
                    () -> new BlockItem(NeoBlocks.SIGNAL_JAMMER.get(), props().m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> PURIFIER =
            ITEMS.register("purifier", () -> new BlockItem(NeoBlocks.PURIFIER.get(), props().m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> LASER_PISTOL =
            ITEMS.register("laser_pistol", () -> new LaserPistolItem(props().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    // ---- Spawn eggs ----------------------------------------------------------
    public static final RegistryObject<Item> NEO_SCOUT_SPAWN_EGG =
            ITEMS.register("neo_scout_spawn_egg",
                    () -> new ForgeSpawnEggItem(NeoEntities.SCOUT, 0x0A0A12, 0x00F0FF, props()));
    /**
     * Each spawn egg takes a background colour and then a highlight colour as 0xRRGGBB ints;
     * JUGGERNAUT, MITE and INFECTOR share the highlight 0xFF28C8, and JUGGERNAUT and RAILGUN share
     * the background 0x0C0C14.
     */
    public static final RegistryObject<Item> NEO_KNIGHT_SPAWN_EGG =
            ITEMS.register("neo_knight_spawn_egg",
                    () -> new ForgeSpawnEggItem(NeoEntities.KNIGHT, 0x101018, 0x6AF0FF, props()));
    public static final RegistryObject<Item> NEO_BOOMER_SPAWN_EGG =
            ITEMS.register("neo_boomer_spawn_egg",
                    () -> new ForgeSpawnEggItem(NeoEntities.BOOMER, 0x1A0A1E, 0xFFD23C, props()));
    public static final RegistryObject<Item> NEO_BUILDER_SPAWN_EGG =
            ITEMS.register("neo_builder_spawn_egg",
                    () -> new ForgeSpawnEggItem(NeoEntities.BUILDER, 0x22222E, 0xFF8A2A, props()));
    public static final RegistryObject<Item> NEO_MITE_SPAWN_EGG =
            ITEMS.register("neo_mite_spawn_egg",
                    () -> new ForgeSpawnEggItem(NeoEntities.MITE, 0x2A0820, 0xFF28C8, props()));
    public static final RegistryObject<Item> NEO_COMMANDO_SPAWN_EGG =
            ITEMS.register("neo_commando_spawn_egg",
                    () -> new ForgeSpawnEggItem(NeoEntities.COMMANDO, 0x14161E, 0x46E6FF, props()));
    public static final RegistryObject<Item> NEO_RAILGUN_SPAWN_EGG =
            ITEMS.register("neo_railgun_spawn_egg",
                    () -> new ForgeSpawnEggItem(NeoEntities.RAILGUN, 0x0C0C14, 0xE8FFFF, props()));
    public static final RegistryObject<Item> NEO_GRABBER_SPAWN_EGG =
            ITEMS.register("neo_grabber_spawn_egg",
                    () -> new ForgeSpawnEggItem(NeoEntities.GRABBER, 0x1E0A1A, 0xD81EA8, props()));
    public static final RegistryObject<Item> NEO_DRONE_SPAWN_EGG =
            ITEMS.register("neo_drone_spawn_egg",
                    () -> new ForgeSpawnEggItem(NeoEntities.DRONE, 0x181A24, 0xFF3CD2, props()));
    public static final RegistryObject<Item> NEO_WHIPPER_SPAWN_EGG =
            ITEMS.register("neo_whipper_spawn_egg",
                    () -> new ForgeSpawnEggItem(NeoEntities.WHIPPER, 0x16101C, 0xFF2EC8, props()));
    public static final RegistryObject<Item> NEO_INFECTOR_SPAWN_EGG =
            ITEMS.register("neo_infector_spawn_egg",
                    () -> new ForgeSpawnEggItem(NeoEntities.INFECTOR, 0x14101F, 0xFF28C8, props()));

    /**
     * Registers one armor piece under the given name; material and slot are captured by the
     * supplier, so the ArmorItem is built only when the item registry fires. The HAZARD and CHROME
     * fields each call this four times, once for each of HEAD, CHEST, LEGS and FEET.
     */
    private static RegistryObject<Item> armor(String name, ArmorMaterial material,
                                              EquipmentSlot slot) {
        return ITEMS.register(name, () -> new ArmorItem(material, slot, props()));
    }

    // ---- Live and dead variant of each block pair ----------------------------
    static {
        // Static fields and static blocks run in source order, so ITEMS already exists when this
        // loop starts; moving this block above the ITEMS field would make register run on null.
        for (NeoBlocks.Pair p : NeoBlocks.PAIRS) {
            // Each pair yields two items; for example, a pair named "x" registers "x" from live()
            // and "dead_x" from dead(). The returned RegistryObjects are not stored, so no field
            // of this class refers to these items.
            ITEMS.register(p.name(), () -> new BlockItem(p.live().get(), props()));
            // The enhanced-for variable p is a fresh variable on each pass, so each supplier
            // captures its own pair rather than the last one.
            ITEMS.register("dead_" + p.name(), () -> new BlockItem(p.dead().get(), props()));
        }
    }

    /**
     * Builds a new Properties on each call because its builder methods mutate and return the same
     * object; sharing one instance would carry one item's m_41497_ or m_41487_ setting into every
     * other item.
     */
    private static Item.Properties props() {
        // Every call site sits inside a supplier, so TAB is already assigned by the time m_41491_
        // receives it.
        return new Item.Properties().m_41491_(TAB);
    }
}
