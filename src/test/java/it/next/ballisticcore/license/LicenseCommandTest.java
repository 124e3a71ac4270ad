/*
 * Exercises /bclicense against the test licence server, which refuses every key and records the
 * path of each request in LicenseServer.REQUESTS. Activate and the other actions reply at once,
 * and their status line arrives later, so the tests wait for it with awaitConsole. The request
 * list and the log keep entries from earlier steps. Tests therefore count entries before an action
 * and compare them afterwards, or read only the last request. The last test points the config at a
 * closed port and writes a forged cache, then expects LITE.
 */
package it.next.ballisticcore.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.next.ballisticcore.ServerTest;
import it.next.ballisticcore.edition.BallisticEdition;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.LicenseServer;

class LicenseCommandTest extends ServerTest {
    /**
     * The status line shown while the configured key is empty.
     */
    private static final String NO_KEY = "Status: No license key configured; running Ballistic Core Lite.";

    private String lastRequest() {
        // Throws IndexOutOfBoundsException when nothing has been recorded yet.
        return LicenseServer.REQUESTS.get(LicenseServer.REQUESTS.size() - 1);
    }

    @Test
    void statusShowsEditionStatusAndFingerprint() {
        List<String> status = console("bclicense");
        assertEquals(List.of("Edition: LITE", NO_KEY, "Server fingerprint: " + plugin.licenseService().fingerprint()), status);
        // The fingerprint must be 64 lowercase hex characters.
        assertTrue(plugin.licenseService().fingerprint().matches("[0-9a-f]{64}"));
        assertEquals(status, console("bclicense status"));
    }

    /** The licence server refuses the key: its answer is the status, the edition stays LITE and the data is reloaded. */
    @Test
    void activateSendsTheKeyAndReloadsWithTheRefusal() throws Exception {
        assertEquals(List.of("Usage: /bclicense activate <license-key>"), console("bclicense activate"));
        // Counting the earlier loads lets the check after activation prove exactly one reload
        // happened.
        int loads = (int) log.stream().filter(line -> line.startsWith("[BallisticCore] Loaded 5 active weapon(s)")).count();
        assertEquals(List.of("Activating license..."), console("bclicense activate ABC-123"));
        assertEquals("Status: License key refused.", awaitConsole("Status:"));
        assertEquals("/api/licenses/activate", lastRequest());
        assertTrue(server.console().messages().contains("Edition: LITE"));
        // A refusal still reports a grace line.
        assertTrue(server.console().messages().stream().anyMatch(line -> line.startsWith("Grace until: ")));
        assertEquals(loads + 1, log.stream().filter(line -> line.startsWith("[BallisticCore] Loaded 5 active weapon(s)")).count());
        assertEquals(BallisticEdition.LITE, plugin.licenseService().edition());
    }

    @Test
    void eachActionCallsItsEndpointOnceAKeyIsSet() throws Exception {
        int requests = LicenseServer.REQUESTS.size();
        console("bclicense validate");
        assertEquals(NO_KEY, awaitConsole("Status:"));
        // With no key set, validate sends no request.
        assertEquals(requests, LicenseServer.REQUESTS.size(), "no key, no request");
        console("bclicense activate ABC-123");
        awaitConsole("Status: License key refused.");
        for (String action : List.of("validate", "deactivate", "transfer")) {
            // Clearing the messages makes awaitConsole find this action's status line rather than
            // the previous one.
            server.console().messages().clear();
            console("bclicense " + action);
            assertEquals("Status: License key refused.", awaitConsole("Status:"));
            assertEquals("/api/licenses/" + action, lastRequest());
        }
    }

    @Test
    void aConfiguredKeyIsValidatedInTheBackgroundAtStart() throws Exception {
        restart(config -> config.replace("key: ''", "key: 'ABC-123'"));
        // Polls up to 100 times at 50 ms intervals, about 5 seconds, because the key is validated
        // in the background at start.
        for (int attempt = 0; attempt < 100 && !plugin.licenseService().status().message().equals("License key refused."); attempt++) {
            Thread.sleep(50L);
        }
        assertEquals("License key refused.", plugin.licenseService().status().message());
        assertEquals("/api/licenses/validate", lastRequest());
        assertEquals("Edition: LITE", console("bclicense").get(0));
    }

    /** With the licence server unreachable only a cache with a valid signature could give grace; a forged one reads as Lite. */
    @Test
    void unreachableServerWithAForgedCacheRunsLite() throws Exception {
        int closedPort;
        // Binding port 0 obtains a free port. The try block closes the socket, so nothing listens
        // on that port afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The payload claims CORE with graceUntil set to Long.MAX_VALUE, but its signature is
        // "forged". The expected Lite result shows that the signature check rejects the cache.
        Files.writeString(dataFolder().toPath().resolve("license-cache.json"), SimpleJson.object(java.util.Map.of(
                "payload", "{\"valid\":true,\"edition\":\"CORE\",\"graceUntil\":" + Long.MAX_VALUE + "}", "signature", "forged")));
        // Swaps the licence server's port in the config URL for the closed port.
        restart(config -> config.replace("key: ''", "key: 'ABC-123'").replace(":" + licenseServer.getAddress().getPort() + "/", ":" + closedPort + "/"));
        console("bclicense validate");
        assertEquals("Status: License unavailable and grace expired; running Ballistic Core Lite.", awaitConsole("Status:"));
        assertTrue(server.console().messages().contains("Edition: LITE"));
        assertEquals(BallisticEdition.LITE, plugin.licenseService().edition());
    }
}
