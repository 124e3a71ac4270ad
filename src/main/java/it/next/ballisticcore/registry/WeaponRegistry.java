/*
 * Reads weapon definitions from a YAML file into two insertion-ordered maps. Every weapon that
 * parses goes into the configured map, but only those the edition limiter accepts by their
 * position go into the active map used for lookups. Each call to load clears both maps and the
 * counter first, so it replaces all earlier state. parseWeapon builds each WeaponDefinition and
 * fills absent keys with defaults, some of which depend on the weapon's category. The public
 * getters hand out unmodifiable copies of the map values.
 */
package it.next.ballisticcore.registry;

import it.next.ballisticcore.edition.BallisticEdition;
import it.next.ballisticcore.edition.EditionLimiter;
import it.next.ballisticcore.model.FireMode;
import it.next.ballisticcore.model.ModelBinding;
import it.next.ballisticcore.model.WeaponCategory;
import it.next.ballisticcore.model.WeaponDefinition;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public final class WeaponRegistry {

    private final Logger logger;
    private final EditionLimiter editionLimiter;
    /**
     * Holds a subset of configuredWeapons, keyed by definition.id(). LinkedHashMap keeps file
     * order, so all() lists weapons in the order they appear in the config.
     */
    private final Map<String, WeaponDefinition> activeWeapons = new LinkedHashMap<>();
    private final Map<String, WeaponDefinition> configuredWeapons = new LinkedHashMap<>();
    /**
     * Counts the parsed weapons the limiter rejected during the most recent load. It is reset to
     * zero at the start of each load.
     */
    private int limitedWeapons;

    public WeaponRegistry(Logger logger, EditionLimiter editionLimiter) {
        this.logger = logger;
        this.editionLimiter = editionLimiter;
    }

    public void load(File weaponsFile, BallisticEdition edition, String defaultModelProvider) {
        activeWeapons.clear();
        configuredWeapons.clear();
        limitedWeapons = 0;
        YamlConfiguration configuration = YamlConfiguration.loadConfiguration(weaponsFile);
        // Advances only for weapons that parse. Skipped or failing sections do not consume a slot,
        // so if the second section lacks a material, the third section is checked at index 1.
        int configuredIndex = 0;
        for (String id : configuration.getKeys(false)) {
            ConfigurationSection section = configuration.getConfigurationSection(id);
            // Sections missing either key are dropped silently, with no warning, and are not
            // counted.
            if (section == null || !section.contains("category") || !section.contains("material")) {
                continue;
            }
            try {
                WeaponDefinition definition = parseWeapon(id, section, defaultModelProvider);
                // A later weapon with the same id replaces the earlier entry here, yet it still
                // consumes its own index.
                configuredWeapons.put(definition.id(), definition);
                // Weapons past the edition's allowance stay configured but are not activated
                if (editionLimiter.acceptsWeapon(edition, configuredIndex)) {
                    activeWeapons.put(definition.id(), definition);
                } else {
                    limitedWeapons++;
                }
                configuredIndex++;
            } catch (RuntimeException exception) {
                logger.warning("[BallisticCore] Failed to load weapon '" + id + "': " + exception.getMessage());
            }
        }
        logger.info("[BallisticCore] Loaded " + activeWeapons.size() + " active weapon(s)"
                + (limitedWeapons > 0 ? " (" + limitedWeapons + " limited by " + edition + ")" : "") + ".");
    }

    private WeaponDefinition parseWeapon(String id, ConfigurationSection section, String defaultModelProvider) {
        WeaponCategory category = WeaponCategory.parse(section.getString("category", "PISTOL"));
        // When called from load, material is always present, so the CROSSBOW fallback is not
        // reached on that path.
        ModelBinding modelBinding = parseModel(section, defaultModelProvider, "CROSSBOW");
        boolean automatic = section.getBoolean("automatic", false);
        List<FireMode> fireModes = parseFireModes(section, automatic);
        // Read ahead of the constructor call because the falloff defaults below depend on it.
        double maxDistance = section.getDouble("max-distance", 50.0);
        return new WeaponDefinition(
                id,
                section.getString("display-name", id),
                category,
                modelBinding,
                section.getDouble("damage", 1.0),
                section.getDouble("headshot-multiplier", 1.0),
                section.getInt("fire-rate-ticks", 10),
                section.getInt("reload-time-ticks", 40),
                section.getInt("magazine-size", 10),
                maxDistance,
                section.getString("ammo-type", "core"),
                section.getString("sound-shoot", "entity.firework_rocket.blast"),
                section.getString("sound-reload", "block.iron_door.close"),
                automatic,
                fireModes,
                section.getDouble("recoil", 0.0),
                section.getInt("pellet-count", 1),
                section.getDouble("hipfire-spread-deg", defaultHipfireSpread(category)),
                section.getDouble("ads-spread-deg", defaultAdsSpread(category)),
                section.getDouble("moving-spread-multiplier", 1.75),
                section.getDouble("sneak-spread-multiplier", 0.75),
                section.getDouble("jump-spread-multiplier", 4.0),
                section.getDouble("falloff-start-distance", defaultFalloffStart(category, maxDistance)),
                section.getDouble("falloff-end-distance", defaultFalloffEnd(category, maxDistance)),
                section.getDouble("falloff-min-multiplier", defaultFalloffMin(category)),
                section.getDouble("attack-speed", 1.0),
                section.getDouble("knockback", 0.0),
                section.getString("sound-hit", "entity.player.attack.strong")
        );
    }

    /**
     * Values from a model subsection take precedence over the flat keys. When the subsection
     * exists, provider and id come only from it, while material and custom-model-data fall back to
     * the top-level values. For example, material: iron_hoe with model: {custom-model-data: 5}
     * yields IRON_HOE and 5. Names are uppercased with Locale.ROOT, so lower-case names resolve
     * regardless of the server locale. Unknown names throw IllegalArgumentException.
     */
    static ModelBinding parseModel(ConfigurationSection section, String defaultModelProvider, String fallbackMaterial) {
        ConfigurationSection modelSection = section.getConfigurationSection("model");
        String provider = modelSection == null ? section.getString("model-provider", defaultModelProvider)
                : modelSection.getString("provider", defaultModelProvider);
        String modelId = modelSection == null ? section.getString("model-id", "")
                : modelSection.getString("id", "");
        String materialName = section.getString("material", fallbackMaterial);
        Material material = Material.valueOf(materialName.toUpperCase(Locale.ROOT));
        int data = section.getInt("custom-model-data", 0);
        if (modelSection != null) {
            // The top-level material has already been parsed at this point, so an invalid
            // top-level name throws even when the subsection names a valid one.
            material = Material.valueOf(modelSection.getString("material", material.name()).toUpperCase(Locale.ROOT));
            data = modelSection.getInt("custom-model-data", data);
        }
        return new ModelBinding(provider, modelId, material, data);
    }

    /**
     * Removes duplicates while keeping the first occurrence and the configured order. An absent or
     * empty list yields a single AUTO or SEMI mode, depending on the automatic flag.
     */
    private List<FireMode> parseFireModes(ConfigurationSection section, boolean automatic) {
        List<String> configured = section.getStringList("fire-modes");
        if (configured.isEmpty()) {
            return List.of(automatic ? FireMode.AUTO : FireMode.SEMI);
        }
        List<FireMode> modes = new ArrayList<>();
        for (String value : configured) {
            FireMode mode = FireMode.parse(value);
            if (!modes.contains(mode)) {
                modes.add(mode);
            }
        }
        return modes.isEmpty() ? List.of(automatic ? FireMode.AUTO : FireMode.SEMI) : modes;
    }

    private double defaultHipfireSpread(WeaponCategory category) {
        return switch (category) {
            case SHOTGUN -> 7.0;
            case SMG -> 4.5;
            case SNIPER -> 5.0;
            default -> 4.0;
        };
    }

    private double defaultAdsSpread(WeaponCategory category) {
        return switch (category) {
            case SHOTGUN -> 3.0;
            case SNIPER -> 0.05;
            default -> 0.45;
        };
    }

    /**
     * The SNIPER and default cases scale with range. With max-distance 50, SNIPER starts falloff
     * at 42.5 and other unlisted categories at 35.
     */
    private double defaultFalloffStart(WeaponCategory category, double maxDistance) {
        return switch (category) {
            case SHOTGUN -> 10.0;
            case SMG -> 28.0;
            case PISTOL -> 20.0;
            case SNIPER -> maxDistance * 0.85;
            default -> maxDistance * 0.7;
        };
    }

    private double defaultFalloffEnd(WeaponCategory category, double maxDistance) {
        return switch (category) {
            case SHOTGUN -> Math.max(maxDistance, 28.0);
            case PISTOL -> Math.max(maxDistance, 45.0);
            // For a positive distance this gives 1.2 times the range, so 50 becomes 60. For zero
            // or a negative distance it returns maxDistance itself. The PISTOL case gives at least
            // 45: 30 becomes 45, and 50 stays 50.
            default -> Math.max(maxDistance, maxDistance * 1.2);
        };
    }

    private double defaultFalloffMin(WeaponCategory category) {
        return category == WeaponCategory.SHOTGUN ? 0.35 : 0.55;
    }

    /**
     * Looks only in the active map, so limited or unknown weapons return null. The lookup matches
     * only if normalizeId produces keys in the same form as definition.id().
     */
    public WeaponDefinition get(String id) {
        return activeWeapons.get(WeaponDefinition.normalizeId(id));
    }

    public List<WeaponDefinition> all() {
        return List.copyOf(activeWeapons.values());
    }

    /**
     * Includes the limited weapons as well as the active ones.
     */
    public List<WeaponDefinition> configured() {
        return List.copyOf(configuredWeapons.values());
    }

    public int limitedWeapons() {
        return limitedWeapons;
    }
}
