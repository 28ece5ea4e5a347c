package com.braledex.cli.truststore.validators;

import com.beust.jcommander.IParameterValidator;
import com.beust.jcommander.ParameterException;

import java.io.File;
import java.text.MessageFormat;
import java.util.ResourceBundle;

public class FileExistsValidator implements IParameterValidator {

    /**
     * Validates that the supplied file path is given and exists.
     *
     * @param name name of the parameter being validated.
     *
     * @param value value of the parameter being validated.
     */
    @Override
    public void validate(String name, String value) throws ParameterException {
        // Null is checked first so File never receives null. Both cases give one message, with the
        // parameter name as {0} and the value as {1}.
        if (value == null || !new File(value).exists()) {
            ResourceBundle resources = ResourceBundle.getBundle(getClass().getName());
            String error = MessageFormat.format(resources.getString("fileDoesNotExist"), name, value);
            throw new ParameterException(error);
        }
    }
}
