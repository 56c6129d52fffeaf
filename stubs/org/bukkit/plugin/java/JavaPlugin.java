// Stand-in for the Bukkit API, not Bukkit itself: loads the plug-in that plugin.yml names,
// and keeps its config file (plugins/NAME/config.yml under the server folder) and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {

    private final Map<String, PluginCommand> commands = new HashMap<>();
    private File configFile;
    private FileConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    // Creates the plug-in that plugin.yml on the class path names, and puts its commands, by
    // name and alias, into the server's commands.
    @SuppressWarnings("unchecked")
    public static JavaPlugin load(File serverFolder, Map<String, PluginCommand> serverCommands) throws Exception {
        Map<String, Object> description;
        try (InputStream in = JavaPlugin.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.configFile = new File(serverFolder, "plugins/" + description.get("name") + "/config.yml");
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
        commands.forEach((name, properties) -> {
            PluginCommand command = new PluginCommand((String) properties.get("usage"));
            plugin.commands.put(name, command);
            // Bukkit also registers each command under a plugin-name prefix, which this stub does
            // not.
            serverCommands.put(name, command);
            for (String alias : (List<String>) properties.getOrDefault("aliases", List.of())) {
                serverCommands.put(alias, command);
            }
        });
        return plugin;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    // A new config object, read from the file.
    public void reloadConfig() {
        // Unlike Bukkit, no defaults from a bundled config.yml are added.
        config = new FileConfiguration(configFile);
    }

    public void saveConfig() {
        try {
            getConfig().save();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }
}
