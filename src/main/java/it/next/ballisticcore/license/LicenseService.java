/*
 * Decides whether the plugin runs as Core or Lite by combining remote license calls with the
 * signed local cache. The constructor reads configuration and seeds currentStatus from the cache;
 * start then sets the fingerprint that every request sends, so it should run before any action.
 * Each action runs off-thread, replaces currentStatus and caches valid results, and on any failure
 * falls back to the cached status while its grace lasts. edition() derives the live tier from
 * currentStatus on each call.
 */
package it.next.ballisticcore.license;

import it.next.ballisticcore.edition.BallisticEdition;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public final class LicenseService {
    private final Plugin plugin;
    private final Logger logger;
    private final LicenseCacheStore cacheStore;
    private final FingerprintService fingerprintService;
    private final LicenseHttpClient httpClient;
    private final long graceMillis;
    /**
     * Volatile because async tasks write these while other threads read them; each is replaced
     * whole rather than mutated.
     */
    private volatile LicenseStatus currentStatus;
    private volatile String configuredKey;
    private volatile String fingerprint;

    public LicenseService(Plugin plugin, FileConfiguration config) {
        this.plugin = plugin;
        this.logger = plugin.getLogger();
        this.configuredKey = config.getString("license.key", "");
        // Grace hours are clamped to at least 1, so a configured 0 or -5 becomes 3,600,000 ms; the
        // default is 72 hours.
        this.graceMillis = java.time.Duration.ofHours(Math.max(1L, config.getLong("license.grace-hours", 72L))).toMillis();
        // A blank secret is passed through and LicenseCacheStore substitutes its own default.
        this.cacheStore = new LicenseCacheStore(new File(plugin.getDataFolder(), "license-cache.json"), config.getString("license.cache-secret", ""));
        this.fingerprintService = new FingerprintService();
        this.httpClient = new LicenseHttpClient(
                config.getString("license.endpoint", "https://example.com/api/ballistic/licenses"),
                java.time.Duration.ofSeconds(Math.max(1L, config.getLong("license.connect-timeout-seconds", 6L))),
                java.time.Duration.ofSeconds(Math.max(1L, config.getLong("license.request-timeout-seconds", 10L)))
        );
        // Seeding from the cache gives edition() and status() a value before start or any remote
        // call completes.
        this.currentStatus = cacheStore.load();
    }

    public void start() {
        Server server = plugin.getServer();
        fingerprint = fingerprintService.fingerprint(server.getName(), server.getPort(), plugin.getDataFolder().getAbsolutePath());
        // Without a key no request is sent, and the cached status is overridden with Lite.
        if (configuredKey == null || configuredKey.isBlank()) {
            currentStatus = LicenseStatus.lite("No license key configured; running Ballistic Core Lite.");
            return;
        }
        validateAsync();
    }

    public CompletableFuture<LicenseStatus> activateAsync(String licenseKey) {
        // The trimmed key replaces the configured one for every later call, including validate,
        // deactivate and transfer; null becomes empty.
        configuredKey = licenseKey == null ? "" : licenseKey.trim();
        return callAsync("activate");
    }

    public CompletableFuture<LicenseStatus> validateAsync() {
        return callAsync("validate");
    }

    public CompletableFuture<LicenseStatus> deactivateAsync() {
        return callAsync("deactivate");
    }

    public CompletableFuture<LicenseStatus> transferAsync() {
        return callAsync("transfer");
    }

    private CompletableFuture<LicenseStatus> callAsync(String action) {
        // The key is read once so the async task keeps using it even if activateAsync changes
        // configuredKey meanwhile.
        String key = configuredKey == null ? "" : configuredKey.trim();
        if (key.isBlank()) {
            currentStatus = LicenseStatus.lite("No license key configured; running Ballistic Core Lite.");
            return CompletableFuture.completedFuture(currentStatus);
        }
        // With no executor given this runs on the common ForkJoinPool, keeping the blocking HTTP
        // call off the calling thread.
        return CompletableFuture.supplyAsync(() -> {
            try {
                LicenseRequest request = new LicenseRequest(key, fingerprint, plugin.getPluginMeta().getVersion());
                // Any unrecognized action name falls through to validate.
                LicenseResponse response = switch (action) {
                    case "activate" -> httpClient.activate(request);
                    case "deactivate" -> httpClient.deactivate(request);
                    case "transfer" -> httpClient.transfer(request);
                    default -> httpClient.validate(request);
                };
                long now = System.currentTimeMillis();
                // With no server deadline the local window applies: now 1,000,000 and 72 hours
                // give 1,000,000 + 259,200,000 = 260,200,000.
                long graceUntil = response.graceUntilEpochMillis() > 0L ? response.graceUntilEpochMillis() : now + graceMillis;
                // An invalid reply is forced to Lite; since it is not saved, an older valid cache
                // remains available for offline fallback.
                LicenseStatus status = new LicenseStatus(
                        response.valid(),
                        response.valid() ? response.edition() : BallisticEdition.LITE,
                        key,
                        response.serverId(),
                        response.message(),
                        now,
                        graceUntil,
                        false
                );
                currentStatus = status;
                if (status.valid()) {
                    // An IOException from saving lands in the catch below, which replaces the
                    // status just set with the cache-based result.
                    cacheStore.save(status);
                }
                return status;
            } catch (Exception exception) {
                // Reached on any exception, including interruption or a failed request.
                logger.log(Level.WARNING, "[BallisticCore] License " + action + " failed; checking offline grace.", exception);
                LicenseStatus cached = cacheStore.load();
                long now = System.currentTimeMillis();
                // coreActive requires CORE plus valid or an unexpired grace; the rebuilt status is
                // forced valid and keeps the cached deadlines.
                if (cached.coreActive(now)) {
                    currentStatus = new LicenseStatus(true, cached.edition(), cached.licenseKey(), cached.serverId(),
                            "License server unavailable; using offline grace.", cached.validatedAtEpochMillis(), cached.graceUntilEpochMillis(), true);
                } else {
                    currentStatus = LicenseStatus.lite("License unavailable and grace expired; running Ballistic Core Lite.");
                }
                return currentStatus;
            }
        });
    }

    public BallisticEdition edition() {
        // Reads the volatile field once so the check uses a single snapshot.
        LicenseStatus status = currentStatus;
        return status.coreActive(System.currentTimeMillis()) ? BallisticEdition.CORE : BallisticEdition.LITE;
    }

    public LicenseStatus status() {
        return currentStatus;
    }

    public String fingerprint() {
        // Null until start has run.
        return fingerprint;
    }
}
