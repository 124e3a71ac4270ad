/*
 * Loads armor definitions from a YAML file, one per top-level section, and serves them by id. load
 * clears the map first, so get and all are empty until it runs. A section that throws while being
 * built is logged and skipped. Ids are normalized with WeaponDefinition.normalizeId both on store
 * and on lookup.
 */
package it.next.ballisticcore.registry;

import it.next.ballisticcore.model.ArmorDefinition;
import it.next.ballisticcore.model.ModelBinding;
import it.next.ballisticcore.model.WeaponDefinition;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public final class ArmorRegistry {
    private final Logger logger;
    /**
     * Insertion order is kept so all() returns armor in file order.
     */
    private final Map<String, ArmorDefinition> armor = new LinkedHashMap<>();

    public ArmorRegistry(Logger logger) {
        this.logger = logger;
    }

    public void load(File file, String defaultModelProvider) {
        // Clearing first means a reload forgets entries removed from the file.
        armor.clear();
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        for (String key : yaml.getKeys(false)) {
            ConfigurationSection section = yaml.getConfigurationSection(key);
            // Keys whose value is not a section are ignored.
            if (section == null) {
                continue;
            }
            try {
                // Defaults: durability 80 and bullet reduction 0.45, each then clamped by
                // ArmorDefinition.
                ModelBinding model = WeaponRegistry.parseModel(section, defaultModelProvider, "IRON_CHESTPLATE");
                ArmorDefinition definition = new ArmorDefinition(key, section.getString("display-name", key), model, section.getInt("durability", 80), section.getDouble("bullet-reduction", 0.45));
                // A later key that normalizes to an existing id replaces the earlier entry.
                armor.put(definition.id(), definition);
            } catch (RuntimeException exception) {
                logger.warning("[BallisticCore] Failed to load armor '" + key + "': " + exception.getMessage());
            }
        }
        logger.info("[BallisticCore] Loaded " + armor.size() + " armor item(s).");
    }

    /**
     * Returns null when no armor has this id.
     */
    public ArmorDefinition get(String id) {
        return armor.get(WeaponDefinition.normalizeId(id));
    }

    public List<ArmorDefinition> all() {
        // Unmodifiable snapshot that a later reload does not change.
        return List.copyOf(armor.values());
    }
}
