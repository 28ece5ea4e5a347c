/*
 * Stand-in for the org.braledex.json library, which no registry serves: only the members that
 * this project calls, handing the JOSE work to nimbus-jose-jwt.
 */
package org.braledex.json.jose.jws;

import org.braledex.json.jose.jws.handlers.SigningHandler;
import org.braledex.secrets.SecretsProvider;
import org.braledex.secrets.keys.VerificationKey;

/**
 * Gives the handlers that sign and verify JWTs.
 */
public class SigningManager {

    /**
     * @param secretsProvider the provider of signing secrets; verification takes its key from the
     *         caller instead.
     */
    public SigningManager(SecretsProvider secretsProvider) {
    }

    /**
     * @param key the key to verify with.
     * @return a handler that verifies signatures with the key.
     */
    public SigningHandler newVerificationHandler(VerificationKey key) {
        return new SigningHandler(key.getPublicKey());
    }

}
