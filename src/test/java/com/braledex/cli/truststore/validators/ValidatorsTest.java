/*
 * Calls each option validator directly through validate(option, value) and checks the
 * ParameterException it throws, mostly by message. Files are written to a per-test temporary
 * directory with a chosen writability, and the credentials checks depend on that state, which is
 * why the class comment asks for an ordinary user.
 */
package com.braledex.cli.truststore.validators;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beust.jcommander.ParameterException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The option validators' refusals. Run as an ordinary user: root may write every file.
 */
class ValidatorsTest {

    @TempDir
    Path dir;

    String file(String name, String content, boolean writable) throws IOException {
        Path file = Files.writeString(dir.resolve(name), content);
        // Asserting setWritable keeps a silent failure from turning a writability test into a
        // content test.
        assertTrue(file.toFile().setWritable(writable));
        return file.toString();
    }

    /**
     * Returns the refusal message for --store-password-file, failing if the value is accepted.
     */
    String refusal(String value) {
        return assertThrows(ParameterException.class,
                () -> new CredentialsFileValidator().validate("--store-password-file", value)).getMessage();
    }

    @Test
    void credentialsFileMustBeReadOnlyNotEmptyAndNotThePlainWord() throws IOException {
        // Each rule is shown alone: a writable file with good content, a read-only empty file, and
        // a read-only file whose only word is "PassWord" with a newline, so the word check ignores
        // case and the line end.
        assertTrue(refusal(file("writable", "s3cret", true)).contains("not writable"));
        assertTrue(refusal(file("empty", "", false)).contains("is empty"));
        assertTrue(refusal(file("word", "PassWord\n", false)).contains("must not hold the word password"));
        String accepted = file("good", "s3cret\n", false);
        assertDoesNotThrow(() -> new CredentialsFileValidator().validate("--store-password-file", accepted));
    }

    @Test
    void fileExistsNamesTheOptionAndTheValue() {
        ParameterException e = assertThrows(ParameterException.class,
                () -> new FileExistsValidator().validate("--key-store-file", "no/such/file"));
        // The message names the option and the value as given, relative path included.
        assertEquals("--key-store-file: the file no/such/file does not exist.", e.getMessage());
        // A null value is refused as well.
        assertThrows(ParameterException.class, () -> new FileExistsValidator().validate("--key-store-file", null));
    }

    @Test
    void endpointMustBeAFileOrAUrl() {
        // A relative path that does not exist is refused, an http URL is accepted, and an existing
        // directory counts as a file.
        assertThrows(ParameterException.class, () -> new FileOrURLValidator().validate("--fms-toc-endpoint", "no/such/file"));
        assertDoesNotThrow(() -> new FileOrURLValidator().validate("--fms-toc-endpoint", "http://localhost:8765"));
        assertDoesNotThrow(() -> new FileOrURLValidator().validate("--fms-toc-endpoint", dir.toString()));
    }

}
