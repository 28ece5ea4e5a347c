/*
 * Stand-in for the org.braledex.json library, which no registry serves: only the members that
 * this project calls, handing the JOSE work to nimbus-jose-jwt.
 */
package org.braledex.json.jose.jws.handlers;

import java.security.PublicKey;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.crypto.factories.DefaultJWSVerifierFactory;

/**
 * Verifies JWS signatures with one key.
 */
public class SigningHandler {

    private final PublicKey key;

    public SigningHandler(PublicKey key) {
        this.key = key;
    }

    /**
     * @param jws the JWS to verify.
     * @return true only if its signature verifies with this handler's key under its algorithm.
     */
    public boolean verify(JWSObject jws) {
        try {
            return jws.verify(new DefaultJWSVerifierFactory().createJWSVerifier(jws.getHeader(), key));
        } catch (JOSEException e) {
            // The key does not fit the algorithm, so it cannot have made the signature.
            return false;
        }
    }

}
