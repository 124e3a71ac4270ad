// Stand-in for Paper's org.bukkit.potion.PotionEffectType: the constants the plug-in names.
package org.bukkit.potion;

public abstract class PotionEffectType {
    public static final PotionEffectType SLOWNESS = new PotionEffectType() {
    };
    public static final PotionEffectType WEAKNESS = new PotionEffectType() {
    };
    public static final PotionEffectType BLINDNESS = new PotionEffectType() {
    };
}
