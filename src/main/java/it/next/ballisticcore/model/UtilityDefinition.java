/*
 * Immutable utility item entry whose constructor normalizes the id, defaults a blank display name
 * to the id and puts floors on the numeric settings.
 */
package it.next.ballisticcore.model;

public record UtilityDefinition(
    String id,
    String displayName,
    UtilityType type,
    ModelBinding model,
    double maxDistance,
    double radius,
    double damage,
    int durationSeconds
) {
    public UtilityDefinition {
        id = WeaponDefinition.normalizeId(id);
        displayName = displayName == null || displayName.isBlank() ? id : displayName;
        // Floors: distance at least 1, radius and damage at least 0, duration at least 1 second;
        // so a radius of -2 becomes 0.
        maxDistance = Math.max(1.0D, maxDistance);
        radius = Math.max(0.0D, radius);
        damage = Math.max(0.0D, damage);
        durationSeconds = Math.max(1, durationSeconds);
    }
}
