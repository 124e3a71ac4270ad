package it.next.ballisticcore.item;

import it.next.ballisticcore.model.ModelBinding;

import java.util.Optional;

import org.bukkit.inventory.ItemStack;

/**
 * Always available; builds the binding's plain material and ignores its custom model data.
 */
public final class VanillaItemProvider implements BallisticItemProvider {
    @Override public String id() { return "vanilla"; }
    @Override public boolean available() { return true; }

    @Override
    public Optional<ItemStack> create(ModelBinding binding) {
        return Optional.of(new ItemStack(binding.material()));
    }
}
