package it.next.ballisticcore.item;

import java.util.Optional;
import java.util.logging.Logger;

import org.bukkit.inventory.ItemStack;

/**
 * Resolves Oraxen items through reflection, so the plugin compiles and runs without that dependency
 * present.
 */
public final class OraxenItemProvider extends ReflectiveItemProvider {
    public OraxenItemProvider(Logger logger) {
        super(logger, "Oraxen", "oraxen");
    }

    @Override
    protected Optional<ItemStack> createReflective(String itemId) throws ReflectiveOperationException {
        // Oraxen answers with an item builder, or null for an unknown id.
        Object builder = Class.forName("io.th0rgal.oraxen.api.OraxenItems").getMethod("getItemById", String.class).invoke(null, itemId);
        return buildFromBuilder(builder);
    }
}
