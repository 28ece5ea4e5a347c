/*
 * Stand-in for the org.braledex.json library, which no registry serves: only the members that
 * this project calls, handing the JOSE work to nimbus-jose-jwt.
 */
package org.braledex.json.jose.common;

import java.net.MalformedURLException;
import java.text.ParseException;

import com.nimbusds.jose.JWSObject;
import org.braledex.json.jose.exceptions.JwtReconstructionException;
import org.braledex.json.jose.jws.SignedJwt;

/**
 * Reads JWTs back from their compact serialization.
 */
public class JwtReconstruction {

    /**
     * Parses a compact JWS.
     *
     * @param jwtString the compact serialization.
     * @param jwtClass the expected type; only {@link SignedJwt} is known.
     * @return the JWT.
     * @throws JwtReconstructionException if the text is no compact JWS.
     */
    public <T> T reconstructJwt(String jwtString, Class<T> jwtClass) throws JwtReconstructionException {
        try {
            return jwtClass.cast(new SignedJwt(JWSObject.parse(jwtString)));
        } catch (ParseException | MalformedURLException | IllegalArgumentException e) {
            throw new JwtReconstructionException("Not a compact JWS: " + e.getMessage(), e);
        }
    }

}
