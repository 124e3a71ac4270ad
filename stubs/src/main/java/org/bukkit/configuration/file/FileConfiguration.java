// Stand-in for Paper's org.bukkit.configuration.file.FileConfiguration.
package org.bukkit.configuration.file;

import java.util.Map;

import org.bukkit.configuration.MemoryConfiguration;

public abstract class FileConfiguration extends MemoryConfiguration {
    /**
     * Unlike Bukkit, where a FileConfiguration is built empty or with defaults and filled later by
     * load or loadFromString, this stub takes its values here.
     */
    protected FileConfiguration(Map<?, ?> values) {
        super(values);
    }
}
