// Stand-in for the Minecraft server API (see README), not part of the plug-in: only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
    private final FileConfigurationOptions options = new FileConfigurationOptions();
    private ConfigurationSection defaults;

    public FileConfigurationOptions options() {
        return options;
    }

    /**
     * Null is accepted here; Bukkit rejects null defaults.
     */
    public void setDefaults(ConfigurationSection defaults) {
        this.defaults = defaults;
    }

    // A path missing here is read from the defaults, unless the caller gave its own default.
    @Override
    public Object get(String path) {
        return get(path, defaults == null ? null : defaults.get(path));
    }

    public void save(File file) throws IOException {
        if (options.copyDefaults() && defaults != null) {
            for (String key : defaults.getKeys(true)) {
                Object value = defaults.get(key);
                if (get(key, null) == null && !(value instanceof ConfigurationSection)) set(key, value);
            }
        }
        File parent = file.getAbsoluteFile().getParentFile();
        parent.mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    public abstract String saveToString();
}
