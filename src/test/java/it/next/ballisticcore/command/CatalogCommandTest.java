/*
 * Tests the item-catalog commands end to end through the server console: ballisticcore status,
 * bcitems list and give, bcreload, tab completion and bcbench. The tests expect the plugin to be
 * enabled as LITE with its default data files. They check command replies, the plugin log, and the
 * items in Alex's inventory or dropped in the world. Several tests rewrite weapons.yml or
 * config.yml and then reload, so the checks that follow read from the changed files. LITE turns 7
 * configured weapons into 5 active and 2 limited.
 */
package it.next.ballisticcore.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.next.ballisticcore.ServerTest;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import standin.StandInItem;
import standin.StandInServer;

class CatalogCommandTest extends ServerTest {
    /**
     * The five active weapon ids in catalog order. The list test and the LITE test both compare
     * against it.
     */
    private static final String ACTIVE = "Weapons: [pistol, shotgun, knife, assault_rifle, sniper]";

    @Test
    void enableWritesTheDataFilesAndStartsAsLite() {
        // "import/models" is a folder, and File.exists accepts a folder as well as a file.
        for (String file : List.of("config.yml", "weapons.yml", "ammo.yml", "armor.yml", "utility.yml", "import/models")) {
            assertTrue(new File(dataFolder(), file).exists(), file);
        }
        assertTrue(log.contains("[BallisticCore] Loaded 5 active weapon(s) (2 limited by LITE)."), log.toString());
        assertTrue(log.contains("[BallisticCore] Enabled as LITE."), log.toString());
    }

    @Test
    void statusReportsVersionEditionRegistriesAndProviders() {
        // The map shows only vanilla and custom_model_data as true, because the Nexo, ItemsAdder
        // and Oraxen plugins are not enabled here.
        assertEquals(List.of("Ballistic Core 1.0.0", "Edition: LITE", "Weapons: 5 active / 7 configured / 2 limited",
                "Ammo: 4, armor: 1, utility: 7", "Item providers: {vanilla=true, custom_model_data=true, nexo=false, itemsadder=false, oraxen=false}"),
                console("ballisticcore"));
    }

    @Test
    void listShowsTheIdsOfEachRegistry() {
        List<String> expected = List.of(ACTIVE, "Ammo: [9mm, 12_gauge, rifle_556, sniper_762]", "Armor: [ballistic_vest]",
                "Utility: [taser, handcuffs, cutters, frag_grenade, stun_grenade, c4, riot_shield]");
        assertEquals(expected, console("bcitems"));
        // A bare bcitems gives the same reply as bcitems list.
        assertEquals(expected, console("bcitems list"));
    }

    /** Lite keeps weapons past the limit out of the catalog; entries skipped or failing to parse take no slot. */
    @Test
    void liteActivatesOnlyTheFirstWeaponsThatLoad() throws Exception {
        // smg is configured but lies past the LITE limit, so give reports it as unknown.
        assertEquals("Unknown weapon id: smg", console("bcitems give Alex weapon smg").get(0));
        // Puts two entries ahead of the shipped file: one without a material and one with an
        // invalid material. The active list still matches ACTIVE, so neither entry took a slot.
        Files.writeString(dataFolder().toPath().resolve("weapons.yml"), "no_material:\n  category: PISTOL\nbroken:\n  category: PISTOL\n"
                + "  material: NOT_A_MATERIAL\n" + resource("weapons.yml"));
        console("bcreload");
        assertEquals(ACTIVE, console("bcitems").get(0));
        assertTrue(log.stream().anyMatch(line -> line.startsWith("[BallisticCore] Failed to load weapon 'broken'")));
    }

    @Test
    void reloadRereadsTheConfigAndTheDataFiles() throws Exception {
        Path folder = dataFolder().toPath();
        String weapons = resource("weapons.yml");
        // Keeps the file from "shotgun:" onward, which drops pistol. The freed slot lets smg in as
        // the fifth active weapon.
        Files.writeString(folder.resolve("weapons.yml"), weapons.substring(weapons.indexOf("shotgun:")));
        // Changing the provider lets the check on the shotgun's meta prove that config.yml was
        // read again.
        Files.writeString(folder.resolve("config.yml"), Files.readString(folder.resolve("config.yml")).replace("default-provider: custom_model_data", "default-provider: vanilla"));
        assertEquals(List.of("Ballistic Core reloaded as LITE."), console("bcreload"));
        assertEquals("Weapons: [shotgun, knife, assault_rifle, sniper, smg]", console("bcitems").get(0));
        console("bcitems give Alex weapon shotgun");
        assertTrue(!alex.getInventory().getItem(0).getItemMeta().hasCustomModelData(), "the reloaded default provider is vanilla");
    }

