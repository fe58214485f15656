// Stand-in for the ad server of 003_ads: a small HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 and a
// free port. It answers the SDK's ad-list requests ("/banner", "/debug") with the ad-list file it is given,
// its "/click" requests with the file click.json beside it, and serves every other path from the files
// beside it (creatives, the networks' JSON replies). In text files "{server}" stands for its own address.
// It records every request: "show", "click" and "stats" with their payload, other paths as they come.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public class AdServer {
    private final HttpServer server;
    private final Path adList;
    private final List<String> recorded = Collections.synchronizedList(new ArrayList<>());

    public AdServer(Path adList) throws IOException {
        this.adList = adList;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** What the server was asked, in order. */
    public List<String> recorded() {
        synchronized (recorded) {
            return new ArrayList<>(recorded);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String payload = parameter(exchange.getRequestURI().getRawQuery(), "payload");
        recorded.add(path.substring(1) + (payload == null ? "" : " " + payload));
        Path file;
        if (path.equals("/banner") || path.equals("/debug")) {
            file = adList;
        } else if (path.equals("/click")) {
            file = adList.resolveSibling("click.json");
        } else if (path.equals("/show") || path.equals("/stats")) {
            respond(exchange, 200, "application/json", "{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
            return;
        } else {
            file = adList.resolveSibling(path.substring(1));
        }
        if (!Files.isRegularFile(file)) {
            respond(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] body = Files.readAllBytes(file);
        String name = file.getFileName().toString();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".json") ? "application/json" : "text/html";
        if (!type.startsWith("image")) {
            body = new String(body, StandardCharsets.UTF_8).replace("{server}", url()).getBytes(StandardCharsets.UTF_8);
        }
        respond(exchange, 200, type, body);
    }

    private static String parameter(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void respond(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
