// Part of the game stand-in (stubs/): NBT helpers for ids, positions and block states.
package net.minecraft.nbt;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public final class NbtUtils {
    private NbtUtils() {
    }

    public static IntArrayTag m_129226_(UUID id) {
        long most = id.getMostSignificantBits();
        long least = id.getLeastSignificantBits();
        return new IntArrayTag(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public static UUID m_129233_(@Nullable Tag tag) {
        if (!(tag instanceof IntArrayTag a) || a.m_128648_().length != 4) {
            throw new IllegalArgumentException("Expected UUID-Tag to be of type IntArray with length 4, but found " + tag);
        }
        int[] v = a.m_128648_();
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }

    public static CompoundTag m_129224_(BlockPos pos) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("X", pos.m_123341_());
        tag.m_128405_("Y", pos.m_123342_());
        tag.m_128405_("Z", pos.m_123343_());
        return tag;
    }

    public static BlockPos m_129239_(CompoundTag tag) {
        return new BlockPos(tag.m_128451_("X"), tag.m_128451_("Y"), tag.m_128451_("Z"));
    }

    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        tag.m_128359_("Name", String.valueOf(id));
        CompoundTag props = new CompoundTag();
        for (Property<?> p : state.m_61147_()) {
            Object value = state.m_61143_(p);
            props.m_128359_(p.m_61708_(), value instanceof StringRepresentable s ? s.m_7912_() : String.valueOf(value));
        }
        if (!props.m_128456_()) {
            tag.m_128365_("Properties", props);
        }
        return tag;
    }

    public static BlockState m_129241_(CompoundTag tag) {
        if (!tag.m_128425_("Name", 8)) {
            return Blocks.f_50016_.m_49966_();
        }
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(tag.m_128461_("Name")));
        if (block == null) {
            return Blocks.f_50016_.m_49966_();
        }
        BlockState state = block.m_49966_();
        CompoundTag props = tag.m_128469_("Properties");
        for (Property<?> p : state.m_61147_()) {
            if (props.m_128425_(p.m_61708_(), 8)) {
                state = withValue(state, p, props.m_128461_(p.m_61708_()));
            }
        }
        return state;
    }

    // Property values are booleans, integers or StringRepresentable enums; the name is parsed by the value's class.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> p, String name) {
        Class<T> type = p.m_61709_();
        Object value = null;
        // Any text other than "true" reads as false here; the game's BooleanProperty rejects
        // values other than "true" and "false" and leaves the state unchanged.
        if (type == Boolean.class) {
            value = Boolean.parseBoolean(name);
        } else if (type == Integer.class) {
            try {
                value = Integer.parseInt(name);
            } catch (NumberFormatException e) {
                return state;
            }
        } else if (type.isEnum()) {
            for (T constant : type.getEnumConstants()) {
                String s = constant instanceof StringRepresentable r ? r.m_7912_() : constant.toString();
                if (s.equals(name)) {
                    value = constant;
                }
            }
        }
        // Unreadable values are skipped silently here; the game also logs a warning.
        if (value == null) {
            return state;
        }
        try {
            return state.m_61124_(p, (T) value);
        } catch (IllegalArgumentException e) {
            return state;
        }
    }
}
