/*
 * Checked exception for a metadata TOC payload that cannot be read; its only constructor needs a
 * message and a cause.
 */
package com.braledex.cli.truststore.fido;

public class InvalidPayloadException extends Exception {

    private static final long serialVersionUID = -9098409713946633959L;

    public InvalidPayloadException(String reason, Throwable cause) {
        super(reason, cause);
    }

}
