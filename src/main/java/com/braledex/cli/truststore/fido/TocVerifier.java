package com.braledex.cli.truststore.fido;

import com.braledex.cli.truststore.fido.resolver.CertificateResolutionException;
import com.braledex.cli.truststore.fido.resolver.RootCertificateResolver;
import com.braledex.cli.truststore.fido.resolver.TocCertificateResolver;
import com.braledex.cli.truststore.modes.ProcessingException;
import com.braledex.cli.truststore.utils.CertificateUtils;
import com.braledex.cli.truststore.utils.UrlOrFileResolver;

import java.io.File;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.Security;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.PKIXParameters;
import java.security.cert.PKIXRevocationChecker;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.time.Clock;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.ResourceBundle;

import org.braledex.json.jose.jws.SignedJwt;
import org.braledex.json.jose.jws.SigningManager;
import org.braledex.json.jose.jws.handlers.SigningHandler;
import org.braledex.secrets.Purpose;
import org.braledex.secrets.SecretBuilder;
import org.braledex.secrets.SecretsProvider;
import org.braledex.secrets.keys.VerificationKey;
import org.braledex.util.annotations.VisibleForTesting;
import org.jetbrains.annotations.NotNull;

/**
 * Verifies the certificate chain and signature.
 */
public class TocVerifier {

    private static final ResourceBundle resources = ResourceBundle.getBundle(TocVerifier.class.getName());

    private final Context context;
    private final RootCertificateResolver trustAnchorProvider;
    private final TocCertificateResolver tocResolver;
    /**
     * Created once per verifier. verifyCertificates reconfigures this instance's revocation
     * checker on each call.
     */
    private final CertPathValidator validator = CertificateUtils.getCertPathValidator();

    /**
     * This static flag applies to every instance. Setting it to false turns off CRL and OCSP
     * checks during chain validation.
     */
    @VisibleForTesting
    public static boolean revocationCheck = true;

    /**
     * Constructs new instance with required set of providers.
     *
     * @param context in-memory storage of parameters
     */
    public TocVerifier(@NotNull Context context) {
        this(context, new RootCertificateResolver(context), new TocCertificateResolver());
    }

    /**
     * NOTE: only for package tests.
     */
    @VisibleForTesting
    TocVerifier(@NotNull Context context,
                @NotNull RootCertificateResolver rootResolver,
                @NotNull TocCertificateResolver tocResolver) {
        this.context = context;
        this.trustAnchorProvider = rootResolver;
        this.tocResolver = tocResolver;
        // Fails fast with IllegalStateException if either value is missing or empty, so the
        // context must be filled before construction.
        validateContextParameter(context, Context.ParameterName.FMS_TOC_ENDPOINT);
        validateContextParameter(context, Context.ParameterName.FMS_TRUST_ANCHOR);
    }

    /**
     * Gets certificate path from one of sources: x5u header, x5c header, trust anchor.
     * <p>
     * The order of checks is:
     * 1. x5u header
     * 2. x5c header
     * 3. trust anchor from the root certificate resolver given in constructor
     * {@link #TocVerifier(Context, RootCertificateResolver, TocCertificateResolver)}
     *
     * @param jwt JWT from which to get certificate path
     * @return certificate path if exists
     * @throws SignatureVerificationException if the certificate path cannot be resolved
     */
    public CertPath getCertPath(@NotNull SignedJwt jwt) throws SignatureVerificationException {
        // x5u takes precedence. When both x5u and x5c are present, x5c is ignored.
        if (isX5uMode(jwt)) { // check x5u header is set
            var x509Url = jwt.getHeader().getX509Url();
            // The origin check runs only when the endpoint is not an existing local file. For a
            // file-based TOC, any x5u host is accepted.
            if (isTocEndpointURL(context)) { // x5u must share the origin of the TOC endpoint
                var tocUrl = UrlOrFileResolver.getUrl(context.get(Context.ParameterName.FMS_TOC_ENDPOINT)).orElseThrow(
                        () -> new SignatureVerificationException(resources.getString("unableToResolveUrl")));
                if (!sameOrigin(x509Url, tocUrl)) {
                    throw new SignatureVerificationException(resources.getString("differentOriginsError"));
                }
            }
            try {
                List<Certificate> certificates = tocResolver.resolveCertificate(x509Url);
                return CertificateUtils.FACTORY.generateCertPath(certificates); // resolve
            } catch (CertificateResolutionException | CertificateException e) {
                throw new SignatureVerificationException(resources.getString("x5uResolutionError"), e);
            }
        }

        if (isX5cMode(jwt)) { // check x5c header is set
            try {
                var certPath = CertificateUtils.getCertPathFromJwtX5c(jwt);
                // An empty x5c chain is rejected here because verifySignature needs a first
                // certificate.
                if (certPath.getCertificates().isEmpty()) {
                    throw new SignatureVerificationException(resources.getString("noCertificatesFound"));
                }
                return certPath;
            } catch (ProcessingException e) {
                throw new SignatureVerificationException(resources.getString("jwtSignatureVerificationError"), e);
            }
        }

        // Used when neither header is present: the path holds only the trust anchor, so the
        // signature is checked against the root key.
        try {
            var trustAnchor = trustAnchorProvider.getCertificate();
            return CertificateUtils.getCertPath(Collections.singletonList(trustAnchor));
        } catch (ProcessingException | CertificateResolutionException e) {
            throw new SignatureVerificationException(resources.getString("trustAnchorResolutionError"), e);
        }
    }

