package com.braledex.cli.truststore.fido.resolver;

import com.braledex.cli.truststore.utils.CertificateUtils;
import com.braledex.cli.truststore.utils.ResolutionException;
import com.braledex.cli.truststore.utils.UrlOrFileResolver;

import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;

import org.braledex.util.annotations.VisibleForTesting;

/**
 * Certificate resolver for metadata certificate toc endpoint.
 */
public class TocCertificateResolver {
    private final UrlOrFileResolver urlOrFileResolver;

    /**
     * A constructor with default arguments.
     */
    public TocCertificateResolver() {
        this(new UrlOrFileResolver());
    }

    /**
     * Lets tests inject their own resolver instead of reading real URLs or files.
     */
    @VisibleForTesting
    TocCertificateResolver(UrlOrFileResolver urlOrFileResolver) {
        this.urlOrFileResolver = urlOrFileResolver;
    }

    /**
     * Resolve certificate from metadata toc endpoint.
     *
     * @param fmsTocEndpoint url or file for the endpoint
     * @return list of certificates
     * @throws CertificateResolutionException thrown if there is no certificate or other problem with resolution
     */
    public List<Certificate> resolveCertificate(URL fmsTocEndpoint) throws CertificateResolutionException {
        try {
            // generateCertificates reads every certificate in the stream, so a file holding a
            // whole chain yields all of them. They are copied into a modifiable list for the
            // caller.
            Collection<? extends Certificate> certificates = CertificateUtils.FACTORY.generateCertificates(urlOrFileResolver.resolve(fmsTocEndpoint));
            return new ArrayList<>(certificates);
        } catch (CertificateException | ResolutionException e) {
            // Only certificate parsing and resolution failures are wrapped here. The message names
            // the endpoint and keeps the original cause.
            ResourceBundle resources = ResourceBundle.getBundle(this.getClass().getName());
            String error = MessageFormat.format(resources.getString("unableToResolveFromUrl"), fmsTocEndpoint.toString());
            throw new CertificateResolutionException(error, e);
        }
    }
}
