/*
 * Stand-in for the org.braledex.util library, which no registry serves: only the members that
 * this project calls.
 */
package org.braledex.util;

/**
 * An immutable pair of two values.
 *
 * @param <F> the type of the first value.
 * @param <S> the type of the second value.
 */
public final class Pair<F, S> {

    private final F first;
    private final S second;

    private Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Creates a pair of the two values.
     *
     * @param first the first value.
     * @param second the second value.
     * @return the pair.
     */
    public static <F, S> Pair<F, S> of(F first, S second) {
        return new Pair<>(first, second);
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

}
