/*
 * Stand-in for the org.braledex.json library, which no registry serves: only the members that
 * this project calls, handing the JOSE work to nimbus-jose-jwt.
 */
package org.braledex.json.jose.exceptions;

/**
 * Thrown when a text cannot be read back as a JWT.
 */
public class JwtReconstructionException extends Exception {

    private static final long serialVersionUID = 1L;

    public JwtReconstructionException(String reason, Throwable cause) {
        super(reason, cause);
    }

}
