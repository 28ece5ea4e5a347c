package com.braledex.cli.truststore.modes;

import com.braledex.cli.truststore.Output;
import com.braledex.cli.truststore.Parameters;

import org.jetbrains.annotations.NotNull;

/**
 * Interface for running the mode of operation.
 */
@FunctionalInterface
public interface Mode {

    /**
     * Process the mode with given parameters and output.
     *
     * @param parameters cli Parameters
     * @param output cli output
     * @throws ProcessingException if there is a problem with processing this mode
     */
    void process(@NotNull Parameters parameters, @NotNull Output output)
            throws ProcessingException;
}
