/*
 * Checked exception that a Mode's process throws to report failure, built from a message, a
 * message and cause, or only a cause.
 */
package com.braledex.cli.truststore.modes;

/**
 * An exception with the processing of the mode.
 */
public class ProcessingException extends Exception {
    private static final long serialVersionUID = -6412842931174253026L;

    public ProcessingException(String error) {
        super(error);
    }

    public ProcessingException(String error, Exception e) {
        super(error, e);
    }

    public ProcessingException(Throwable cause) {
        super(cause);
    }
}