    private boolean isX5cMode(@NotNull SignedJwt jwt) {
        return jwt.getHeader().getX509CertificateChain() != null;
    }

    private boolean isX5uMode(@NotNull SignedJwt jwt) {
        return jwt.getHeader().getX509Url() != null;
    }

    private boolean isTocEndpointURL(Context context) {
        var endpointLocation = context.get(Context.ParameterName.FMS_TOC_ENDPOINT);
        // Any value that is not an existing file counts as a URL, including a mistyped local path.
        return !new File(endpointLocation).exists();
    }

    /*
     Very naive implementation will compare the protocols,
     hosts, and ports, but not the exact paths.
    */
    private boolean sameOrigin(URL first, URL second) {
        return first.getProtocol().equals(second.getProtocol())
                && first.getHost().equals(second.getHost())
                && first.getPort() == second.getPort();
    }

    /**
     * Verifies the signature of passed CLI payload.
     *
     * @param jwt signed JWT
     * @param certPath certificates to verify signature, only the first certificate is used
     * @return true if the signature is valid, otherwise false
     * @throws SignatureVerificationException if signature verification failed
     */
    public boolean verifySignature(@NotNull SignedJwt jwt, @NotNull CertPath certPath) throws SignatureVerificationException {
        // An empty path is a caller error and is reported unchecked, not as
        // SignatureVerificationException.
        if (certPath.getCertificates().isEmpty()) {
            throw new IllegalStateException(resources.getString("certPathCannotBeEmpty"));
        }
        Clock clock = Clock.systemDefaultZone();
        // Only the leaf key verifies the signature. The rest of the chain is checked separately by
        // verifyCertificates.
        Certificate certificate = certPath.getCertificates().get(0);
        try {
            VerificationKey verificationKey = new SecretBuilder().certificate(certificate).clock(clock).build(Purpose.VERIFY);
            SigningManager signingManager = new SigningManager(new SecretsProvider(clock));
            SigningHandler signingHandler = signingManager.newVerificationHandler(verificationKey);
            return jwt.verify(signingHandler);
        } catch (Throwable e) {
            throw new SignatureVerificationException(resources.getString("failedToVerifySignature"), e);
        }
    }

    /**
     * Verifies certificate chain for current parameters.
     *
     * @param certPath chain of certificate to verify
     * @throws SignatureVerificationException if the certificate chain is not valid
     */
    public void verifyCertificates(@NotNull CertPath certPath) throws SignatureVerificationException {
        // These are JVM-wide settings. They stay in effect for every later certificate check in
        // the process.
        System.setProperty("com.sun.security.enableCRLDP", "true");
        Security.setProperty("ocsp.enable", "true");

        var pkixParameters = getPkixParameters(resolveTrustAnchor());
        pkixParameters.setRevocationEnabled(revocationCheck);
        var rc = (PKIXRevocationChecker)validator.getRevocationChecker();
        rc.setOptions(EnumSet.of(PKIXRevocationChecker.Option.SOFT_FAIL));
        // A checker handed to the parameters runs whatever the revocation flag says.
        if (revocationCheck) {
            pkixParameters.addCertPathChecker(rc);
        }

        try {
            validator.validate(certPath, pkixParameters);
        } catch (CertPathValidatorException e) {
            // The validator's message is placed in the pattern's {0} so the specific failure
            // reaches the user.
            var error = MessageFormat.format(resources.getString("validationOfCertificateFailed"), e.getMessage());
            throw new SignatureVerificationException(error, e);
        } catch (InvalidAlgorithmParameterException e) {
            var error = MessageFormat.format(resources.getString("invalidCertificateAlgorithm"), e.getMessage());
            throw new SignatureVerificationException(error, e);
        }
    }

    private PKIXParameters getPkixParameters(@NotNull TrustAnchor trustAnchor) {
        try {
            // PKIXParameters throws InvalidAlgorithmParameterException only for an empty anchor
            // set. A singleton cannot trigger it, so it is rethrown unchecked.
            return new PKIXParameters(Collections.singleton(trustAnchor));
        } catch (InvalidAlgorithmParameterException e) {
            throw new IllegalStateException(resources.getString("unexpectedError"), e);
        }
    }

    private TrustAnchor resolveTrustAnchor() throws SignatureVerificationException {
        try {
            // The cast requires the resolver to return an X509Certificate. The null argument means
            // no name constraints.
            var certificate = (X509Certificate) trustAnchorProvider.getCertificate();
            return new TrustAnchor(certificate, null);
        } catch (CertificateResolutionException e) {
            throw new SignatureVerificationException(resources.getString("trustAnchorResolutionError"), e);
        }
    }

    private static void validateContextParameter(Context context, Context.ParameterName name) {
        var parameter = context.get(name);
        // An empty string is treated the same as a missing value.
        if (parameter == null || parameter.isEmpty()) {
            throw new IllegalStateException(MessageFormat.format(resources.getString("invalidContextState"), name));
        }
    }

}
