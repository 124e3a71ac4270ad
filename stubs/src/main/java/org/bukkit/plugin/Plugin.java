// Stand-in for Paper's org.bukkit.plugin.Plugin: the members the plug-in calls.
package org.bukkit.plugin;

import io.papermc.paper.plugin.configuration.PluginMeta;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
    Logger getLogger();

    File getDataFolder();

    Server getServer();

    String getName();

    PluginMeta getPluginMeta();

    void onEnable();

    void onDisable();
}
