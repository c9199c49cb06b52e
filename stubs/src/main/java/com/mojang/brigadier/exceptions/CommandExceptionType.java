// Part of the game stand-in (stubs/): brigadier's marker for a kind of command error.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
