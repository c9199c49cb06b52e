// Part of the game stand-in (stubs/): brigadier's message text, which chat components implement.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
