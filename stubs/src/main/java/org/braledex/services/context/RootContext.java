/*
 * Stand-in for the org.braledex.services library, which no registry serves: only the members that
 * this project calls.
 */
package org.braledex.services.context;

/**
 * The outermost context, which has no parent.
 */
public final class RootContext implements Context {
}
