// Stand-in for Paper's org.bukkit.entity.ThrowableProjectile.
package org.bukkit.entity;

public interface ThrowableProjectile extends Projectile {
}
