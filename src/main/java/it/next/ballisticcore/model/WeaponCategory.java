/*
 * Weapon categories read from text, defaulting to PISTOL when blank, with a check that tells
 * firearms apart from MELEE and TASER.
 */
package it.next.ballisticcore.model;

public enum WeaponCategory {
    PISTOL,
    SMG,
    SHOTGUN,
    SEMI_AUTO_RIFLE,
    ASSAULT_RIFLE,
    SNIPER,
    MELEE,
    TASER;

    /**
     * True for every category except MELEE and TASER.
     */
    public boolean firearm() {
        return this != MELEE && this != TASER;
    }

    public static WeaponCategory parse(String value) {
        if (value == null || value.isBlank()) {
            return WeaponCategory.PISTOL;
        }
        return WeaponCategory.valueOf(value.trim().toUpperCase());
    }
}
