// Stand-in for ItemsAdder's dev.lone.itemsadder.api.CustomStack: it knows only the items
// registered with it.
package dev.lone.itemsadder.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.inventory.ItemStack;

public class CustomStack {
    private static final Map<String, ItemStack> ITEMS = new ConcurrentHashMap<>();
    private final ItemStack itemStack;

    private CustomStack(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    /** Stand-in only: makes an item known under its namespaced id. */
    public static void register(String namespacedId, ItemStack item) {
        ITEMS.put(namespacedId, item.clone());
    }

    public static CustomStack getInstance(String namespacedId) {
        ItemStack item = ITEMS.get(namespacedId);
        return item == null ? null : new CustomStack(item);
    }

    public ItemStack getItemStack() {
        return itemStack;
    }
}
