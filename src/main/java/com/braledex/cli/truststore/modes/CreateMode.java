/*
 * Creates a new key store file named keystore.jks in the working directory, protected by the
 * password from KeystoreUtils.readPassword. It throws a ProcessingException instead of writing
 * when that file already exists, so an existing store is not replaced. On success it prints the
 * file's absolute path.
 */
package com.braledex.cli.truststore.modes;

import com.braledex.cli.truststore.Output;
import com.braledex.cli.truststore.Parameters;
import com.braledex.cli.truststore.utils.KeystoreUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;

/**
 * Mode for creating key/trust store.
 */
public class CreateMode implements Mode {

    public static final String DEFAULT_STORE_NAME = "keystore.jks";
    /**
     * Fixed once, at class load, from the user.dir property; process uses only this path and reads
     * no store location from Parameters.
     */
    public static final File DEFAULT_TRUST_STORE = new File(System.getProperty("user.dir"), DEFAULT_STORE_NAME);

    @Override
    public void process(@NotNull Parameters parameters, @NotNull Output output) throws ProcessingException {
        File truststore = DEFAULT_TRUST_STORE;
        ResourceBundle resources = ResourceBundle.getBundle(this.getClass().getName());
        if (truststore.exists()) {
            String error = MessageFormat.format(resources.getString("trustStoreAlreadyExists"), truststore.getAbsolutePath());
            throw new ProcessingException(error);
        } else {
            char[] password = KeystoreUtils.readPassword(parameters);
            KeyStore keystore = KeystoreUtils.initialiseKeyStore(password);
            try {
                // Any failure while writing, such as an unwritable directory, becomes a
                // ProcessingException naming the target path.
                keystore.store(new FileOutputStream(truststore), password);
            } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException e) {
                throw new ProcessingException(MessageFormat.format(resources.getString("failedToSaveKeyStore"), truststore.getAbsolutePath()), e);
            }
            output.info(truststore.getAbsolutePath());
        }
    }
}
