// Part of the game stand-in (stubs/): the loader: finds and builds the @Mod class, fires registration, loads configs.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final ModLoader INSTANCE = new ModLoader();
    private static final String MARKER = "net/minecraftforge/fml/common/Mod";
    // Packages of the stand-in and the served libraries: no mod class lives there.
    private static final List<String> SKIPPED = List.of("net/minecraft/", "net/minecraftforge/", "com/mojang/",
            "it/unimi/", "io/netty/", "org/", "javax/", "net/jodah/", "com/electronwill/", "META-INF/");

    private final List<Object> mods = new ArrayList<>();
    private final Map<EntityType<?>, List<SpawnPlacementRegisterEvent.Placement>> spawnPlacements = new LinkedHashMap<>();

    public static ModLoader get() {
        return INSTANCE;
    }

    /**
     * Posts to the one bus that FMLJavaModLoadingContext.get() returns, unlike Forge, whose
     * ModLoader hands the event to each mod container's own bus.
     */
    public void postEvent(Event event) {
        FMLJavaModLoadingContext.get().getModEventBus().post(event);
    }

    public List<Object> getMods() {
        return mods;
    }

    public Map<EntityType<?>, List<SpawnPlacementRegisterEvent.Placement>> getSpawnPlacements() {
        return spawnPlacements;
    }

    // Runs the loading stages in Forge's order, up to and including the config load.
    public void loadMods(Dist dist, Path gameDir) {
        FMLEnvironment.dist = dist;
        List<Class<?>> found = findAnnotatedClasses();
        for (Class<?> c : found) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null) {
                construct(c, mod.value(), found, dist);
            }
        }
        for (var registry : ForgeRegistries.all()) {
            postEvent(new RegisterEvent(registry));
        }
        ForgeHooks.modifyAttributes();
        postEvent(new SpawnPlacementRegisterEvent(spawnPlacements));
        loadConfigs(dist, gameDir);
    }

    // Reads (or writes with defaults) each registered config under gameDir/config; a new server start calls it again.
    public void loadConfigs(Dist dist, Path gameDir) {
        Path configDir = gameDir.resolve("config");
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            // SERVER configs are read here from gameDir/config along with COMMON ones, unlike
            // Forge, which keeps SERVER configs in the world's serverconfig folder and loads them
            // when a server starts.
            if (config.getType() != ModConfig.Type.CLIENT || dist == Dist.CLIENT) {
                loadConfig(config, configDir);
            }
        }
    }

    private void construct(Class<?> modClass, String modId, List<Class<?>> found, Dist dist) {
        ModLoadingContext.get().setActiveNamespace(modId);
        try {
            mods.add(modClass.getDeclaredConstructor().newInstance());
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Mod " + modId + " failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mod " + modId + " has no usable constructor", e);
        }
        for (Class<?> c : found) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId))
                    && Arrays.asList(sub.value()).contains(dist)) {
                sub.bus().bus().get().register(c);
            }
        }
    }

    private void loadConfig(ModConfig config, Path configDir) {
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // No file watcher is set up, so edits made while the game runs are not read back and no
        // ModConfigEvent.Reloading fires, unlike Forge, which watches the file.
        CommentedFileConfig data = CommentedFileConfig.builder(configDir.resolve(config.getFileName()))
                .sync().preserveInsertionOrder().build();
        data.load();
        config.setConfigData(data);
        config.save();
        postEvent(new ModConfigEvent.Loading(config));
    }

    private static List<Class<?>> findAnnotatedClasses() {
        List<String> names = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path p = Path.of(entry);
            try {
                if (Files.isDirectory(p)) {
                    try (Stream<Path> files = Files.walk(p)) {
                        for (Path f : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                            String rel = p.relativize(f).toString().replace(File.separatorChar, '/');
                            if (wanted(rel) && mentionsMod(Files.readAllBytes(f))) {
                                names.add(className(rel));
                            }
                        }
                    }
                } else if (entry.endsWith(".jar") && Files.exists(p)) {
                    try (JarFile jar = new JarFile(p.toFile())) {
                        for (JarEntry je : jar.stream().toList()) {
                            if (je.getName().endsWith(".class") && wanted(je.getName())) {
                                try (InputStream in = jar.getInputStream(je)) {
                                    if (mentionsMod(in.readAllBytes())) {
                                        names.add(className(je.getName()));
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader loader = ModLoader.class.getClassLoader();
        for (String name : names) {
            try {
                Class<?> c = Class.forName(name, false, loader);
                if (c.isAnnotationPresent(Mod.class) || c.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                    classes.add(c);
                }
            } catch (ClassNotFoundException | LinkageError e) {
                // A class that does not load cannot be a mod entry point.
            }
        }
        return classes;
    }

    private static boolean wanted(String path) {
        return SKIPPED.stream().noneMatch(path::startsWith);
    }

    private static boolean mentionsMod(byte[] bytes) {
        return new String(bytes, StandardCharsets.ISO_8859_1).contains(MARKER);
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }
}
