/*
 * Stand-in for the three hosts the app names (content-server.example, images.example and
 * catalog-host.example): a small HTTP server on 127.0.0.1 that serves the files of
 * stubs/data/<host>/<path>, or 404. The app reaches it as an HTTP proxy through the JVM settings
 * http.proxyHost and http.proxyPort, so no URL in the code changes; it listens on that port.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public final class StubServer {
    private static HttpServer server;

    private StubServer() {
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null)
            return;
        final File root = new File(System.getProperty("stub.data", "stubs/data"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
                File file = new File(new File(root, host), exchange.getRequestURI().getPath());
                if (file.isFile()) {
                    byte[] body = Files.readAllBytes(file.toPath());
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
                exchange.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }
}
