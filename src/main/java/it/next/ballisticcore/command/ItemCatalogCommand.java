/*
 * Implements an item catalog command. With no arguments or "list", it prints the ids in the
 * weapon, ammo, armor and utility registries. With "give <player> <type> <id> [amount]", it builds
 * the item through the plugin's item factory and hands it to an online player. Tab completion
 * offers the subcommands, then the four type names, then the ids of the chosen type from the same
 * registries.
 */
package it.next.ballisticcore.command;

import it.next.ballisticcore.BallisticCorePlugin;
import it.next.ballisticcore.model.AmmoDefinition;
import it.next.ballisticcore.model.ArmorDefinition;
import it.next.ballisticcore.model.UtilityDefinition;
import it.next.ballisticcore.model.WeaponDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class ItemCatalogCommand implements CommandExecutor, TabCompleter {
    private final BallisticCorePlugin plugin;

    public ItemCatalogCommand(BallisticCorePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0 || args[0].equalsIgnoreCase("list")) {
            sender.sendMessage("Weapons: " + plugin.weaponRegistry().all().stream().map(WeaponDefinition::id).toList());
            sender.sendMessage("Ammo: " + plugin.ammoRegistry().all().stream().map(AmmoDefinition::id).toList());
            sender.sendMessage("Armor: " + plugin.armorRegistry().all().stream().map(ArmorDefinition::id).toList());
            sender.sendMessage("Utility: " + plugin.utilityRegistry().all().stream().map(UtilityDefinition::id).toList());
            return true;
        }

        // Any first argument other than list or give, or a give with fewer than four arguments,
        // only prints the usage line.
        if (!args[0].equalsIgnoreCase("give") || args.length < 4) {
            sender.sendMessage("Usage: /bcitems give <player> <weapon|ammo|armor|utility> <id> [amount]");
            return true;
        }

        // Matches the exact name, so partial names are not found and only online players can
        // receive items.
        Player target = Bukkit.getPlayerExact(args[1]);
        if (target == null) {
            sender.sendMessage("Player not found.");
            return true;
        }

        String type = args[2].toLowerCase(Locale.ROOT);
        String id = args[3];
        // Without a fifth argument, one item is given; parseAmount turns bad or non-positive input
        // into 1.
        int amount = args.length >= 5 ? parseAmount(args[4]) : 1;

        // A null result covers both an unknown type and an unknown id, hence the shared message.
        ItemStack item = createItem(type, id, amount);
        if (item == null) {
            sender.sendMessage("Unknown " + type + " id: " + id);
            return true;
        }

        // addItem returns whatever didn't fit. Each leftover stack is dropped at the player's feet
        // so nothing is lost. It may lower the stack's amount, so that is read first.
        int given = item.getAmount();
        target.getInventory().addItem(item).values().forEach(leftover -> target.getWorld().dropItemNaturally(target.getLocation(), leftover));
        // Reports the stack's own amount, which for non-ammo types is whatever the factory
        // produced, not the requested amount.
        sender.sendMessage("Given " + given + "x " + id + " to " + target.getName() + ".");
        return true;
    }

    /**
     * Only ammo receives the amount; weapon, armor and utility stacks come from the factory with
     * their own sizes.
     */
    private ItemStack createItem(String type, String id, int amount) {
        return switch (type) {
            case "weapon" -> {
                WeaponDefinition weapon = plugin.weaponRegistry().get(id);
                yield weapon == null ? null : plugin.itemFactory().weapon(weapon);
            }
            case "ammo" -> {
                AmmoDefinition ammo = plugin.ammoRegistry().get(id);
                yield ammo == null ? null : plugin.itemFactory().ammo(ammo, amount);
            }
            case "armor" -> {
                ArmorDefinition armor = plugin.armorRegistry().get(id);
                yield armor == null ? null : plugin.itemFactory().armor(armor);
            }
            case "utility" -> {
                UtilityDefinition utility = plugin.utilityRegistry().get(id);
                yield utility == null ? null : plugin.itemFactory().utility(utility);
            }
            default -> null;
        };
    }

    /**
     * Clamps to at least 1: "0" and "-5" both give 1, and so does "abc".
     */
    private int parseAmount(String value) {
        try {
            return Math.max(1, Integer.parseInt(value));
        } catch (NumberFormatException ignored) {
            return 1;
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) return List.of("list", "give");
        // The second argument, the player name, gets no suggestions and falls through to the empty
        // list.
        if (args.length == 3 && args[0].equalsIgnoreCase("give")) return List.of("weapon", "ammo", "armor", "utility");
        // The type argument is matched case-insensitively, the same way onCommand lowercases it.
        if (args.length == 4 && args[0].equalsIgnoreCase("give")) return ids(args[2]);
        return List.of();
    }

    private List<String> ids(String type) {
        return switch (type.toLowerCase(Locale.ROOT)) {
            case "weapon" -> plugin.weaponRegistry().all().stream().map(WeaponDefinition::id).toList();
            case "ammo" -> plugin.ammoRegistry().all().stream().map(AmmoDefinition::id).toList();
            case "armor" -> plugin.armorRegistry().all().stream().map(ArmorDefinition::id).toList();
            case "utility" -> plugin.utilityRegistry().all().stream().map(UtilityDefinition::id).toList();
            default -> new ArrayList<>();
        };
    }
}
