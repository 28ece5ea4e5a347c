/*
 * Checks when Client closes a request. The handler lambda asserts it is called with a RootContext
 * and returns a promise over a CompletableFuture that each test completes by hand, so the test
 * decides when the response arrives. The request's body is a byte stream whose close sets closed,
 * showing whether closing the request reached it.
 */
package org.braledex.http;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import org.braledex.http.protocol.Request;
import org.braledex.http.protocol.Response;
import org.braledex.services.context.RootContext;
import org.braledex.util.promise.NeverThrowsException;
import org.braledex.util.promise.Promise;
import org.junit.jupiter.api.Test;

class ClientTest {

    final AtomicBoolean closed = new AtomicBoolean();
    /**
     * Request closes its body stream when closed, so the flag records whether Client closed the
     * request.
     */
    final Request request = new Request(new ByteArrayInputStream(new byte[0]) {
        @Override
        public void close() {
            closed.set(true);
        }
    });
    final CompletableFuture<Response> response = new CompletableFuture<>();
    final Client client = new Client((context, request) -> {
        assertInstanceOf(RootContext.class, context);
        return Promise.<Response, NeverThrowsException>of(response);
    });

    @Test
    void sendClosesTheRequestOnceTheResponseCompletes() throws Exception {
        var promise = client.send(request);
        // send returns before the response completes and leaves the request open until then.
        assertFalse(closed.get());
        Response answer = new Response();
        response.complete(answer);
        assertSame(answer, promise.get());
        // Completing the response is what closes the request.
        assertTrue(closed.get());
    }

    @Test
    void sendWithoutCloseLeavesTheRequestOpen() throws Exception {
        var promise = client.sendWithoutClose(request);
        response.complete(new Response());
        promise.get();
        // sendWithoutClose leaves closing to the caller, even after the response completes.
        assertFalse(closed.get());
    }

}
