/*
 * Stand-in for the org.braledex.json library, which no registry serves: only the members that
 * this project calls, handing the JOSE work to nimbus-jose-jwt.
 */
package org.braledex.json.jose.jws;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import com.nimbusds.jose.JWSHeader;

/**
 * The certificate headers of a JWS.
 */
public final class JwsHeader {

    private final URL x509Url;
    private final List<String> x509CertificateChain;

    JwsHeader(JWSHeader header) throws MalformedURLException {
        x509Url = header.getX509CertURL() == null ? null : header.getX509CertURL().toURL();
        // An x5c entry is a certificate's DER in standard Base64. Each entry is that Base64 text
        // encoded once more, as the callers Base64-decode an entry into the text that they frame
        // with PEM markers.
        x509CertificateChain = header.getX509CertChain() == null ? null : header.getX509CertChain().stream()
                .map(der -> Base64.getEncoder().encodeToString(der.toString().getBytes(StandardCharsets.US_ASCII)))
                .collect(Collectors.toList());
    }

    /**
     * @return the x5u header, or null without one.
     */
    public URL getX509Url() {
        return x509Url;
    }

    /**
     * @return the x5c entries, each Base64-encoded once more, or null without an x5c header.
     */
    public List<String> getX509CertificateChain() {
        return x509CertificateChain;
    }

}
