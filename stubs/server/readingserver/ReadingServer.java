// Server stand-in: a small working replacement of the app's own back end, which can't be had.
// Plain Java on the JDK's com.sun.net.httpserver, listening on 127.0.0.1 only. The app keeps its
// URLs; it reaches this server through the JVM's proxy setting (http.proxyHost/http.proxyPort),
// and the server answers by the request's path, whatever host the app named. State lives in
// memory, seeded at start from stubs/server/data.json.
package readingserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReadingServer {
    /** A path's answer to one request: the request's parameters in, the JSON object out. */
    public interface Route {
        Object answer(Map<String, String> params);
    }

    public static final Gson GSON = new Gson();
    private final HttpServer server;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();
    final JsonObject data;
    /** The users' records (as the app's UserModule reads them), by userId; empty at start. */
    public final Map<String, JsonObject> users = new HashMap<>();

    public ReadingServer(int port, JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        Routes.register(this);
    }

    /** Serves path (the part after the app's base URL, e.g. "hyun/auth/checkVersion"). */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public ReadingServer start() {
        server.start();
        return this;
    }

    /** The in-memory state, as seeded from the data file. */
    public JsonObject data() {
        return data;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The seed data file: stubs/server/data.json from the project folder, or the given file. */
    public static JsonObject readData(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, JsonObject.class);
        }
    }

    public static Path defaultDataFile() {
        return Paths.get(System.getProperty("server.data", "stubs/server/data.json"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        }
        Route route = null;
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            if (path.endsWith("/" + entry.getKey())) {
                route = entry.getValue();
                break;
            }
        }
        byte[] body;
        int status = 200;
        synchronized (this) {
            lastParams.put(path, params);
            if (route == null) {
                status = 404;
                body = ("{\"resultCode\":\"-1\",\"message\":\"no such path: " + path + "\"}").getBytes(StandardCharsets.UTF_8);
            } else {
                body = GSON.toJson(route.answer(params)).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The parameters (query and form) of the last request whose path ends with the given one. */
    public synchronized Map<String, String> lastParams(String path) {
        for (Map.Entry<String, Map<String, String>> entry : lastParams.entrySet()) {
            if (entry.getKey().endsWith("/" + path)) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Runs the stand-in on its own: java ... readingserver.ReadingServer [port] [data file]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path file = args.length > 1 ? Paths.get(args[1]) : defaultDataFile();
        ReadingServer server = new ReadingServer(port, readData(file)).start();
        System.out.println("server stand-in on 127.0.0.1:" + server.port());
    }
}
