// Server stand-in: a small working replacement of the app's own back end, which can't be had.
// Plain Java on the JDK's com.sun.net.httpserver, listening on 127.0.0.1 only. The app keeps its
// URLs; it reaches this server through the JVM's proxy setting (http.proxyHost/http.proxyPort),
// and the server answers by the request's path, whatever host the app named. State lives in
// memory, seeded at start from stubs/server/data.json. For https URLs the proxy setting
// (https.proxyHost/https.proxyPort) points at a small CONNECT tunnel to the same server over TLS,
// with a certificate made at first start for the hosts under .example (keystore()); the tests
// trust it through javax.net.ssl.trustStore.
package readingserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ReadingServer {
    /** A path's answer to one request: the request's parameters in, the JSON object out. */
    public interface Route {
        Object answer(Map<String, String> params);
    }

    /** A route's answer sent as an HTML page instead of JSON (a page the app opens in a WebView). */
    public static final class Page {
        final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    public static final Gson GSON = new Gson();
    public static final String KEYSTORE_PASSWORD = "stand-in";
    private final HttpServer server;
    private final HttpsServer tlsServer;
    private final ServerSocket tunnel;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();
    /** The stored accounts by userId (each in the app's UserModule shape, with account and password). */
    public final Map<String, JsonObject> users = new HashMap<>();
    /** identifier -> {mobile, code} of each SMS code the stand-in sent (it plays the SMS gateway). */
    final Map<String, String[]> smsCodes = new LinkedHashMap<>();
    /** The stored dubbing records (each in the app's PeiyinDetailBean shape, with userId), oldest first. */
    public final List<JsonObject> dubRecords = new ArrayList<>();
    final JsonObject data;

    public ReadingServer(int port, JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        tlsServer.createContext("/", this::handle);
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Routes.register(this);
    }

    /** Serves path (the part after the app's base URL, e.g. "hyun/auth/checkVersion"). */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public ReadingServer start() {
        server.start();
        tlsServer.start();
        Thread accept = new Thread(this::acceptTunnels, "stand-in tunnel");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    /** The port of the CONNECT tunnel that https requests go through. */
    public int tunnelPort() {
        return tunnel.getLocalPort();
    }

    /** The last SMS code sent to the mobile: what the person reads on the phone. */
    public synchronized String lastSmsCode(String mobile) {
        String code = null;
        for (String[] sent : smsCodes.values()) {
            if (sent[0].equals(mobile)) {
                code = sent[1];
            }
        }
        return code;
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
        tlsServer.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
    }

    /** The stand-in's TLS key and certificate (hosts *.example), made with the JDK's keytool once. */
    public static synchronized File keystore() throws IOException {
        File file = new File(System.getProperty("java.io.tmpdir"), "reading-stand-in.p12");
        if (!file.exists()) { // made under another name, then moved, so that two runs can't mix
            File made = new File(file.getPath() + "." + ProcessHandle.current().pid());
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=stand-in", "-storetype", "PKCS12",
                    "-ext", "SAN=dns:*.example,dns:*.readapp.example,dns:*.reading-app.example",
                    "-keystore", made.getPath(), "-storepass", KEYSTORE_PASSWORD).inheritIO().start();
            try {
                if (process.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            if (!made.renameTo(file)) {
                made.delete();
            }
        }
        return file;
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = new FileInputStream(keystore())) {
            java.security.KeyStore store = java.security.KeyStore.getInstance("PKCS12");
            store.load(in, KEYSTORE_PASSWORD.toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, KEYSTORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Each CONNECT host:port is answered "established" and piped to the TLS server. */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                new Thread(() -> openTunnel(client), "stand-in tunnel").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void openTunnel(Socket client) {
        try (Socket c = client; Socket target = new Socket(InetAddress.getLoopbackAddress(), tlsServer.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            int matched = 0; // the request head ends with "\r\n\r\n"
            while (matched < 4) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            c.getOutputStream().flush();
            Thread back = new Thread(() -> pipe(target, c));
            back.start();
            pipe(c, target);
            back.join();
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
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
        String contentType = "application/json; charset=utf-8";
        synchronized (this) {
            lastParams.put(path, params);
            if (route == null) {
                status = 404;
                body = ("{\"resultCode\":\"-1\",\"message\":\"no such path: " + path + "\"}").getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer = route.answer(params);
                if (answer instanceof Page) {
                    contentType = "text/html; charset=utf-8";
                    body = ((Page) answer).html.getBytes(StandardCharsets.UTF_8);
                } else {
                    body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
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
