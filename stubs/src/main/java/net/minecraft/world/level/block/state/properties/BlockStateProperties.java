// Part of the game stand-in (stubs/): the block-state properties shared by the vanilla blocks.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

/**
 * This stub declares only a few of the game's shared properties; the game's class has many more.
 */
public final class BlockStateProperties {
    public static final BooleanProperty f_61386_ = BooleanProperty.m_61465_("attached");
    public static final BooleanProperty f_61439_ = BooleanProperty.m_61465_("has_record");
    public static final BooleanProperty f_61442_ = BooleanProperty.m_61465_("in_wall");
    public static final BooleanProperty f_61443_ = BooleanProperty.m_61465_("lit");
    public static final BooleanProperty f_61445_ = BooleanProperty.m_61465_("occupied");
    public static final BooleanProperty f_61446_ = BooleanProperty.m_61465_("open");
    public static final BooleanProperty f_61447_ = BooleanProperty.m_61465_("persistent");
    public static final BooleanProperty f_61448_ = BooleanProperty.m_61465_("powered");
    public static final EnumProperty<Direction.Axis> f_61365_ = EnumProperty.m_61587_("axis", Direction.Axis.class);
    public static final DirectionProperty f_61374_ = DirectionProperty.m_61546_("facing", Direction.Plane.HORIZONTAL);
    public static final EnumProperty<DoubleBlockHalf> f_61401_ = EnumProperty.m_61587_("half", DoubleBlockHalf.class);
    public static final EnumProperty<Half> f_61402_ = EnumProperty.m_61587_("half", Half.class);
    public static final EnumProperty<BedPart> f_61391_ = EnumProperty.m_61587_("part", BedPart.class);
    public static final EnumProperty<SculkSensorPhase> f_155999_ = EnumProperty.m_61587_("sculk_sensor_phase", SculkSensorPhase.class);
    public static final IntegerProperty f_61409_ = IntegerProperty.m_61631_("age", 0, 7);
    public static final IntegerProperty f_61414_ = IntegerProperty.m_61631_("distance", 1, 7);
    public static final IntegerProperty f_61420_ = IntegerProperty.m_61631_("honey_level", 0, 5);
    public static final IntegerProperty f_61423_ = IntegerProperty.m_61631_("moisture", 0, 7);

    private BlockStateProperties() {
    }
}
