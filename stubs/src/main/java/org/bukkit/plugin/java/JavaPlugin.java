// Stand-in for the Bukkit API: a plugin with its plugin.yml, data folder and config.yml.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.*;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private final Server server = Bukkit.getServer();
    /**
     * The description comes from plugin.yml on the class path at construction, whereas Bukkit's
     * JavaPlugin must be created by its plugin class loader and throws otherwise.
     */
    private final PluginDescriptionFile description = new PluginDescriptionFile(getResource("plugin.yml"));
    private final Logger logger = Logger.getLogger(description.getName());
    private final File dataFolder = new File("plugins", description.getName());
    private final File configFile = new File(dataFolder, "config.yml");
    private FileConfiguration config;
    private boolean enabled;

    public Server getServer() { return server; }

    public Logger getLogger() { return logger; }

    public PluginDescriptionFile getDescription() { return description; }

    public File getDataFolder() { return dataFolder; }

    public InputStream getResource(String name) { return getClass().getClassLoader().getResourceAsStream(name); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(configFile);
        config.addDefaults(new Yaml().load(getResource("config.yml")));
    }

    public void saveDefaultConfig() {
        if (configFile.exists()) return;
        dataFolder.mkdirs();
        try {
            Files.copy(getResource("config.yml"), configFile.toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public final boolean isEnabled() { return enabled; }

    /**
     * This is public here but protected in Bukkit.
     */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
    }

    public void onEnable() {}

    public void onDisable() {}

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
