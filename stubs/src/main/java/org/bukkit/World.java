// Stand-in for Paper's org.bukkit.World: the members the plug-in calls.
package org.bukkit;

import java.util.Collection;
import java.util.function.Predicate;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public interface World {
    String getName();

    void spawnParticle(Particle particle, Location location, int count);

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void playSound(Location location, String sound, float volume, float pitch);

    RayTraceResult rayTraceEntities(Location start, Vector direction, double maxDistance, double raySize, Predicate<? super Entity> filter);

    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);

    boolean createExplosion(Location location, float power, boolean setFire, boolean breakBlocks);

    Item dropItemNaturally(Location location, ItemStack item);
}
