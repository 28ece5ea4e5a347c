package com.braledex.cli.truststore.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Optional;

/**
 * <p>A class that will attempt to resolve a resource from the provided location. This resolver will attempt to interpret the
 * location first as a file and if not then interpret it as a URL.</p>
 *
 * <p>Calling the {@link #resolve(String)} or {@link #resolve(URL)} providing an entry will return an input stream that
 * is open to that location and ready to be read. However a consumer should ensure that the input stream is closed
 * after use.</p>
 */
public class UrlOrFileResolver {

    /**
     * Try to resolve a file from the given location. The location will be evaluated first if it exists on the local
     * machine, if this is not possible then will attempt to interpret the location as a URL.
     *
     * @param location a non-null string representing the file location either as a URL or on the file system.
     *
     * @return a non-null inputstream that is ready for reading.
     *
     * @throws ResolutionException if resolving the location is not possible.
     */
    public InputStream resolve(String location) throws ResolutionException {
        try {
            // A path that exists locally wins even when the same text also parses as a URL. This
            // order decides which source is read.
            if (isFile(location)) {
                return new FileInputStream(location);
            } else {
                // Text that is neither an existing path nor a parsable URL fails here, with the
                // location in the message.
                URL url = getUrl(location)
                        .orElseThrow(() -> new ResolutionException(MessageFormat.format("Location was not a URL: {0}", location)));
                return resolve(url);
            }
        } catch (IOException e) {
            // An existing directory passes isFile but cannot be opened, and that IOException ends
            // up here too.
            throw new ResolutionException(e);
        }
    }

    /**
     * Open a stream to the resource at the given URL.
     *
     * @param url an already parsed URL where the resource should be resolved from.
     *
     * @return a non-null inputstream that is ready for reading.
     *
     * @throws ResolutionException if resolving the location is not possible.
     */
    public InputStream resolve(URL url) throws ResolutionException {
        try {
            // The caller owns the returned stream and must close it.
            return url.openStream();
        } catch (IOException e) {
            throw new ResolutionException(e);
        }
    }

    /**
     * Resolves the content of a resource from the provided location and returns the content as bytes.
     *
     * @param location the location to resolve.
     *
     * @return the resolved content or an exception is raised.
     *
     * @throws ResolutionException if resolving the location is not possible.
     */
    public byte[] resolveAsBytes(String location) throws ResolutionException {
        // try-with-resources closes the stream even when copying fails. The whole resource is held
        // in memory, so its size is bounded only by the heap.
        try (InputStream stream = resolve(location)) {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            stream.transferTo(bout);
            return bout.toByteArray();
        } catch (IOException e) {
            throw new ResolutionException(e);
        }
    }

    /**
     * Check if a URL is valid and return (wrapped in an optional), if it is. If the URL could not be
     * parsed and empty optional will be returned.
     *
     * @param urlLocation the URL to parse.
     *
     * @return the optional URL if successful otherwise empty.
     */
    public static Optional<URL> getUrl(String urlLocation) {
        try {
            // Only syntax and a known protocol handler are checked. Nothing is fetched and
            // reachability is not tested.
            return Optional.of(new URL(urlLocation));
        } catch (MalformedURLException e) {
            return Optional.empty();
        }
    }

    /**
     * Attempts to locate the file at the location provided. If the file is located returns true
     * from this method.
     *
     * @param value a non-null string representing the file location to check.
     *
     * @return true if the file exists in the location.
     */
    public static boolean isFile(String value) {
        // exists is true for directories as well, and false when the path cannot be accessed.
        return new File(value).exists();
    }

    /**
     * Checks if the provided value can be interpreted as a URL.
     *
     * @param value a non-null, non-empty string representing a URL.
     *
     * @return true if the value can be interpreted as a URL.
     */
    public static boolean isUrl(String value) {
        return getUrl(value).isPresent();
    }

}
