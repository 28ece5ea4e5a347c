package com.braledex.cli.truststore.validators;

import com.beust.jcommander.IParameterValidator;
import com.beust.jcommander.ParameterException;
import com.braledex.cli.truststore.utils.UrlOrFileResolver;

import java.text.MessageFormat;

/**
 * Parameter validator that is used to check a parameter is either a file or a valid URL. If the
 * provided value is either of these then the validation will pass otherwise it will fail.
 */
public class FileOrURLValidator implements IParameterValidator {

    /**
     * Validate if the value is either a file or a URL. If the provided parameter is not either
     * of these formats then the validation will fail.
     *
     * @param name the name of the parameter being validated.
     * @param value the value provided for the parameter being validated.
     *
     * @throws ParameterException if the value is not either a file or a URL.
     */
    @Override
    public void validate(String name, String value) throws ParameterException {
        // This is checked before the resolver helpers, which expect a non-null value.
        if (value == null) {
            throw new ParameterException(MessageFormat.format("Missing {0} parameter", name));
        }

        // Only the form is checked here. A URL need not be reachable, and an existing directory
        // also passes as a file.
        if (!UrlOrFileResolver.isFile(value) && !UrlOrFileResolver.isUrl(value)) {
            String error = MessageFormat.format("Value for parameter {0} was not a file nor a url", name);
            throw new ParameterException(error);
        }
    }
}
