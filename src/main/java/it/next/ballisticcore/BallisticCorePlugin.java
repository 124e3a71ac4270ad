/*
 * Sets up the plugin: it writes the default config and data files, builds the item keys, item
 * factory, registries, license service and model exporter, then starts licensing, loads the data
 * files, and registers commands and listeners. Startup and the bcreload command both fill the
 * registries through reloadBallisticData. Commands and listeners reach these shared instances
 * through the accessor methods. The order in onEnable matters: the license service must exist and
 * be started before the weapon registry is loaded, because loading takes its edition.
 */
package it.next.ballisticcore;

import it.next.ballisticcore.combat.CombatListener;
import it.next.ballisticcore.combat.UtilityListener;
import it.next.ballisticcore.command.BallisticCoreCommand;
import it.next.ballisticcore.command.ItemCatalogCommand;
import it.next.ballisticcore.command.LicenseCommand;
import it.next.ballisticcore.command.ModelCommand;
import it.next.ballisticcore.edition.EditionLimiter;
import it.next.ballisticcore.item.BallisticItemFactory;
import it.next.ballisticcore.item.BallisticKeys;
import it.next.ballisticcore.item.ItemProviderRegistry;
import it.next.ballisticcore.license.LicenseService;
import it.next.ballisticcore.models.ModelPackExporter;
import it.next.ballisticcore.registry.AmmoRegistry;
import it.next.ballisticcore.registry.ArmorRegistry;
import it.next.ballisticcore.registry.UtilityRegistry;
import it.next.ballisticcore.registry.WeaponRegistry;

import java.io.File;
import java.util.List;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.plugin.java.JavaPlugin;

public final class BallisticCorePlugin extends JavaPlugin {
    private EditionLimiter editionLimiter;
    private LicenseService licenseService;
    private WeaponRegistry weaponRegistry;
    private AmmoRegistry ammoRegistry;
    private ArmorRegistry armorRegistry;
    private UtilityRegistry utilityRegistry;
    private BallisticItemFactory itemFactory;
    private ItemProviderRegistry itemProviders;
    private ModelPackExporter modelPackExporter;
    private CombatListener combatListener;
    private UtilityListener utilityListener;

    @Override
    public void onEnable() {
        // The default config must be on disk and loaded first, because saveMissingResources reads
        // models.import-directory from it.
        saveDefaultConfig();
        saveMissingResources();
        BallisticKeys keys = new BallisticKeys(this);
        this.itemProviders = new ItemProviderRegistry(getLogger());
        this.itemFactory = new BallisticItemFactory(keys, itemProviders);
        // When edition.lite-weapon-limit is absent, the limit passed to the limiter is 5.
        this.editionLimiter = new EditionLimiter(getConfig().getInt("edition.lite-weapon-limit", 5));
        this.licenseService = new LicenseService(this, getConfig());
        this.weaponRegistry = new WeaponRegistry(getLogger(), editionLimiter);
        this.ammoRegistry = new AmmoRegistry(getLogger());
        this.armorRegistry = new ArmorRegistry(getLogger());
        this.utilityRegistry = new UtilityRegistry(getLogger());
        // Both directories are resolved inside the plugin data folder, so a configured value such
        // as "import/models" becomes a subfolder there.
        this.modelPackExporter = new ModelPackExporter(
                new File(getDataFolder(), getConfig().getString("models.import-directory", "import/models")),
                new File(getDataFolder(), getConfig().getString("models.export-directory", "generated/models")));

        // Started before reloadBallisticData, which reads licenseService.edition() to load
        // weapons.
        licenseService.start();
        reloadBallisticData();
        registerCommands();
        // The same keys instance is given to the item factory and both listeners, so they read and
        // write the same item tags.
        registerListeners(keys);
        getLogger().info("[BallisticCore] Enabled as " + licenseService.edition() + ".");
    }

