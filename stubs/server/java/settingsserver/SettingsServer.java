// Small working replacement for the app's settings server (http://maps.example/...), which can't be
// had here: serves the files below a root folder by the request's path, 404 where there is none.
// The app reaches it through the JVM's proxy setting (http.proxyHost/http.proxyPort), not a code
// change. Compiled for the tests and the start only, not into the app.
package settingsserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

public class SettingsServer {
    /** The shipped root: am4/slendrina/data.php below it holds the settings JSON. */
    public static final Path SHIPPED_ROOT = Paths.get("stubs/server/root");

    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    private SettingsServer(Path root) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
            if (Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    /** Starts serving root on a loopback port that the system picks, and points HTTP at it. */
    public static SettingsServer startAsProxy(Path root) throws IOException {
        SettingsServer settings = new SettingsServer(root);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(settings.server.getAddress().getPort()));
        return settings;
    }

    public int requests() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }
}
