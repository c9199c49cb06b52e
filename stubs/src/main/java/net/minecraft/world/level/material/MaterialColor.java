// Part of the game stand-in (stubs/): the colours a block shows on maps.
package net.minecraft.world.level.material;

public class MaterialColor {
    public static final MaterialColor f_76398_ = new MaterialColor(0, 0); // NONE
    public static final MaterialColor f_76399_ = new MaterialColor(1, 8368696); // GRASS
    public static final MaterialColor f_76400_ = new MaterialColor(2, 16247203); // SAND
    public static final MaterialColor f_76401_ = new MaterialColor(3, 13092807); // WOOL
    public static final MaterialColor f_76402_ = new MaterialColor(4, 16711680); // FIRE
    public static final MaterialColor f_76403_ = new MaterialColor(5, 10526975); // ICE
    public static final MaterialColor f_76404_ = new MaterialColor(6, 10987431); // METAL
    public static final MaterialColor f_76405_ = new MaterialColor(7, 31744); // PLANT
    public static final MaterialColor f_76406_ = new MaterialColor(8, 16777215); // SNOW
    public static final MaterialColor f_76407_ = new MaterialColor(9, 10791096); // CLAY
    public static final MaterialColor f_76408_ = new MaterialColor(10, 9923917); // DIRT
    public static final MaterialColor f_76409_ = new MaterialColor(11, 7368816); // STONE
    public static final MaterialColor f_76410_ = new MaterialColor(12, 4210943); // WATER
    public static final MaterialColor f_76411_ = new MaterialColor(13, 9402184); // WOOD
    public static final MaterialColor f_76412_ = new MaterialColor(14, 16776437); // QUARTZ
    public static final MaterialColor f_76413_ = new MaterialColor(15, 14188339); // COLOR_ORANGE
    public static final MaterialColor f_76414_ = new MaterialColor(16, 11685080); // COLOR_MAGENTA
    public static final MaterialColor f_76415_ = new MaterialColor(17, 6724056); // COLOR_LIGHT_BLUE
    public static final MaterialColor f_76416_ = new MaterialColor(18, 15066419); // COLOR_YELLOW
    public static final MaterialColor f_76417_ = new MaterialColor(19, 8375321); // COLOR_LIGHT_GREEN
    public static final MaterialColor f_76418_ = new MaterialColor(20, 15892389); // COLOR_PINK
    public static final MaterialColor f_76419_ = new MaterialColor(21, 5000268); // COLOR_GRAY
    public static final MaterialColor f_76420_ = new MaterialColor(22, 10066329); // COLOR_LIGHT_GRAY
    public static final MaterialColor f_76421_ = new MaterialColor(23, 5013401); // COLOR_CYAN
    public static final MaterialColor f_76422_ = new MaterialColor(24, 8339378); // COLOR_PURPLE
    public static final MaterialColor f_76361_ = new MaterialColor(25, 3361970); // COLOR_BLUE
    public static final MaterialColor f_76362_ = new MaterialColor(26, 6704179); // COLOR_BROWN
    public static final MaterialColor f_76363_ = new MaterialColor(27, 6717235); // COLOR_GREEN
    public static final MaterialColor f_76364_ = new MaterialColor(28, 10040115); // COLOR_RED
    public static final MaterialColor f_76365_ = new MaterialColor(29, 1644825); // COLOR_BLACK

    public final int f_76396_;
    public final int f_76397_;

    /**
     * Unlike the game, this constructor files the colour in no table by id, and only ids 0 to 29
     * exist here, fewer than the game defines.
     */
    private MaterialColor(int id, int col) {
        this.f_76397_ = id;
        this.f_76396_ = col;
    }
}
