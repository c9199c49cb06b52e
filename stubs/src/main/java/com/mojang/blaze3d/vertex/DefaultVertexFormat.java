// Part of the game stand-in (stubs/): the game's standard vertex layouts.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85812_ = new VertexFormat("new_entity");
    public static final VertexFormat f_85815_ = new VertexFormat("position_color");
}
