package com.braledex.cli.truststore.utils;

import com.braledex.cli.truststore.Parameters;
import com.braledex.cli.truststore.modes.ProcessingException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Optional;
import java.util.stream.Stream;

import javax.naming.InvalidNameException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;

import org.jetbrains.annotations.NotNull;

/**
 * Static helpers to create, load and save keystores and to derive an alias from a certificate
 * subject.
 */
public class KeystoreUtils {

    /**
     * Initialise an empty {@link KeyStore} with a pre-defined password.
     *
     * @param password a non-null preset password for the keystore.
     *
     * @return the always non-null keystore.
     *
     * @throws IllegalStateException if the keystore cannot be initialised.
     */
    public static KeyStore initialiseKeyStore(char[] password) {
        // A null file means a new, empty store rather than one loaded from disk.
        return initialiseKeyStore(null, password);
    }

    /**
     * Initialise the {@link KeyStore} in the provided location with a pre-defined password. If the KeyStore contains
     * values in the provided location then these will be read with the provided password.
     *
     * @param file the location to read an existing keystore values from.
     * @param password a non-null preset password for the keystore.
     *
     * @return the always non-null keystore.
     *
     * @throws IllegalStateException if the keystore cannot be initialised.
     */
    public static KeyStore initialiseKeyStore(File file, char[] password) {
        try {
            // The type comes from the JVM security settings, so the on-disk format follows the
            // running platform.
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            if (file != null) {
                // A wrong password or an unreadable file surfaces as IOException and is rethrown
                // unchecked.
                store.load(new FileInputStream(file), password);
            } else {
                // Loading from null is what makes an empty store usable, because a store that is
                // never loaded rejects every operation.
                store.load(null, password);
            }

            return store;
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Only the first line is the password, without its line terminator. The file is decoded in the
     * platform default charset.
     */
    public static char[] readPassword(@NotNull Parameters parameters) throws ProcessingException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(parameters.storePasswordFile)))) {
            return reader.readLine().toCharArray();
        } catch (IOException e) {
            throw new ProcessingException("Failed to read password", e);
        }
    }

    /**
     * The alias is the first CN value found. If there is no CN, or the subject does not parse as
     * an LDAP name, the whole RFC 2253 subject is used. getRdns lists RDNs right to left, so
     * "CN=host,O=Org" gives host and "CN=a,CN=b" gives b.
     */
    public static String getAliasFor(X509Certificate x509Certificate) {
        X500Principal principal = x509Certificate.getSubjectX500Principal();
        try {
            LdapName name = new LdapName(principal.getName());
            return name.getRdns().stream()
                    .map(KeystoreUtils::locateCommonName)
                    .filter(Optional::isPresent)
                    .findFirst()
                    .map(Optional::get)
                    .orElse(principal.getName());
        } catch (InvalidNameException e) {
            return principal.getName();
        }
    }

    /**
     * Returns the value of a cn type in this RDN, matched ignoring case. It is empty when the RDN
     * has no such type.
     */
    private static Optional<String> locateCommonName(@NotNull Rdn rdn) {
        Attributes attributes = rdn.toAttributes();
        NamingEnumeration<String> typesInRdn = attributes.getIDs();
        return toStream(typesInRdn.asIterator())
                .filter(type -> type.equalsIgnoreCase("cn"))
                .map(attributes::get)
                .map(KeystoreUtils::toString)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .findFirst();
    }

    private static Optional<String> toString(@NotNull Attribute attribute) {
        // An attribute with no values gives empty, so the search moves on instead of failing.
        if (attribute.size() == 0) {
            return Optional.empty();
        }

        try {
            // Only the first value is taken from a multi-valued attribute.
            return Optional.of(String.valueOf(attribute.get()));
        } catch (NamingException e) {
            throw new IllegalStateException("Unable to retrieve value from Attribute", e);
        }
    }

    /**
     * Adapts the iterator to a lazy stream. hasNext is checked before each next, and the null
     * placeholders are replaced by map. The stream is only valid sequentially and for a single
     * use.
     */
    private static <T> Stream<T> toStream(@NotNull Iterator<T> iterator) {
        return Stream
                .generate(() -> (T) null)
                .takeWhile(x -> iterator.hasNext())
                .map(n -> iterator.next());
    }

    public static void saveKeyStore(@NotNull File keyStoreFile, KeyStore keyStore, char[] password) throws ProcessingException {
        try {
            // Passing false truncates an existing file, so the new store fully replaces its
            // contents.
            keyStore.store(new FileOutputStream(keyStoreFile, false), password);
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException e) {
            throw new ProcessingException("Failed to write keystore", e);
        }
    }
}
