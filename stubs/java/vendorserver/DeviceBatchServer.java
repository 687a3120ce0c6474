package vendorserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the vendor's server, which is not available here: serves the device batch list
 * (serial-number prefix -> batch) from stubs/data/device_batch.json at /device/batch, on this
 * machine's loopback address. The app's http_server_address setting points at it.
 */
public class DeviceBatchServer {

    public static final int PORT = 18080;
    private static HttpServer server;

    /** Starts the server once per process; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        final byte[] batch = read("stubs/device_batch.json");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/device/batch", exchange -> {
            exchange.getRequestBody().close();
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
            exchange.sendResponseHeaders(200, batch.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(batch);
            }
        });
        server.start();
    }

    private static byte[] read(String resource) throws Exception {
        try (InputStream in = DeviceBatchServer.class.getClassLoader().getResourceAsStream(resource)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    public static void main(String[] args) throws Exception {
        start();
    }
}
