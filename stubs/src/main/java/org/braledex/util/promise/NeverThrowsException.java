/*
 * Stand-in for the org.braledex.util library, which no registry serves: only the members that
 * this project calls.
 */
package org.braledex.util.promise;

/**
 * The failure type of a promise that never fails: it cannot be created.
 */
public final class NeverThrowsException extends Exception {

    private static final long serialVersionUID = 1L;

    private NeverThrowsException() {
    }

}
