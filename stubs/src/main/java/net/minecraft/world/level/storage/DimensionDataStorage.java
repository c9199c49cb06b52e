// Part of the game stand-in (stubs/): a world's saved data by name, read from and written to its data folder.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DimensionDataStorage {
    private static final Logger LOGGER = LoggerFactory.getLogger(DimensionDataStorage.class);
    private final Map<String, SavedData> cache = new HashMap<>();
    @Nullable
    private final File dataFolder;

    // A null folder keeps the data in memory only.
    public DimensionDataStorage(@Nullable File dataFolder) {
        this.dataFolder = dataFolder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T data = m_164858_(load, name);
        if (data != null) return data;
        data = create.get();
        m_164855_(name, data);
        return data;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> load, String name) {
        SavedData data = cache.get(name);
        if (data == null && !cache.containsKey(name)) {
            data = read(load, name);
            cache.put(name, data);
        }
        return (T) data;
    }

    public void m_164855_(String name, SavedData data) {
        cache.put(name, data);
    }

    public void m_78151_() {
        if (dataFolder == null) return;
        dataFolder.mkdirs();
        cache.forEach((name, data) -> {
            if (data != null) data.m_77757_(file(name));
        });
    }

    @Nullable
    private <T extends SavedData> T read(Function<CompoundTag, T> load, String name) {
        if (dataFolder == null) return null;
        File f = file(name);
        if (!f.exists()) return null;
        try {
            // Unlike the game, the tag is not upgraded through a data fixer, and only an
            // IOException is caught, where the game logs any exception and returns null.
            return load.apply(NbtIo.m_128937_(f).m_128469_("data"));
        } catch (IOException e) {
            LOGGER.error("Error loading saved data: {}", name, e);
            return null;
        }
    }

    private File file(String name) {
        return new File(dataFolder, name + ".dat");
    }
}
