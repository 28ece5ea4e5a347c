package org.braledex.http;

import org.braledex.http.protocol.Request;
import org.braledex.http.protocol.Response;
import org.braledex.services.context.Context;
import org.braledex.services.context.RootContext;
import org.braledex.util.Closeables;
import org.braledex.util.promise.NeverThrowsException;
import org.braledex.util.promise.Promise;

/**
 * A client is responsible for making HTTP calls in an asynchronous manner.
 */
public final class Client {

    private final Context defaultContext;
    private final Handler handler;

    /**
     * Creates a HTTP client that is configured with a transport layer (final handler), that will
     * act upon the request, using a new root context as the default context.
     *
     * @param handler a preconfigured handler which will be used as the final handler for the call.
     *
     */
    public Client(Handler handler) {
        // Each client built this way gets its own new root context as the default.
        this(handler, new RootContext());
    }

    /**
     * Creates a HTTP client that is configured with a transport layer (final handler), that will
     * act upon the request and a default context.
     *
     * @param handler a preconfigured handler which will be used as the final handler for the call.
     * @param context the context in which the call is operating in.
     */
    public Client(Handler handler, Context context) {
        this.handler = handler;
        this.defaultContext = context;
    }

    /**
     * The default context from construction is used.
     */
    public Promise<Response, NeverThrowsException> send(Request request) {
        return send(defaultContext, request);
    }

    public Promise<Response, NeverThrowsException> send(Context context, Request request) {
        // The request is closed silently once the promise completes, whatever the outcome. Use
        // sendWithoutClose when the caller must keep using the request.
        return sendWithoutClose(context, request).thenAlways(Closeables.closeSilentlyAsync(request));
    }

    public Promise<Response, NeverThrowsException> sendWithoutClose(Request request) {
        return sendWithoutClose(defaultContext, request);
    }

    public Promise<Response, NeverThrowsException> sendWithoutClose(Context context, Request request) {
        // No closing happens here. The handler alone produces the response, and the request
        // remains the caller's to close.
        return handler.handle(context, request);
    }
}
