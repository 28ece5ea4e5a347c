/*
 * Checked exception raised when a TOC certificate path or signature cannot be resolved or
 * verified; the constructors take a message, a cause, or both.
 */
package com.braledex.cli.truststore.fido;

public class SignatureVerificationException extends Exception {

    private static final long serialVersionUID = -8892274165682196267L;

    public SignatureVerificationException(String reason, Throwable cause) {
        super(reason, cause);
    }

    public SignatureVerificationException(String reason) {
        super(reason);
    }

    public SignatureVerificationException(Throwable cause) {
        super(cause);
    }

}
