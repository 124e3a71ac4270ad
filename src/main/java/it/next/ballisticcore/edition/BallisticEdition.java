package it.next.ballisticcore.edition;

import java.util.Locale;

public enum BallisticEdition {
    LITE,
    CORE;

    /**
     * Null, blank or unknown values give LITE, so only an explicit "CORE" selects the full edition.
     */
    public static BallisticEdition parse(String value) {
        if (value == null || value.isBlank()) {
            return LITE;
        }
        try {
            return BallisticEdition.valueOf(value.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException unknown) {
            return LITE;
        }
    }
}
