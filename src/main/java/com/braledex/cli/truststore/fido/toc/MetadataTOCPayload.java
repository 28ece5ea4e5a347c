/*
 * Holds a TOC payload's no value and its entries, which start empty.
 */
package com.braledex.cli.truststore.fido.toc;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for TOC payload.
 */
public class MetadataTOCPayload {
    public Integer no;
    public List<MetadataTOCPayloadEntry> entries = new ArrayList<>();
}
