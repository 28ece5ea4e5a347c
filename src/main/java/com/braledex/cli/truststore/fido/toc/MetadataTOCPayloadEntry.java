package com.braledex.cli.truststore.fido.toc;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Container for TOC payload for each payload entry.
 */
public class MetadataTOCPayloadEntry {
    public String aaid;
    public String aaguid;
    public String hash;
    public String url;
    /**
     * Starts as an empty list, so entries without reports can be iterated without a null check.
     */
    public List<StatusReport> statusReports = new ArrayList<>();
    public Date timeOfLastStatusChange;
}
