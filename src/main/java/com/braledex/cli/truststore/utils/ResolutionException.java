package com.braledex.cli.truststore.utils;

/**
 * An exception that is thrown when the resolution of a value from an input has
 * failed.
 */
public class ResolutionException extends Exception {

    /**
     * A fixed serial version keeps the serialised form stable while the class is unchanged.
     */
    private static final long serialVersionUID = -3556328731058237814L;

    public ResolutionException(Throwable cause) {
        super(cause);
    }

    public ResolutionException(String cause) {
        super(cause);
    }
}
