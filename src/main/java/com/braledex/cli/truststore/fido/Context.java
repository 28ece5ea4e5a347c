package com.braledex.cli.truststore.fido;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Holds string parameters keyed by ParameterName in an unsynchronized map. TocVerifier requires
 * both keys to be set and non-empty before it is constructed.
 */
public class Context {

    /**
     * Context properties.
     */
    public enum ParameterName {
        FMS_TOC_ENDPOINT,
        FMS_TRUST_ANCHOR,
    }

    private final Map<ParameterName, String> context = new HashMap<>(); // NOSONAR

    /**
     * Puts a parameter in a context. Overwrites a previous value if exists.
     * @param key parameter name
     * @param value parameter value
     */
    public void put(@NotNull ParameterName key, @NotNull String value) {
        this.context.put(key, value);
    }

    /**
     * Gets a parameter value from the context.
     * @param key parameter name, must not be null
     * @return parameter value if exists, else null
     */
    public String get(@NotNull ParameterName key) {
        return this.context.get(key);
    }

}
