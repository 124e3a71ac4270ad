/*
 * Sends license requests to a remote endpoint and turns replies into LicenseResponse values. Each
 * of the four public actions posts the same JSON body of key, fingerprint and plugin version to
 * its own sub-path of the base endpoint, all through one shared HttpClient, with post doing the
 * request, status check and parsing. Non-2xx replies become an invalid Lite response, while
 * network errors and interruption propagate as exceptions.
 */
package it.next.ballisticcore.license;

import it.next.ballisticcore.edition.BallisticEdition;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Map;

public final class LicenseHttpClient {
    private final HttpClient httpClient;
    private final URI endpoint;
    private final Duration requestTimeout;

    public LicenseHttpClient(String endpoint, Duration connectTimeout, Duration requestTimeout) {
        // The connect timeout is fixed on the shared client; the request timeout is applied per
        // request in post.
        this.httpClient = HttpClient.newBuilder().connectTimeout(connectTimeout).build();
        // Strips one trailing slash so appending an action path does not produce a double slash,
        // e.g. ".../licenses/" becomes ".../licenses".
        this.endpoint = URI.create(endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint);
        this.requestTimeout = requestTimeout;
    }

    public LicenseResponse activate(LicenseRequest request) throws IOException, InterruptedException {
        return post("/activate", request);
    }

    public LicenseResponse validate(LicenseRequest request) throws IOException, InterruptedException {
        return post("/validate", request);
    }

    public LicenseResponse deactivate(LicenseRequest request) throws IOException, InterruptedException {
        return post("/deactivate", request);
    }

    public LicenseResponse transfer(LicenseRequest request) throws IOException, InterruptedException {
        return post("/transfer", request);
    }

    private LicenseResponse post(String path, LicenseRequest request) throws IOException, InterruptedException {
        String body = SimpleJson.object(Map.of(
                "licenseKey", request.licenseKey(),
                "serverFingerprint", request.serverFingerprint(),
                "pluginVersion", request.pluginVersion()
        ));
        // Appending the action to the endpoint's own path keeps the base path: base path "/v1"
        // with "/validate" gives "/v1/validate", whereas resolving "/validate" alone would drop
        // "/v1".
        HttpRequest httpRequest = HttpRequest.newBuilder(endpoint.resolve(endpoint.getPath() + path))
                .timeout(requestTimeout)
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body))
                .build();
        HttpResponse<String> response = httpClient.send(httpRequest, HttpResponse.BodyHandlers.ofString());
        // Any status outside 200–299 is returned as an invalid Lite response carrying the code,
        // not thrown, so the caller never treats it as a reason for offline grace.
        if (response.statusCode() < 200 || response.statusCode() >= 300) {
            return new LicenseResponse(false, BallisticEdition.LITE, "", "License server returned HTTP " + response.statusCode(), 0L);
        }
        // Every field is read as text with a default when absent: valid false, serverId empty, and
        // a message chosen by validity.
        Map<String, String> parsed = SimpleJson.parseFlat(response.body());
        boolean valid = Boolean.parseBoolean(parsed.getOrDefault("valid", "false"));
        BallisticEdition edition = BallisticEdition.parse(parsed.get("edition"));
        String serverId = parsed.getOrDefault("serverId", "");
        String message = parsed.getOrDefault("message", valid ? "License valid." : "License invalid.");
        // Prefers "graceUntil", then "graceUntilEpochMillis"; if neither parses the result is 0,
        // which LicenseService treats as no server deadline.
        long graceUntil = parseLong(parsed.get("graceUntil"), parseLong(parsed.get("graceUntilEpochMillis"), 0L));
        return new LicenseResponse(valid, edition, serverId, message, graceUntil);
    }

    /**
     * Returning the fallback on null, blank or non-numeric input lets calls nest as an ordered
     * list of alternatives.
     */
    private long parseLong(String value, long fallback) {
        if (value == null || value.isBlank()) {
            return fallback;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }
}
