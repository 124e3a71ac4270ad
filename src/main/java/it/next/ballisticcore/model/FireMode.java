/*
 * Fire modes read from text, with SEMI chosen when the text is null or blank.
 */
package it.next.ballisticcore.model;

public enum FireMode {
    SEMI,
    AUTO,
    BURST;

    public static FireMode parse(String value) {
        if (value == null || value.isBlank()) {
            return SEMI;
        }
        // An unknown name throws IllegalArgumentException from valueOf.
        return FireMode.valueOf(value.trim().toUpperCase());
    }
}
