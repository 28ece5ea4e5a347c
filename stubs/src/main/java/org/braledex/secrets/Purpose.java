/*
 * Stand-in for the org.braledex.secrets library, which no registry serves: only the members that
 * this project calls.
 */
package org.braledex.secrets;

import org.braledex.secrets.keys.VerificationKey;

/**
 * What a secret is for, and so which type of secret it is.
 *
 * @param <T> the type of the secret.
 */
public final class Purpose<T> {

    /**
     * Verifying signatures.
     */
    public static final Purpose<VerificationKey> VERIFY = new Purpose<>(VerificationKey.class);

    final Class<T> secretType;

    private Purpose(Class<T> secretType) {
        this.secretType = secretType;
    }

}
