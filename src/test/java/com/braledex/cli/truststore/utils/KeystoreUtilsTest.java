/*
 * other-root.crt from the test resources has no common name, so getAliasFor must return the whole
 * subject name instead.
 */
package com.braledex.cli.truststore.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;

import org.junit.jupiter.api.Test;

class KeystoreUtilsTest {

    @Test
    void aliasFallsBackToTheWholeSubjectWithoutCommonName() throws Exception {
        try (InputStream input = getClass().getResourceAsStream("/other-root.crt")) {
            assertEquals("C=US,O=Other Root", KeystoreUtils.getAliasFor(CertificateUtils.readCertificate(input)));
        }
    }

}
