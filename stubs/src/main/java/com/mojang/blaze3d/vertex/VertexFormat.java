// Part of the game stand-in (stubs/): a named vertex layout; render types are told apart by it.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    private final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "format: " + name;
    }

    /**
     * Fewer modes than the game's enum, which also has LINE_STRIP and TRIANGLE_FAN.
     */
    public enum Mode {
        LINES,
        TRIANGLES,
        TRIANGLE_STRIP,
        QUADS
    }
}
