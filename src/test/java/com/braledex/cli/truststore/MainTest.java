/*
 * Runs the command-line program end to end: run launches Main in a separate JVM with this test's
 * class path and the per-test temporary directory as working directory, then returns its exit
 * code, standard output and standard error. The helpers prepare inputs first, writing read-only
 * credential files and saving empty key stores through KeystoreUtils. Each test then runs one or
 * more commands and checks both streams and the exit code. The TOC test also starts the sample
 * metadata server from stubs/mds as its own process and waits for its port before running the
 * program.
 */
package com.braledex.cli.truststore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledex.cli.truststore.utils.KeystoreUtils;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the program as a user does: Main in a JVM of its own, in a temporary working directory.
 */
class MainTest {

    /**
     * Made absolute in this JVM, because the child processes run in the temporary directory, where
     * a relative stubs/mds would not resolve.
     */
    static final Path MDS = Path.of("stubs", "mds").toAbsolutePath();
    /**
     * The child uses the same Java installation as the test run, found under java.home.
     */
    static final String JAVA = Path.of(System.getProperty("java.home"), "bin", "java").toString();

    /**
     * JUnit makes a fresh empty directory for each test; as the child's working directory it
     * receives files the program writes by default, such as keystore.jks from --create.
     */
    @TempDir
    Path dir;

    record Result(int exit, String out, String err) {
    }

