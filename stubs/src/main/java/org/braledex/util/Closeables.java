/*
 * Stand-in for the org.braledex.util library, which no registry serves: only the members that
 * this project calls.
 */
package org.braledex.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Helpers for closing resources.
 */
public final class Closeables {

    private Closeables() {
    }

    /**
     * Gives a task that closes each resource in turn when it runs. An IOException from one resource
     * is swallowed, and the next resource is still closed.
     *
     * @param closeables the resources to close; null entries are skipped.
     * @return the task.
     */
    public static Runnable closeSilentlyAsync(Closeable... closeables) {
        return () -> {
            for (Closeable closeable : closeables) {
                try {
                    if (closeable != null) {
                        closeable.close();
                    }
                } catch (IOException ignored) {
                    // Closing silently is the point of this task.
                }
            }
        };
    }

}
