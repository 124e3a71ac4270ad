// Stand-in for a Paper server's world: it holds entities and does plain geometry (ray traces
// against entity boxes, box queries). Particles, sounds and explosions are only recorded.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public final class StandInWorld implements World {
    private final String name;
    private final List<StandInEntity> entities = new ArrayList<>();
    private final List<String> effects = new ArrayList<>();

    public StandInWorld(String name) {
        this.name = name;
    }

    void addEntity(StandInEntity entity) {
        entities.add(entity);
    }

    public List<StandInEntity> entities() {
        return entities;
    }

    /** Particles, sounds and explosions in the order they happened, e.g. "explosion 3.0 breaking blocks". */
    public List<String> effects() {
        return effects;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count) {
        effects.add("particle " + particle);
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        spawnParticle(particle, location, count);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        playSound(location, sound.name(), volume, pitch);
    }

    @Override
    public void playSound(Location location, String sound, float volume, float pitch) {
        effects.add("sound " + sound);
    }

    /** The nearest entity that passes the filter and whose box, widened by raySize, the ray enters within maxDistance. */
    @Override
    public RayTraceResult rayTraceEntities(Location start, Vector direction, double maxDistance, double raySize, Predicate<? super Entity> filter) {
        Vector origin = start.toVector();
        Vector unit = direction.clone().normalize();
        StandInEntity nearest = null;
        double nearestDistance = maxDistance;
        for (StandInEntity entity : entities) {
            double distance = entity.rayEntry(origin, unit, raySize);
            if (distance >= 0.0D && distance <= nearestDistance && filter.test(entity)) {
                nearest = entity;
                nearestDistance = distance;
            }
        }
        return nearest == null ? null : new RayTraceResult(origin.add(unit.multiply(nearestDistance)), nearest);
    }

    @Override
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        return entities.stream().filter(entity -> {
            Location at = entity.getLocation();
            // Tests each entity's position point, where Paper tests whether the entity's bounding
            // box overlaps the query box.
            return Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y && Math.abs(at.getZ() - location.getZ()) <= z;
        }).map(Entity.class::cast).toList();
    }

    @Override
    public boolean createExplosion(Location location, float power, boolean setFire, boolean breakBlocks) {
        effects.add("explosion " + power + (breakBlocks ? " breaking blocks" : ""));
        // Always reports success, while Paper returns false for a cancelled explosion.
        return true;
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        // Drops exactly at the location with no motion, where Paper adds a small random offset.
        return new StandInItem(location, item);
    }
}
