// Part of the game stand-in (stubs/): the colour and formats of a chat component.
package net.minecraft.network.chat;

import java.util.Objects;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

/**
 * Holds only a colour and five format flags, unlike the game's Style, which also carries click and
 * hover events, an insertion and a font; so equals, hashCode and toString here cover just these
 * six fields.
 */
public class Style {
    public static final Style f_131099_ = new Style(null, null, null, null, null, null);
    @Nullable
    private final TextColor color;
    @Nullable
    private final Boolean bold;
    @Nullable
    private final Boolean italic;
    @Nullable
    private final Boolean underlined;
    @Nullable
    private final Boolean strikethrough;
    @Nullable
    private final Boolean obfuscated;

    private Style(@Nullable TextColor color, @Nullable Boolean bold, @Nullable Boolean italic,
                  @Nullable Boolean underlined, @Nullable Boolean strikethrough, @Nullable Boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    @Nullable
    public TextColor m_131135_() {
        return color;
    }

    public boolean m_131154_() {
        return bold == Boolean.TRUE;
    }

    public boolean m_131161_() {
        return italic == Boolean.TRUE;
    }

    public boolean m_131171_() {
        return underlined == Boolean.TRUE;
    }

    public boolean m_131168_() {
        return strikethrough == Boolean.TRUE;
    }

    public boolean m_131176_() {
        return obfuscated == Boolean.TRUE;
    }

    /**
     * A style whose six fields are all null counts as empty here even when it is a different
     * instance, for example f_131099_.m_131148_(null); the game's check is true only for the
     * shared empty instance itself.
     */
    public boolean m_131179_() {
        return this == f_131099_ || equals(f_131099_);
    }

    public Style m_131148_(@Nullable TextColor c) {
        return new Style(c, bold, italic, underlined, strikethrough, obfuscated);
    }

    public Style m_131140_(@Nullable ChatFormatting f) {
        return m_131148_(f == null ? null : TextColor.m_131270_(f));
    }

    public Style m_178520_(int rgb) {
        return m_131148_(TextColor.m_131266_(rgb));
    }

    public Style m_131136_(@Nullable Boolean b) {
        return new Style(color, b, italic, underlined, strikethrough, obfuscated);
    }

    public Style m_131155_(@Nullable Boolean i) {
        return new Style(color, bold, i, underlined, strikethrough, obfuscated);
    }

    public Style m_131157_(ChatFormatting f) {
        return switch (f) {
            case OBFUSCATED -> new Style(color, bold, italic, underlined, strikethrough, true);
            case BOLD -> new Style(color, true, italic, underlined, strikethrough, obfuscated);
            case STRIKETHROUGH -> new Style(color, bold, italic, underlined, true, obfuscated);
            case UNDERLINE -> new Style(color, bold, italic, true, strikethrough, obfuscated);
            case ITALIC -> new Style(color, bold, true, underlined, strikethrough, obfuscated);
            case RESET -> f_131099_;
            default -> new Style(TextColor.m_131270_(f), bold, italic, underlined, strikethrough, obfuscated);
        };
    }

    public Style m_131152_(ChatFormatting... formats) {
        Style s = this;
        for (ChatFormatting f : formats) {
            s = s.m_131157_(f);
        }
        return s;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(s.color, color) && Objects.equals(s.bold, bold)
                && Objects.equals(s.italic, italic) && Objects.equals(s.underlined, underlined)
                && Objects.equals(s.strikethrough, strikethrough) && Objects.equals(s.obfuscated, obfuscated);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined
                + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + "}";
    }
}
