// Part of the game stand-in (stubs/): what a chat component says, before its siblings.
package net.minecraft.network.chat;

/**
 * text() replaces the game's visit methods.
 */
public interface ComponentContents {
    ComponentContents f_237124_ = new ComponentContents() {
        @Override
        public String text() {
            return "";
        }

        @Override
        public String toString() {
            return "empty";
        }
    };

    // The plain text of these contents alone.
    String text();
}
