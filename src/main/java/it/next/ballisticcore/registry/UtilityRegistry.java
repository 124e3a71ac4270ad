/*
 * Loads utility item definitions from a YAML file, one per top-level section, and serves them by
 * id. load clears the map before reading, so get and all see nothing until it has run. Each
 * section yields a type, a model binding and numeric settings that UtilityDefinition then floors.
 * A section that throws is logged and skipped, and the rest still load.
 */
package it.next.ballisticcore.registry;

import it.next.ballisticcore.model.ModelBinding;
import it.next.ballisticcore.model.UtilityDefinition;
import it.next.ballisticcore.model.UtilityType;
import it.next.ballisticcore.model.WeaponDefinition;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public final class UtilityRegistry {
    private final Logger logger;
    /**
     * Insertion order is kept so all() returns utilities in file order.
     */
    private final Map<String, UtilityDefinition> utilities = new LinkedHashMap<>();

    public UtilityRegistry(Logger logger) {
        this.logger = logger;
    }

    public void load(File file, String defaultModelProvider) {
        // Clearing first makes a reload drop entries no longer in the file.
        utilities.clear();
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        for (String key : yaml.getKeys(false)) {
            ConfigurationSection section = yaml.getConfigurationSection(key);
            // Keys holding a plain value instead of a section are skipped.
            if (section == null) {
                continue;
            }
            try {
                ModelBinding model = WeaponRegistry.parseModel(section, defaultModelProvider, "BLAZE_ROD");
                // Defaults are TASER, distance 8, radius 5, damage 8 and duration 5 seconds; an
                // unknown type name throws and is caught below, so that entry is skipped.
                UtilityDefinition definition = new UtilityDefinition(key, section.getString("display-name", key), UtilityType.parse(section.getString("type", "TASER")), model, section.getDouble("max-distance", 8.0), section.getDouble("radius", 5.0), section.getDouble("damage", 8.0), section.getInt("duration-seconds", 5));
                // Keys that normalize to the same id keep only the later entry.
                utilities.put(definition.id(), definition);
            } catch (RuntimeException exception) {
                logger.warning("[BallisticCore] Failed to load utility '" + key + "': " + exception.getMessage());
            }
        }
        logger.info("[BallisticCore] Loaded " + utilities.size() + " utility item(s).");
    }

    public UtilityDefinition get(String id) {
        // Returns null when no utility has this id.
        return utilities.get(WeaponDefinition.normalizeId(id));
    }

    public List<UtilityDefinition> all() {
        // Unmodifiable snapshot that a later reload does not change.
        return List.copyOf(utilities.values());
    }
}
