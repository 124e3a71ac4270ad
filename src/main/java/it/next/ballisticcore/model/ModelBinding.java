/*
 * Records how an item's look is chosen: a provider name, an item id, a base material and a custom
 * model data number, with null values replaced by defaults in the constructor.
 */
package it.next.ballisticcore.model;

import java.util.Locale;

import org.bukkit.Material;

public record ModelBinding(
    String provider,
    String itemId,
    Material material,
    int customModelData
) {
    public ModelBinding {
        provider = normalizeProvider(provider);
        itemId = itemId == null ? "" : itemId.trim();
        // A null material falls back to CROSSBOW.
        material = material == null ? Material.CROSSBOW : material;
    }

    public static String normalizeProvider(String provider) {
        if (provider == null || provider.isBlank()) {
            return "custom_model_data";
        }
        // Example: " Custom-Model " becomes "custom_model".
        return provider.trim().toLowerCase(Locale.ROOT).replace('-', '_');
    }
}
