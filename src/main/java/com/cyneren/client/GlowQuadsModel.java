/*
 * Wraps another baked model. On both quad queries, it replaces each quad whose sprite name ends in
 * _glow with a copy at maximum emissivity. Converted copies are kept in one static map keyed by
 * the source quad, shared by all wrappers, so each source quad is converted once until clearCache
 * empties the map. Lists without any glow quad are passed through as the same list object.
 */
package com.cyneren.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.BakedModelWrapper;
import net.minecraftforge.client.model.IQuadTransformer;
import net.minecraftforge.client.model.QuadTransformers;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Wraps a baked model so that quads sprited <i>..._glow</i> are sent to the renderer at
 * maximum emissive brightness, independent of world light. Converted quads are cached.
 */
public class GlowQuadsModel extends BakedModelWrapper<BakedModel> {
    private static final IQuadTransformer MAX_EMISSIVITY = QuadTransformers.settingMaxEmissivity();
    /**
     * Grows with every distinct glow quad seen by any wrapper. Only clearCache removes entries.
     */
    private static final Map<BakedQuad, BakedQuad> CACHE = new ConcurrentHashMap<>();

    public GlowQuadsModel(BakedModel original) {
        super(original);
    }

    /** True when the quad's texture belongs to the glowing material set. */
    public static boolean isGlowQuad(BakedQuad quad) {
        return quad.m_173410_().m_118413_().m_135815_().endsWith("_glow");
    }

    private static List<BakedQuad> glow(List<BakedQuad> quads) {
        boolean any = false;
        // A first scan avoids allocating a new list when nothing needs changing.
        for (BakedQuad q : quads) if (isGlowQuad(q)) { any = true; break; }
        if (!any) return quads;
        List<BakedQuad> out = new ArrayList<>(quads.size());
        for (BakedQuad q : quads) out.add(isGlowQuad(q) ? CACHE.computeIfAbsent(q, GlowQuadsModel::makeEmissive) : q);
        return out;
    }

    /** Copy at full emissivity, without shading or ambient occlusion. */
    private static BakedQuad makeEmissive(BakedQuad quad) {
        BakedQuad lit = MAX_EMISSIVITY.process(quad);
        // The transformer's output is rebuilt only to set both trailing flags to false. Vertex
        // data, tint index, face and sprite carry over unchanged.
        return new BakedQuad(lit.m_111303_(), lit.m_111305_(), lit.m_111306_(), lit.m_173410_(), false, false);
    }

    @Override
    public List<BakedQuad> m_213637_(@Nullable BlockState state, @Nullable Direction side, RandomSource random) {
        // Both query overloads are wrapped, so callers using either one get the converted quads.
        return glow(super.m_213637_(state, side, random));
    }

    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource random,
                                    ModelData data, @Nullable RenderType renderType) {
        return glow(super.getQuads(state, side, random, data, renderType));
    }

    public static void clearCache() {
        CACHE.clear();
    }
}
