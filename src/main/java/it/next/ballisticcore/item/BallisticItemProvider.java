/*
 * Item source contract: a registry id, a readiness check, and an optional stack built from a
 * binding.
 */
package it.next.ballisticcore.item;

import it.next.ballisticcore.model.ModelBinding;

import java.util.Optional;

import org.bukkit.inventory.ItemStack;

public interface BallisticItemProvider {
    String id();
    boolean available();
    Optional<ItemStack> create(ModelBinding binding);
}
