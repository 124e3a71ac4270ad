/*
 * Persists a LicenseStatus to a file as a JSON wrapper holding the serialized payload text and its
 * HMAC-SHA256 hex signature, and reads it back. save builds the payload, signs that exact text and
 * writes both. load recomputes the signature over the stored payload text and rebuilds a status
 * only when it matches. A missing file, a mismatch, or a read or parse failure yields a Lite
 * status instead of an exception, so callers can treat load as never throwing.
 */
package it.next.ballisticcore.license;

import it.next.ballisticcore.edition.BallisticEdition;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class LicenseCacheStore {
    private final File file;
    private final String secret;

    public LicenseCacheStore(File file, String secret) {
        this.file = file;
        // A null or blank secret falls back to a fixed built-in key, so signing always has a
        // non-empty key.
        this.secret = secret == null || secret.isBlank() ? "ballistic-core-default-cache-secret" : secret;
    }

    public void save(LicenseStatus status) throws IOException {
        // Creates parent directories so the first write does not fail; the boolean result is
        // ignored, and a real failure surfaces from writeString instead.
        file.getParentFile().mkdirs();
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("valid", status.valid());
        payload.put("edition", status.edition().name());
        payload.put("licenseKey", status.licenseKey());
        payload.put("serverId", status.serverId());
        payload.put("message", status.message());
        payload.put("validatedAt", status.validatedAtEpochMillis());
        payload.put("graceUntil", status.graceUntilEpochMillis());
        // The signature covers this exact string, and load verifies the stored string without
        // re-serializing it, so key order and formatting never need to be reproduced.
        String body = SimpleJson.object(payload);
        String signed = SimpleJson.object(Map.of("payload", body, "signature", hmac(body)));
        Files.writeString(file.toPath(), signed, StandardCharsets.UTF_8);
    }

    public LicenseStatus load() {
        if (!file.exists()) {
            return LicenseStatus.lite("No license cache.");
        }
        try {
            Map<String, String> wrapper = SimpleJson.parseFlat(Files.readString(file.toPath(), StandardCharsets.UTF_8));
            String payload = wrapper.getOrDefault("payload", "");
            String signature = wrapper.getOrDefault("signature", "");
            // A file lacking both fields compares the HMAC of an empty string with an empty
            // string, which cannot match a 64-character digest, so it is rejected.
            if (!hmac(payload).equals(signature)) {
                return LicenseStatus.lite("License cache signature is invalid.");
            }
            Map<String, String> parsed = SimpleJson.parseFlat(payload);
            // Rebuilt statuses are marked fromCache; absent fields default to invalid, empty
            // strings and zero timestamps, and the edition comes from BallisticEdition.parse of a
            // possibly null value.
            return new LicenseStatus(
                    Boolean.parseBoolean(parsed.getOrDefault("valid", "false")),
                    BallisticEdition.parse(parsed.get("edition")),
                    parsed.getOrDefault("licenseKey", ""),
                    parsed.getOrDefault("serverId", ""),
                    parsed.getOrDefault("message", "Cached license."),
                    parseLong(parsed.get("validatedAt")),
                    parseLong(parsed.get("graceUntil")),
                    true
            );
        } catch (IOException | RuntimeException exception) {
            // RuntimeException is caught too, so a parse error or an IllegalStateException from
            // hmac degrades to Lite instead of propagating.
            return LicenseStatus.lite("License cache could not be read.");
        }
    }

    /**
     * Returns 0 for null, blank or non-numeric text, so a damaged timestamp reads as never
     * validated with no grace.
     */
    private long parseLong(String value) {
        if (value == null || value.isBlank()) {
            return 0L;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException ignored) {
            return 0L;
        }
    }

    /**
     * Signs the UTF-8 bytes with the configured secret and returns lowercase hex, two characters
     * per byte, so 32 bytes give 64 characters.
     */
    private String hmac(String payload) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] bytes = mac.doFinal(payload.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte value : bytes) {
                // %02x formats a signed byte as unsigned and zero-padded: -1 becomes "ff" and 10
                // becomes "0a".
                builder.append(String.format("%02x", value));
            }
            return builder.toString();
        } catch (Exception exception) {
            // save lets this propagate to its caller, while load turns it into a Lite status.
            throw new IllegalStateException("Could not sign license cache.", exception);
        }
    }
}
