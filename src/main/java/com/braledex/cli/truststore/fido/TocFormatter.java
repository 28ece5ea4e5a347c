/*
 * Turns a metadata TOC payload into one text line per entry: the status padded to a fixed width,
 * the date, and then a description. For each entry, the status report whose effective date equals
 * the entry's last status change time is chosen, and that report supplies the status and date. The
 * status column width is the length of the longest AuthenticatorStatus name, computed once when
 * the class loads.
 */
package com.braledex.cli.truststore.fido;

import com.braledex.cli.truststore.fido.toc.AuthenticatorStatus;
import com.braledex.cli.truststore.fido.toc.MetadataTOCPayload;
import com.braledex.cli.truststore.fido.toc.MetadataTOCPayloadEntry;
import com.braledex.cli.truststore.fido.toc.StatusReport;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;
import java.util.stream.Stream;

import org.braledex.util.Pair;
import org.jetbrains.annotations.NotNull;

/**
 * Util-like class for formatting Metadata String
 */
public class TocFormatter {

    static final String UNKNOWN_DESCRIPTION = "UNKNOWN";
    private static final int STATUS_WIDTH = getStatusWidth();

    public static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Formats TOC payload list to a fixed width lines with STATUS TIMESTAMP DESCRIPTION
     * <pre>
     * E.g. ACTIVE  2020-12-01  Extensions sample description
     * </pre>
     *
     * @param payload MDS metadata TOC payload
     * @return lines with fixed-width information
     */
    public Stream<String> listFormat(@NotNull MetadataTOCPayload payload) {
        return streamEntries(payload)
                .map(pair -> formatFixedWidth(pair.getFirst(), pair.getSecond()));
    }

    private static Stream<Pair<MetadataTOCPayloadEntry, StatusReport>> streamEntries(MetadataTOCPayload payload) {
        return payload.entries.stream()
                .map(entry -> Pair.of(entry, getLastUpdatedReport(entry)));
    }

    /**
     * If no report has that exact effective date, orElseThrow raises NoSuchElementException and
     * the whole stream fails. If several reports match, the first in list order wins. A null
     * last-change time never matches.
     */
    private static StatusReport getLastUpdatedReport(MetadataTOCPayloadEntry entry) {
        Date lastStatusChange = entry.timeOfLastStatusChange;
        return entry.statusReports.stream()
                .filter(statusReport -> statusReport.effectiveDate.equals(lastStatusChange))
                .findFirst().orElseThrow();
    }

    private static String formatFixedWidth(MetadataTOCPayloadEntry entry, StatusReport report) {
        String line = "";
        line += pad(String.valueOf(report.status), STATUS_WIDTH);
        line += "  ";
        line += FORMAT.format(report.effectiveDate);
        line += "  ";
        line += getDescription(entry, report);
        return line;
    }

    private static String pad(String text, int width) {
        // Text at or beyond the width is left unchanged, and Math.max keeps the repeat count from
        // going negative, which would throw. For example, with a width of 9, ACTIVE (6 characters)
        // gets 3 spaces.
        return text + " ".repeat(Math.max(0, width - text.length()));
    }

    private static int getStatusWidth() {
        return Arrays.stream(AuthenticatorStatus.values())
                .map(authenticatorStatus -> authenticatorStatus.toString().length())
                .mapToInt(Integer::intValue)
                .max().orElseThrow();
    }

    /*
     First non-null of: certification descriptor, AAID, AAGUID, otherwise UNKNOWN.
    */
    @NotNull
    private static String getDescription(
            @NotNull MetadataTOCPayloadEntry entry,
            @NotNull StatusReport report) {
        // UNKNOWN is never null, so findFirst always finds a value and orElseThrow cannot fire.
        return Stream.of(
                report.certificationDescriptor,
                entry.aaid,
                entry.aaguid,
                UNKNOWN_DESCRIPTION).filter(Objects::nonNull)
                .findFirst().orElseThrow();
    }

}
