// Stand-in for Paper's org.bukkit.Particle: the constants the plug-in names.
package org.bukkit;

public enum Particle {
    SMOKE,
    EXPLOSION,
    FLASH
}
