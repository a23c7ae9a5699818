// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    @Override
    public YamlConfigurationOptions options() { return options; }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        // Read errors pass silently here, whereas Bukkit logs them and then returns the empty
        // configuration.
        try (InputStream stream = new FileInputStream(file)) {
            Map<String, Object> map = new Yaml().load(stream);
            if (map != null) config.values.putAll(map);
        } catch (IOException e) {
            // a missing file gives an empty configuration
        }
        return config;
    }
}
