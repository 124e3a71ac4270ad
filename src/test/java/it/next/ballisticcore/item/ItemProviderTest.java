/*
 * Checks the item each provider binding builds, first with the ItemsAdder, Nexo and Oraxen plugins
 * absent and then with them enabled. give runs a console give and takes the result from slot 0.
 * assertBuilt compares the material and the custom model data.
 */
package it.next.ballisticcore.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.nexomc.nexo.api.NexoItems;
import dev.lone.itemsadder.api.CustomStack;

import it.next.ballisticcore.ServerTest;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class ItemProviderTest extends ServerTest {
    private ItemStack give(String type, String id) {
        console("bcitems give Alex " + type + " " + id);
        ItemStack item = alex.getInventory().getItem(0);
        // Emptying slot 0 makes the next give land in slot 0 again.
        alex.getInventory().setItem(0, null);
        return item;
    }

    private void assertBuilt(Material material, int customModelData, ItemStack item) {
        assertEquals(material, item.getType());
        assertEquals(customModelData, item.getItemMeta().getCustomModelData());
    }

    /** Without their plug-ins, ItemsAdder, Nexo and Oraxen bindings fall back to material and custom model data. */
    @Test
    void bindingsFallBackWithoutTheirPlugins() {
        assertBuilt(Material.CROSSBOW, 7001, give("weapon", "pistol"));
        // assault_rifle is bound to vanilla, which sets no custom model data.
        assertFalse(give("weapon", "assault_rifle").getItemMeta().hasCustomModelData(), "vanilla sets no custom model data");
        ItemStack sniper = give("weapon", "sniper");
        assertBuilt(Material.CROSSBOW, 7005, sniper);
        // The fallback item still carries its weapon id.
        assertEquals("sniper", plugin.itemFactory().weaponId(sniper));
        assertBuilt(Material.IRON_CHESTPLATE, 7100, give("armor", "ballistic_vest"));
        assertBuilt(Material.SHIELD, 7206, give("utility", "riot_shield"));
    }

    /** An enabled plug-in that knows the id builds the item, from a finished stack or a builder; one that doesn't falls back. */
    @Test
    void enabledPluginsBuildTheItemsTheyKnow() {
        // ItemsAdder is given the namespaced id, while Nexo is given the plain id.
        CustomStack.register("ballisticcore:sniper", new ItemStack(Material.STONE));
        NexoItems.register("ballistic_vest", new ItemStack(Material.LEAD));
        for (String name : new String[] {"ItemsAdder", "Nexo", "Oraxen"}) server.getPluginManager().enable(name);
        // The fifth status line is the provider map, and all five providers are now true.
        assertEquals("Item providers: {vanilla=true, custom_model_data=true, nexo=true, itemsadder=true, oraxen=true}", console("ballisticcore").get(4));
        ItemStack sniper = give("weapon", "sniper");
        // The material comes from the registered stack, but the display name and ammo count are
        // still added.
        assertEquals(Material.STONE, sniper.getType());
        assertEquals("Bolt Sniper", StandInServer.plain(sniper.getItemMeta().displayName()));
        assertEquals(5, plugin.itemFactory().ammo(sniper));
        ItemStack vest = give("armor", "ballistic_vest");
        assertEquals(Material.LEAD, vest.getType());
        assertEquals(40, plugin.itemFactory().armorDurability(vest));
        // No plugin registered riot_shield, so it still falls back to shield 7206.
        assertBuilt(Material.SHIELD, 7206, give("utility", "riot_shield"));
    }
}
