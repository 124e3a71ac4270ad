/*
 * Reports the plugin's status: its version and edition, how many weapons are active, configured
 * and held back by the edition, the sizes of the other registries, and which item providers are
 * available.
 */
package it.next.ballisticcore.command;

import it.next.ballisticcore.BallisticCorePlugin;
import it.next.ballisticcore.registry.WeaponRegistry;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public final class BallisticCoreCommand implements CommandExecutor {
    private final BallisticCorePlugin plugin;

    public BallisticCoreCommand(BallisticCorePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        WeaponRegistry weapons = plugin.weaponRegistry();
        sender.sendMessage("Ballistic Core " + plugin.getPluginMeta().getVersion());
        sender.sendMessage("Edition: " + plugin.licenseService().edition());
        sender.sendMessage("Weapons: " + weapons.all().size() + " active / " + weapons.configured().size() + " configured / "
                + weapons.limitedWeapons() + " limited");
        sender.sendMessage("Ammo: " + plugin.ammoRegistry().all().size() + ", armor: " + plugin.armorRegistry().all().size()
                + ", utility: " + plugin.utilityRegistry().all().size());
        sender.sendMessage("Item providers: " + plugin.itemProviders().availability());
        return true;
    }
}
