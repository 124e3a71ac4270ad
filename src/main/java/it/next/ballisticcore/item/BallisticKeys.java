/*
 * Holds the plugin-namespaced keys the item factory uses to write and read persistent data on
 * stacks. Each key is built once from the plugin instance. Changing a key string leaves tags on
 * items already in the world unreadable under the new key.
 */
package it.next.ballisticcore.item;

import org.bukkit.NamespacedKey;
import org.bukkit.plugin.Plugin;

public final class BallisticKeys {
    public final NamespacedKey weaponId;
    public final NamespacedKey ammo;
    public final NamespacedKey ammoType;
    public final NamespacedKey armorId;
    public final NamespacedKey armorDurability;
    public final NamespacedKey utilityId;
    public final NamespacedKey shieldHits;

    public BallisticKeys(Plugin plugin) {
        this.weaponId = new NamespacedKey(plugin, "weapon_id");
        // The magazine count uses "weapon_ammo", which is kept apart from the "ammo_type" tag put
        // on ammo items.
        this.ammo = new NamespacedKey(plugin, "weapon_ammo");
        this.ammoType = new NamespacedKey(plugin, "ammo_type");
        this.armorId = new NamespacedKey(plugin, "armor_id");
        this.armorDurability = new NamespacedKey(plugin, "armor_durability");
        this.utilityId = new NamespacedKey(plugin, "utility_id");
        this.shieldHits = new NamespacedKey(plugin, "shield_hits");
    }
}
