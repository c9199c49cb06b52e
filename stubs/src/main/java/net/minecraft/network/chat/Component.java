// Part of the game stand-in (stubs/): a chat text with style and siblings.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component extends Message, FormattedText {
    Style m_7383_();

    ComponentContents m_214077_();

    List<Component> m_7360_();

    @Override
    default String getString() {
        StringBuilder b = new StringBuilder(m_214077_().text());
        for (Component sibling : m_7360_()) {
            b.append(sibling.getString());
        }
        return b.toString();
    }

    default MutableComponent m_6879_() {
        return MutableComponent.m_237204_(m_214077_());
    }

    default MutableComponent m_6881_() {
        MutableComponent copy = MutableComponent.m_237204_(m_214077_());
        copy.m_7360_().addAll(m_7360_());
        return copy.m_6270_(m_7383_());
    }

    static MutableComponent m_237113_(String text) {
        return MutableComponent.m_237204_(new LiteralContents(text));
    }

    static MutableComponent m_237115_(String key) {
        return MutableComponent.m_237204_(new TranslatableContents(key));
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.m_237204_(new TranslatableContents(key, args));
    }

    static MutableComponent m_237119_() {
        return MutableComponent.m_237204_(ComponentContents.f_237124_);
    }

    class Serializer {
        private Serializer() {
        }

        public static String m_130703_(Component c) {
            StringBuilder b = new StringBuilder("{");
            if (c.m_214077_() instanceof TranslatableContents t) {
                b.append("\"translate\":").append(quote(t.m_237508_()));
                if (t.m_237523_().length > 0) {
                    b.append(",\"with\":[");
                    for (int i = 0; i < t.m_237523_().length; i++) {
                        Object arg = t.m_237523_()[i];
                        b.append(i == 0 ? "" : ",").append(arg instanceof Component a ? m_130703_(a) : quote(String.valueOf(arg)));
                    }
                    b.append(']');
                }
            } else {
                // Any contents other than a translation go out as plain text; the game also has
                // score, selector, keybind and NBT forms.
                b.append("\"text\":").append(quote(c.m_214077_().text()));
            }
            // Only the colour and the five on/off flags are written; the game also writes
            // insertion, click and hover events and font.
            Style s = c.m_7383_();
            if (s.m_131135_() != null) {
                b.append(",\"color\":").append(quote(s.m_131135_().toString()));
            }
            b.append(s.m_131154_() ? ",\"bold\":true" : "").append(s.m_131161_() ? ",\"italic\":true" : "")
                    .append(s.m_131171_() ? ",\"underlined\":true" : "")
                    .append(s.m_131168_() ? ",\"strikethrough\":true" : "")
                    .append(s.m_131176_() ? ",\"obfuscated\":true" : "");
            if (!c.m_7360_().isEmpty()) {
                b.append(",\"extra\":[");
                for (int i = 0; i < c.m_7360_().size(); i++) {
                    b.append(i == 0 ? "" : ",").append(m_130703_(c.m_7360_().get(i)));
                }
                b.append(']');
            }
            return b.append('}').toString();
        }

        public static MutableComponent m_130701_(String json) {
            Json p = new Json(json);
            return toComponent(p.value());
        }

        @SuppressWarnings("unchecked")
        private static MutableComponent toComponent(Object json) {
            if (!(json instanceof Map<?, ?>)) {
                // A JSON array becomes empty text here; the game builds a text from the first
                // element and appends the rest as siblings.
                return Component.m_237113_(json instanceof List<?> l ? "" : String.valueOf(json));
            }
            Map<String, Object> o = (Map<String, Object>) json;
            MutableComponent c;
            if (o.containsKey("translate")) {
                List<Object> with = (List<Object>) o.getOrDefault("with", List.of());
                Object[] args = with.stream().map(a -> a instanceof Map<?, ?> ? toComponent(a) : a).toArray();
                c = Component.m_237110_(String.valueOf(o.get("translate")), args);
            } else {
                // An object with neither key gives empty text here; the game throws a
                // JsonParseException.
                c = Component.m_237113_(String.valueOf(o.getOrDefault("text", "")));
            }
            Style style = Style.f_131099_;
            if (o.get("color") instanceof String color) {
                // An unknown colour name makes valueOf throw here; the game's lookup leaves the
                // colour unset.
                ChatFormatting f = ChatFormatting.valueOf(color.startsWith("#") ? "RESET" : color.toUpperCase(java.util.Locale.ROOT));
                style = color.startsWith("#") ? style.m_178520_(Integer.parseInt(color.substring(1), 16)) : style.m_131140_(f);
            }
            // The game's reader also takes insertion, click and hover events and font, which this
            // stub ignores.
            String[] flags = {"bold", "italic", "underlined", "strikethrough", "obfuscated"};
            ChatFormatting[] formats = {ChatFormatting.BOLD, ChatFormatting.ITALIC, ChatFormatting.UNDERLINE,
                    ChatFormatting.STRIKETHROUGH, ChatFormatting.OBFUSCATED};
            for (int i = 0; i < flags.length; i++) {
                if (Boolean.TRUE.equals(o.get(flags[i]))) {
                    style = style.m_131157_(formats[i]);
                }
            }
            c.m_6270_(style);
            for (Object extra : (List<Object>) o.getOrDefault("extra", List.of())) {
                c.m_7220_(toComponent(extra));
            }
            return c;
        }

        // A small JSON reader: objects, arrays, strings, numbers, booleans and null.
        private static final class Json {
            private final String s;
            private int i;

            Json(String s) {
                this.s = s;
            }

            private void skip() {
                while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                    i++;
                }
            }

            Object value() {
                skip();
                char c = s.charAt(i);
                if (c == '{') {
                    Map<String, Object> map = new LinkedHashMap<>();
                    i++;
                    skip();
                    if (s.charAt(i) == '}') {
                        i++;
                        return map;
                    }
                    while (true) {
                        skip();
                        String key = string();
                        skip();
                        i++;
                        map.put(key, value());
                        skip();
                        if (s.charAt(i++) == '}') {
                            return map;
                        }
                    }
                }
                if (c == '[') {
                    List<Object> list = new ArrayList<>();
                    i++;
                    skip();
                    if (s.charAt(i) == ']') {
                        i++;
                        return list;
                    }
                    while (true) {
                        list.add(value());
                        skip();
                        if (s.charAt(i++) == ']') {
                            return list;
                        }
                    }
                }
                if (c == '"') {
                    return string();
                }
                int start = i;
                while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) {
                    i++;
                }
                String word = s.substring(start, i);
                return switch (word) {
                    case "true" -> Boolean.TRUE;
                    case "false" -> Boolean.FALSE;
                    case "null" -> null;
                    default -> word.matches("-?\\d+") ? (Object) Long.parseLong(word) : (Object) Double.parseDouble(word);
                };
            }

            private String string() {
                StringBuilder b = new StringBuilder();
                i++;
                while (s.charAt(i) != '"') {
                    char c = s.charAt(i++);
                    if (c == '\\') {
                        char e = s.charAt(i++);
                        switch (e) {
                            case 'n' -> b.append('\n');
                            case 'r' -> b.append('\r');
                            case 't' -> b.append('\t');
                            case 'b' -> b.append('\b');
                            case 'f' -> b.append('\f');
                            case 'u' -> {
                                b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                                i += 4;
                            }
                            default -> b.append(e);
                        }
                    } else {
                        b.append(c);
                    }
                }
                i++;
                return b.toString();
            }
        }

        private static String quote(String s) {
            StringBuilder b = new StringBuilder("\"");
            for (char ch : s.toCharArray()) {
                switch (ch) {
                    case '"' -> b.append("\\\"");
                    case '\\' -> b.append("\\\\");
                    case '\n' -> b.append("\\n");
                    case '\r' -> b.append("\\r");
                    case '\t' -> b.append("\\t");
                    default -> {
                        if (ch < 0x20) {
                            b.append(String.format("\\u%04x", (int) ch));
                        } else {
                            b.append(ch);
                        }
                    }
                }
            }
            return b.append('"').toString();
        }
    }
}
