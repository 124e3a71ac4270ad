package it.next.ballisticcore;

import static org.junit.jupiter.api.Assertions.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.UnaryOperator;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.LicenseServer;
import standin.StandInLiving;
import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Enables the plug-in in the Paper server stand-in, as a server does, with the shipped config
 * pointed at the licence-server stand-in, and Alex and Steve online at 0, 64, 0.
 */
public abstract class ServerTest {
    protected static HttpServer licenseServer;
    @TempDir
    protected Path directory;
    protected StandInServer server;
    protected StandInPlayer alex;
    protected StandInPlayer steve;
    protected BallisticCorePlugin plugin;
    protected boolean stopped;
    protected final List<String> log = new CopyOnWriteArrayList<>();
    private final Handler capture = new Handler() {
        @Override
        public void publish(LogRecord record) {
            log.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @BeforeAll
    static void startLicenseServer() throws IOException {
        licenseServer = LicenseServer.start(0);
    }

    @AfterAll
    static void stopLicenseServer() {
        licenseServer.stop(0);
    }

    @BeforeEach
    void enable() throws Exception {
        Files.createDirectories(dataFolder().toPath());
        Files.writeString(dataFolder().toPath().resolve("config.yml"), configure(resource("config.yml")
                .replace("https://example.com/api/ballistic/licenses", "http://127.0.0.1:" + licenseServer.getAddress().getPort() + "/api/licenses")));
        prepare();
        Logger.getLogger("BallisticCore").addHandler(capture);
        start();
    }

    /** Stops the server, changes config.yml and starts a new server with the plug-in, as a restart does. */
    protected void restart(UnaryOperator<String> change) throws Exception {
        server.stop();
        Path config = dataFolder().toPath().resolve("config.yml");
        Files.writeString(config, change.apply(Files.readString(config)));
        start();
    }

    private void start() throws Exception {
        server = new StandInServer(directory.toFile());
        alex = server.addPlayer("Alex");
        steve = server.addPlayer("Steve");
        plugin = (BallisticCorePlugin) server.loadPlugin();
    }

    @AfterEach
    void disable() {
        Logger.getLogger("BallisticCore").removeHandler(capture);
        if (!stopped) server.stop();
    }

    /** Lets a test change the config before the plug-in starts. */
    protected String configure(String config) {
        return config;
    }

    /** Lets a test put files in the data folder before the plug-in starts. */
    protected void prepare() throws IOException {
    }

    protected File dataFolder() {
        return directory.resolve("plugins/BallisticCore").toFile();
    }

    protected static String resource(String name) throws IOException {
        try (InputStream in = ServerTest.class.getClassLoader().getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs a console command and returns what the console was sent for it. */
    protected List<String> console(String line) {
        int before = server.console().messages().size();
        server.dispatch(server.console(), line);
        return List.copyOf(server.console().messages().subList(before, server.console().messages().size()));
    }

    /** Ticks until the console is sent a line starting with prefix, as licence answers arrive from another thread. */
    protected String awaitConsole(String prefix) throws InterruptedException {
        for (int attempt = 0; attempt < 300; attempt++) {
            server.tick();
            for (String message : server.console().messages()) {
                if (message.startsWith(prefix)) return message;
            }
            Thread.sleep(50L);
        }
        return fail("The console was never sent " + prefix);
    }

    /** Calls the event through the server, as the game would. */
    protected <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    /** A main-hand right click, on the block when one is given. */
    protected PlayerInteractEvent rightClick(StandInPlayer player, Block block) {
        return call(new PlayerInteractEvent(player, block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, block, EquipmentSlot.HAND));
    }

    protected Location at(double x, double y, double z) {
        return new Location(server.world(), x, y, z);
    }

    /** A living entity that joins the world at the spot. */
    protected StandInLiving zombie(double x, double y, double z) {
        return new StandInLiving("Zombie", at(x, y, z));
    }
}
