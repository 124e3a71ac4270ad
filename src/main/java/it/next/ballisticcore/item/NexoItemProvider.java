package it.next.ballisticcore.item;

import java.util.Optional;
import java.util.logging.Logger;

import org.bukkit.inventory.ItemStack;

/**
 * Resolves Nexo items through reflection, so the plugin compiles and runs without that dependency
 * present.
 */
public final class NexoItemProvider extends ReflectiveItemProvider {
    public NexoItemProvider(Logger logger) {
        super(logger, "Nexo", "nexo");
    }

    @Override
    protected Optional<ItemStack> createReflective(String itemId) throws ReflectiveOperationException {
        // Nexo answers with an item builder, or null for an unknown id.
        Object builder = Class.forName("com.nexomc.nexo.api.NexoItems").getMethod("itemFromId", String.class).invoke(null, itemId);
        return buildFromBuilder(builder);
    }
}
