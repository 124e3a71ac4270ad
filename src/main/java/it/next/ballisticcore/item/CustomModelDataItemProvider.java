/*
 * Provider that is always available: it makes a stack of the binding's material and sets the
 * custom model data on the meta only when that value is positive. It never returns empty, which
 * lets the registry use it as its last resort.
 */
package it.next.ballisticcore.item;

import it.next.ballisticcore.model.ModelBinding;

import java.util.Optional;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class CustomModelDataItemProvider implements BallisticItemProvider {
    @Override public String id() { return "custom_model_data"; }
    @Override public boolean available() { return true; }

    @Override
    public Optional<ItemStack> create(ModelBinding binding) {
        ItemStack item = new ItemStack(binding.material());
        ItemMeta meta = item.getItemMeta();
        if (meta != null && binding.customModelData() > 0) {
            meta.setCustomModelData(binding.customModelData());
            item.setItemMeta(meta);
        }
        return Optional.of(item);
    }
}
