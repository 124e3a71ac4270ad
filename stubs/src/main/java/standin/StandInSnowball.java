// Stand-in for a Paper server's thrown snowball.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.Snowball;

public final class StandInSnowball extends StandInEntity implements Snowball {
    public StandInSnowball(Location location) {
        super("Snowball", location, 0.25D, 0.25D);
    }
}