    /**
     * Blocks until the child ends: both streams are read to their end before waitFor, so the exit
     * code always comes from a finished process.
     */
    Result run(String... args) throws Exception {
        // The child gets this JVM's class path, so it sees the main classes and every dependency
        // of the test run.
        List<String> command = new ArrayList<>(List.of(JAVA, "-cp", System.getProperty("java.class.path"), Main.class.getName()));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).directory(dir.toFile()).start();
        String out = new String(process.getInputStream().readAllBytes());
        String err = new String(process.getErrorStream().readAllBytes());
        return new Result(process.waitFor(), out, err);
    }

    /**
     * Writes a file that is not writable, as the credentials file check wants.
     */
    String readOnlyFile(String name, String content) throws IOException {
        Path file = Files.writeString(dir.resolve(name), content);
        // A failed setWritable stops the test here, since the credentials file check refuses
        // writable files and the run would otherwise fail for an unrelated reason.
        assertTrue(file.toFile().setWritable(false));
        return file.toString();
    }

    String newStore(String password) throws Exception {
        // The path is fixed, so a second call in one test writes to the same store.jks.
        Path store = dir.resolve("store.jks");
        KeystoreUtils.saveKeyStore(store.toFile(), KeystoreUtils.initialiseKeyStore(password.toCharArray()), password.toCharArray());
        return store.toString();
    }

    @Test
    void helpBareStartAndNoModePrintEveryDescription() throws Exception {
        // Three invocations, --help, no arguments and only --debug, must each exit 0 and print the
        // full usage naming every option.
        for (Result result : List.of(run("--help"), run(), run("--debug"))) {
            assertEquals(0, result.exit());
            for (String option : List.of("--create", "--add", "--store-password-file", "--key-store-file",
                    "--certificate-path", "--fms-list-toc", "--fms-access-token", "--fms-toc-endpoint",
                    "--fms-trust-anchor", "--debug", "--help")) {
                assertTrue(result.out().contains(option), option);
            }
            assertTrue(result.out().contains("Prints this usage."), result.out());
        }
    }

    @Test
    void createWritesTheStoreOnceAndThenRefuses() throws Exception {
        // The trailing newline is deliberate: the store is opened below with "s3cret", so the
        // program must drop it from the password.
        String password = readOnlyFile("pw", "s3cret\n");
        Result created = run("--create", "--store-password-file", password);
        // Without --key-store-file the store lands in the working directory as keystore.jks;
        // toRealPath fails if it was not written and gives the canonical path that the printed
        // line must equal.
        Path store = dir.resolve("keystore.jks").toRealPath();
        assertEquals(0, created.exit(), created.err());
        assertEquals(store.toString(), created.out().trim());
        // Loading with the password throws if the store is unreadable or was saved with another
        // password.
        KeystoreUtils.initialiseKeyStore(store.toFile(), "s3cret".toCharArray());

        // The same default location is used again, so the second --create must refuse with exit
        // code 1.
        Result again = run("--create", "--store-password-file", password);
        assertEquals(1, again.exit());
        assertTrue(again.err().contains("exists already"), again.err());
    }

    @Test
    void addStoresEachCertificateUnderItsCommonName() throws Exception {
        String password = readOnlyFile("pw", "s3cret");
        String store = newStore("s3cret");
        Result single = run("--add", "--store-password-file", password, "--key-store-file", store,
                "--certificate-path", MDS.resolve("root.crt").toString());
        assertEquals(0, single.exit(), single.err());
        assertTrue(single.out().contains("root.crt added"), single.out());

        // Builds certs/signer.crt, certs/nested/root-copy.crt (the root already added above) and
        // certs/nested/notes.txt, so the walk must descend into the nested folder.
        Path folder = Files.createDirectories(dir.resolve("certs/nested"));
        Files.copy(MDS.resolve("signer.crt"), folder.getParent().resolve("signer.crt"));
        Files.copy(MDS.resolve("root.crt"), folder.resolve("root-copy.crt"));
        Files.writeString(folder.resolve("notes.txt"), "no certificate");
        Result walk = run("--add", "--store-password-file", password, "--key-store-file", store,
                "--certificate-path", folder.getParent().toString());
        // Skipped files are only warnings: exit 0, one "added" line on stdout, and each skip
        // reported on stderr.
        assertEquals(0, walk.exit(), walk.err());
        assertEquals(1, walk.out().lines().count(), walk.out());
        assertTrue(walk.out().contains("signer.crt added"), walk.out());
        assertTrue(walk.err().contains("root-copy.crt is in the store already"), walk.err());
        assertTrue(walk.err().contains("notes.txt is not a certificate"), walk.err());

        // Aliases are common names, so the root added twice still yields only 2 entries.
        KeyStore keyStore = KeystoreUtils.initialiseKeyStore(Path.of(store).toFile(), "s3cret".toCharArray());
        assertEquals(2, keyStore.size());
        assertTrue(keyStore.isCertificateEntry("Sample MDS Root"));
        assertTrue(keyStore.isCertificateEntry("Sample MDS Signer"));
    }

    @Test
    void wrongInputEndsWithItsMessageAndExitCode() throws Exception {
        // A missing password file is refused by the option check with exit code 1 and a message
        // naming the option.
        Result missingFile = run("--create", "--store-password-file", dir.resolve("missing").toString());
        assertEquals(1, missingFile.exit());
        assertTrue(missingFile.err().contains("--store-password-file: the file"), missingFile.err());

        String password = readOnlyFile("pw", "s3cret");
        Result missingOption = run("--add", "--store-password-file", password, "--certificate-path", dir.toString());
        assertEquals(1, missingOption.exit());
        assertTrue(missingOption.err().contains("The option --key-store-file is required."), missingOption.err());

        // The store was saved with "other" but the file holds "s3cret", so loading fails outside
        // input validation: exit 2 and the "Unexpected error: " prefix, against exit 1 for the
        // input errors above.
        Result wrongPassword = run("--add", "--store-password-file", password, "--key-store-file", newStore("other"),
                "--certificate-path", dir.toString());
        assertEquals(2, wrongPassword.exit());
        assertTrue(wrongPassword.err().startsWith("Unexpected error: "), wrongPassword.err());
    }

    @Test
    void listTocPrintsEachEntryFromTheMetadataService() throws Exception {
        // Launches MdsServer.java as a single source file, serving the sample folder on port 8765.
        Process server = new ProcessBuilder(JAVA, MDS.resolve("MdsServer.java").toString(), MDS.toString()).start();
        try {
            awaitPort(8765);
            // The token is copied into a read-only file to pass the credentials check; the trust
            // anchor is fetched over HTTP from the same server.
            Result result = run("--fms-list-toc", "--fms-toc-endpoint", "http://localhost:8765",
                    "--fms-access-token", readOnlyFile("token", Files.readString(MDS.resolve("token"))),
                    "--fms-trust-anchor", "http://localhost:8765/root.crt");
            assertEquals(0, result.exit(), result.err());
            // Each line is the status left-justified so the date starts at column 31, then two
            // spaces and the description; an entry with no descriptor, aaid or aaguid shows
            // UNKNOWN.
            assertEquals(List.of(
                    "FIDO_CERTIFIED_L1             2020-06-01  Sample Key L1",
                    "REVOKED                       2021-03-15  4e4e#4006",
                    "UPDATE_AVAILABLE              2022-09-30  0132d110-bf4e-4208-a403-ab4f5f12efe5",
                    "NOT_FIDO_CERTIFIED            2023-02-28  UNKNOWN"), result.out().lines().toList());

            // The server answers 401 to a token that does not match, and the program exits 1 with
            // that status in its message.
            Result wrongToken = run("--fms-list-toc", "--fms-toc-endpoint", "http://localhost:8765",
                    "--fms-access-token", readOnlyFile("wrong", "wrong"),
                    "--fms-trust-anchor", "http://localhost:8765/root.crt");
            assertEquals(1, wrongToken.exit());
            assertTrue(wrongToken.err().contains("401"), wrongToken.err());
        } finally {
            // Stopping the server in finally frees port 8765 even when an assertion fails, so
            // later runs can bind it.
            server.destroy();
            server.waitFor();
        }
    }

    /**
     * Tries up to 100 connections 100 ms apart, about ten seconds; the first accepted connection
     * returns, and try-with-resources closes it at once.
     */
    static void awaitPort(int port) throws InterruptedException {
        for (int tries = 0; tries < 100; tries++) {
            try (Socket socket = new Socket("localhost", port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("Nothing listens on port " + port);
    }

}
