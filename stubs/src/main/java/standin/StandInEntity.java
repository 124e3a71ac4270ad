// Stand-in for a Paper server's entity: a box in a stand-in world with a location, velocity and
// persistent data. No physics: tests move it with teleport.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.util.Vector;

public class StandInEntity implements Entity {
    private final UUID uniqueId = UUID.randomUUID();
    private final String name;
    private final double width;
    private final double height;
    private Location location;
    private Vector velocity = new Vector(0.0D, 0.0D, 0.0D);
    private final StandInDataContainer data = new StandInDataContainer();

    /** The entity joins the location's world. */
    public StandInEntity(String name, Location location, double width, double height) {
        this.name = name;
        this.location = location.clone();
        this.width = width;
        this.height = height;
        ((StandInWorld) location.getWorld()).addEntity(this);
    }

    /**
     * Only replaces the location, while Bukkit's teleport returns whether the move succeeded.
     */
    public void teleport(Location to) {
        location = to.clone();
    }

    /** The distance along a unit ray at which it enters this box widened by grow, or -1 for a miss. */
    double rayEntry(Vector origin, Vector direction, double grow) {
        double[] start = {origin.getX(), origin.getY(), origin.getZ()};
        double[] step = {direction.getX(), direction.getY(), direction.getZ()};
        double[] min = {location.getX() - width / 2 - grow, location.getY() - grow, location.getZ() - width / 2 - grow};
        double[] max = {location.getX() + width / 2 + grow, location.getY() + height + grow, location.getZ() + width / 2 + grow};
        double near = 0.0D;
        double far = Double.MAX_VALUE;
        for (int axis = 0; axis < 3; axis++) {
            if (step[axis] == 0.0D) {
                if (start[axis] < min[axis] || start[axis] > max[axis]) return -1.0D;
                continue;
            }
            double first = (min[axis] - start[axis]) / step[axis];
            double second = (max[axis] - start[axis]) / step[axis];
            near = Math.max(near, Math.min(first, second));
            far = Math.min(far, Math.max(first, second));
        }
        return near <= far ? near : -1.0D;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public Vector getVelocity() {
        return velocity.clone();
    }

    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Always false here, where Paper reports the entity's actual sneaking state.
     */
    @Override
    public boolean isSneaking() {
        return false;
    }

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }
}
