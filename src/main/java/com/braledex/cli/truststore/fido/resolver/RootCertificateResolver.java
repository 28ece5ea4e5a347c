package com.braledex.cli.truststore.fido.resolver;

import com.braledex.cli.truststore.fido.Context;
import com.braledex.cli.truststore.utils.CertificateUtils;
import com.braledex.cli.truststore.utils.ResolutionException;
import com.braledex.cli.truststore.utils.UrlOrFileResolver;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.braledex.util.annotations.VisibleForTesting;
import org.jetbrains.annotations.NotNull;

/**
 * Resolves the trust anchor certificate from the given location specified in the context.
 */
public class RootCertificateResolver {
    private final Context context;
    private final UrlOrFileResolver resolver;

    /**
     * Constructor with given context.
     *
     * @param context context for the resolver
     */
    public RootCertificateResolver(@NotNull Context context) {
        this(context, new UrlOrFileResolver());
    }

    /**
     * Lets tests inject their own resolver, so no real URL or file has to be read.
     */
    @VisibleForTesting
    RootCertificateResolver(Context context, UrlOrFileResolver resolver) {
        this.context = context;
        this.resolver = resolver;
    }

    /**
     * Reads the trust anchor certificate. The certificate location is stored in the context.
     *
     * @return root certificate
     * @throws CertificateResolutionException thrown if there is a problem with resolving the certificate.
     */
    public Certificate getCertificate() throws CertificateResolutionException {
        // The location is taken from the context, not passed in, so FMS_TRUST_ANCHOR must be put
        // there before this call.
        String trustAnchorLocation = context.get(Context.ParameterName.FMS_TRUST_ANCHOR);
        // The stream is closed whether parsing succeeds or fails.
        try (InputStream stream = resolver.resolve(trustAnchorLocation);) {
            return CertificateUtils.FACTORY.generateCertificate(stream);
        } catch (CertificateException | ResolutionException | IOException e) {
            // Parse, lookup and read failures all get the same localized message naming the
            // location, and the original exception is kept as the cause.
            ResourceBundle resources = ResourceBundle.getBundle(this.getClass().getName());
            String error = MessageFormat.format(resources.getString("trustAnchorLocationFailure"), trustAnchorLocation);
            throw new CertificateResolutionException(error, e);
        }
    }
}
