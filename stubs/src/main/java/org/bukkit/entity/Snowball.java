// Stand-in for Paper's org.bukkit.entity.Snowball.
package org.bukkit.entity;

public interface Snowball extends ThrowableProjectile {
}
