package org.braledex.http;

import org.braledex.http.protocol.Request;
import org.braledex.http.protocol.Response;
import org.braledex.services.context.Context;
import org.braledex.util.promise.NeverThrowsException;
import org.braledex.util.promise.Promise;

/**
 * A filter is a composable decorators for a HTTP request/response chain. A filter is at its essence
 * a function which takes a request, a context and a handler, and returns a promise for a response.
 * Filters should beware of invocations that occur outside the execution of this function as this could lead
 * to the handler being invoked multiple times.
 *
 * In most cases a filter will first inspect and manipulate the request in some way and then invoke the next handler in
 * the chain, passing along the request, the current context and the next handler.  Doing any of these steps asynchronously
 * is easily possible in the following way.
 * <pre>
 *     {@code
 *         Promise<Response, NeverThrowsException> nextResponse = next.handle(requestContext, request)
 *             .then(response -> {
 *                 // Post processing of the response
 *                 return response;
 *             });
 *
 *     }
 * </pre>
 */
@FunctionalInterface
public interface Filter {

    /**
     * Filters the executing context which can be used to manipulate the request or response and it context.
     *
     * @param context the current request context.
     * @param request the request being handled.
     * @param next the next handler in the chain.
     *
     * @return a promise which will eventually complete with a response.
     */
    Promise<Response, NeverThrowsException> filter(Context context, Request request, Handler next);
}
