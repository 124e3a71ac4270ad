// Stand-in for a Paper server's player: inventory, sneaking, blocking and game mode, and the
// messages and action bars it was sent, printed as [Name] text.
package standin;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;

public final class StandInPlayer extends StandInLiving implements Player {
    private final StandInInventory inventory = new StandInInventory();
    private final List<String> messages = new ArrayList<>();
    private final List<String> actionBars = new ArrayList<>();
    private boolean sneaking;
    private boolean blocking;
    private GameMode gameMode = GameMode.SURVIVAL;

    public StandInPlayer(String name, Location location) {
        super(name, location);
    }

    public List<String> messages() {
        return messages;
    }

    public List<String> actionBars() {
        return actionBars;
    }

    /** Stand-in control: whether a raised shield is up. */
    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + getName() + "] " + message);
    }

    @Override
    public void sendActionBar(Component message) {
        String text = StandInServer.plain(message);
        actionBars.add(text);
        System.out.println("[" + getName() + " action bar] " + text);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    @Override
    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    @Override
    public boolean isBlocking() {
        return blocking;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        // Only stores the mode, while Paper also fires a cancellable PlayerGameModeChangeEvent.
        this.gameMode = mode;
    }
}
