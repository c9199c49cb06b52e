// Part of the game stand-in (stubs/): styled text handed out character by character.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence f_13691_ = sink -> true;

    boolean accept(FormattedCharSink sink);

    static FormattedCharSequence m_13714_(String text, Style style) {
        return text.isEmpty() ? f_13691_ : sink -> {
            // The index counts code points here, while the game passes each character offset.
            int i = 0;
            for (int offset = 0; offset < text.length(); i++) {
                int cp = text.codePointAt(offset);
                if (!sink.accept(i, style, cp)) {
                    return false;
                }
                offset += Character.charCount(cp);
            }
            return true;
        };
    }
}
