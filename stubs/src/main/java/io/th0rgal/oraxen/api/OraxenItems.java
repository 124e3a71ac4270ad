// Stand-in for Oraxen's io.th0rgal.oraxen.api.OraxenItems: it knows only the items registered with it.
package io.th0rgal.oraxen.api;

import io.th0rgal.oraxen.items.ItemBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.inventory.ItemStack;

public final class OraxenItems {
    private static final Map<String, ItemStack> ITEMS = new ConcurrentHashMap<>();

    private OraxenItems() {
    }

    /** Stand-in only: makes an item known under its id. */
    public static void register(String id, ItemStack item) {
        ITEMS.put(id, item.clone());
    }

    public static ItemBuilder getItemById(String id) {
        ItemStack item = ITEMS.get(id);
        return item == null ? null : new ItemBuilder(item);
    }
}
