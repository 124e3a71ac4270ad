/*
 * Carries a count, a list of ids and a message describing a model import.
 */
package it.next.ballisticcore.models;

import java.util.List;

public record ModelImportResult(
    int imported,
    List<String> ids,
    String message
) {
}
