// Stand-in for Paper's org.bukkit.block.Block: its location, a new copy at each call.
package org.bukkit.block;

import org.bukkit.Location;

public interface Block {
    Location getLocation();
}
