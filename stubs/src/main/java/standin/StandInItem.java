// Stand-in for a Paper server's dropped item entity.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's Item, it has no setItemStack or pickup delay.
 */
public final class StandInItem extends StandInEntity implements Item {
    private final ItemStack stack;

    public StandInItem(Location location, ItemStack stack) {
        super("Item", location, 0.25D, 0.25D);
        this.stack = stack.clone();
    }

    @Override
    public ItemStack getItemStack() {
        return stack;
    }
}
