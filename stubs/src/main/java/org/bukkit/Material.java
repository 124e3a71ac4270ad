// Stand-in for Paper's org.bukkit.Material: the constants the code and the shipped data files name.
package org.bukkit;

public enum Material {
    AIR,
    STONE,
    CROSSBOW,
    IRON_SWORD,
    IRON_NUGGET,
    IRON_CHESTPLATE,
    BLAZE_ROD,
    LEAD,
    SHEARS,
    SNOWBALL,
    TNT,
    SHIELD
}
