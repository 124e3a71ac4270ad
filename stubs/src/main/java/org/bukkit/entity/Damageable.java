// Stand-in for Paper's org.bukkit.entity.Damageable.
package org.bukkit.entity;

public interface Damageable extends Entity {
    void damage(double amount);

    void damage(double amount, Entity source);

    double getHealth();
}
