/*
 * Stand-in for the org.braledex.http library, which no registry serves: only the members that
 * this project calls.
 */
package org.braledex.http.protocol;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * An HTTP request, which owns its body stream.
 */
public final class Request implements Closeable {

    private final InputStream body;

    /**
     * Creates a request with the given body.
     *
     * @param body the body stream, closed with this request.
     */
    public Request(InputStream body) {
        this.body = body;
    }

    /**
     * Closes the body stream.
     *
     * @throws IOException if the body stream fails to close.
     */
    @Override
    public void close() throws IOException {
        body.close();
    }

}
