/*
 * Stand-in for the org.braledex.services library, which no registry serves: only the members that
 * this project calls.
 */
package org.braledex.services.context;

/**
 * The context in which a request is handled.
 */
public interface Context {
}
