/*
 * Stand-in for the FIDO Alliance metadata service, which these machines cannot reach. It serves the
 * sample data beside it on localhost:8765: at / the table of contents with an x5u header, when
 * ?token= matches the token file, and any other file of the folder by its name (signer.crt for x5u,
 * root.crt as trust anchor, root.crl as the CRL that both certificates name).
 *
 * Start: java stubs/mds/MdsServer.java [folder, default stubs/mds]
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class MdsServer {

    static final int PORT = 8765;

    public static void main(String... args) throws IOException {
        Path folder = Path.of(args.length > 0 ? args[0] : "stubs/mds").toAbsolutePath().normalize();
        String token = Files.readString(folder.resolve("token")).trim();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Path file = path.equals("/") ? folder.resolve("toc-x5u.jwt") : folder.resolve(path.substring(1)).normalize();
            int status = 200;
            byte[] body;
            if (path.equals("/") && !("token=" + token).equals(exchange.getRequestURI().getQuery())) {
                status = 401;
                body = "Unauthorized\n".getBytes(StandardCharsets.UTF_8);
            } else if (!folder.equals(file.getParent()) || !Files.isRegularFile(file)) {
                status = 404;
                body = "Not found\n".getBytes(StandardCharsets.UTF_8);
            } else {
                body = Files.readAllBytes(file);
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Metadata service stand-in on http://localhost:" + PORT + "/ serving " + folder);
    }

}
