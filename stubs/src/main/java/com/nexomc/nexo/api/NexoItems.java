// Stand-in for Nexo's com.nexomc.nexo.api.NexoItems: it knows only the items registered with it.
package com.nexomc.nexo.api;

import com.nexomc.nexo.items.ItemBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.inventory.ItemStack;

public final class NexoItems {
    private static final Map<String, ItemStack> ITEMS = new ConcurrentHashMap<>();

    private NexoItems() {
    }

    /** Stand-in only: makes an item known under its id. */
    public static void register(String id, ItemStack item) {
        ITEMS.put(id, item.clone());
    }

    public static ItemBuilder itemFromId(String id) {
        ItemStack item = ITEMS.get(id);
        return item == null ? null : new ItemBuilder(item);
    }
}
