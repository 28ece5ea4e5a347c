package com.braledex.cli.truststore.utils;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;

/**
 * Utility class used as a holder for accessing functions around the {@link ResourceBundle} class.
 */
public class BundleUtils {

    /**
     * Holder of static helpers only, so it is never instantiated.
     */
    private BundleUtils() {

    }

    /**
     * Retrieve a message from the provided resource bundle with the exception message replace the first argument
     * of the formated message.
     *
     * @param resources a non-null instance of the {@link ResourceBundle} class instance.
     * @param key a non-null, non-empty string message key that identifies the format to use.
     * @param cause a non-null exception.
     *
     * @return the formatted message.
     *
     * @throws java.util.MissingResourceException if the key doesn't exist in the resources.
     */
    public static String getError(@NotNull ResourceBundle resources, String key, Exception cause) {
        // Only the exception message fills argument {0}, and the cause itself is dropped. A cause
        // with no message passes null, which MessageFormat prints as the text null.
        return MessageFormat.format(resources.getString(key), cause.getMessage());
    }

    /**
     * Retrieve a message from the provided resource bundle with an additional value replace the first argument
     * of the formated message.
     *
     * @param resources a non-null instance of the {@link ResourceBundle} class instance.
     * @param key a non-null, non-empty string message key that identifies the format to use.
     * @param parameter a value to use as the first argument in the message.
     *
     * @return the formatted message.
     *
     * @throws java.util.MissingResourceException if the key doesn't exist in the resources.
     */
    public static String getError(@NotNull ResourceBundle resources, String key, String parameter) {
        // The parameter fills {0}. The bundle text follows MessageFormat rules, so a literal
        // apostrophe in it must be doubled.
        return MessageFormat.format(resources.getString(key), parameter);
    }
}
