package com.braledex.cli.truststore;

/**
 * Console output of the modes: information on standard output, warnings on standard error.
 */
public class Output {

    /**
     * Prints a line on standard output.
     *
     * @param message the line to print.
     */
    public void info(String message) {
        System.out.println(message);
    }

    /**
     * Prints a line on standard error.
     *
     * @param message the line to print.
     */
    public void warning(String message) {
        System.err.println(message);
    }

}
