/*
 * Holds the command-line options that JCommander fills in, with help texts looked up in the
 * Parameters resource bundle by each descriptionKey. Validators on the file and endpoint options
 * run at parse time. ModeValidation reuses the name constants to report a missing option. The
 * endpoint and trust anchor options default to fixed https addresses, so they have a value even
 * when not given.
 */
package com.braledex.cli.truststore;

import com.beust.jcommander.Parameter;
import com.braledex.cli.truststore.validators.CredentialsFileValidator;
import com.braledex.cli.truststore.validators.FileExistsValidator;
import com.braledex.cli.truststore.validators.FileOrURLValidator;

import java.io.File;

/**
 * CLI parameters.
 */
@com.beust.jcommander.Parameters(resourceBundle = "com.braledex.cli.truststore.Parameters")
public class Parameters {

    /**
     * These strings match the long option names without their leading dashes and also serve as
     * descriptionKey entries in the bundle.
     */
    static final String PARAMETER_STORE_PASS_FILE = "store-password-file";
    static final String PARAMETER_KEY_STORE_FILE = "key-store-file";
    static final String PARAMETER_CERTIFICATE_PATH = "certificate-path";

    static final String PARAMETER_FMS_TOC_ENDPOINT = "fms-toc-endpoint";
    static final String PARAMETER_FMS_TRUST_ANCHOR = "fms-trust-anchor";
    static final String PARAMETER_FMS_ACCESS_TOKEN = "fms-access-token";

    public static final String FMS_DEFAULT_TOC_ENDPOINT = "https://mds2.fidoalliance.org";
    public static final String FMS_DEFAULT_TRUST_ANCHOR = "https://mds.fidoalliance.org/Root.cer";

    /**
     * The order values 10 and 20 list create before add in the usage text.
     */
    @Parameter(names = {"--create", "-c"}, descriptionKey = "create", order = 10)
    public boolean createMode = false;

    /**
     * Both validators run only when the option is given; whether it is required at all is decided
     * later by ModeValidation.
     */
    @Parameter(names = "--store-password-file", descriptionKey = PARAMETER_STORE_PASS_FILE, validateWith = {FileExistsValidator.class, CredentialsFileValidator.class})
    public File storePasswordFile;

    @Parameter(names = {"--add", "-a"}, descriptionKey = "add", order = 20)
    public boolean addMode = false;

    @Parameter(names = "--key-store-file", descriptionKey = PARAMETER_KEY_STORE_FILE, validateWith = FileExistsValidator.class)
    public File keystoreFile;

    @Parameter(names = "--certificate-path", descriptionKey = PARAMETER_CERTIFICATE_PATH, validateWith = FileExistsValidator.class)
    public File certificatePath;

    @Parameter(names = "--fms-list-toc", descriptionKey = "fms-list-toc")
    public boolean fmsList = false;

    @Parameter(names = "--fms-access-token", descriptionKey = PARAMETER_FMS_ACCESS_TOKEN, validateWith = {FileExistsValidator.class, CredentialsFileValidator.class})
    public File fmsAccessToken;


    @Parameter(names = "--fms-toc-endpoint", descriptionKey = PARAMETER_FMS_TOC_ENDPOINT, validateWith = FileOrURLValidator.class)
    public String fmsTocEndpoint = FMS_DEFAULT_TOC_ENDPOINT;

    @Parameter(names = "--fms-trust-anchor", descriptionKey = PARAMETER_FMS_TRUST_ANCHOR, validateWith = FileOrURLValidator.class)
    public String fmsTrustAnchor = FMS_DEFAULT_TRUST_ANCHOR;

    @Parameter(names = {"--debug", "-d"}, descriptionKey = "debug")
    public boolean debug = false;

    @Parameter(names = {"--help", "-h"}, descriptionKey = "help")
    public boolean help = false;

}
