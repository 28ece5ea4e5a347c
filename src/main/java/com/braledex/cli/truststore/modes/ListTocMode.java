/*
 * Fetches a signed metadata TOC, checks it and prints its entries. process puts the endpoint and
 * trust anchor into a Context and rebuilds the JWT from the resolved bytes. One TocVerifier then
 * builds the certificate path, verifies that path and checks the JWT signature against it. Only
 * after that are the claims parsed into a MetadataTOCPayload and printed line by line from
 * TocFormatter. Each step's failure becomes a ProcessingException with its own resource message,
 * and a later step runs only if the earlier ones succeed.
 */
package com.braledex.cli.truststore.modes;

import com.braledex.cli.truststore.Output;
import com.braledex.cli.truststore.Parameters;
import com.braledex.cli.truststore.fido.Context;
import com.braledex.cli.truststore.fido.InvalidPayloadException;
import com.braledex.cli.truststore.fido.SignatureVerificationException;
import com.braledex.cli.truststore.fido.TocFormatter;
import com.braledex.cli.truststore.fido.TocReader;
import com.braledex.cli.truststore.fido.TocVerifier;
import com.braledex.cli.truststore.fido.toc.MetadataTOCPayload;
import com.braledex.cli.truststore.utils.BundleUtils;
import com.braledex.cli.truststore.utils.ResolutionException;
import com.braledex.cli.truststore.utils.UrlOrFileResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.cert.CertPath;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.braledex.json.jose.common.JwtReconstruction;
import org.braledex.json.jose.exceptions.JwtReconstructionException;
import org.braledex.json.jose.jws.SignedJwt;
import org.jetbrains.annotations.NotNull;

/**
 * Verifies and lists the metadata TOC endpoint.
 */
public class ListTocMode implements Mode {

    private static final ResourceBundle resources = ResourceBundle.getBundle(ListTocMode.class.getName());

    private final UrlOrFileResolver resolver;
    private final JwtReconstruction jwtReconstruction;
    private final TocReader reader;
    private final TocFormatter formatter;

    /**
     * Constructor of list toc mode.
     */
    public ListTocMode() {
        resolver = new UrlOrFileResolver();
        jwtReconstruction = new JwtReconstruction();
        reader = new TocReader();
        formatter = new TocFormatter();
    }

    @Override
    public void process(@NotNull Parameters parameters, @NotNull Output output) throws ProcessingException {
        Context context = new Context();
        // The context carries both locations to TocVerifier; RootCertificateResolver reads the
        // trust anchor location under this same key.
        context.put(Context.ParameterName.FMS_TOC_ENDPOINT, parameters.fmsTocEndpoint);
        context.put(Context.ParameterName.FMS_TRUST_ANCHOR, parameters.fmsTrustAnchor);
        SignedJwt jwt;
        try {
            // The bytes are decoded with the platform default charset.
            String jwtString = new String(resolveJwt(parameters));
            jwt = jwtReconstruction.reconstructJwt(jwtString, SignedJwt.class);
        } catch (JwtReconstructionException e) {
            throw new ProcessingException(BundleUtils.getError(resources,"failedToReconstructJWT", e));
        }
        TocVerifier verifier = new TocVerifier(context);
        CertPath certPath;
        try {
            // The path comes from the JWT itself and is verified before the signature, so the
            // signature is only checked against a chain that has passed verification.
            certPath = verifier.getCertPath(jwt);
        } catch (SignatureVerificationException e) {
            throw new ProcessingException(BundleUtils.getError(resources,"failedToResolveCertPath", e));
        }
        try {
            verifier.verifyCertificates(certPath);
        } catch (SignatureVerificationException e) {
            throw new ProcessingException(BundleUtils.getError(resources,"certificateVerificationFailed", e));
        }
        try {
            // A false result means the signature was checked and did not match; the
            // ProcessingException thrown here passes through, since the catch below only takes
            // SignatureVerificationException.
            if (!verifier.verifySignature(jwt, certPath)) {
                throw new ProcessingException(resources.getString("jwtSignatureInvalid"));
            }
        } catch (SignatureVerificationException e) {
            throw new ProcessingException(BundleUtils.getError(resources,"jwtVerificationFailed", e));
        }
        MetadataTOCPayload toc;
        try {
            toc = reader.readToc(String.valueOf(jwt.getClaimsSet()));
        } catch (InvalidPayloadException e) {
            throw new ProcessingException(BundleUtils.getError(resources,"jwtTocListFailed", e));
        }
        formatter.listFormat(toc).forEach(output::info);
    }

    private byte[] resolveJwt(@NotNull Parameters parameters) throws ProcessingException {
        try {
            // A local file is read directly. Otherwise the endpoint is treated as a URL and the
            // token file's content is appended as a token query parameter, trimmed so a trailing
            // newline in the file does not reach the request.
            if (UrlOrFileResolver.isFile(parameters.fmsTocEndpoint)) {
                return resolver.resolveAsBytes(parameters.fmsTocEndpoint);
            } else {
                String token = readAccessToken(parameters.fmsAccessToken);
                String request = MessageFormat.format("{0}?token={1}", parameters.fmsTocEndpoint, token.trim());
                return resolver.resolveAsBytes(request);
            }
        } catch (ResolutionException e) {
            throw new ProcessingException(e);
        }
    }

    /**
     * Reads the whole file into memory and decodes it with the default charset; the caller trims
     * the result.
     */
    private static String readAccessToken(@NotNull File path) throws ProcessingException {
        try (FileInputStream stream = new FileInputStream(path)){
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            stream.transferTo(bout);
            return new String(bout.toByteArray());
        } catch (IOException e) {
            throw new ProcessingException(e);
        }
    }
}
