/*
 * Parsed server reply; a grace deadline of 0 means none was given.
 */
package it.next.ballisticcore.license;

import it.next.ballisticcore.edition.BallisticEdition;

public record LicenseResponse(
        boolean valid,
        BallisticEdition edition,
        String serverId,
        String message,
        long graceUntilEpochMillis
) {
}
