/*
 * Kinds of utility item read from text, with TASER chosen for null or blank input.
 */
package it.next.ballisticcore.model;

public enum UtilityType {
    TASER,
    HANDCUFFS,
    CUTTERS,
    FRAG_GRENADE,
    STUN_GRENADE,
    C4,
    RIOT_SHIELD;

    public static UtilityType parse(String value) {
        if (value == null || value.isBlank()) {
            return UtilityType.TASER;
        }
        // Case and surrounding spaces are ignored, but an unknown name throws
        // IllegalArgumentException.
        return UtilityType.valueOf(value.trim().toUpperCase());
    }
}
