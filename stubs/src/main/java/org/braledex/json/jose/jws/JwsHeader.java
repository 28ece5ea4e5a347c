/*
 * Stand-in for the org.braledex.json library, which no registry serves: only the members that
 * this project calls, handing the JOSE work to nimbus-jose-jwt.
 */
package org.braledex.json.jose.jws;

import java.net.MalformedURLException;
import java.net.URL;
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
        // An x5c entry is a certificate's DER in standard Base64, handed on as that text.
        x509CertificateChain = header.getX509CertChain() == null ? null : header.getX509CertChain().stream()
                .map(Object::toString)
                .collect(Collectors.toList());
    }

    /**
     * @return the x5u header, or null without one.
     */
    public URL getX509Url() {
        return x509Url;
    }

    /**
     * @return the x5c entries, each a certificate's DER in standard Base64, or null without an x5c header.
     */
    public List<String> getX509CertificateChain() {
        return x509CertificateChain;
    }

}
