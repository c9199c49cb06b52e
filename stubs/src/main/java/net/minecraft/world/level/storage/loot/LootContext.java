// Part of the game stand-in (stubs/): the values a loot table is rolled with.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final ServerLevel level;
    private final RandomSource random;
    private final Map<LootContextParam<?>, Object> params;

    private LootContext(ServerLevel level, RandomSource random, Map<LootContextParam<?>, Object> params) {
        this.level = level;
        this.random = random;
        this.params = Map.copyOf(params);
    }

    public ServerLevel m_78952_() {
        return level;
    }

    public RandomSource m_230907_() {
        return random;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T m_78953_(LootContextParam<T> param) {
        return (T) params.get(param);
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();
        private RandomSource random;

        public Builder(ServerLevel level) {
            this.level = level;
            this.random = level.m_213780_();
        }

        public Builder m_230911_(RandomSource random) {
            this.random = random;
            return this;
        }

        public <T> Builder m_78972_(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }

        public <T> Builder m_78984_(LootContextParam<T> param, @Nullable T value) {
            if (value == null) params.remove(param);
            else params.put(param, value);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> T m_78982_(LootContextParam<T> param) {
            Object v = params.get(param);
            if (v == null) throw new IllegalArgumentException("No parameter " + param);
            return (T) v;
        }

        public ServerLevel m_78962_() {
            return level;
        }

        /**
         * Builds with no check, unlike the game, whose create takes a LootContextParamSet and
         * throws when a required parameter is missing or a disallowed one is set.
         */
        public LootContext m_78975_() {
            return new LootContext(level, random, params);
        }
    }
}
