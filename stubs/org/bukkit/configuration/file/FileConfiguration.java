// Stand-in for the Bukkit server API.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {

    public FileConfiguration(InputStream yaml) {
        // A top-level list or scalar gives an empty section here; Bukkit's YAML loader rejects it.
        super(new Yaml().load(yaml) instanceof Map<?, ?> map ? map : Map.of());
    }
}
