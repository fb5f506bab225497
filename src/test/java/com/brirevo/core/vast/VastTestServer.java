package com.brirevo.core.vast;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Loopback HTTP server for VAST tests: /vast/NAME answers the test document src/test/resources/vast/NAME with
 * {BASE} replaced by this server's address, /img/NAME the image of that name; any other path (trackers, landing
 * pages, media) answers 200 with an empty body. Every requested path is recorded.
 */
public class VastTestServer {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public VastTestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            byte[] body = new byte[0];
            if (path.startsWith("/vast/")) {
                body = doc(path.substring(6)).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/img/")) {
                body = bytes(path.substring(5));
            }
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The test document NAME with {BASE} pointing at this server. */
    public String doc(String name) {
        return new String(bytes(name), StandardCharsets.UTF_8).replace("{BASE}", base());
    }

    public void stop() {
        server.stop(0);
    }

    static byte[] bytes(String name) {
        try (InputStream in = VastTestServer.class.getResourceAsStream("/vast/" + name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
