/*
 * Stand-in for the org.braledex.secrets library, which no registry serves: only the members that
 * this project calls.
 */
package org.braledex.secrets;

import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.time.Clock;
import java.util.Date;

import org.braledex.secrets.keys.VerificationKey;

/**
 * Builds a secret from a certificate.
 */
public class SecretBuilder {

    private Certificate certificate;
    private Clock clock = Clock.systemUTC();

    public SecretBuilder certificate(Certificate certificate) {
        this.certificate = certificate;
        return this;
    }

    public SecretBuilder clock(Clock clock) {
        this.clock = clock;
        return this;
    }

    /**
     * Builds the secret with the certificate's public key.
     *
     * @param purpose what the secret is for.
     * @return the secret.
     * @throws CertificateException if the certificate is not valid at the clock's time.
     */
    public <T> T build(Purpose<T> purpose) throws CertificateException {
        if (certificate instanceof X509Certificate) {
            ((X509Certificate) certificate).checkValidity(Date.from(clock.instant()));
        }
        return purpose.secretType.cast(new VerificationKey(certificate.getPublicKey()));
    }

}
