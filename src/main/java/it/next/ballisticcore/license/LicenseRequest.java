/*
 * Values LicenseHttpClient sends as each license call's JSON body.
 */
package it.next.ballisticcore.license;

public record LicenseRequest(String licenseKey, String serverFingerprint, String pluginVersion) {
}
