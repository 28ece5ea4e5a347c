/*
 * Sends TOC JSON text straight to TocReader and formats the result with TocFormatter, with no
 * signature or network involved.
 */
package com.braledex.cli.truststore.fido;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class TocReadingTest {

    @Test
    void descriptionIsTheDescriptorThenAaidThenAaguid() throws InvalidPayloadException {
        // Two entries: the first has a certificationDescriptor, the second only an aaid and an
        // aaguid.
        String json = "{\"entries\":["
                + "{\"aaid\":\"a#1\",\"aaguid\":\"g-1\",\"timeOfLastStatusChange\":\"2020-06-01\",\"statusReports\":["
                + "{\"status\":\"REVOKED\",\"effectiveDate\":\"2020-06-01\",\"certificationDescriptor\":\"Key\"}]},"
                + "{\"aaid\":\"a#2\",\"aaguid\":\"g-2\",\"timeOfLastStatusChange\":\"2020-06-02\",\"statusReports\":["
                + "{\"status\":\"REVOKED\",\"effectiveDate\":\"2020-06-02\"}]}]}";
        // Keeps the text after each line's last double space, the description column; for example
        // "REVOKED …  2020-06-01  Key" becomes "Key".
        List<String> descriptions = new TocFormatter().listFormat(new TocReader().readToc(json))
                .map(line -> line.substring(line.lastIndexOf("  ") + 2))
                .collect(Collectors.toList());
        assertEquals(List.of("Key", "a#2"), descriptions);
    }

    @Test
    void badJsonIsRefused() {
        // An unbalanced array must surface as InvalidPayloadException.
        assertThrows(InvalidPayloadException.class, () -> new TocReader().readToc("{\"entries\":[}"));
    }

}
