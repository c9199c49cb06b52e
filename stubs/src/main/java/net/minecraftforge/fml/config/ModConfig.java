// Part of the game stand-in (stubs/): one config file of a mod, tied to its spec.
package net.minecraftforge.fml.config;

import java.util.Locale;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;
import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    public enum Type {
        COMMON,
        CLIENT,
        SERVER;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;
    private final String fileName;
    private CommentedConfig configData;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        this.fileName = modId + "-" + type.extension() + ".toml";
    }

    public Type getType() {
        return type;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public String getModId() {
        return modId;
    }

    public String getFileName() {
        return fileName;
    }

    public CommentedConfig getConfigData() {
        return configData;
    }

    public void setConfigData(CommentedConfig data) {
        configData = data;
        spec.setConfig(data);
    }

    public void save() {
        // Data that is not a file config is skipped without a sound here, whereas Forge casts it
        // to a file config and fails.
        if (configData instanceof FileConfig file) {
            file.save();
        }
    }
}
