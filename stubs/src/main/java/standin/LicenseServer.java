// Stand-in for the licence server: listens on 127.0.0.1 and refuses every request, whatever the
// key. It never accepts one, so runs and tests stay in Lite.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LicenseServer {
    private static final byte[] REFUSAL = "{\"valid\":false,\"edition\":\"LITE\",\"message\":\"License key refused.\"}".getBytes(StandardCharsets.UTF_8);
    /** The paths requested, in order, such as /api/licenses/activate. */
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();

    private LicenseServer() {
    }

    /** Starts it on the port (0 picks a free one); the caller stops it. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            REQUESTS.add(exchange.getRequestURI().getPath());
            exchange.getRequestBody().readAllBytes();
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, REFUSAL.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(REFUSAL);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = start(Integer.parseInt(args[0])).getAddress().getPort();
        System.out.println("Licence-server stand-in refusing every key on http://127.0.0.1:" + port + "/");
    }
}
