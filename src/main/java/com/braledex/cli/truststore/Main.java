/*
 * Runs the command processor on the command-line arguments and turns the outcome into a process
 * exit code. Success exits with 0, a parse or processing failure with 1, and any other runtime
 * exception with 2. Each failure prints a message from this class's resource bundle to standard
 * error.
 */
package com.braledex.cli.truststore;

import com.beust.jcommander.ParameterException;
import com.braledex.cli.truststore.modes.ProcessingException;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Main launcher.
 */
public class Main {
    private static final int USER_RECOVERABLE_ERROR = 1;
    private static final int INTERNAL_APPLICATION_ERROR = 2;

    /**
     * Application entrypoint.
     *
     * @param args CLI parameters.
     */
    public static void main(String... args) {
        int exitCode = 0;
        ResourceBundle resources = ResourceBundle.getBundle(Main.class.getName());
        try {
            new CommandProcessor().process(args);
        } catch (ParameterException e) {
            error(resources.getString("parsingFailed"), e.getMessage());
            exitCode = USER_RECOVERABLE_ERROR;
        } catch (ProcessingException e) {
            error(resources.getString("processingFailed"), e.getMessage());
            exitCode = USER_RECOVERABLE_ERROR;
        } catch (RuntimeException e) {
            error(resources.getString("unexpectedError"), e.getMessage());
            exitCode = INTERNAL_APPLICATION_ERROR;
        }

        System.exit(exitCode);
    }

    /**
     * Formats the bundle pattern with the exception message as argument 0; a null message is
     * formatted as the text null.
     */
    private static void error(String formattedMessage, String value) {
        System.err.println(MessageFormat.format(formattedMessage, value));
    }

}
