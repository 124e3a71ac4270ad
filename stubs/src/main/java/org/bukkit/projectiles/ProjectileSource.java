// Stand-in for Paper's org.bukkit.projectiles.ProjectileSource.
package org.bukkit.projectiles;

import org.bukkit.entity.Projectile;

/**
 * No velocity overload, unlike Bukkit.
 */
public interface ProjectileSource {
    <T extends Projectile> T launchProjectile(Class<? extends T> projectile);
}
