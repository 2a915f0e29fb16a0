// Stand-in for the Minecraft server API (see README), not part of the plug-in: only what the plug-in calls.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Values in file order; a nested section is a MemorySection, so a dotted path walks into it.
public class MemorySection implements ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public Set<String> getKeys(boolean deep) {
        // Only this section's own keys are listed; in Bukkit, when copyDefaults is on, the keys of
        // the default section are added as well.
        Set<String> keys = new LinkedHashSet<>();
        values.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof ConfigurationSection section) {
                section.getKeys(true).forEach(child -> keys.add(key + "." + child));
            }
        });
        return keys;
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public Object get(String path) {
        return get(path, null);
    }

    @Override
    public Object get(String path, Object def) {
        int dot = path.indexOf('.');
        if (dot < 0) return values.getOrDefault(path, def);
        return values.get(path.substring(0, dot)) instanceof ConfigurationSection section
                ? section.get(path.substring(dot + 1), def) : def;
    }

    // A null value removes the path.
    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) values.remove(path);
            else values.put(path, value);
            return;
        }
        String head = path.substring(0, dot);
        if (values.get(head) instanceof ConfigurationSection section) {
            section.set(path.substring(dot + 1), value);
        } else if (value != null) {
            createSection(head).set(path.substring(dot + 1), value);
        }
    }

    @Override
    public ConfigurationSection createSection(String path) {
        MemorySection section = new MemorySection();
        set(path, section);
        return section;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    @Override
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path, def);
        return value == null ? null : value.toString();
    }

    @Override
    public int getInt(String path, int def) {
        return get(path, def) instanceof Number number ? number.intValue() : def;
    }

    @Override
    public long getLong(String path, long def) {
        return get(path, def) instanceof Number number ? number.longValue() : def;
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return get(path, def) instanceof Boolean value ? value : def;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> output = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            for (Object value : list) {
                // Any non-null element is kept here as its text, while Bukkit keeps only strings
                // and primitive wrapper values, so a nested map inside the list would be dropped
                // there.
                if (value != null) output.add(value.toString());
            }
        }
        return output;
    }

    // Nested maps, as SnakeYAML reads them, become sections.
    protected void load(Map<?, ?> map) {
        map.forEach((key, value) -> {
            Object stored = value;
            if (value instanceof Map<?, ?> nested) {
                MemorySection section = new MemorySection();
                section.load(nested);
                stored = section;
            }
            values.put(String.valueOf(key), stored);
        });
    }

    // Sections back to plain maps, for SnakeYAML to write.
    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((key, value) -> map.put(key, value instanceof MemorySection section ? section.toMap() : value));
        return map;
    }
}
