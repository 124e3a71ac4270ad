/*
 * Maps provider ids to providers and turns a model binding into a stack. The binding's provider id
 * picks the provider. An unknown id, or a provider that yields nothing, drops to the custom model
 * data provider, so create always returns a stack. The LinkedHashMap keeps availability() in
 * registration order.
 */
package it.next.ballisticcore.item;

import it.next.ballisticcore.model.ModelBinding;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Logger;

import org.bukkit.inventory.ItemStack;

public final class ItemProviderRegistry {
    private final Map<String, BallisticItemProvider> providers = new LinkedHashMap<>();
    private final BallisticItemProvider fallback = new CustomModelDataItemProvider();

    public ItemProviderRegistry(Logger logger) {
        register(new VanillaItemProvider());
        // The fallback is also registered under its own id, so bindings can name it directly and
        // it shows up in availability().
        register(fallback);
        register(new NexoItemProvider(logger));
        register(new ItemsAdderItemProvider(logger));
        register(new OraxenItemProvider(logger));
    }

    private void register(BallisticItemProvider provider) {
        providers.put(provider.id(), provider);
    }

    public ItemStack create(ModelBinding binding) {
        BallisticItemProvider provider = providers.getOrDefault(binding.provider(), fallback);
        Optional<ItemStack> item = provider.create(binding);
        if (item.isPresent()) return item.get();
        // If even the fallback yields nothing, a bare stack of the binding's material is returned.
        return fallback.create(binding).orElseGet(() -> new ItemStack(binding.material()));
    }

    public Map<String, Boolean> availability() {
        Map<String, Boolean> result = new LinkedHashMap<>();
        providers.forEach((id, provider) -> result.put(id, provider.available()));
        return result;
    }
}
