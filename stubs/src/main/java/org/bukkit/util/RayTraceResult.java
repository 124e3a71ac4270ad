// Stand-in for Paper's org.bukkit.util.RayTraceResult: the hit position and entity.
package org.bukkit.util;

import org.bukkit.entity.Entity;

public class RayTraceResult {
    private final Vector hitPosition;
    private final Entity hitEntity;

    public RayTraceResult(Vector hitPosition, Entity hitEntity) {
        this.hitPosition = hitPosition;
        this.hitEntity = hitEntity;
    }

    public Entity getHitEntity() {
        return hitEntity;
    }

    public Vector getHitPosition() {
        // Returns the stored vector, whereas Bukkit returns a copy.
        return hitPosition;
    }
}
