// Stand-in for the Bukkit API, not Bukkit itself: a YAML config file, read and written with SnakeYAML.
// Dotted paths are nested sections; a key that is not set falls back to its default.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class FileConfiguration {

    private final File file;
    private final Map<String, Object> values;
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private String header;
    private boolean copyDefaults;

    /**
     * Bukkit's FileConfiguration is abstract and is filled through its load methods, whereas this
     * one reads the YAML file in its constructor.
     */
    public FileConfiguration(File file) {
        this.file = file;
        try {
            Map<String, Object> loaded = file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null;
            values = loaded != null ? loaded : new LinkedHashMap<>();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public class Options {

        public Options header(String text) {
            header = text;
            return this;
        }

        public Options copyDefaults(boolean copy) {
            copyDefaults = copy;
            return this;
        }
    }

    public Options options() {
        return new Options();
    }

    public void addDefault(String path, Object value) {
        put(defaults, path, value);
    }

    public void set(String path, Object value) {
        put(values, path, value);
    }

    public String getString(String path) {
        Object value = get(path);
        return value != null ? value.toString() : null;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    // With copyDefaults on, the file holds every default that it lacks, beside the values set.
    public void save() throws IOException {
        // Saves to the file it was read from, unlike Bukkit, where save takes the target file as
        // an argument.
        Map<String, Object> saved = new LinkedHashMap<>();
        if (copyDefaults) {
            merge(saved, defaults);
        }
        merge(saved, values);
        StringBuilder text = new StringBuilder();
        if (header != null) {
            for (String line : header.split("\n")) {
                text.append("# ").append(line).append('\n');
            }
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        text.append(new Yaml(options).dump(saved));
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    private Object get(String path) {
        Object value = get(values, path);
        return value != null ? value : get(defaults, path);
    }

    private static Object get(Map<String, Object> section, String path) {
        Object value = section;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
        }
        return value;
    }

    private static void put(Map<String, Object> section, String path, Object value) {
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
        }
        section.put(keys[keys.length - 1], value);
    }

    // Copies the sections of "from" into "into", so that the two share no section.
    private static void merge(Map<String, Object> into, Map<String, Object> from) {
        from.forEach((key, value) -> {
            if (value instanceof Map) {
                Object section = into.get(key);
                if (!(section instanceof Map)) {
                    section = new LinkedHashMap<String, Object>();
                    into.put(key, section);
                }
                merge((Map<String, Object>) section, (Map<String, Object>) value);
            } else {
                into.put(key, value);
            }
        });
    }
}
