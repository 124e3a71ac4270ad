package it.next.ballisticcore.model;

import java.util.List;
import java.util.Locale;

public record WeaponDefinition(
    String id,
    String displayName,
    WeaponCategory category,
    ModelBinding model,
    double damage,
    double headshotMultiplier,
    int fireRateTicks,
    int reloadTimeTicks,
    int magazineSize,
    double maxDistance,
    String ammoType,
    String soundShoot,
    String soundReload,
    boolean automatic,
    List<FireMode> fireModes,
    double recoil,
    int pelletCount,
    double hipfireSpreadDeg,
    double adsSpreadDeg,
    double movingSpreadMultiplier,
    double sneakSpreadMultiplier,
    double jumpSpreadMultiplier,
    double falloffStartDistance,
    double falloffEndDistance,
    double falloffMinMultiplier,
    double attackSpeed,
    double knockback,
    String soundHit
) {
    public WeaponDefinition {
        id = normalizeId(id);
        displayName = displayName == null || displayName.isBlank() ? id : displayName;
        // Normalized like AmmoDefinition's id, so reload finds the magazines this type names.
        ammoType = normalizeId(ammoType);
    }

    /**
     * Every registry's lookup key: trimmed, lowercased, with spaces and dashes turned to
     * underscores, so "Assault-Rifle" becomes "assault_rifle". Null stays null and finds nothing.
     */
    public static String normalizeId(String id) {
        return id == null ? null : id.trim().toLowerCase(Locale.ROOT).replace(' ', '_').replace('-', '_');
    }

    public boolean firearm() {
        return category.firearm();
    }
}
