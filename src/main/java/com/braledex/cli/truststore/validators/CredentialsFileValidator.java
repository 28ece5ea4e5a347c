package com.braledex.cli.truststore.validators;

import com.beust.jcommander.IParameterValidator;
import com.beust.jcommander.ParameterException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

public class CredentialsFileValidator implements IParameterValidator {

    /**
     * Validates that the password file is readable only, has content in it and does not hold the
     * plain word "password".
     *
     * @param name name of the parameter being validated.
     *
     * @param value file location of the password file.
     */
    @Override
    public void validate(String name, String value) throws ParameterException {
        ResourceBundle resources = ResourceBundle.getBundle(getClass().getName());
        File path = new File(value);
        // The file must be readable but neither writable nor executable. The checks apply to the
        // user running the process, not to other users.
        if (!path.canRead() || path.canExecute() || path.canWrite()) {
            throw new ParameterException(resources.getString("passwordPathReadOnly"));
        }

        // Zero length is checked before reading, so an empty file gets its own message.
        if (path.length() == 0) {
            throw new ParameterException(resources.getString("passwordMustContainPassword"));
        }

        try {
            // Lines are joined without separators. So only content that is the single word
            // password, in any case, is rejected.
            String pass = Files.lines(path.toPath())
                    .collect(Collectors.joining());
            if ("password".equals(pass.toLowerCase())) {
                throw new ParameterException(resources.getString("passwordNotSecure"));
            }
        } catch (IOException e) {
            throw new ParameterException(resources.getString("failToReadFile"), e);
        }
    }
}
