// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions extends FileConfigurationOptions {
    @Override
    public YamlConfigurationOptions copyDefaults(boolean value) {
        super.copyDefaults(value);
        return this;
    }

    /**
     * The text is dropped here, whereas Bukkit writes it at the top of the saved file.
     */
    public YamlConfigurationOptions header(String value) { return this; }
}
