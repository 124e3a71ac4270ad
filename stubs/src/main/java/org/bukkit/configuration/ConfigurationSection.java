// Stand-in for Paper's org.bukkit.configuration.ConfigurationSection: dotted paths and typed
// getters with defaults.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {
    Object get(String path);

    String getString(String path, String def);

    int getInt(String path, int def);

    long getLong(String path, long def);

    double getDouble(String path, double def);

    boolean getBoolean(String path, boolean def);

    Set<String> getKeys(boolean deep);

    ConfigurationSection getConfigurationSection(String path);

    boolean contains(String path);

    List<String> getStringList(String path);
}
