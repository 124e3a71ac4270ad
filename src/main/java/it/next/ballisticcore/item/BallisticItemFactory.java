/*
 * Builds the plugin's weapon, ammo, armor and utility stacks and reads or updates their state
 * later. Each builder asks the provider registry for a base stack, then sets a colored name, lore
 * and persistent-data tags under the shared BallisticKeys. The read methods look up those tags on
 * any stack. They return null, or 0 for the int readers, when the stack is null, has no meta or
 * lacks the tag. A weapon's ammo lives both in its tag and in its lore, so setWeaponAmmo rewrites
 * both together.
 */
package it.next.ballisticcore.item;

import it.next.ballisticcore.model.AmmoDefinition;
import it.next.ballisticcore.model.ArmorDefinition;
import it.next.ballisticcore.model.UtilityDefinition;
import it.next.ballisticcore.model.UtilityType;
import it.next.ballisticcore.model.WeaponDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public final class BallisticItemFactory {
    private final BallisticKeys keys;
    private final ItemProviderRegistry providers;

    public BallisticItemFactory(BallisticKeys keys, ItemProviderRegistry providers) {
        this.keys = keys;
        this.providers = providers;
    }

    /**
     * A new weapon starts with a full magazine. If the provider's stack has no meta, it comes back
     * untagged, and weaponId later returns null for it.
     */
    public ItemStack weapon(WeaponDefinition weapon) {
        ItemStack item = providers.create(weapon.model());
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            // Turning italic off removes the italic style the client gives custom display names.
            meta.displayName(Component.text(weapon.displayName(), NamedTextColor.GOLD).decoration(TextDecoration.ITALIC, false));
            meta.getPersistentDataContainer().set(keys.weaponId, PersistentDataType.STRING, weapon.id());
            meta.getPersistentDataContainer().set(keys.ammo, PersistentDataType.INTEGER, weapon.magazineSize());
            meta.lore(weaponLore(weapon, weapon.magazineSize()));
            item.setItemMeta(meta);
        }
        return item;
    }

    public ItemStack ammo(AmmoDefinition ammo, int amount) {
        ItemStack item = providers.create(ammo.model());
        // The amount is held between 1 and the ammo's max stack size: with a max of 64, 100
        // becomes 64 and 0 becomes 1.
        item.setAmount(Math.max(1, Math.min(ammo.maxStackSize(), amount)));
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.displayName(Component.text(ammo.displayName(), NamedTextColor.YELLOW).decoration(TextDecoration.ITALIC, false));
            meta.getPersistentDataContainer().set(keys.ammoType, PersistentDataType.STRING, ammo.id());
            meta.lore(List.of(Component.text("Ammo: " + ammo.id(), NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false)));
            item.setItemMeta(meta);
        }
        return item;
    }

    public ItemStack armor(ArmorDefinition armor) {
        ItemStack item = providers.create(armor.model());
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.displayName(Component.text(armor.displayName(), NamedTextColor.AQUA).decoration(TextDecoration.ITALIC, false));
            meta.getPersistentDataContainer().set(keys.armorId, PersistentDataType.STRING, armor.id());
            meta.getPersistentDataContainer().set(keys.armorDurability, PersistentDataType.INTEGER, armor.durability());
            // setArmorDurability updates only the tag, so this lore line keeps the starting
            // durability. A bulletReduction of 0.35 shows as 35%.
            meta.lore(List.of(
                Component.text("Ballistic durability: " + armor.durability(), NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false),
                Component.text("Bullet reduction: " + Math.round(armor.bulletReduction() * 100.0) + "%", NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false)
            ));
            item.setItemMeta(meta);
        }
        return item;
    }

    public ItemStack utility(UtilityDefinition utility) {
        ItemStack item = providers.create(utility.model());
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.displayName(Component.text(utility.displayName(), NamedTextColor.GREEN).decoration(TextDecoration.ITALIC, false));
            meta.getPersistentDataContainer().set(keys.utilityId, PersistentDataType.STRING, utility.id());
            // Only riot shields get a shieldHits tag, set to 0. shieldHits() also returns 0 when
            // the tag is missing.
            if (utility.type() == UtilityType.RIOT_SHIELD) {
                meta.getPersistentDataContainer().set(keys.shieldHits, PersistentDataType.INTEGER, 0);
            }
            meta.lore(List.of(Component.text("Utility: " + utility.type().name().toLowerCase(), NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false)));
            item.setItemMeta(meta);
        }
        return item;
    }

    public String weaponId(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return null;
        return item.getItemMeta().getPersistentDataContainer().get(keys.weaponId, PersistentDataType.STRING);
    }

    /**
     * The boxed Integer lets callers tell an untagged stack (null) from an empty magazine (0).
     */
    public Integer ammo(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return null;
        return item.getItemMeta().getPersistentDataContainer().get(keys.ammo, PersistentDataType.INTEGER);
    }

    /**
     * The item must not be null because its meta is read right away. The ammo is held between 0
     * and the magazine size: with a magazine of 30, 35 stores 30 and -2 stores 0. The lore is then
     * rebuilt so the shown count matches the tag.
     */
    public void setWeaponAmmo(ItemStack item, WeaponDefinition weapon, int ammo) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;
        int clamped = Math.max(0, Math.min(weapon.magazineSize(), ammo));
        meta.getPersistentDataContainer().set(keys.ammo, PersistentDataType.INTEGER, clamped);
        meta.lore(weaponLore(weapon, clamped));
        item.setItemMeta(meta);
    }

    public String ammoType(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return null;
        return item.getItemMeta().getPersistentDataContainer().get(keys.ammoType, PersistentDataType.STRING);
    }

    public String armorId(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return null;
        return item.getItemMeta().getPersistentDataContainer().get(keys.armorId, PersistentDataType.STRING);
    }

    /**
     * Both a missing tag and a worn-out armor piece read as 0, so callers can't tell them apart.
     */
    public int armorDurability(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return 0;
        Integer value = item.getItemMeta().getPersistentDataContainer().get(keys.armorDurability, PersistentDataType.INTEGER);
        return value == null ? 0 : value;
    }

    /**
     * Only a lower bound of 0 is applied. The value can be set above the definition's starting
     * durability.
     */
    public void setArmorDurability(ItemStack item, int durability) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;
        meta.getPersistentDataContainer().set(keys.armorDurability, PersistentDataType.INTEGER, Math.max(0, durability));
        item.setItemMeta(meta);
    }

    public String utilityId(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return null;
        return item.getItemMeta().getPersistentDataContainer().get(keys.utilityId, PersistentDataType.STRING);
    }

    public int shieldHits(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return 0;
        Integer value = item.getItemMeta().getPersistentDataContainer().get(keys.shieldHits, PersistentDataType.INTEGER);
        return value == null ? 0 : value;
    }

    /**
     * Negative hit counts are stored as 0, with no upper bound.
     */
    public void setShieldHits(ItemStack item, int hits) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;
        meta.getPersistentDataContainer().set(keys.shieldHits, PersistentDataType.INTEGER, Math.max(0, hits));
        item.setItemMeta(meta);
    }

    /**
     * The first lore line is the category's enum name with underscores turned into spaces.
     * Firearms add lines for ammo over magazine size, damage and range, while other weapons show
     * damage only.
     */
    private List<Component> weaponLore(WeaponDefinition weapon, int ammo) {
        List<Component> lore = new ArrayList<>();
        lore.add(Component.text(weapon.category().name().replace('_', ' '), NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false));
        if (weapon.firearm()) {
            lore.add(Component.text("Ammo: " + ammo + " / " + weapon.magazineSize(), NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
            lore.add(Component.text("Damage: " + format(weapon.damage()), NamedTextColor.YELLOW).decoration(TextDecoration.ITALIC, false));
            lore.add(Component.text("Range: " + format(weapon.maxDistance()), NamedTextColor.AQUA).decoration(TextDecoration.ITALIC, false));
        } else {
            lore.add(Component.text("Damage: " + format(weapon.damage()), NamedTextColor.YELLOW).decoration(TextDecoration.ITALIC, false));
        }
        return lore;
    }

    /**
     * Whole values drop the decimal, so 7.0 gives "7", and others get one decimal, so 7.5 gives
     * "7.5". Locale.ROOT keeps the separator a dot whatever the server's locale.
     */
    private String format(double value) {
        return value == Math.rint(value) ? String.valueOf((int) value) : String.format(Locale.ROOT, "%.1f", value);
    }
}
