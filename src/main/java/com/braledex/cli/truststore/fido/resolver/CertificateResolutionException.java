package com.braledex.cli.truststore.fido.resolver;

/**
 * Thrown when the certificate can't be resolved for any reason.
 */
public class CertificateResolutionException extends Exception {
    /**
     * Fixed serialization id; changing it makes earlier serialized instances of this exception
     * unreadable.
     */
    private static final long serialVersionUID = -4566060171278770043L;

    /**
     * Creates new certificate resolution exception with reason message and the cause.
     *
     * @param reason reason message for the exception
     * @param cause cause for exception
     */
    public CertificateResolutionException(String reason, Throwable cause) {
        super(reason, cause);
    }

    /**
     * Creates new certificate resolution exception without parameters.
     */
    public CertificateResolutionException() { }
}
