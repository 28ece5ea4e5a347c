/*
 * Checks TocVerifier on the signed sample TOCs in stubs/mds without network access. The x5u source
 * is replaced by X5U_FROM_FILE, which reads signer.crt, while RootCertificateResolver takes the
 * trust anchor path from the Context. verifier builds a verifier whose context carries an endpoint
 * and an anchor; whether the endpoint is a URL or a file decides if the x5u origin rule applies.
 * The tests cover getCertPath for each certificate source, verifySignature with matching and
 * mismatching keys, verifyCertificates against another root, and revocation sources that cannot be
 * reached.
 */
package com.braledex.cli.truststore.fido;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledex.cli.truststore.fido.resolver.RootCertificateResolver;
import com.braledex.cli.truststore.fido.resolver.TocCertificateResolver;
import com.braledex.cli.truststore.utils.CertificateUtils;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.CertPath;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.List;

import org.braledex.json.jose.common.JwtReconstruction;
import org.braledex.json.jose.jws.SignedJwt;
import org.junit.jupiter.api.Test;

/**
 * The certificate sources, the x5u origin check, the chain and the signature, on the sample data
 * of the metadata service stand-in; nothing is fetched.
 */
class TocVerifierTest {

    static final Path MDS = Path.of("stubs", "mds");
    static final Path RESOURCES = Path.of("src", "test", "resources");

    /**
     * Reads the x5u certificate from the sample folder instead of the service.
     */
    static final TocCertificateResolver X5U_FROM_FILE = new TocCertificateResolver() {
        @Override
        public List<Certificate> resolveCertificate(URL url) {
            assertEquals("http://localhost:8765/signer.crt", url.toString());
            return List.of(certificate(MDS.resolve("signer.crt")));
        }
    };

    /**
     * Turns reading failures into an unchecked exception, so the anonymous resolver and the tests
     * need no extra throws clause.
     */
    static Certificate certificate(Path file) {
        try (InputStream input = Files.newInputStream(file)) {
            return CertificateUtils.readCertificate(input);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static SignedJwt toc(String name) throws Exception {
        return new JwtReconstruction().reconstructJwt(Files.readString(MDS.resolve(name)), SignedJwt.class);
    }

    /**
     * The same context goes to the verifier and to RootCertificateResolver, which reads the anchor
     * path from it.
     */
    static TocVerifier verifier(String endpoint, String trustAnchor) {
        Context context = new Context();
        context.put(Context.ParameterName.FMS_TOC_ENDPOINT, endpoint);
        context.put(Context.ParameterName.FMS_TRUST_ANCHOR, trustAnchor);
        return new TocVerifier(context, new RootCertificateResolver(context), X5U_FROM_FILE);
    }

    static String subjectOfFirst(CertPath path) {
        return ((X509Certificate) path.getCertificates().get(0)).getSubjectX500Principal().getName();
    }

    @Test
    void eachCertificateSourceGivesAPathThatVerifiesTheSignature() throws Exception {
        TocVerifier verifier = verifier("http://localhost:8765", MDS.resolve("root.crt").toString());
        // The three samples take their certificate from the x5u header, the x5c header and the
        // trust anchor; the path holds one certificate, the root for toc-anchor.jwt and the signer
        // otherwise.
        for (String name : List.of("toc-x5u.jwt", "toc-x5c.jwt", "toc-anchor.jwt")) {
            SignedJwt jwt = toc(name);
            CertPath path = verifier.getCertPath(jwt);
            assertEquals(1, path.getCertificates().size(), name);
            assertEquals(name.equals("toc-anchor.jwt") ? "CN=Sample MDS Root,O=Sample Metadata Service"
                    : "CN=Sample MDS Signer,O=Sample Metadata Service", subjectOfFirst(path), name);
            // The path's first certificate must verify each sample's signature.
            assertTrue(verifier.verifySignature(jwt, path), name);
        }
    }

    @Test
    void x5uMustShareTheOriginOfARemoteEndpoint() throws Exception {
        SignedJwt jwt = toc("toc-x5u.jwt");
        SignatureVerificationException e = assertThrows(SignatureVerificationException.class,
                () -> verifier("http://localhost:8766", "unused").getCertPath(jwt));
        assertEquals("The x5u header does not share the origin of the endpoint.", e.getMessage());
        // A TOC read from a file accepts any x5u host.
        verifier(MDS.resolve("toc-x5u.jwt").toString(), "unused").getCertPath(jwt);
    }

    @Test
    void signatureOfAnotherKeyOrATamperedPayloadDoesNotVerify() throws Exception {
        TocVerifier verifier = verifier("http://localhost:8765", MDS.resolve("root.crt").toString());
        CertPath signer = verifier.getCertPath(toc("toc-x5c.jwt"));
        // The anchor TOC is checked against the signer's key; a mismatch yields false, not an
        // exception.
        assertFalse(verifier.verifySignature(toc("toc-anchor.jwt"), signer));

        String[] parts = Files.readString(MDS.resolve("toc-x5c.jwt")).split("\\.");
        // Replaces the payload character at index 20 with 'B' if it is 'A', otherwise with 'A', so
        // the payload always changes while header and signature stay as signed.
        char changed = parts[1].charAt(20) == 'A' ? 'B' : 'A';
        String tampered = parts[0] + "." + parts[1].substring(0, 20) + changed + parts[1].substring(21) + "." + parts[2];
        SignedJwt jwt = new JwtReconstruction().reconstructJwt(tampered, SignedJwt.class);
        assertFalse(verifier.verifySignature(jwt, signer));
    }

    @Test
    void chainToAnotherRootDoesNotValidate() throws Exception {
        String otherRoot = RESOURCES.resolve("other-root.crt").toString();
        // A file endpoint skips the origin check, and other-root.crt is not the root of the signer
        // chain, so PKIX validation must reject the path.
        TocVerifier verifier = verifier(MDS.resolve("toc-x5c.jwt").toString(), otherRoot);
        CertPath path = verifier.getCertPath(toc("toc-x5c.jwt"));
        SignatureVerificationException e = assertThrows(SignatureVerificationException.class,
                () -> verifier.verifyCertificates(path));
        assertTrue(e.getMessage().contains("Path does not chain with any of the trust anchors"), e.getMessage());
    }

    @Test
    void revocationSourcesThatCannotBeReachedSoftFail() throws Exception {
        TocVerifier verifier = verifier("http://localhost:8765", RESOURCES.resolve("unreachable-revocation-root.crt").toString());
        // The leaf names an OCSP responder and a CRL on localhost:1, where nothing listens.
        Certificate leaf = certificate(RESOURCES.resolve("unreachable-revocation-leaf.crt"));
        // Returning normally is the assertion: unreachable OCSP and CRL sources do not fail
        // validation.
        verifier.verifyCertificates(CertificateUtils.getCertPath(List.of(leaf)));
    }

}
