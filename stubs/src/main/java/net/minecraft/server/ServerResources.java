// Part of the game stand-in (stubs/): the server's data from every data/ folder on the class path: recipes, tags, loot tables.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.slf4j.Logger;

public final class ServerResources {
    private static final Logger LOGGER = LogUtils.getLogger();
    private ServerResources() {
    }

    public static void load(MinecraftServer server) {
        List<Recipe<?>> recipes = new ArrayList<>();
        Map<String, Map<ResourceLocation, List<JsonElement>>> tags = new HashMap<>();
        for (Map.Entry<String, JsonObject> file : readDataFiles()) {
            String[] parts = file.getKey().split("/", 4);
            if (parts.length < 4) continue;
            String path = parts[3].substring(0, parts[3].length() - ".json".length());
            JsonObject json = file.getValue();
            switch (parts[2]) {
                case "recipes" -> {
                    ResourceLocation id = new ResourceLocation(parts[1], path);
                    // Forge's recipe "conditions" are not checked here, so a recipe whose
                    // conditions would fail in the game still loads.
                    RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(json.get("type").getAsString()));
                    try {
                        // A type with no serializer is skipped without a log line, while the game
                        // logs it as an error. The first file seen for an id wins, while in the
                        // game a later data pack's recipe overrides an earlier one with the same
                        // id.
                        Recipe<?> recipe = serializer == null || recipes.stream().anyMatch(r -> r.m_6423_().equals(id)) ? null : serializer.m_6729_(id, json);
                        if (recipe != null) recipes.add(recipe);
                    } catch (RuntimeException e) {
                        LOGGER.error("Parsing error loading recipe {}: {}", id, e.getMessage());
                    }
                }
                case "loot_tables" -> server.m_129898_().put(new ResourceLocation(parts[1], path), LootTable.fromJson(json));
                case "tags" -> {
                    int slash = path.indexOf('/');
                    if (slash < 0) continue;
                    Map<ResourceLocation, List<JsonElement>> ofKind = tags.computeIfAbsent(path.substring(0, slash), k -> new HashMap<>());
                    List<JsonElement> values = ofKind.computeIfAbsent(new ResourceLocation(parts[1], path.substring(slash + 1)), k -> new ArrayList<>());
                    if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
                    json.getAsJsonArray("values").forEach(values::add);
                }
                default -> {
                }
            }
        }
        server.m_129894_().m_44024_(recipes);
        bindTags(ForgeRegistries.BLOCKS, Registry.f_122901_, tags.get("blocks"), Block::m_204297_);
        bindTags(ForgeRegistries.ITEMS, Registry.f_122904_, tags.get("items"), Item::m_204114_);
        bindTags(ForgeRegistries.ENTITY_TYPES, Registry.f_122903_, tags.get("entity_types"), EntityType::m_204041_);
    }

    // Gives each registry entry's holder the tags that list it, directly or through a "#tag" entry.
    private static <T> void bindTags(IForgeRegistry<T> registry, ResourceKey<? extends Registry<T>> registryKey,
            @Nullable Map<ResourceLocation, List<JsonElement>> raw, Function<T, Holder.Reference<T>> holder) {
        Map<ResourceLocation, Set<TagKey<T>>> byMember = new HashMap<>();
        if (raw != null) for (ResourceLocation tag : raw.keySet()) {
            TagKey<T> key = TagKey.m_203882_(registryKey, tag);
            for (ResourceLocation member : members(raw, tag, new HashSet<>())) {
                byMember.computeIfAbsent(member, m -> new HashSet<>()).add(key);
            }
        }
        for (T value : registry) {
            holder.apply(value).m_205769_(byMember.getOrDefault(registry.getKey(value), Set.of()));
        }
    }

    private static Set<ResourceLocation> members(Map<ResourceLocation, List<JsonElement>> raw, ResourceLocation tag, Set<ResourceLocation> seen) {
        Set<ResourceLocation> out = new HashSet<>();
        if (!seen.add(tag)) return out;
        for (JsonElement e : raw.getOrDefault(tag, List.of())) {
            // An object entry's "required" flag is ignored here and its id is always taken, while
            // the game drops a missing optional entry and fails the tag over a missing required
            // one.
            String id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
            if (id.startsWith("#")) out.addAll(members(raw, new ResourceLocation(id.substring(1)), seen));
            else out.add(new ResourceLocation(id));
        }
        return out;
    }

    // Every data/**.json on the class path, directories and jars alike, in class path order.
    private static List<Map.Entry<String, JsonObject>> readDataFiles() {
        List<Map.Entry<String, JsonObject>> files = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path root = Path.of(entry);
            try {
                if (Files.isDirectory(root.resolve("data"))) {
                    try (Stream<Path> walk = Files.walk(root.resolve("data"))) {
                        for (Path f : walk.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                            String name = root.relativize(f).toString().replace(File.separatorChar, '/');
                            files.add(Map.entry(name, parse(Files.readString(f))));
                        }
                    }
                } else if (entry.endsWith(".jar") && Files.isRegularFile(root)) {
                    try (JarFile jar = new JarFile(root.toFile())) {
                        for (JarEntry je : jar.stream().filter(e -> e.getName().startsWith("data/") && e.getName().endsWith(".json")).toList()) {
                            try (InputStream in = jar.getInputStream(je)) {
                                files.add(Map.entry(je.getName(), parse(new String(in.readAllBytes(), StandardCharsets.UTF_8))));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return files;
    }

    private static JsonObject parse(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
