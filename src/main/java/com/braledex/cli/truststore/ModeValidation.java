/*
 * Picks one mode from the parsed parameters and checks that the options that mode needs are
 * present before building it. Create is checked before add, and add before TOC listing, so when
 * several mode flags are set only the first in that order runs. A failed check raises a
 * ProcessingException whose bundle message names the missing or absent option. A null result means
 * no mode flag was set.
 */
package com.braledex.cli.truststore;

import static com.braledex.cli.truststore.Parameters.PARAMETER_CERTIFICATE_PATH;
import static com.braledex.cli.truststore.Parameters.PARAMETER_FMS_ACCESS_TOKEN;
import static com.braledex.cli.truststore.Parameters.PARAMETER_FMS_TOC_ENDPOINT;
import static com.braledex.cli.truststore.Parameters.PARAMETER_FMS_TRUST_ANCHOR;
import static com.braledex.cli.truststore.Parameters.PARAMETER_KEY_STORE_FILE;
import static com.braledex.cli.truststore.Parameters.PARAMETER_STORE_PASS_FILE;

import com.braledex.cli.truststore.modes.AddMode;
import com.braledex.cli.truststore.modes.CreateMode;
import com.braledex.cli.truststore.modes.ListTocMode;
import com.braledex.cli.truststore.modes.Mode;
import com.braledex.cli.truststore.modes.ProcessingException;
import com.braledex.cli.truststore.utils.BundleUtils;
import com.braledex.cli.truststore.utils.UrlOrFileResolver;

import java.io.File;
import java.util.ResourceBundle;

/**
 * Utility for selecting a mode to run
 */
public class ModeValidation {

    private static final ResourceBundle resources = ResourceBundle.getBundle(ModeValidation.class.getName());

    /**
     * Determines the mode to run, from a provided set of parameters
     *
     * @param parameters
     *         The specified parameters (mandatory)
     * @return A mode to run, or null if unable to determine
     * @throws ProcessingException If unable to determine the mode to run, or if the specified parameters are invalid
     */
    public static Mode selectMode(Parameters parameters) throws ProcessingException {

        if (parameters == null) {
            throw new IllegalStateException("Parameters cannot be null");
        }

        if (parameters.createMode) {

            validateSecretsFile(PARAMETER_STORE_PASS_FILE, parameters.storePasswordFile);

            return new CreateMode();
        }

        if (parameters.addMode) {

            // reuse similar parameter checks
            validateSecretsFile(PARAMETER_STORE_PASS_FILE, parameters.storePasswordFile);
            // Add mode needs all three files; they are checked in turn and the first missing one
            // is reported.
            validateSecretsFile(PARAMETER_KEY_STORE_FILE, parameters.keystoreFile);
            validateSecretsFile(PARAMETER_CERTIFICATE_PATH, parameters.certificatePath);

            return new AddMode();

        }

        if (parameters.fmsList) {

            parameterRequired(PARAMETER_FMS_TOC_ENDPOINT, parameters.fmsTocEndpoint);
            parameterRequired(PARAMETER_FMS_TRUST_ANCHOR, parameters.fmsTrustAnchor);

            // An access token is needed only when the TOC endpoint is a URL, so a local file
            // endpoint can be used without one.
            if (UrlOrFileResolver.isUrl(parameters.fmsTocEndpoint)) {
                parameterRequired(PARAMETER_FMS_ACCESS_TOKEN, parameters.fmsAccessToken);
            }

            return new ListTocMode();

        }

        return null;
    }

    /**
     * Requires a non-null file that exists on disk; a null file fails as missing before the
     * existence check could dereference it.
     */
    private static void validateSecretsFile(String parameter, File file) throws ProcessingException {
        parameterRequired(parameter, file);

        if (!file.exists()) {
            throw new ProcessingException(BundleUtils.getError(resources, "ParameterPathDidNotExist", parameter));
        }
    }

    /**
     * Only null counts as missing, so an empty string passes this check.
     */
    private static void parameterRequired(String parameter, Object object) throws ProcessingException {
        if (object == null) {
            throw new ProcessingException(BundleUtils.getError(resources, "ParameterMissing", parameter));
        }
    }

}
