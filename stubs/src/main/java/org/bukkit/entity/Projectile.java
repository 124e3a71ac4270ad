// Stand-in for Paper's org.bukkit.entity.Projectile.
package org.bukkit.entity;

public interface Projectile extends Entity {
}
