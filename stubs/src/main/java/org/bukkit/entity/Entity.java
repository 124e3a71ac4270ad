// Stand-in for Paper's org.bukkit.entity.Entity: the members the plug-in calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.persistence.PersistentDataHolder;
import org.bukkit.util.Vector;

public interface Entity extends CommandSender, PersistentDataHolder {
    Location getLocation();

    Vector getVelocity();

    void setVelocity(Vector velocity);

    UUID getUniqueId();

    World getWorld();

    boolean isSneaking();
}
