// Stand-in for a Paper server's player inventory: 36 slots (slot 0 is the main hand), a
// chestplate and an off hand. Stacks go in as copies and come out live, as Paper's mirrors do.
package standin;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class StandInInventory implements PlayerInventory {
    private static final int MAX_STACK = 64;
    private final ItemStack[] slots = new ItemStack[36];
    private ItemStack chestplate;
    private ItemStack offHand;

    private static ItemStack present(ItemStack item) {
        return item == null || item.isEmpty() ? null : item;
    }

    private static ItemStack copy(ItemStack item) {
        return item == null ? null : item.clone();
    }

    /** Fills similar stacks first, then empty slots; what does not fit comes back by argument index. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftovers = new HashMap<>();
        for (int index = 0; index < items.length; index++) {
            int remaining = items[index].getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int slot = 0; slot < slots.length && remaining > 0; slot++) {
                    ItemStack current = present(slots[slot]);
                    if (pass == 0 ? current == null || !current.isSimilar(items[index]) : current != null) continue;
                    if (current == null) {
                        current = slots[slot] = items[index].clone();
                        current.setAmount(0);
                    }
                    // Every stack fills to 64 here, where Paper caps each item at its own maximum,
                    // such as 1 for tools or 16 for snowballs.
                    int moved = Math.min(remaining, MAX_STACK - current.getAmount());
                    current.setAmount(current.getAmount() + moved);
                    remaining -= moved;
                }
            }
            if (remaining > 0) {
                ItemStack leftover = items[index].clone();
                leftover.setAmount(remaining);
                leftovers.put(index, leftover);
            }
        }
        return leftovers;
    }

    @Override
    public ItemStack getItem(int index) {
        return present(slots[index]);
    }

    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = copy(item);
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public ItemStack getItemInMainHand() {
        // Slot 0 is always the main hand here, while Paper reads whichever hotbar slot is
        // selected.
        ItemStack item = present(slots[0]);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    @Override
    public ItemStack getItemInOffHand() {
        ItemStack item = present(offHand);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    @Override
    public void setItemInOffHand(ItemStack item) {
        offHand = copy(item);
    }

    @Override
    public ItemStack getChestplate() {
        return present(chestplate);
    }

    @Override
    public void setChestplate(ItemStack item) {
        chestplate = copy(item);
    }
}
