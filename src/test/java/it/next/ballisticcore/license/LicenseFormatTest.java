package it.next.ballisticcore.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import it.next.ballisticcore.edition.BallisticEdition;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class LicenseFormatTest {
    /** The signed cache stores a JSON payload as a string value: it must come back unchanged. */
    @Test
    void jsonRoundTripsEscapedStringsNumbersAndBooleans() {
        String payload = "{\"message\":\"a \\\"quoted\\\" \\\\ path\",\"validatedAt\":1}";
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("payload", payload);
        values.put("text", "tab\tline\nend \u0001");
        values.put("valid", true);
        values.put("graceUntil", 1734480000000L);
        values.put("serverId", null);
        assertEquals(Map.of("payload", payload, "text", "tab\tline\nend \u0001", "valid", "true", "graceUntil", "1734480000000"),
                SimpleJson.parseFlat(SimpleJson.object(values)));
        assertEquals(Map.of("a", "\u00e9"), SimpleJson.parseFlat(" { \"a\" : \"\\u00e9\" } "));
        assertEquals(Map.of(), SimpleJson.parseFlat("{}"));
    }

    @Test
    void malformedJsonThrows() {
        assertThrows(IllegalArgumentException.class, () -> SimpleJson.parseFlat("<html>"));
        assertThrows(IllegalArgumentException.class, () -> SimpleJson.parseFlat("{\"a\":\"open"));
        assertThrows(IllegalArgumentException.class, () -> SimpleJson.parseFlat("{\"a\":1"));
    }

    @Test
    void editionParsingFallsBackToLite() {
        assertEquals(BallisticEdition.LITE, BallisticEdition.parse(null));
        assertEquals(BallisticEdition.LITE, BallisticEdition.parse(" "));
        assertEquals(BallisticEdition.LITE, BallisticEdition.parse("premium"));
        assertEquals(BallisticEdition.CORE, BallisticEdition.parse(" core "));
    }
}
