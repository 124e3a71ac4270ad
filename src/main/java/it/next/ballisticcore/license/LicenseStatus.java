/*
 * Immutable license snapshot; Core access comes from coreActive, not the edition field alone.
 */
package it.next.ballisticcore.license;

import it.next.ballisticcore.edition.BallisticEdition;

public record LicenseStatus(
        boolean valid,
        BallisticEdition edition,
        String licenseKey,
        String serverId,
        String message,
        long validatedAtEpochMillis,
        long graceUntilEpochMillis,
        boolean fromCache
) {
    /**
     * Key, server id and timestamps are empty or zero, so coreActive is always false.
     */
    public static LicenseStatus lite(String message) {
        return new LicenseStatus(false, BallisticEdition.LITE, "", "", message, 0L, 0L, false);
    }

    /**
     * Strict comparison: CORE, invalid, grace 5000 gives true at 4000 and false at 5000.
     */
    public boolean coreActive(long nowEpochMillis) {
        return edition == BallisticEdition.CORE && (valid || graceUntilEpochMillis > nowEpochMillis);
    }
}
