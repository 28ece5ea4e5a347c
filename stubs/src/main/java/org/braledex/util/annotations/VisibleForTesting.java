/*
 * Stand-in for the org.braledex.util library, which no registry serves: only the members that
 * this project calls.
 */
package org.braledex.util.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a member whose visibility is wider than the production code needs, so that tests can
 * reach it.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface VisibleForTesting {
}
