// Part of the game stand-in (stubs/): text measuring, wrapping and drawing; every glyph counts 6 pixels wide.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws nothing: both drawing methods only return the x where the text would end, while the game
 * renders the glyphs.
 */
public class Font {
    // No font files are loaded, so one advance width stands in for every glyph.
    private static final int GLYPH_WIDTH = 6;

    public final int f_92710_ = 9;

    public int m_92889_(PoseStack poseStack, Component text, float x, float y, int color) {
        return (int) x + m_92852_(text);
    }

    public int m_92877_(PoseStack poseStack, FormattedCharSequence text, float x, float y, int color) {
        return (int) x + m_92724_(text);
    }

    public int m_92895_(String text) {
        return text.codePointCount(0, text.length()) * GLYPH_WIDTH;
    }

    public int m_92852_(FormattedText text) {
        return m_92895_(text.getString());
    }

    public int m_92724_(FormattedCharSequence text) {
        int[] count = {0};
        text.accept((index, style, codePoint) -> {
            count[0]++;
            return true;
        });
        return count[0] * GLYPH_WIDTH;
    }

    /**
     * Wraps by character count and gives every line the empty style, so colours and formatting are
     * lost; the game keeps each line's styles.
     */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        int perLine = Math.max(1, maxWidth / GLYPH_WIDTH);
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                if (line.length() > 0 && line.length() + 1 + word.length() > perLine) {
                    lines.add(FormattedCharSequence.m_13714_(line.toString(), Style.f_131099_));
                    line.setLength(0);
                }
                while (word.length() > perLine) {
                    lines.add(FormattedCharSequence.m_13714_(word.substring(0, perLine), Style.f_131099_));
                    word = word.substring(perLine);
                }
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(word);
            }
            lines.add(FormattedCharSequence.m_13714_(line.toString(), Style.f_131099_));
        }
        return lines;
    }
}
