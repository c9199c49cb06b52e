// Part of the game stand-in (stubs/): what a block is made of: solidity, motion, fire, pistons.
package net.minecraft.world.level.material;

/**
 * This stub defines only some of the game's materials.
 */
public final class Material {
    public static final Material f_76296_ = new Material(MaterialColor.f_76398_, false, false, false, false, false, true, PushReaction.NORMAL); // AIR
    public static final Material f_76297_ = new Material(MaterialColor.f_76398_, false, false, false, false, false, true, PushReaction.NORMAL); // STRUCTURAL_AIR
    public static final Material f_76298_ = new Material(MaterialColor.f_76398_, false, false, false, false, false, false, PushReaction.BLOCK); // PORTAL
    public static final Material f_76299_ = new Material(MaterialColor.f_76401_, false, false, false, false, true, false, PushReaction.NORMAL); // CLOTH_DECORATION
    public static final Material f_76300_ = new Material(MaterialColor.f_76405_, false, false, false, false, false, false, PushReaction.DESTROY); // PLANT
    public static final Material f_76301_ = new Material(MaterialColor.f_76410_, false, false, false, false, false, false, PushReaction.DESTROY); // WATER_PLANT
    public static final Material f_76302_ = new Material(MaterialColor.f_76405_, false, false, false, false, true, true, PushReaction.DESTROY); // REPLACEABLE_PLANT
    public static final Material f_76303_ = new Material(MaterialColor.f_76405_, false, false, false, false, false, true, PushReaction.DESTROY); // REPLACEABLE_FIREPROOF_PLANT
    public static final Material f_76304_ = new Material(MaterialColor.f_76410_, false, false, false, false, false, true, PushReaction.DESTROY); // REPLACEABLE_WATER_PLANT
    public static final Material f_76305_ = new Material(MaterialColor.f_76410_, true, false, false, false, false, true, PushReaction.DESTROY); // WATER
    public static final Material f_76307_ = new Material(MaterialColor.f_76402_, true, false, false, false, false, true, PushReaction.DESTROY); // LAVA
    public static final Material f_76308_ = new Material(MaterialColor.f_76406_, false, false, false, false, false, true, PushReaction.DESTROY); // TOP_SNOW
    public static final Material f_76309_ = new Material(MaterialColor.f_76398_, false, false, false, false, false, true, PushReaction.DESTROY); // FIRE
    public static final Material f_76310_ = new Material(MaterialColor.f_76398_, false, false, false, false, false, false, PushReaction.DESTROY); // DECORATION
    public static final Material f_76311_ = new Material(MaterialColor.f_76401_, false, true, false, false, false, false, PushReaction.DESTROY); // WEB
    public static final Material f_76313_ = new Material(MaterialColor.f_76407_, false, true, true, true, false, false, PushReaction.NORMAL); // CLAY
    public static final Material f_76314_ = new Material(MaterialColor.f_76408_, false, true, true, true, false, false, PushReaction.NORMAL); // DIRT
    public static final Material f_76315_ = new Material(MaterialColor.f_76399_, false, true, true, true, false, false, PushReaction.NORMAL); // GRASS
    public static final Material f_76316_ = new Material(MaterialColor.f_76403_, false, true, true, true, false, false, PushReaction.NORMAL); // ICE_SOLID
    public static final Material f_76317_ = new Material(MaterialColor.f_76400_, false, true, true, true, false, false, PushReaction.NORMAL); // SAND
    public static final Material f_76320_ = new Material(MaterialColor.f_76411_, false, true, true, true, true, false, PushReaction.NORMAL); // WOOD
    public static final Material f_76321_ = new Material(MaterialColor.f_76411_, false, true, true, true, false, false, PushReaction.NORMAL); // NETHER_WOOD
    public static final Material f_76272_ = new Material(MaterialColor.f_76401_, false, true, true, true, true, false, PushReaction.NORMAL); // WOOL
    public static final Material f_76273_ = new Material(MaterialColor.f_76402_, false, true, true, false, true, false, PushReaction.NORMAL); // EXPLOSIVE
    public static final Material f_76274_ = new Material(MaterialColor.f_76405_, false, true, true, false, true, false, PushReaction.DESTROY); // LEAVES
    public static final Material f_76275_ = new Material(MaterialColor.f_76398_, false, true, true, false, false, false, PushReaction.NORMAL); // GLASS
    public static final Material f_76276_ = new Material(MaterialColor.f_76403_, false, true, true, false, false, false, PushReaction.NORMAL); // ICE
    public static final Material f_76277_ = new Material(MaterialColor.f_76405_, false, true, true, false, false, false, PushReaction.DESTROY); // CACTUS
    public static final Material f_76278_ = new Material(MaterialColor.f_76409_, false, true, true, true, false, false, PushReaction.NORMAL); // STONE
    public static final Material f_76279_ = new Material(MaterialColor.f_76404_, false, true, true, true, false, false, PushReaction.NORMAL); // METAL
    public static final Material f_76280_ = new Material(MaterialColor.f_76406_, false, true, true, true, false, false, PushReaction.NORMAL); // SNOW
    public static final Material f_76281_ = new Material(MaterialColor.f_76404_, false, true, true, true, false, false, PushReaction.BLOCK); // HEAVY_METAL
    public static final Material f_76282_ = new Material(MaterialColor.f_76398_, false, true, true, true, false, false, PushReaction.BLOCK); // BARRIER
    public static final Material f_76284_ = new Material(MaterialColor.f_76405_, false, true, true, true, false, false, PushReaction.DESTROY); // VEGETABLE
    public static final Material f_76286_ = new Material(MaterialColor.f_76398_, false, true, true, true, false, false, PushReaction.DESTROY); // CAKE

    private final MaterialColor color;
    private final boolean liquid;
    private final boolean solid;
    private final boolean blocksMotion;
    private final boolean solidBlocking;
    private final boolean flammable;
    private final boolean replaceable;
    private final PushReaction pushReaction;

    public Material(MaterialColor color, boolean liquid, boolean solid, boolean blocksMotion, boolean solidBlocking,
            boolean flammable, boolean replaceable, PushReaction pushReaction) {
        this.color = color;
        this.liquid = liquid;
        this.solid = solid;
        this.blocksMotion = blocksMotion;
        this.solidBlocking = solidBlocking;
        this.flammable = flammable;
        this.replaceable = replaceable;
        this.pushReaction = pushReaction;
    }

    public boolean m_76332_() {
        return liquid;
    }

    public boolean m_76333_() {
        return solid;
    }

    public boolean m_76334_() {
        return blocksMotion;
    }

    public boolean m_76335_() {
        return flammable;
    }

    public boolean m_76336_() {
        return replaceable;
    }

    public boolean m_76337_() {
        return solidBlocking;
    }

    public PushReaction m_76338_() {
        return pushReaction;
    }

    public MaterialColor m_76339_() {
        return color;
    }
}
