// Part of the game stand-in (stubs/): a translation key with arguments.
package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public class TranslatableContents implements ComponentContents {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private static final Object[] NO_ARGS = new Object[0];
    private final String key;
    private final Object[] args;

    public TranslatableContents(String key) {
        this(key, NO_ARGS);
    }

    public TranslatableContents(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public String m_237508_() {
        return key;
    }

    public Object[] m_237523_() {
        return args;
    }

    private static String argText(Object arg) {
        return arg instanceof Component c ? c.getString() : String.valueOf(arg);
    }

    // No language files are loaded, so the key is the pattern: its %s slots take the arguments,
    // and arguments it has no slot for follow it, so that they still show.
    @Override
    public String text() {
        StringBuilder out = new StringBuilder();
        Matcher m = FORMAT.matcher(key);
        int last = 0;
        int next = 0;
        boolean used = false;
        while (m.find()) {
            out.append(key, last, m.start());
            last = m.end();
            if (m.group(2).equals("%")) {
                out.append('%');
                continue;
            }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            used = true;
            // An index outside the arguments gives empty text here, and any letter is taken as a
            // slot. In the game, an out-of-range index or any letter other than s makes the whole
            // untranslated pattern show instead.
            out.append(index >= 0 && index < args.length ? argText(args[index]) : "");
        }
        out.append(key.substring(last));
        if (!used) {
            for (Object arg : args) {
                out.append(' ').append(argText(arg));
            }
        }
        return out.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslatableContents t && t.key.equals(key) && Arrays.equals(t.args, args);
    }

    @Override
    public int hashCode() {
        return 31 * key.hashCode() + Arrays.hashCode(args);
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
