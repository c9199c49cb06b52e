// Part of the game stand-in (stubs/): hands out a vertex consumer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;

public interface MultiBufferSource {
    static BufferSource m_109898_(BufferBuilder builder) {
        return m_109900_(Map.of(), builder);
    }

    static BufferSource m_109900_(Map<RenderType, BufferBuilder> fixedBuffers, BufferBuilder builder) {
        return new BufferSource(builder, fixedBuffers);
    }

    VertexConsumer m_6299_(RenderType type);

    /** Batches geometry per render type; ending a batch submits it, which in the stand-in draws nothing. */
    class BufferSource implements MultiBufferSource {
        protected final BufferBuilder f_109904_;
        protected final Map<RenderType, BufferBuilder> f_109905_;
        protected RenderType lastState;

        protected BufferSource(BufferBuilder builder, Map<RenderType, BufferBuilder> fixedBuffers) {
            this.f_109904_ = builder;
            this.f_109905_ = fixedBuffers;
        }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            BufferBuilder builder = f_109905_.getOrDefault(type, f_109904_);
            // In this stub only a switch between shared-builder types ends the last batch; the
            // game also ends it when a fixed-buffer type comes next, and on a repeat of a type
            // that cannot merge consecutive geometry.
            if (builder == f_109904_) {
                if (lastState != null && !lastState.equals(type)) {
                    m_109912_(lastState);
                }
                lastState = type;
            }
            if (!builder.m_85732_()) {
                builder.m_166779_(type.m_173186_(), type.m_110508_());
            }
            return builder;
        }

        public void m_109911_() {
            if (lastState != null) {
                m_109912_(lastState);
            }
            for (RenderType type : f_109905_.keySet()) {
                m_109912_(type);
            }
        }

        public void m_109912_(RenderType type) {
            BufferBuilder builder = f_109905_.getOrDefault(type, f_109904_);
            boolean shared = builder == f_109904_;
            if (shared && !type.equals(lastState)) {
                return;
            }
            if (builder.m_85732_()) {
                builder.m_231175_();
            }
            if (shared) {
                lastState = null;
            }
        }
    }
}
