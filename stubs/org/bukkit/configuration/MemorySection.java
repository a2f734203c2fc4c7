// Stand-in for Paper's MemorySection: a section over nested maps, read by dotted paths.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class MemorySection implements ConfigurationSection {

    protected final Map<String, Object> map;
    // A path missing here is looked up in the defaults
    protected MemorySection defaults;

    public MemorySection(Map<String, Object> map) {
        this.map = map;
    }

    public Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> section ? section.get(key) : null;
        }
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    // Only the top level is asked for by SimpleJobs
    @Override
    public Set<String> getKeys(boolean deep) {
        return map.keySet();
    }

    @Override
    public String getString(String path) {
        return getString(path, null);
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    @Override
    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    @Override
    public double getDouble(String path) {
        return get(path) instanceof Number number ? number.doubleValue() : 0;
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    @Override
    public List<String> getStringList(String path) {
        // Keeps every element as text, while Paper keeps only strings and primitive wrappers.
        return getList(path).stream().map(String::valueOf).collect(Collectors.toList());
    }

    @Override
    public List<Integer> getIntegerList(String path) {
        // Drops strings such as "5", which Paper parses into integers.
        return getList(path).stream().filter(Number.class::isInstance)
                .map(number -> ((Number) number).intValue()).collect(Collectors.toList());
    }

    private List<?> getList(String path) {
        return get(path) instanceof List<?> list ? list : List.of();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        // The new section carries no defaults, unlike Paper.
        return get(path) instanceof Map<?, ?> section ? new MemorySection((Map<String, Object>) section) : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = map;
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        // A null value is stored here, not removed as in Paper.
        section.put(keys[keys.length - 1], value);
    }
}
