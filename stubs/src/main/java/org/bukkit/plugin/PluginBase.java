// Stand-in for Paper's org.bukkit.plugin.PluginBase.
package org.bukkit.plugin;

/**
 * No name-based equals or hashCode, unlike Bukkit's.
 */
public abstract class PluginBase implements Plugin {
    @Override
    public final String getName() {
        return getPluginMeta().getName();
    }
}
