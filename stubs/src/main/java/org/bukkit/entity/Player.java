// Stand-in for Paper's org.bukkit.entity.Player; sendActionBar(Component) comes from Audience.
package org.bukkit.entity;

public interface Player extends HumanEntity {
    @Override
    boolean isSneaking();

    void setSneaking(boolean sneaking);
}
