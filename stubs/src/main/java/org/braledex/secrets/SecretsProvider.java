/*
 * Stand-in for the org.braledex.secrets library, which no registry serves: only the members that
 * this project calls.
 */
package org.braledex.secrets;

import java.time.Clock;

/**
 * Provides the secrets that are valid at the time of a clock.
 */
public class SecretsProvider {

    /**
     * @param clock the clock that tells the time; verification takes its key from the caller
     *         instead.
     */
    public SecretsProvider(Clock clock) {
    }

}
