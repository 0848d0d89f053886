// Stand-in for the Bukkit server API.
package org.bukkit.plugin;

import java.io.InputStream;

import org.bukkit.configuration.file.FileConfiguration;

public class PluginDescriptionFile extends FileConfiguration {

    public PluginDescriptionFile(InputStream yaml) {
        super(yaml);
    }

    public String getVersion() {
        return getString("version", null);
    }
}
