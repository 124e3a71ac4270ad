// Stand-in for a Paper server and its host example: one world "world", players put online by
// name, the plug-in loaded from plugin.yml on the classpath, console commands, and the tick that
// runs scheduled tasks. Not a rebuilt server: it does the plain work the plug-in's jobs need.
package standin;

import io.papermc.paper.plugin.configuration.PluginMeta;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class StandInServer implements Server {
    private record Meta(String getName, String getVersion) implements PluginMeta {
    }

    /** Prints a plug-in's log as "[LEVEL] message" on standard output. */
    private static final Handler PRINTER = new Handler() {
        @Override
        public void publish(LogRecord record) {
            System.out.println("[" + record.getLevel() + "] " + record.getMessage());
            if (record.getThrown() != null) System.out.println("  " + record.getThrown());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    private final File directory;
    private final StandInWorld world = new StandInWorld("world");
    private final StandInPluginManager pluginManager = new StandInPluginManager();
    private final StandInScheduler scheduler = new StandInScheduler();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Console console = new Console();
    private JavaPlugin plugin;

    /** A server whose plug-ins keep their data under directory/plugins. */
    public StandInServer(File directory) {
        this.directory = directory;
        Bukkit.setServer(this);
    }

    public StandInWorld world() {
        return world;
    }

    public Console console() {
        return console;
    }

    /** Puts a player online at 0, 64, 0 in the world. */
    public StandInPlayer addPlayer(String name) {
        StandInPlayer player = new StandInPlayer(name, new Location(world, 0.0D, 64.0D, 0.0D));
        players.put(name, player);
        return player;
    }

    /** Reads plugin.yml from the classpath, creates its main class with its commands, and enables it. */
    public JavaPlugin loadPlugin() throws IOException, ReflectiveOperationException {
        YamlConfiguration description;
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IOException("No plugin.yml on the classpath");
            description = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        String name = description.getString("name", "");
        plugin = (JavaPlugin) Class.forName(description.getString("main", "")).getDeclaredConstructor().newInstance();
        ConfigurationSection declared = description.getConfigurationSection("commands");
        if (declared != null) declared.getKeys(false).forEach(command -> commands.put(command.toLowerCase(Locale.ROOT), new PluginCommand(command, plugin)));
        Logger logger = Logger.getLogger(name);
        logger.setUseParentHandlers(false);
        if (!Arrays.asList(logger.getHandlers()).contains(PRINTER)) logger.addHandler(PRINTER);
        plugin.init(this, new Meta(name, description.getString("version", "")), new File(directory, "plugins/" + name), logger, commands);
        plugin.onEnable();
        pluginManager.enable(name);
        return plugin;
    }

    /** Runs "label args..." as its plug-in command; an unknown label is answered as such. */
    public boolean dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** What the command's TabCompleter offers for the line's last word (empty after a trailing space). */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null || command.getTabCompleter() == null) return List.of();
        return command.getTabCompleter().onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Runs the tasks due and counts down the living entities' no-damage ticks. */
    public void tick() {
        scheduler.tick();
        world.entities().forEach(entity -> {
            if (entity instanceof StandInLiving living) living.tick();
        });
    }

    public void stop() {
        plugin.onDisable();
        pluginManager.disable(plugin.getName());
    }

    /** The plain text of a component and its children. */
    public static String plain(Component component) {
        StringBuilder text = new StringBuilder(component instanceof TextComponent literal ? literal.content() : "");
        component.children().forEach(child -> text.append(plain(child)));
        return text.toString();
    }

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public int getPort() {
        return 25565;
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public Player getPlayerExact(String name) {
        return players.get(name);
    }

    /**
     * The host example: java standin.StandInServer [player names...]. The server lives in ./run,
     * ticks 20 times a second, and runs each console line as a command on its one main thread;
     * "stop" (or the end of input) disables the plug-in and exits.
     */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("run"));
        ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();
        mainThread.submit(() -> {
            for (String name : args) server.addPlayer(name);
            return server.loadPlugin();
        }).get();
        mainThread.scheduleAtFixedRate(server::tick, 50L, 50L, TimeUnit.MILLISECONDS);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = console.readLine(); line != null && !line.trim().equals("stop"); line = console.readLine()) {
            String command = line.trim();
            if (command.isEmpty()) continue;
            try {
                mainThread.submit(() -> server.dispatch(server.console, command)).get();
            } catch (ExecutionException exception) {
                exception.getCause().printStackTrace(System.out);
            }
        }
        mainThread.submit(server::stop).get();
        mainThread.shutdownNow();
        System.out.println("Stopped.");
    }
}
