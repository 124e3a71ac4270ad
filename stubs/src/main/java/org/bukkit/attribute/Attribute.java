// Stand-in for Paper's org.bukkit.attribute.Attribute, an interface with constants since 1.21.3.
package org.bukkit.attribute;

public interface Attribute {
    Attribute MAX_HEALTH = new Attribute() {
    };
}
