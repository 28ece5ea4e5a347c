package com.braledex.cli.truststore;

import com.beust.jcommander.JCommander;
import com.beust.jcommander.ParameterException;
import com.braledex.cli.truststore.modes.Mode;
import com.braledex.cli.truststore.modes.ProcessingException;

/**
 * Processes user input to execute the required logic.
 */
public class CommandProcessor {

    private final Parameters parameters = new Parameters();
    private final JCommander commander = new JCommander(parameters);
    private final Output output = new Output();

    /**
     * Constructs new instance.
     */
    CommandProcessor() {
        commander.setProgramName(Main.class.getSimpleName());
    }

    /**
     * Parses input, shows help message if requested.
     *
     * @param args original input from user.
     * @throws ParameterException if the parse fails.
     */
    void process(String... args) throws ProcessingException, ParameterException {
        // Parsing runs before the help check, so a bad option or a failing validator throws
        // ParameterException even when --help is given.
        commander.parse(args);
        // An empty argument list prints usage instead of selecting a mode.
        if (args.length == 0 || parameters.help) {
            commander.usage();
            return;
        }

        // Mode flags are only read here, after parsing, so validators on the individual options
        // have already run.
        Mode mode = ModeValidation.selectMode(parameters);
        // No mode flag was given, such as with --debug alone, so usage is printed as for no
        // arguments.
        if (mode == null) {
            commander.usage();
            return;
        }
        mode.process(parameters, output);
    }

}
