/*
 * Calls ModeValidation.selectMode on a Parameters object filled field by field, without the
 * command-line parser, so only the checks made during mode selection are exercised.
 */
package com.braledex.cli.truststore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.braledex.cli.truststore.modes.ListTocMode;
import com.braledex.cli.truststore.modes.ProcessingException;

import java.io.File;

import org.junit.jupiter.api.Test;

class ModeValidationTest {

    @Test
    void addNeedsFilesThatExist() {
        Parameters parameters = new Parameters();
        parameters.addMode = true;
        // pom.xml exists in the project directory, so the password file passes and the missing
        // store is the first refusal.
        parameters.storePasswordFile = new File("pom.xml");
        parameters.keystoreFile = new File("no/such/store");
        ProcessingException e = assertThrows(ProcessingException.class, () -> ModeValidation.selectMode(parameters));
        assertEquals("The file given for --key-store-file does not exist.", e.getMessage());
    }

    @Test
    void listTocNeedsATokenOnlyForARemoteEndpoint() throws ProcessingException {
        Parameters parameters = new Parameters();
        parameters.fmsList = true;
        // With no endpoint set, a token is demanded.
        ProcessingException e = assertThrows(ProcessingException.class, () -> ModeValidation.selectMode(parameters));
        assertEquals("The option --fms-access-token is required.", e.getMessage());

        // A local file endpoint needs no token, and selection then yields ListTocMode.
        parameters.fmsTocEndpoint = "stubs/mds/toc-x5c.jwt";
        assertInstanceOf(ListTocMode.class, ModeValidation.selectMode(parameters));
    }

}
