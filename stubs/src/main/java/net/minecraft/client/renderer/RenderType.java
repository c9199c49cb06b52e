// Part of the game stand-in (stubs/): a kind of geometry (layout, primitive, texture); equal names are equal types.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import net.minecraft.resources.ResourceLocation;

public class RenderType extends RenderStateShard {
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;

    /**
     * The two flags and both state actions are dropped in this stub; the game keeps them and uses
     * them when drawing.
     */
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
    }

    /**
     * This stub builds a new instance on each call, where the game caches one per texture; equals
     * by name makes repeats match.
     */
    private static RenderType entity(String kind, Object texture) {
        return new RenderType(kind + "[" + texture + "]", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256,
                true, false, () -> { }, () -> { });
    }

    public static RenderType m_110452_(ResourceLocation texture) {
        return entity("entity_cutout", texture);
    }

    public static RenderType m_110458_(ResourceLocation texture) {
        return entity("entity_cutout_no_cull", texture);
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return entity("entity_translucent", texture);
    }

    public static RenderType m_234338_(ResourceLocation texture) {
        return entity("entity_translucent_emissive", texture);
    }

    public static RenderType m_110488_(ResourceLocation texture) {
        return entity("eyes", texture);
    }

    public static RenderType m_110436_(ResourceLocation texture, float u, float v) {
        return entity("energy_swirl", texture + "," + u + "," + v);
    }

    public static RenderType m_110502_() {
        return new RenderType("lightning", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256,
                false, true, () -> { }, () -> { });
    }

    public VertexFormat m_110508_() {
        return format;
    }

    public VertexFormat.Mode m_173186_() {
        return mode;
    }

    public int m_110507_() {
        return bufferSize;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType other && f_110133_.equals(other.f_110133_);
    }

    @Override
    public int hashCode() {
        return f_110133_.hashCode();
    }
}
