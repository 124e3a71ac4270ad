/*
 * Loads ammo definitions from a YAML file, one per top-level section, and serves them by id. load
 * clears the map first, so get and all return nothing until it has run. A section that fails to
 * build is logged and skipped while the rest still load. Ids pass through
 * WeaponDefinition.normalizeId both when stored and when looked up.
 */
package it.next.ballisticcore.registry;

import it.next.ballisticcore.model.AmmoDefinition;
import it.next.ballisticcore.model.ModelBinding;
import it.next.ballisticcore.model.WeaponDefinition;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public final class AmmoRegistry {
    private final Logger logger;
    /**
     * Insertion order is kept so all() lists ammo in file order.
     */
    private final Map<String, AmmoDefinition> ammo = new LinkedHashMap<>();

    public AmmoRegistry(Logger logger) {
        this.logger = logger;
    }

    public void load(File file, String defaultModelProvider) {
        // Clearing first means a reload drops entries removed from the file.
        ammo.clear();
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        for (String key : yaml.getKeys(false)) {
            ConfigurationSection section = yaml.getConfigurationSection(key);
            // Top-level keys holding a plain value rather than a section are skipped.
            if (section == null) {
                continue;
            }
            try {
                // IRON_NUGGET is the material argument given to parseModel for ammo.
                ModelBinding model = WeaponRegistry.parseModel(section, defaultModelProvider, "IRON_NUGGET");
                AmmoDefinition definition = new AmmoDefinition(key, section.getString("display-name", key), model, section.getInt("max-stack-size", 16));
                // Two keys that normalize to the same id leave only the later one.
                ammo.put(definition.id(), definition);
            } catch (RuntimeException exception) {
                logger.warning("[BallisticCore] Failed to load ammo '" + key + "': " + exception.getMessage());
            }
        }
        logger.info("[BallisticCore] Loaded " + ammo.size() + " ammo type(s).");
    }

    public AmmoDefinition get(String id) {
        // Returns null when no ammo has this id.
        return ammo.get(WeaponDefinition.normalizeId(id));
    }

    public List<AmmoDefinition> all() {
        // Returns an unmodifiable snapshot, so later reloads don't change it.
        return List.copyOf(ammo.values());
    }
}
