/*
 * Stand-in for the org.braledex.http library, which no registry serves: only the members that
 * this project calls.
 */
package org.braledex.http.protocol;

/**
 * An HTTP response.
 */
public final class Response {
}
