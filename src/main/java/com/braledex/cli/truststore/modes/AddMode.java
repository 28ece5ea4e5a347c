/*
 * Adds X.509 certificates from a file or a directory tree to an existing key store, then saves the
 * store. process reads the password and loads the store. It then takes candidate files from
 * findCertificates, skips any certificate already present and stores the rest under an alias from
 * KeystoreUtils. The store is written back once, after every file has been handled. Each file's
 * outcome is reported as info or as a warning.
 */
package com.braledex.cli.truststore.modes;

import com.braledex.cli.truststore.Output;
import com.braledex.cli.truststore.Parameters;
import com.braledex.cli.truststore.utils.CertificateUtils;
import com.braledex.cli.truststore.utils.KeystoreUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

/**
 * Add certificate(s) to key store.
 */
public class AddMode implements Mode {
    private static final String OK_FORMAT = "okFormat";
    private static final String DUPLICATE_FORMAT = "duplicateFormat";
    private static final String ERROR_FORMAT = "failedFormat";

    @Override
    public void process(@NotNull Parameters parameters, @NotNull Output output) throws ProcessingException {
        ResourceBundle resources = ResourceBundle.getBundle(this.getClass().getName());

        char[] password = KeystoreUtils.readPassword(parameters);
        KeyStore keyStore = KeystoreUtils.initialiseKeyStore(parameters.keystoreFile, password);

        // The exceptions caught here become warnings for that one file, so a bad file does not
        // stop the loop and the store is still saved afterwards.
        findCertificates(parameters.certificatePath).forEach(file -> {
            try {
                InputStream input = new FileInputStream(file);
                X509Certificate certificate = CertificateUtils.readCertificate(input);
                if (isDuplicate(keyStore, certificate)) {
                    output.warning(MessageFormat.format(resources.getString(DUPLICATE_FORMAT), file.getPath()));
                } else {
                    storeCertificate(keyStore, certificate);
                    output.info(MessageFormat.format(resources.getString(OK_FORMAT), file.getPath()));
                }
            } catch (ProcessingException | FileNotFoundException | KeyStoreException e) {
                output.warning(MessageFormat.format(resources.getString(ERROR_FORMAT), file.getPath()));
            }
        });

        KeystoreUtils.saveKeyStore(parameters.keystoreFile, keyStore, password);
    }

    private boolean isDuplicate(KeyStore keyStore, X509Certificate certificate) throws KeyStoreException {
        // getCertificateAlias returns the alias of a matching entry or null, so a non-null result
        // means an equal certificate is already stored under some alias, whatever alias this one
        // would get.
        return keyStore.getCertificateAlias(certificate) != null;
    }

    private Stream<File> findCertificates(@NotNull File path) {
        // A single file is used as is; a directory is walked recursively and every regular file in
        // it is tried as a certificate, whatever its name or extension.
        if (path.isFile()) {
            return Stream.of(path);
        } else {
            try {
                return Files.walk(path.toPath())
                        .map(Path::toFile)
                        .filter(File::isFile);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void storeCertificate(@NotNull KeyStore keystore, @NotNull X509Certificate certificate)
            throws ProcessingException {
        try {
            keystore.setCertificateEntry(KeystoreUtils.getAliasFor(certificate), certificate);
        } catch (KeyStoreException e) {
            throw new ProcessingException("Failed to store certificate", e);
        }
    }
}
