// Part of the game stand-in (stubs/): what command suggestions may ask of a source.
package net.minecraft.commands;

import java.util.Collection;

public interface SharedSuggestionProvider {
    Collection<String> m_5982_();

    boolean m_6761_(int level);
}
