/*
 * Caps how many weapons an edition may load: CORE is unlimited, and every other edition gets the
 * lite limit, which the constructor floors at 0.
 */
package it.next.ballisticcore.edition;

public final class EditionLimiter {
    private final int liteWeaponLimit;

    public EditionLimiter(int liteWeaponLimit) {
        this.liteWeaponLimit = Math.max(0, liteWeaponLimit);
    }

    public int activeWeaponLimit(BallisticEdition edition) {
        return edition == BallisticEdition.CORE ? Integer.MAX_VALUE : liteWeaponLimit;
    }

    public boolean acceptsWeapon(BallisticEdition edition, int zeroBasedIndex) {
        // With a lite limit of 3, indexes 0 to 2 pass and 3 fails.
        return zeroBasedIndex < activeWeaponLimit(edition);
    }

    public int liteWeaponLimit() {
        return liteWeaponLimit;
    }
}
