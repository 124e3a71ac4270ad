// Stand-in for Paper's org.bukkit.Server: the members the plug-in and the stand-in call.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    String getName();

    int getPort();

    BukkitScheduler getScheduler();

    PluginManager getPluginManager();

    World getWorld(String name);

    Player getPlayerExact(String name);
}
