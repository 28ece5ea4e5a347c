package com.braledex.cli.truststore.utils;

import com.braledex.cli.truststore.modes.ProcessingException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.braledex.json.jose.jws.SignedJwt;
import org.jetbrains.annotations.NotNull;

/**
 * Static helpers for X.509 parsing and PKIX path validation. All parsing goes through the one
 * shared CertificateFactory.
 */
public class CertificateUtils {

    public static final String X_509 = "X.509";

    public static final String PKIX = "PKIX";

    private CertificateUtils() {

    }

    /**
     * A shared certificate factory for use with the application. If the factory cannot be instantiated then
     * a runtime exception is thrown as the certificate processing requires it to function correctly.
     */
    public static final CertificateFactory FACTORY = getFactory();

    /**
     * Create a {@link CertPath} from the provided list of certificates.
     *
     * @param certificates a non-null list of certificates.
     *
     * @return the always non-null certpath instance.
     *
     * @throws ProcessingException if the {@link CertPath} cannot be created from the certificates.
     */
    public static CertPath getCertPath(List<Certificate> certificates) throws ProcessingException {
        try {
            return FACTORY.generateCertPath(certificates);
        } catch (CertificateException e) {
            throw new ProcessingException("Failed to create CertPath from Certificates", e);
        }
    }

    /**
     * Read a certificate from the provided input stream and return the parsed instance.
     *
     * @param stream an input stream that represents the certificate.
     *
     * @return the always non-null certificate.
     *
     * @throws ProcessingException if the certificate could not be read.
     */
    public static X509Certificate readCertificate(@NotNull InputStream stream) throws ProcessingException {
        try {
            // The cast relies on the factory being the X.509 one created by getFactory. The stream
            // is left open here and stays owned by the caller.
            return (X509Certificate) FACTORY.generateCertificate(stream);
        } catch (CertificateException e) {
            throw new ProcessingException("Failed to read certificate", e);
        }
    }

    /**
     * Read a certificate from input source. The input source is expected to be a X.509 representation
     * of the certificate.
     *
     * @param source a non-empty representation of the certificate.
     *
     * @return the always non-null certificate.
     *
     * @throws ProcessingException if the certificate could not be read.
     */
    public static Certificate readCertificate(@NotNull String source) throws ProcessingException {
        // The text is turned into UTF-8 bytes and parsed as one certificate, so it must carry the
        // PEM markers or be readable by the X.509 factory as is.
        return readCertificate(new ByteArrayInputStream(source.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Retrieve the {@link CertPath} from the certificate chain encoded into the JWT Header.
     *
     * @param jwt a valid jwt token from which to look for certificates.
     *
     * @return the always non-null certpath instance.
     *
     * @throws ProcessingException if the {@link CertPath} cannot be retrieved from the JWT.
     */
    public static CertPath getCertPathFromJwtX5c(SignedJwt jwt) throws ProcessingException {
        try {
            // Each x5c entry is a certificate's DER in standard Base64, which is the body of a PEM
            // certificate, so it is framed with PEM markers before parsing. The header's order of
            // the chain is kept in the list.
            List<Certificate> certificates = jwt
                    .getHeader()
                    .getX509CertificateChain()
                    .stream()
                    .map(base64Encoded -> "-----BEGIN CERTIFICATE-----\n" + base64Encoded + "\n-----END CERTIFICATE-----")
                    .map(parseCertificate())
                    .collect(Collectors.toList());
            // The path keeps the list order, so the first header entry becomes the first
            // certificate of the path.
            return FACTORY.generateCertPath(certificates);
        } catch (IllegalStateException | CertificateException e) {
            throw new ProcessingException("Failed to extract certificates from JWT", e);
        }
    }

    /**
     * The checked ProcessingException cannot cross the stream lambda, so it is wrapped as
     * IllegalStateException. getCertPathFromJwtX5c catches that and rewraps it as
     * ProcessingException.
     */
    private static Function<String, Certificate> parseCertificate() {
        return value -> {
            try {
                return readCertificate(value);
            } catch (ProcessingException e) {
                throw new IllegalStateException(e);
            }
        };
    }

    /**
     * Retrieve a certificate factory for use. If the factory cannot be retrieved a runtime exception is
     * thrown.
     *
     * @return the always non-null certificate factory.
     *
     * @throws IllegalStateException if the instance cannot be retrieved.
     */
    private static CertificateFactory getFactory() {
        try {
            // This runs once during class initialisation. If it throws, the first use of the class
            // fails with ExceptionInInitializerError.
            return CertificateFactory.getInstance(X_509);
        } catch (CertificateException e) {
            throw new IllegalStateException("Unexpected failure", e);
        }
    }

    /**
     * Retrieve the instance of the {@link CertPathValidator} used for the validation of the chain of trust.
     *
     * @return the always non-null certificate path validator.
     */
    public static CertPathValidator getCertPathValidator() {
        try {
            // A new validator is returned on each call. PKIX is an algorithm every Java platform
            // must provide, so this catch is not expected to fire.
            return CertPathValidator.getInstance(PKIX);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("Unexpected error", e);
        }
    }
}
