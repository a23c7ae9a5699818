// Stand-in for the Bukkit API: values read from YAML, with defaults behind them.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {
    final Map<String, Object> values = new LinkedHashMap<>();
    final Map<String, Object> defaults = new LinkedHashMap<>();

    public abstract FileConfigurationOptions options();

    private Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    private static Object find(Object section, String path) {
        for (String key : path.split("\\.")) {
            section = section instanceof Map ? ((Map<?, ?>) section).get(key) : null;
        }
        return section;
    }

    public boolean getBoolean(String path) { return getBoolean(path, false); }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public long getLong(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public List<String> getStringList(String path) {
        Object value = get(path);
        List<String> list = new ArrayList<>();
        if (value instanceof List) {
            // Each item becomes text here, maps and nulls included, whereas Bukkit keeps only
            // strings and simple values such as numbers and booleans.
            for (Object item : (List<?>) value) list.add(String.valueOf(item));
        }
        return list;
    }

    /**
     * Only loaded values count here, whereas Bukkit also counts defaults when copyDefaults is on.
     */
    public boolean isSet(String path) { return find(values, path) != null; }

    public void addDefault(String path, Object value) { defaults.put(path, value); }

    public void addDefaults(Map<String, Object> map) { defaults.putAll(map); }

    public void save(File file) throws IOException {
        Map<String, Object> map = new LinkedHashMap<>();
        if (options().copyDefaults()) map.putAll(defaults);
        map.putAll(values);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new Yaml().dump(map).getBytes("UTF-8"));
    }
}
