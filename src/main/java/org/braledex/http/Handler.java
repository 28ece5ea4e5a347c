package org.braledex.http;

import org.braledex.http.protocol.Request;
import org.braledex.http.protocol.Response;
import org.braledex.services.context.Context;
import org.braledex.util.promise.NeverThrowsException;
import org.braledex.util.promise.Promise;

/**
 * A handler is a type of function that converts a request into a response, usually by interacting
 * with a remote web service.
 */
@FunctionalInterface
public interface Handler {

    /**
     * Handle a {@link Request} which will perform an action with the response possibly. Ie
     * sending to a remote web service.
     *
     * @param context the current context of the request.
     * @param request the request to execute.
     *
     * @return a promise that will eventually complete with a response if the request was sent successfully.
     */
    Promise<Response, NeverThrowsException> handle(Context context, Request request);
}
