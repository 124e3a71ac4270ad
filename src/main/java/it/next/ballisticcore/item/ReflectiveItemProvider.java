/*
 * Base class for providers that reach another plugin's item API by reflection. create gives empty
 * when that plugin isn't enabled or the binding's item id is blank, and otherwise hands the id to
 * the subclass's createReflective. Any reflection or runtime failure is logged at FINE and turned
 * into empty, which lets the registry fall back.
 */
package it.next.ballisticcore.item;

import it.next.ballisticcore.model.ModelBinding;

import java.lang.reflect.Method;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;

abstract class ReflectiveItemProvider implements BallisticItemProvider {
    private final Logger logger;
    private final String pluginName;
    private final String id;

    ReflectiveItemProvider(Logger logger, String pluginName, String id) {
        this.logger = logger;
        this.pluginName = pluginName;
        this.id = id;
    }

    @Override public String id() { return id; }

    @Override
    public boolean available() {
        // This check runs on every create call, so a plugin enabled or disabled while the server
        // runs takes effect without registering again.
        return Bukkit.getPluginManager().isPluginEnabled(pluginName);
    }

    @Override
    public Optional<ItemStack> create(ModelBinding binding) {
        if (!available() || binding.itemId().isBlank()) return Optional.empty();
        try {
            return createReflective(binding.itemId());
        } catch (ReflectiveOperationException | RuntimeException exception) {
            logger.log(Level.FINE, "[BallisticCore] Could not create " + id + " item '" + binding.itemId() + "'.", exception);
            return Optional.empty();
        }
    }

    protected abstract Optional<ItemStack> createReflective(String itemId) throws ReflectiveOperationException;

    /**
     * Accepts a ready ItemStack, which is cloned, or any object with a public no-argument build
     * method that returns one. A null builder, or a build result that isn't a stack, gives empty.
     */
    protected Optional<ItemStack> buildFromBuilder(Object builder) throws ReflectiveOperationException {
        if (builder == null) return Optional.empty();
        if (builder instanceof ItemStack itemStack) return Optional.of(itemStack.clone());
        Method build = builder.getClass().getMethod("build");
        Object item = build.invoke(builder);
        return item instanceof ItemStack built ? Optional.of(built.clone()) : Optional.empty();
    }
}
