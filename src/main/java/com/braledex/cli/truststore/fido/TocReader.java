package com.braledex.cli.truststore.fido;

import com.braledex.cli.truststore.fido.toc.MetadataTOCPayload;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * TOC reader from the string.
 */
public class TocReader {

    private final Gson gson;

    public TocReader() {
        this.gson = new Gson();
    }

    /**
     * Reads TOC payload from JSON string.
     *
     * @param payload TOC
     * @return Template for working with TOC
     * @throws InvalidPayloadException if any error on reading JSON
     */
    public MetadataTOCPayload readToc(String payload) throws InvalidPayloadException {
        try {
            // Gson returns null for null or empty input, so callers can receive a null payload.
            // Only syntax errors are wrapped.
            return gson.fromJson(payload, MetadataTOCPayload.class);
        } catch (JsonSyntaxException e) {
            throw new InvalidPayloadException("Failed to parse JSON", e);
        }
    }

}
