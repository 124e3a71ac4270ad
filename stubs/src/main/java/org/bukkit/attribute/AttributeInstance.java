// Stand-in for Paper's org.bukkit.attribute.AttributeInstance.
package org.bukkit.attribute;

public interface AttributeInstance {
    double getValue();
}
