/*
 * Stand-in for the org.braledex.util library, which no registry serves: only the members that
 * this project calls.
 */
package org.braledex.util.promise;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

/**
 * The eventual result of an asynchronous task, on top of a {@link CompletableFuture}.
 *
 * @param <V> the type of the value.
 * @param <E> the type of the failure.
 */
public final class Promise<V, E extends Exception> {

    private final CompletableFuture<V> future;

    private Promise(CompletableFuture<V> future) {
        this.future = future;
    }

    /**
     * Creates a promise that completes when the future completes.
     *
     * @param future the future that holds the value.
     * @return the promise.
     */
    public static <V, E extends Exception> Promise<V, E> of(CompletableFuture<V> future) {
        return new Promise<>(future);
    }

    /**
     * Runs the task once this promise completes, whatever the outcome.
     *
     * @param task the task to run.
     * @return a promise that completes with this promise's outcome after the task has run.
     */
    public Promise<V, E> thenAlways(Runnable task) {
        return new Promise<>(future.whenComplete((value, failure) -> task.run()));
    }

    /**
     * Waits for the value.
     *
     * @return the value.
     * @throws InterruptedException if the waiting thread is interrupted.
     * @throws ExecutionException if the task failed.
     */
    public V get() throws InterruptedException, ExecutionException {
        return future.get();
    }

}
