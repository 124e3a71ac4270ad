/*
 * Exposes license management as a command. It shows the status by default and for any unknown
 * subcommand. The activate, validate, deactivate and transfer subcommands each call an
 * asynchronous method on the plugin's license service. When that call completes, reportAndReload
 * switches to the server's main thread, reloads the plugin's ballistic data and then prints the
 * resulting status, so the loaded data follows the new license state.
 */
package it.next.ballisticcore.command;

import it.next.ballisticcore.BallisticCorePlugin;
import it.next.ballisticcore.license.LicenseStatus;

import java.time.Instant;
import java.util.List;
import java.util.Locale;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public final class LicenseCommand implements CommandExecutor, TabCompleter {
    private final BallisticCorePlugin plugin;

    public LicenseCommand(BallisticCorePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String sub = args.length == 0 ? "status" : args[0].toLowerCase(Locale.ROOT);
        switch (sub) {
            case "activate" -> {
                if (args.length < 2) {
                    sender.sendMessage("Usage: /bclicense activate <license-key>");
                    return true;
                }
                sender.sendMessage("Activating license...");
                // The command returns at once; the sender hears the outcome only when the future
                // completes.
                plugin.licenseService().activateAsync(args[1]).thenAccept(status -> reportAndReload(sender, status));
            }
            case "validate" -> {
                sender.sendMessage("Validating license...");
                plugin.licenseService().validateAsync().thenAccept(status -> reportAndReload(sender, status));
            }
            case "deactivate" -> {
                sender.sendMessage("Deactivating license...");
                plugin.licenseService().deactivateAsync().thenAccept(status -> reportAndReload(sender, status));
            }
            case "transfer" -> {
                sender.sendMessage("Requesting license transfer...");
                plugin.licenseService().transferAsync().thenAccept(status -> reportAndReload(sender, status));
            }
            // Reads the status synchronously and prints it without reloading anything.
            default -> report(sender, plugin.licenseService().status());
        }
        return true;
    }

    /**
     * The future may complete off the main thread, so the reload and the report run together as
     * one scheduled main-thread task, reload first.
     */
    private void reportAndReload(CommandSender sender, LicenseStatus status) {
        plugin.getServer().getScheduler().runTask(plugin, () -> {
            plugin.reloadBallisticData();
            report(sender, status);
        });
    }

    private void report(CommandSender sender, LicenseStatus status) {
        sender.sendMessage("Edition: " + plugin.licenseService().edition());
        sender.sendMessage("Status: " + status.message());
        sender.sendMessage("Server fingerprint: " + plugin.licenseService().fingerprint());
        // A grace time of zero or less means there is none, so the line is omitted; otherwise the
        // epoch millis print as an ISO-8601 instant.
        if (status.graceUntilEpochMillis() > 0L) {
            sender.sendMessage("Grace until: " + Instant.ofEpochMilli(status.graceUntilEpochMillis()));
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return args.length == 1 ? List.of("status", "activate", "validate", "deactivate", "transfer") : List.of();
    }
}
