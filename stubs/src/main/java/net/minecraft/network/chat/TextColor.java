// Part of the game stand-in (stubs/): a text colour.
package net.minecraft.network.chat;

import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;
    @Nullable
    private final String name;

    private TextColor(int value, @Nullable String name) {
        this.value = value;
        this.name = name;
    }

    public static TextColor m_131266_(int rgb) {
        return new TextColor(rgb & 0xFFFFFF, null);
    }

    @Nullable
    public static TextColor m_131270_(ChatFormatting format) {
        Integer c = format.m_126665_();
        return c == null ? null : new TextColor(c, format.name().toLowerCase(java.util.Locale.ROOT));
    }

    public int m_131265_() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextColor t && t.value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return name != null ? name : String.format("#%06X", value);
    }
}
