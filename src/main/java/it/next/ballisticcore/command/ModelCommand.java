/*
 * Runs the model pack exporter. "import" writes the models.yml mapping for the model files under
 * the import directory; "export [provider]" writes that provider's layout, vanilla when none is
 * given. Each prints the result's message, count and ids; a failed write is reported to the
 * sender.
 */
package it.next.ballisticcore.command;

import it.next.ballisticcore.BallisticCorePlugin;
import it.next.ballisticcore.models.ModelImportResult;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public final class ModelCommand implements CommandExecutor, TabCompleter {
    private final BallisticCorePlugin plugin;

    public ModelCommand(BallisticCorePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String sub = args.length == 0 ? "" : args[0].toLowerCase(Locale.ROOT);
        if (!sub.equals("import") && !sub.equals("export")) {
            sender.sendMessage("Usage: /bcmodels <import|export [vanilla|itemsadder|nexo|oraxen]>");
            return true;
        }
        try {
            ModelImportResult result = sub.equals("import") ? plugin.modelPackExporter().importModels()
                    : plugin.modelPackExporter().export(args.length > 1 ? args[1] : "");
            sender.sendMessage(result.message() + " Models: " + result.imported() + " " + result.ids());
        } catch (IOException exception) {
            sender.sendMessage("Model pack " + sub + " failed: " + exception.getMessage());
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) return List.of("import", "export");
        if (args.length == 2 && args[0].equalsIgnoreCase("export")) return List.of("vanilla", "itemsadder", "nexo", "oraxen");
        return List.of();
    }
}
