/*
 * Stand-in for the org.braledex.secrets library, which no registry serves: only the members that
 * this project calls.
 */
package org.braledex.secrets.keys;

import java.security.PublicKey;

/**
 * A public key that verifies signatures.
 */
public final class VerificationKey {

    private final PublicKey publicKey;

    public VerificationKey(PublicKey publicKey) {
        this.publicKey = publicKey;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

}
