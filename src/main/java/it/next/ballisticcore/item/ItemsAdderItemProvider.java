/*
 * Looks up an item by id in the plugin named in the constructor, through reflection, so this code
 * has no compile-time dependency on that plugin's API. An unknown id or a result that is not an
 * ItemStack gives empty. A found stack is cloned before it is returned.
 */
package it.next.ballisticcore.item;

import java.util.Optional;
import java.util.logging.Logger;

import org.bukkit.inventory.ItemStack;

public final class ItemsAdderItemProvider extends ReflectiveItemProvider {
    public ItemsAdderItemProvider(Logger logger) {
        super(logger, "ItemsAdder", "itemsadder");
    }

    @Override
    protected Optional<ItemStack> createReflective(String itemId) throws ReflectiveOperationException {
        Class<?> customStack = Class.forName("dev.lone.itemsadder.api.CustomStack");
        Object stack = customStack.getMethod("getInstance", String.class).invoke(null, itemId);
        if (stack == null) return Optional.empty();
        Object item = stack.getClass().getMethod("getItemStack").invoke(stack);
        return item instanceof ItemStack itemStack ? Optional.of(itemStack.clone()) : Optional.empty();
    }
}
