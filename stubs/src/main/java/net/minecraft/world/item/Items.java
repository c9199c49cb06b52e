// Part of the game stand-in (stubs/): the vanilla items the mod names, registered under their ids.
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Creates each listed item as a static field as the class loads and registers it in the Forge item
 * registry under the minecraft namespace. p() gives fresh properties, food() and meat() build food
 * values, and effect() pairs a lazily built effect with its chance.
 */
public class Items {
    /**
     * Air is a plain Item in this stub; in the game it is an AirItem tied to the air block.
     */
    public static final Item f_41852_ = register("air", new Item(p()));
    public static final Item f_41905_ = register("stone", new BlockItem(Blocks.f_50069_, p()));
    public static final Item f_41958_ = register("granite", new BlockItem(Blocks.f_50122_, p()));
    public static final Item f_42064_ = register("diorite", new BlockItem(Blocks.f_50228_, p()));
    public static final Item f_42170_ = register("andesite", new BlockItem(Blocks.f_50334_, p()));
    public static final Item f_42329_ = register("dirt", new BlockItem(Blocks.f_50493_, p()));
    public static final Item f_42594_ = register("cobblestone", new BlockItem(Blocks.f_50652_, p()));
    public static final Item f_42647_ = register("oak_planks", new BlockItem(Blocks.f_50705_, p()));
    public static final Item f_42799_ = register("oak_sapling", new BlockItem(Blocks.f_50746_, p()));
    public static final Item f_41837_ = register("oak_log", new BlockItem(Blocks.f_49999_, p()));
    public static final Item f_41904_ = register("glass", new BlockItem(Blocks.f_50058_, p()));
    public static final Item f_41863_ = register("cobweb", new BlockItem(Blocks.f_50033_, p()));
    public static final Item f_41910_ = register("kelp", new BlockItem(Blocks.f_50575_, p()));
    public static final Item f_41995_ = register("bricks", new BlockItem(Blocks.f_50076_, p()));
    public static final Item f_41996_ = register("tnt", new BlockItem(Blocks.f_50077_, p()));
    public static final Item f_42000_ = register("torch", new BlockItem(Blocks.f_50081_, p()));
    public static final Item f_42009_ = register("chest", new BlockItem(Blocks.f_50087_, p()));
    public static final Item f_41960_ = register("crafting_table", new BlockItem(Blocks.f_50091_, p()));
    public static final Item f_41962_ = register("furnace", new BlockItem(Blocks.f_50094_, p()));
    public static final Item f_41963_ = register("ladder", new BlockItem(Blocks.f_50155_, p()));
    public static final Item f_41964_ = register("rail", new BlockItem(Blocks.f_50156_, p()));
    public static final Item f_41966_ = register("lever", new BlockItem(Blocks.f_50164_, p()));
    public static final Item f_42018_ = register("stone_bricks", new BlockItem(Blocks.f_50222_, p()));
    public static final Item f_42030_ = register("oak_fence_gate", new BlockItem(Blocks.f_50192_, p()));
    public static final Item f_42038_ = register("oak_fence", new BlockItem(Blocks.f_50132_, p()));
    public static final Item f_42055_ = register("jack_o_lantern", new BlockItem(Blocks.f_50144_, p()));
    public static final Item f_42056_ = register("oak_trapdoor", new BlockItem(Blocks.f_50216_, p()));
    public static final Item f_42109_ = register("tripwire_hook", new BlockItem(Blocks.f_50266_, p()));
    public static final Item f_42129_ = register("hay_block", new BlockItem(Blocks.f_50335_, p()));
    /**
     * Doors here are plain BlockItems; in the game they are DoubleHighBlockItems, which place both
     * halves of the door.
     */
    public static final Item f_42342_ = register("oak_door", new BlockItem(Blocks.f_50154_, p()));
    public static final Item f_42343_ = register("spruce_door", new BlockItem(Blocks.f_50484_, p()));
    public static final Item f_42344_ = register("birch_door", new BlockItem(Blocks.f_50485_, p()));
    public static final Item f_42345_ = register("jungle_door", new BlockItem(Blocks.f_50486_, p()));
    public static final Item f_42346_ = register("acacia_door", new BlockItem(Blocks.f_50487_, p()));
    public static final Item f_42347_ = register("dark_oak_door", new BlockItem(Blocks.f_50488_, p()));
    /**
     * The mangrove door and mud are plain Items with no block in this stub, so using them places
     * nothing; in the game both are block items.
     */
    public static final Item f_220197_ = register("mangrove_door", new Item(p()));
    public static final Item f_151035_ = register("cobbled_deepslate", new BlockItem(Blocks.f_152551_, p()));
    public static final Item f_151042_ = register("sculk_sensor", new BlockItem(Blocks.f_152500_, p()));
    public static final Item f_151048_ = register("tuff", new BlockItem(Blocks.f_152496_, p()));
    public static final Item f_220186_ = register("mud", new Item(p()));
    public static final Item f_42755_ = register("blackstone", new BlockItem(Blocks.f_50730_, p()));
    public static final Item f_42543_ = register("brewing_stand", new BlockItem(Blocks.f_50255_, p()));
    public static final Item f_42544_ = register("cauldron", new BlockItem(Blocks.f_50256_, p()));
    public static final Item f_42719_ = register("loom", new BlockItem(Blocks.f_50617_, p()));
    public static final Item f_42726_ = register("composter", new BlockItem(Blocks.f_50715_, p()));
    public static final Item f_42768_ = register("barrel", new BlockItem(Blocks.f_50618_, p()));
    public static final Item f_42769_ = register("smoker", new BlockItem(Blocks.f_50619_, p()));
    public static final Item f_42770_ = register("blast_furnace", new BlockItem(Blocks.f_50620_, p()));
    public static final Item f_42771_ = register("cartography_table", new BlockItem(Blocks.f_50621_, p()));
    public static final Item f_42772_ = register("fletching_table", new BlockItem(Blocks.f_50622_, p()));
    public static final Item f_42773_ = register("grindstone", new BlockItem(Blocks.f_50623_, p()));
    public static final Item f_42774_ = register("lectern", new BlockItem(Blocks.f_50624_, p()));
    public static final Item f_42775_ = register("smithing_table", new BlockItem(Blocks.f_50625_, p()));
    public static final Item f_42776_ = register("stonecutter", new BlockItem(Blocks.f_50679_, p()));
    public static final Item f_42781_ = register("campfire", new BlockItem(Blocks.f_50683_, p()));
    public static final Item f_42786_ = register("beehive", new BlockItem(Blocks.f_50718_, p()));
    public static final Item f_42404_ = register("wheat_seeds", new ItemNameBlockItem(Blocks.f_50092_, p()));
    public static final Item f_42733_ = register("beetroot_seeds", new ItemNameBlockItem(Blocks.f_50444_, p()));
    public static final Item f_42619_ = register("carrot", new ItemNameBlockItem(Blocks.f_50249_, p().m_41489_(food(3, 0.6F))));
    public static final Item f_42620_ = register("potato", new ItemNameBlockItem(Blocks.f_50250_, p().m_41489_(food(1, 0.3F))));
    public static final Item f_42420_ = register("wooden_sword", new SwordItem(Tiers.WOOD, 3, -2.4F, p()));
    public static final Item f_42422_ = register("wooden_pickaxe", new PickaxeItem(Tiers.WOOD, 1, -2.8F, p()));
    public static final Item f_42423_ = register("wooden_axe", new AxeItem(Tiers.WOOD, 6.0F, -3.2F, p()));
    public static final Item f_42424_ = register("wooden_hoe", new HoeItem(Tiers.WOOD, 0, -3.0F, p()));
    public static final Item f_42425_ = register("stone_sword", new SwordItem(Tiers.STONE, 3, -2.4F, p()));
    public static final Item f_42426_ = register("stone_shovel", new ShovelItem(Tiers.STONE, 1.5F, -3.0F, p()));
    public static final Item f_42427_ = register("stone_pickaxe", new PickaxeItem(Tiers.STONE, 1, -2.8F, p()));
    public static final Item f_42428_ = register("stone_axe", new AxeItem(Tiers.STONE, 7.0F, -3.2F, p()));
    public static final Item f_42429_ = register("stone_hoe", new HoeItem(Tiers.STONE, -1, -2.0F, p()));
    public static final Item f_42383_ = register("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4F, p()));
    public static final Item f_42384_ = register("iron_shovel", new ShovelItem(Tiers.IRON, 1.5F, -3.0F, p()));
    public static final Item f_42385_ = register("iron_pickaxe", new PickaxeItem(Tiers.IRON, 1, -2.8F, p()));
    public static final Item f_42386_ = register("iron_axe", new AxeItem(Tiers.IRON, 6.0F, -3.1F, p()));
    public static final Item f_42387_ = register("iron_hoe", new HoeItem(Tiers.IRON, -2, -1.0F, p()));
    public static final Item f_42388_ = register("diamond_sword", new SwordItem(Tiers.DIAMOND, 3, -2.4F, p()));
    public static final Item f_42390_ = register("diamond_pickaxe", new PickaxeItem(Tiers.DIAMOND, 1, -2.8F, p()));
    public static final Item f_42395_ = register("netherite_pickaxe", new PickaxeItem(Tiers.NETHERITE, 1, -2.8F, p().m_41486_()));
    public static final Item f_42354_ = register("turtle_helmet", new ArmorItem(ArmorMaterials.TURTLE, EquipmentSlot.HEAD, p()));
    public static final Item f_42407_ = register("leather_helmet", new ArmorItem(ArmorMaterials.LEATHER, EquipmentSlot.HEAD, p()));
    public static final Item f_42408_ = register("leather_chestplate", new ArmorItem(ArmorMaterials.LEATHER, EquipmentSlot.CHEST, p()));
    public static final Item f_42462_ = register("leather_leggings", new ArmorItem(ArmorMaterials.LEATHER, EquipmentSlot.LEGS, p()));
    public static final Item f_42463_ = register("leather_boots", new ArmorItem(ArmorMaterials.LEATHER, EquipmentSlot.FEET, p()));
    public static final Item f_42465_ = register("chainmail_chestplate", new ArmorItem(ArmorMaterials.CHAIN, EquipmentSlot.CHEST, p().m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42468_ = register("iron_helmet", new ArmorItem(ArmorMaterials.IRON, EquipmentSlot.HEAD, p()));
    public static final Item f_42469_ = register("iron_chestplate", new ArmorItem(ArmorMaterials.IRON, EquipmentSlot.CHEST, p()));
    public static final Item f_42740_ = register("shield", new ShieldItem(p().m_41503_(336)));
    public static final Item f_42741_ = register("elytra", new ElytraItem(p().m_41503_(432).m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42411_ = register("bow", new BowItem(p().m_41503_(384)));
    public static final Item f_42717_ = register("crossbow", new CrossbowItem(p().m_41503_(465)));
    public static final Item f_42412_ = register("arrow", new ArrowItem(p()));
    public static final Item f_42737_ = register("spectral_arrow", new ArrowItem(p()));
    public static final Item f_42713_ = register("trident", new TridentItem(p().m_41503_(250)));
    public static final Item f_42523_ = register("fishing_rod", new FishingRodItem(p().m_41503_(64)));
    public static final Item f_42409_ = register("flint_and_steel", new FlintAndSteelItem(p().m_41503_(64)));
    public static final Item f_42574_ = register("shears", new ShearsItem(p().m_41503_(238)));
    public static final Item f_42446_ = register("bucket", new BucketItem(Fluids.f_76191_, p().m_41487_(16)));
    public static final Item f_42447_ = register("water_bucket", new BucketItem(Fluids.f_76193_, p().m_41495_(f_42446_).m_41487_(1)));
    public static final Item f_42448_ = register("lava_bucket", new BucketItem(Fluids.f_76195_, p().m_41495_(f_42446_).m_41487_(1)));
    public static final Item f_42455_ = register("milk_bucket", new MilkBucketItem(p().m_41495_(f_42446_).m_41487_(1)));
    /**
     * The powder snow bucket is a plain Item here; in the game it is a SolidBucketItem that places
     * powder snow.
     */
    public static final Item f_151055_ = register("powder_snow_bucket", new Item(p().m_41487_(1)));
    public static final Item f_42589_ = register("potion", new PotionItem(p().m_41487_(1)));
    public static final Item f_42736_ = register("splash_potion", new SplashPotionItem(p().m_41487_(1)));
    /**
     * The glass bottle is a plain Item in this stub; in the game it is a BottleItem that fills
     * from water.
     */
    public static final Item f_42590_ = register("glass_bottle", new Item(p()));
    public static final Item f_42787_ = register("honey_bottle", new HoneyBottleItem(p().m_41495_(f_42590_).m_41489_(food(6, 0.1F)).m_41487_(16)));
    public static final Item f_42735_ = register("dragon_breath", new Item(p().m_41495_(f_42590_).m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42612_ = register("experience_bottle", new ExperienceBottleItem(p().m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42584_ = register("ender_pearl", new EnderpearlItem(p().m_41487_(16)));
    public static final Item f_42406_ = register("bread", new Item(p().m_41489_(food(5, 0.6F))));
    public static final Item f_42410_ = register("apple", new Item(p().m_41489_(food(4, 0.3F))));
    public static final Item f_42436_ = register("golden_apple", new Item(p().m_41497_(Rarity.RARE).m_41489_(food(4, 1.2F, true, effect(MobEffects.f_19605_, 100, 1), effect(MobEffects.f_19617_, 2400, 0)))));
    /**
     * The game's enchanted golden apple gives four effects; this stub lists three.
     */
    public static final Item f_42437_ = register("enchanted_golden_apple", new Item(p().m_41497_(Rarity.EPIC).m_41489_(food(4, 1.2F, true, effect(MobEffects.f_19605_, 400, 1), effect(MobEffects.f_19606_, 6000, 0), effect(MobEffects.f_19617_, 2400, 3)))));
    public static final Item f_42677_ = register("golden_carrot", new Item(p().m_41489_(food(6, 1.2F))));
    public static final Item f_42732_ = register("beetroot", new Item(p().m_41489_(food(1, 0.6F))));
    public static final Item f_42579_ = register("beef", new Item(p().m_41489_(meat(3, 0.3F))));
    public static final Item f_42580_ = register("cooked_beef", new Item(p().m_41489_(meat(8, 0.8F))));
    public static final Item f_42485_ = register("porkchop", new Item(p().m_41489_(meat(3, 0.3F))));
    public static final Item f_42581_ = register("chicken", new Item(p().m_41489_(meat(2, 0.3F, effect(MobEffects.f_19612_, 600, 0, 0.3F)))));
    public static final Item f_42658_ = register("mutton", new Item(p().m_41489_(meat(2, 0.3F))));
    public static final Item f_42697_ = register("rabbit", new Item(p().m_41489_(meat(3, 0.3F))));
    public static final Item f_42526_ = register("cod", new Item(p().m_41489_(food(2, 0.1F))));
    public static final Item f_42527_ = register("salmon", new Item(p().m_41489_(food(2, 0.1F))));
    public static final Item f_42583_ = register("rotten_flesh", new Item(p().m_41489_(meat(4, 0.1F, effect(MobEffects.f_19612_, 600, 0, 0.8F)))));
    public static final Item f_42591_ = register("spider_eye", new Item(p().m_41489_(food(2, 0.8F, false, effect(MobEffects.f_19614_, 100, 0)))));
    /**
     * Suspicious stew and chorus fruit are plain Items here. In the game, SuspiciousStewItem
     * applies its stored effect and returns a bowl, and ChorusFruitItem teleports the eater.
     */
    public static final Item f_42718_ = register("suspicious_stew", new Item(p().m_41487_(1).m_41489_(food(6, 0.6F, true))));
    public static final Item f_42730_ = register("chorus_fruit", new Item(p().m_41489_(food(4, 0.3F, true))));
    public static final Item f_42398_ = register("stick", new Item(p()));
    public static final Item f_42401_ = register("string", new Item(p()));
    public static final Item f_42402_ = register("feather", new Item(p()));
    public static final Item f_42405_ = register("wheat", new Item(p()));
    public static final Item f_42413_ = register("coal", new Item(p()));
    public static final Item f_42414_ = register("charcoal", new Item(p()));
    public static final Item f_42416_ = register("iron_ingot", new Item(p()));
    public static final Item f_42451_ = register("redstone", new Item(p()));
    public static final Item f_42454_ = register("leather", new Item(p()));
    public static final Item f_42484_ = register("flint", new Item(p()));
    public static final Item f_42500_ = register("bone", new Item(p()));
    public static final Item f_42501_ = register("sugar", new Item(p()));
    public static final Item f_42518_ = register("slime_ball", new Item(p()));
    /**
     * The compass is a plain Item in this stub. So are the armor stand, lead, name tag, empty map,
     * fire charge, honeycomb, saddle, minecart, book and quill, written book, spyglass and goat
     * horn. In the game each has its own item class with its own use behaviour.
     */
    public static final Item f_42522_ = register("compass", new Item(p()));
    public static final Item f_42524_ = register("clock", new Item(p()));
    public static final Item f_42534_ = register("lapis_lazuli", new Item(p()));
    public static final Item f_42542_ = register("magma_cream", new Item(p()));
    public static final Item f_42546_ = register("glistering_melon_slice", new Item(p()));
    public static final Item f_42585_ = register("blaze_rod", new Item(p()));
    public static final Item f_42586_ = register("ghast_tear", new Item(p()));
    public static final Item f_42588_ = register("nether_wart", new Item(p()));
    public static final Item f_42592_ = register("fermented_spider_eye", new Item(p()));
    public static final Item f_42593_ = register("blaze_powder", new Item(p()));
    public static final Item f_42613_ = register("fire_charge", new Item(p()));
    public static final Item f_42616_ = register("emerald", new Item(p()));
    public static final Item f_42648_ = register("rabbit_foot", new Item(p()));
    public static final Item f_42650_ = register("armor_stand", new Item(p().m_41487_(16)));
    public static final Item f_42655_ = register("lead", new Item(p()));
    public static final Item f_42656_ = register("name_tag", new Item(p()));
    public static final Item f_42676_ = register("map", new Item(p()));
    public static final Item f_42714_ = register("phantom_membrane", new Item(p()));
    public static final Item f_42749_ = register("iron_nugget", new Item(p()));
    public static final Item f_42784_ = register("honeycomb", new Item(p()));
    public static final Item f_151050_ = register("raw_iron", new Item(p()));
    public static final Item f_220211_ = register("recovery_compass", new Item(p()));
    public static final Item f_42449_ = register("minecart", new Item(p().m_41487_(1)));
    public static final Item f_42450_ = register("saddle", new Item(p().m_41487_(1)));
    public static final Item f_42453_ = register("oak_boat", new BoatItem(false, p().m_41487_(1)));
    public static final Item f_220207_ = register("oak_chest_boat", new BoatItem(true, p().m_41487_(1)));
    public static final Item f_42573_ = register("filled_map", new MapItem(p()));
    public static final Item f_42688_ = register("firework_rocket", new FireworkRocketItem(p()));
    public static final Item f_42499_ = register("bone_meal", new BoneMealItem(p()));
    public static final Item f_42517_ = register("book", new BookItem(p()));
    public static final Item f_42614_ = register("writable_book", new Item(p().m_41487_(1)));
    public static final Item f_42615_ = register("written_book", new Item(p().m_41487_(16)));
    public static final Item f_42690_ = register("enchanted_book", new EnchantedBookItem(p().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42747_ = register("totem_of_undying", new Item(p().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    /**
     * Both discs use the same sound event in this stub; in the game each disc has its own.
     */
    public static final Item f_42752_ = register("music_disc_13", new RecordItem(1, () -> SoundEvents.f_11678_, p().m_41487_(1).m_41497_(Rarity.RARE)));
    public static final Item f_42701_ = register("music_disc_cat", new RecordItem(2, () -> SoundEvents.f_11678_, p().m_41487_(1).m_41497_(Rarity.RARE)));
    public static final Item f_151059_ = register("spyglass", new Item(p().m_41487_(1)));
    public static final Item f_220219_ = register("goat_horn", new Item(p().m_41487_(1)));

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }

    private static Item.Properties p() {
        return new Item.Properties();
    }

    private static FoodProperties food(int nutrition, float saturation) {
        return food(nutrition, saturation, false);
    }

    private static FoodProperties food(int nutrition, float saturation, boolean alwaysEat, Effect... effects) {
        FoodProperties.Builder b = new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation);
        if (alwaysEat) b.m_38765_();
        for (Effect e : effects) b.effect(e.effect, e.chance);
        return b.m_38767_();
    }

    private static FoodProperties meat(int nutrition, float saturation, Effect... effects) {
        FoodProperties.Builder b = new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation).m_38757_();
        for (Effect e : effects) b.effect(e.effect, e.chance);
        return b.m_38767_();
    }

    private static Effect effect(MobEffect effect, int duration, int amplifier) {
        return effect(effect, duration, amplifier, 1.0F);
    }

    private static Effect effect(MobEffect effect, int duration, int amplifier, float chance) {
        return new Effect(() -> new MobEffectInstance(effect, duration, amplifier), chance);
    }

    private record Effect(Supplier<MobEffectInstance> effect, float chance) {
    }
}
