/*
 * Stand-in for the org.braledex.json library, which no registry serves: only the members that
 * this project calls, handing the JOSE work to nimbus-jose-jwt.
 */
package org.braledex.json.jose.jws;

import java.net.MalformedURLException;

import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import org.braledex.json.jose.jws.handlers.SigningHandler;

/**
 * A signed JWT (JWS) as it was received.
 */
public class SignedJwt {

    private final JWSObject jws;
    private final JwsHeader header;

    /**
     * Wraps a parsed JWS.
     *
     * @param jws the parsed JWS.
     * @throws MalformedURLException if its x5u header is no URL.
     */
    public SignedJwt(JWSObject jws) throws MalformedURLException {
        this.jws = jws;
        this.header = new JwsHeader(jws.getHeader());
    }

    public JwsHeader getHeader() {
        return header;
    }

    /**
     * @return the payload, whose toString() is its JSON text.
     */
    public Payload getClaimsSet() {
        return jws.getPayload();
    }

    /**
     * Verifies the signature.
     *
     * @param signingHandler the handler holding the verification key.
     * @return true only if the signature verifies with the handler's key.
     */
    public boolean verify(SigningHandler signingHandler) {
        return signingHandler.verify(jws);
    }

}
