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
import java.util.Arrays;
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

    /** A path's answer to a multipart request: its text fields and its files (by field name). */
    public interface UploadRoute {
        Object answer(Map<String, String> params, Map<String, Part> files);
    }

    /** A file of a multipart request, or a stored file the server serves back. */
    public static final class Part {
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        public Part(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** A route's answer sent as an HTML page instead of JSON (a page the app opens in a WebView). */
    public static final class Page {
        final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    /** A route's answer sent as a file (a book zip, a picture, a sound) instead of JSON. */
    public static final class Bytes {
        final String type;
        final byte[] bytes;

        public Bytes(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    public static final Gson GSON = new Gson();
    public static final String KEYSTORE_PASSWORD = "stand-in";
    private final HttpServer server;
    private final HttpsServer tlsServer;
    private final ServerSocket tunnel;
    private final Map<String, UploadRoute> routes = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();
    /** The stored accounts by userId (each in the app's UserModule shape, with account and password). */
    public final Map<String, JsonObject> users = new HashMap<>();
    /** identifier -> {mobile, code} of each SMS code the stand-in sent (it plays the SMS gateway). */
    final Map<String, String[]> smsCodes = new LinkedHashMap<>();
    /** The posts of the reading circle (circle/saveSendInfo), oldest first. */
    public final List<JsonObject> posts = new ArrayList<>();
    /** The circle's new messages: replies to a user's posts or replies (see CircleRoutes), oldest first. */
    public final List<JsonObject> circleMessages = new ArrayList<>();
    /** The book chats' comments (user/saveUserPComment), oldest first. */
    public final List<JsonObject> chats = new ArrayList<>();
    /** The stored files by their path (e.g. "/reading/file/abc.mp3"), served back on GET. */
    public final Map<String, Part> files = new HashMap<>();
    /** The stored dubbing records (each in the app's PeiyinDetailBean shape, with userId), oldest first. */
    public final List<JsonObject> dubRecords = new ArrayList<>();
    /**
     * The reading records the user centre's statistics are computed from, oldest first: each
     * {userId, bookId, bookName, bookIcon, type, catalogName, readType ("own" or "parent"),
     * readTime "yyyy-MM-dd HH:mm:ss", date "yyyy-MM-dd", score}. Seeded from data.json's "readRecords".
     */
    public final List<JsonObject> readRecords = new ArrayList<>();
    /** The feedback the users sent (user/saveUserFeedback), oldest first. */
    public final List<JsonObject> feedbacks = new ArrayList<>();
    /** userId -> the ids of the books the user collected. */
    public final Map<String, java.util.Set<String>> collects = new HashMap<>();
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
        routes.put(path, (params, files) -> route.answer(params));
    }

    /** Serves path for requests that may carry files (multipart/form-data). */
    public void route(String path, UploadRoute route) {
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
        Map<String, Part> uploaded = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(exchange.getRequestBody().readAllBytes(), boundary(type), params, uploaded);
        }
        Part file;
        synchronized (this) {
            file = "GET".equals(exchange.getRequestMethod()) ? files.get(path) : null;
        }
        if (file != null) {
            exchange.getResponseHeaders().set("Content-Type", file.contentType);
            exchange.sendResponseHeaders(200, file.data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file.data);
            }
            return;
        }
        UploadRoute route = null;
        for (Map.Entry<String, UploadRoute> entry : routes.entrySet()) {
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
                Object answer = route.answer(params, uploaded);
                if (answer instanceof Page) {
                    contentType = "text/html; charset=utf-8";
                    body = ((Page) answer).html.getBytes(StandardCharsets.UTF_8);
                } else if (answer instanceof Bytes) {
                    contentType = ((Bytes) answer).type;
                    body = ((Bytes) answer).bytes;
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

    /** The boundary parameter of a multipart Content-Type, unquoted; null when it has none. */
    private static String boundary(String contentType) {
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.regionMatches(true, 0, "boundary=", 0, 9)) {
                String value = p.substring(9);
                return value.startsWith("\"") && value.endsWith("\"") && value.length() > 1
                        ? value.substring(1, value.length() - 1) : value;
            }
        }
        return null;
    }

    /**
     * A multipart/form-data body: each part between "--boundary" lines, its headers up to an
     * empty line, then its bytes. A part with a filename goes to files, the others to params.
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Part> files) {
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                return; // the closing delimiter
            }
            partStart += 2; // the CRLF after the delimiter
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (next < 0) {
                return;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headEnd < 0 || headEnd > next) {
                return;
            }
            String name = null;
            String fileName = null;
            String type = "application/octet-stream";
            for (String header : new String(body, partStart, headEnd - partStart, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = header.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = header.substring(0, colon).trim();
                String value = header.substring(colon + 1).trim();
                if (key.equalsIgnoreCase("Content-Disposition")) {
                    name = dispositionParam(value, "name");
                    fileName = dispositionParam(value, "filename");
                } else if (key.equalsIgnoreCase("Content-Type")) {
                    type = value;
                }
            }
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next);
            if (name != null) {
                if (fileName != null) {
                    files.put(name, new Part(fileName, type, data));
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            start = next + 2;
        }
    }

    /** A parameter (name="value") of a Content-Disposition header, or null. */
    private static String dispositionParam(String disposition, String param) {
        for (String part : disposition.split(";")) {
            String p = part.trim();
            if (p.startsWith(param + "=")) {
                String value = p.substring(param.length() + 1);
                return value.startsWith("\"") && value.endsWith("\"") && value.length() > 1
                        ? value.substring(1, value.length() - 1) : value;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Runs the stand-in on its own: java ... readingserver.ReadingServer [port] [data file]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path file = args.length > 1 ? Paths.get(args[1]) : defaultDataFile();
        ReadingServer server = new ReadingServer(port, readData(file)).start();
        System.out.println("server stand-in on 127.0.0.1:" + server.port());
    }
}