    @Override
    public void onDisable() {
        // utilityListener is only assigned in registerListeners, so it is still null if enabling
        // stopped before that step.
        if (utilityListener != null) utilityListener.cleanup();
    }

    public void reloadBallisticData() {
        // The config is re-read first, so bcreload picks up edits to models.default-provider and
        // the other settings before the files are parsed.
        reloadConfig();
        String defaultProvider = getConfig().getString("models.default-provider", "custom_model_data");
        // Only the weapon registry receives the edition, so a license change takes effect on
        // weapons at the next reload.
        weaponRegistry.load(new File(getDataFolder(), "weapons.yml"), licenseService.edition(), defaultProvider);
        ammoRegistry.load(new File(getDataFolder(), "ammo.yml"), defaultProvider);
        armorRegistry.load(new File(getDataFolder(), "armor.yml"), defaultProvider);
        utilityRegistry.load(new File(getDataFolder(), "utility.yml"), defaultProvider);
    }

    private void saveMissingResources() {
        // Each bundled file is copied only when it is absent, so edited copies in the data folder
        // are kept across restarts.
        for (String resource : List.of("weapons.yml", "ammo.yml", "armor.yml", "utility.yml")) {
            File file = new File(getDataFolder(), resource);
            if (!file.exists()) saveResource(resource, false);
        }
        // Only the import directory is created here; the export directory is left to whatever
        // writes into it.
        new File(getDataFolder(), getConfig().getString("models.import-directory", "import/models")).mkdirs();
    }

    private void registerCommands() {
        setExecutor("ballisticcore", new BallisticCoreCommand(this));
        // Reloads the config and all four data files, then reports the edition that was in effect
        // for the weapon load.
        setExecutor("bcreload", (sender, command, label, args) -> {
            reloadBallisticData();
            sender.sendMessage("Ballistic Core reloaded as " + licenseService.edition() + ".");
            return true;
        });
        setExecutor("bcitems", new ItemCatalogCommand(this));
        setExecutor("bcbench", (sender, command, label, args) -> {
            sender.sendMessage("Hold a Ballistic Core weapon and use attachments from your inventory. GUI workbench is reserved for the premium model pack workflow.");
            return true;
        });
        setExecutor("bclicense", new LicenseCommand(this));
        setExecutor("bcmodels", new ModelCommand(this));
    }

    /**
     * getCommand returns null when a name is not declared in plugin.yml; the method logs a warning
     * and skips it instead of failing the whole enable.
     */
    private void setExecutor(String name, CommandExecutor executor) {
        PluginCommand command = getCommand(name);
        if (command == null) {
            getLogger().warning("[BallisticCore] Command missing from plugin.yml: " + name);
            return;
        }
        command.setExecutor(executor);
        // Executors that also implement TabCompleter are registered for tab completion, so command
        // classes get both from one object.
        if (executor instanceof TabCompleter completer) command.setTabCompleter(completer);
    }

    private void registerListeners(BallisticKeys keys) {
        this.combatListener = new CombatListener(this, keys);
        this.utilityListener = new UtilityListener(this, keys);
        getServer().getPluginManager().registerEvents(combatListener, this);
        getServer().getPluginManager().registerEvents(utilityListener, this);
    }

    /**
     * The accessors return the single instances built in onEnable; they are null if called before
     * enabling reaches that point.
     */
    public LicenseService licenseService() {
        return licenseService;
    }

    public WeaponRegistry weaponRegistry() {
        return weaponRegistry;
    }

    public AmmoRegistry ammoRegistry() {
        return ammoRegistry;
    }

    public ArmorRegistry armorRegistry() {
        return armorRegistry;
    }

    public UtilityRegistry utilityRegistry() {
        return utilityRegistry;
    }

    public BallisticItemFactory itemFactory() {
        return itemFactory;
    }

    public ItemProviderRegistry itemProviders() {
        return itemProviders;
    }

    public ModelPackExporter modelPackExporter() {
        return modelPackExporter;
    }
}
