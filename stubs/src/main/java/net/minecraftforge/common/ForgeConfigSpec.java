// Part of the game stand-in (stubs/): Forge's config spec: typed values with defaults, ranges and comments.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;

public class ForgeConfigSpec {
    private final Map<List<String>, ValueSpec> values;
    private final Map<List<String>, String> levelComments;
    private CommentedConfig config;

    private ForgeConfigSpec(Map<List<String>, ValueSpec> values, Map<List<String>, String> levelComments) {
        this.values = values;
        this.levelComments = levelComments;
    }

    // Binds the spec to loaded data; missing or invalid entries are put right so the file shows every value.
    public void setConfig(CommentedConfig config) {
        // Forge saves a file-backed config after correcting it; this stub corrects only the data
        // in memory, and saving waits for ConfigValue.save.
        this.config = config;
        if (config != null) {
            correct(config);
        }
    }

    public boolean isLoaded() {
        return config != null;
    }

    /**
     * Unlike Forge, keys that the spec does not define are left in the data rather than removed,
     * so the count covers only replaced values.
     */
    public int correct(CommentedConfig data) {
        int fixed = 0;
        for (Map.Entry<List<String>, String> e : levelComments.entrySet()) {
            data.setComment(e.getKey(), e.getValue());
        }
        for (Map.Entry<List<String>, ValueSpec> e : values.entrySet()) {
            ValueSpec spec = e.getValue();
            Object raw = data.get(e.getKey());
            if (!spec.test(raw)) {
                data.set(e.getKey(), spec.correct(raw));
                fixed++;
            }
            if (spec.comment != null) {
                data.setComment(e.getKey(), spec.comment);
            }
        }
        return fixed;
    }

    private CommentedConfig data() {
        if (config == null) {
            // Values set before any file loads are kept in memory.
            config = CommentedConfig.inMemory();
        }
        return config;
    }

    private static final class ValueSpec {
        final String comment;
        final Supplier<?> defaultValue;
        final Predicate<Object> validator;
        final Function<Object, Object> corrector;

        ValueSpec(String comment, Supplier<?> defaultValue, Predicate<Object> validator, Function<Object, Object> corrector) {
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.corrector = corrector;
        }

        boolean test(Object raw) {
            return raw != null && validator.test(raw);
        }

        Object correct(Object raw) {
            Object fixed = raw == null ? null : corrector.apply(raw);
            return fixed != null ? fixed : defaultValue.get();
        }
    }

