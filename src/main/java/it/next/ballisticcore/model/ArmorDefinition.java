/*
 * Immutable armor entry whose constructor normalizes the id, falls back to the id for a blank
 * display name and clamps the numbers.
 */
package it.next.ballisticcore.model;

public record ArmorDefinition(
    String id,
    String displayName,
    ModelBinding model,
    int durability,
    double bulletReduction
) {
    public ArmorDefinition {
        id = WeaponDefinition.normalizeId(id);
        displayName = displayName == null || displayName.isBlank() ? id : displayName;
        durability = Math.max(1, durability);
        // Reduction is held to 0..0.95, so 1.2 becomes 0.95.
        bulletReduction = Math.max(0.0D, Math.min(0.95D, bulletReduction));
    }
}