    @Test
    void giveBuildsTheItemIntoTheInventory() {
        // The id is matched ignoring case, so "Pistol" finds pistol.
        assertEquals(List.of("Given 1x Pistol to Alex."), console("bcitems give Alex weapon Pistol"));
        ItemStack pistol = alex.getInventory().getItemInMainHand();
        ItemMeta meta = pistol.getItemMeta();
        assertEquals("M9 Pistol", StandInServer.plain(meta.displayName()));
        assertEquals(List.of("PISTOL", "Ammo: 15 / 15", "Damage: 6", "Range: 40"), meta.lore().stream().map(StandInServer::plain).toList());
        assertEquals("pistol", plugin.itemFactory().weaponId(pistol));
        assertEquals(15, plugin.itemFactory().ammo(pistol));
        // An amount of 500 yields 16, and the non-numeric amount "none" yields 1. The ammo lands
        // in slot 1 because the pistol holds slot 0.
        assertEquals(List.of("Given 16x 9mm to Alex."), console("bcitems give Alex ammo 9mm 500"));
        assertEquals("9mm", plugin.itemFactory().ammoType(alex.getInventory().getItem(1)));
        assertEquals(List.of("Given 1x 9mm to Alex."), console("bcitems give Alex ammo 9mm none"));
    }

    @Test
    void giveAnswersBadArguments() {
        assertEquals(List.of("Usage: /bcitems give <player> <weapon|ammo|armor|utility> <id> [amount]"), console("bcitems give Alex weapon"));
        assertEquals(List.of("Player not found."), console("bcitems give Nobody ammo 9mm"));
        assertEquals(List.of("Unknown weapon id: nope"), console("bcitems give Alex weapon nope"));
        // An unknown item type gets its own message, which repeats the type the user typed.
        assertEquals(List.of("Unknown gun id: pistol"), console("bcitems give Alex gun pistol"));
    }

    @Test
    void giveDropsWhatDoesNotFitAtThePlayersFeet() {
        // Full stacks of stone in every slot leave no room for the vest.
        for (int slot = 0; slot < alex.getInventory().getSize(); slot++) {
            alex.getInventory().setItem(slot, new ItemStack(Material.STONE, 64));
        }
        console("bcitems give Alex armor ballistic_vest");
        // The dropped vest is the last entity added to the world.
        StandInItem dropped = (StandInItem) server.world().entities().get(server.world().entities().size() - 1);
        assertEquals("ballistic_vest", plugin.itemFactory().armorId(dropped.getItemStack()));
        assertEquals(0.0D, dropped.getLocation().distance(alex.getLocation()));
    }

    @Test
    void tabCompletionOffersSubcommandsTypesAndIds() {
        assertEquals(List.of("list", "give"), server.tabComplete(server.console(), "bcitems "));
        // No suggestions are offered for the player-name argument.
        assertEquals(List.of(), server.tabComplete(server.console(), "bcitems give "));
        assertEquals(List.of("weapon", "ammo", "armor", "utility"), server.tabComplete(server.console(), "bcitems give Alex "));
        // The type is matched ignoring case, so "Armor" finds the armor ids.
        assertEquals(List.of("ballistic_vest"), server.tabComplete(server.console(), "bcitems give Alex Armor "));
        assertEquals(List.of("status", "activate", "validate", "deactivate", "transfer"), server.tabComplete(server.console(), "bclicense "));
        assertEquals(List.of("import", "export"), server.tabComplete(server.console(), "bcmodels "));
        assertEquals(List.of("vanilla", "itemsadder", "nexo", "oraxen"), server.tabComplete(server.console(), "bcmodels export "));
    }

    @Test
    void benchAnswersConsoleAndPlayers() {
        String bench = "Hold a Ballistic Core weapon and use attachments from your inventory. GUI workbench is reserved for the premium model pack workflow.";
        assertEquals(List.of(bench), console("bcbench"));
        // A player gets the same reply as the console.
        server.dispatch(alex, "bcbench");
        assertEquals(List.of(bench), alex.messages());
    }
}