    public static class Builder {
        private final Map<List<String>, ValueSpec> values = new LinkedHashMap<>();
        private final Map<List<String>, String> levelComments = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> created = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(split(path));
            if (comment != null) {
                levelComments.put(List.copyOf(currentPath), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) {
                throw new IllegalArgumentException("Attempted to pop " + count + " levels from " + currentPath);
            }
            for (int i = 0; i < count; i++) {
                currentPath.remove(currentPath.size() - 1);
            }
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            List<String> full = add(path, null, () -> defaultValue, o -> o instanceof Boolean, o -> null);
            return remember(new BooleanValue(full, defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            List<String> full = add(path, "Range: " + min + " ~ " + max, () -> defaultValue,
                    o -> o instanceof Number n && n.doubleValue() == n.longValue() && n.longValue() >= min && n.longValue() <= max,
                    o -> o instanceof Number n ? (int) Math.max(min, Math.min(max, n.longValue())) : null);
            return remember(new IntValue(full, defaultValue));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            List<String> full = add(path, "Range: " + min + " ~ " + max, () -> defaultValue,
                    o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max,
                    o -> o instanceof Number n ? Math.max(min, Math.min(max, n.doubleValue())) : null);
            return remember(new DoubleValue(full, defaultValue));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            Class<V> type = defaultValue.getDeclaringClass();
            List<String> full = add(path, "Allowed Values: " + String.join(", ",
                            Arrays.stream(type.getEnumConstants()).map(Enum::name).toList()),
                    defaultValue::name, o -> EnumValue.parse(type, o) != null,
                    o -> {
                        V v = EnumValue.parse(type, o);
                        return v == null ? null : v.name();
                    });
            return remember(new EnumValue<>(full, defaultValue, type));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                                                            Predicate<Object> elementValidator) {
            // Here a list with any bad element is replaced by the whole default; Forge's
            // correction drops only the bad elements and falls back to the default when none
            // remain.
            List<String> full = add(path, null, () -> new ArrayList<>(defaultValue),
                    o -> o instanceof List<?> l && l.stream().allMatch(elementValidator), o -> null);
            return remember(new ListValue<T>(full, defaultValue));
        }

        private List<String> add(String path, String extraComment, Supplier<?> def,
                                 Predicate<Object> validator, Function<Object, Object> corrector) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            String text = comment;
            if (extraComment != null) {
                text = text == null ? extraComment : text + "\n" + extraComment;
            }
            values.put(List.copyOf(full), new ValueSpec(text, def, validator, corrector));
            comment = null;
            return List.copyOf(full);
        }

        private <V extends ConfigValue<?>> V remember(V value) {
            created.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(Collections.unmodifiableMap(values),
                    Collections.unmodifiableMap(levelComments));
            for (ConfigValue<?> v : created) {
                v.spec = spec;
            }
            return spec;
        }

        private static List<String> split(String path) {
            return Arrays.asList(path.split("\\."));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        public T getDefault() {
            return defaultValue;
        }

        @Override
        public T get() {
            // Forge fails when a value is read before the spec is built or a config is loaded;
            // this stub returns the default instead.
            if (spec == null || spec.config == null) {
                return defaultValue;
            }
            Object raw = spec.config.get(path);
            ValueSpec vs = spec.values.get(path);
            if (raw == null || (vs != null && !vs.test(raw))) {
                return defaultValue;
            }
            return convert(raw);
        }

        @SuppressWarnings("unchecked")
        protected T convert(Object raw) {
            return (T) raw;
        }

        protected Object store(T value) {
            return value;
        }

        public void set(T value) {
            if (spec == null) {
                throw new IllegalStateException("Config value " + path + " is not part of a built spec");
            }
            // Forge refuses to set a value when no config is bound; this stub creates an in-memory
            // config instead and keeps the value there.
            spec.data().set(path, store(value));
        }

        public void save() {
            // Forge throws when the spec is unbuilt or no config is bound; here the call does
            // nothing in those cases.
            if (spec != null && spec.config instanceof com.electronwill.nightconfig.core.file.FileConfig file) {
                file.save();
            }
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue) {
            super(path, defaultValue);
        }

        @Override
        protected Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue) {
            super(path, defaultValue);
        }

        @Override
        protected Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }

    public static class EnumValue<V extends Enum<V>> extends ConfigValue<V> {
        private final Class<V> type;

        EnumValue(List<String> path, V defaultValue, Class<V> type) {
            super(path, defaultValue);
            this.type = type;
        }

        @Override
        protected V convert(Object raw) {
            return parse(type, raw);
        }

        // Stored by constant name so the TOML file holds a plain string.
        @Override
        protected Object store(V value) {
            return value.name();
        }

        static <V extends Enum<V>> V parse(Class<V> type, Object raw) {
            if (type.isInstance(raw)) {
                return type.cast(raw);
            }
            if (raw instanceof CharSequence s) {
                for (V v : type.getEnumConstants()) {
                    if (v.name().equalsIgnoreCase(s.toString().trim().toUpperCase(Locale.ROOT))) {
                        return v;
                    }
                }
            }
            return null;
        }
    }

    private static final class ListValue<T> extends ConfigValue<List<? extends T>> {
        ListValue(List<String> path, List<? extends T> defaultValue) {
            super(path, defaultValue);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected List<? extends T> convert(Object raw) {
            return List.copyOf((List<? extends T>) raw);
        }
    }
}
