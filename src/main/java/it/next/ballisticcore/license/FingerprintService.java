package it.next.ballisticcore.license;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * Identifies this server installation to the license server.
 */
public final class FingerprintService {
    /**
     * The same server name, port and data folder always give the same fingerprint.
     */
    public String fingerprint(String serverName, int port, String dataFolderPath) {
        return sha256(serverName + ":" + port + ":" + dataFolderPath);
    }

    public static String sha256(String value) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(hash);
        } catch (NoSuchAlgorithmException exception) {
            throw new IllegalStateException("SHA-256 is not available.", exception);
        }
    }
}
