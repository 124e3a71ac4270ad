/*
 * Immutable ammo entry whose constructor runs the id through WeaponDefinition.normalizeId and uses
 * the id when the display name is blank.
 */
package it.next.ballisticcore.model;

public record AmmoDefinition(
    String id,
    String displayName,
    ModelBinding model,
    int maxStackSize
) {
    public AmmoDefinition {
        id = WeaponDefinition.normalizeId(id);
        displayName = displayName == null || displayName.isBlank() ? id : displayName;
        // Stack size is clamped to 1..64, so 0 becomes 1 and 100 becomes 64.
        maxStackSize = Math.max(1, Math.min(64, maxStackSize));
    }
}
