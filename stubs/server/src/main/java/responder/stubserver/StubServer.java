/*
 * Replacement portal and mission server for tries and tests: NOT the real portal or mission server.
 *
 * One program on 127.0.0.1 serves, from the content file it is given (held in memory):
 *   portal       {base}/sharing/rest/...            (PortalApi: OAuth 2, generateToken, portals/self,
 *                                                     community, search, content, /servers)
 *   hosting      {base}/server/rest/services/NAME/FeatureServer[/ID[/...]]   (FeatureApi)
 *   mission      {base}/mission                     (MissionApi)
 *                GET {base}/mission/rest/health                        -> {"isRunning":true,...}
 *                GET {base}/mission/rest/missions/{missionId}/connection?token=FEDERATED_TOKEN
 *                                                   -> {"token":..., "messageUrl":"ws://127.0.0.1:WSPORT/mission/ws",...}
 *                WebSocket ws://127.0.0.1:WSPORT/mission/ws?token=...[&presence=true|false][&app_id=...]
 * where {base} is http://127.0.0.1:PORT. The WebSocket listens on the next port (PORT+1) unless
 * --ws-port says otherwise; port 0 picks free ports.
 *
 * Start: java responder.stubserver.StubServer --port 8080 --content stubs/server/sample-content.json [--ws-port 8081]
 * In-process (tests): StubServer s = StubServer.start(0, path); s.baseUrl(); ... s.stop();
 */
package responder.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one HTTP server on the loopback address whose single context hands every request to handle,
 * which parses it into a Req, routes it by its leading path segments to the portal, feature or
 * mission handlers, and writes back the returned Res. Routing runs while holding the store's lock,
 * so handlers never run concurrently against the shared Store even though a cached thread pool
 * serves connections. A request that cannot be parsed gets a plain-text HTTP 400, while a handler
 * exception or a null route result gets HTTP 200 with a JSON error body carrying code 500 or 400.
 * start opens the WebSocket before the HTTP listener, and stop closes the HTTP listener, then the
 * socket, then the pool.
 */
public final class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    final Store store;
    final MissionApi mission;

    private StubServer(int port, int wsPort, String contentPath) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort(), contentPath);
        mission = new MissionApi(store, wsPort < 0 ? (port == 0 ? 0 : port + 1) : wsPort);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    /** Starts the server on 127.0.0.1 at the port (0: a free one) with the content file's content. */
    public static StubServer start(int port, String contentPath) throws IOException {
        return start(port, -1, contentPath);
    }

    public static StubServer start(int port, int wsPort, String contentPath) throws IOException {
        StubServer s = new StubServer(port, wsPort, contentPath);
        s.mission.startSocket();
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        mission.stopSocket();
        executor.shutdownNow();
    }

    /** http://127.0.0.1:PORT: the portal URL to sign in to. */
    public String baseUrl() {
        return store.base;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int webSocketPort() {
        return mission.port();
    }

    public static void main(String[] args) throws IOException {
        int port = 8080;
        int wsPort = -1;
        String content = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("--ws-port")) wsPort = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("--content")) content = args[i + 1];
        }
        if (content == null) {
            System.err.println("usage: StubServer --port PORT --content FILE.json [--ws-port PORT]");
            System.exit(2);
        }
        StubServer s = start(port, wsPort, content);
        System.out.println("Replacement portal at " + s.baseUrl() + " (mission server " + s.baseUrl()
                + "/mission, WebSocket port " + s.webSocketPort() + "); Ctrl-C stops it");
    }

    // ---- request handling ----

    private void handle(HttpExchange ex) throws IOException {
        Req req;
        try {
            req = new Req(ex);
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", ("Bad request: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Res res;
        try {
            synchronized (store) {
                res = route(req);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = Res.error(500, "Unable to complete operation. " + e);
        }
        if (res == null) res = Res.error(400, "Invalid URL");
        if (res.location != null) ex.getResponseHeaders().set("Location", res.location);
        send(ex, res.status, res.type, res.body);
    }

    private Res route(Req req) {
        List<String> p = req.segments;
        if (p.size() >= 2 && p.get(0).equals("sharing") && p.get(1).equals("rest")) return PortalApi.handle(store, req, p.subList(2, p.size()));
        if (p.size() >= 2 && p.get(0).equals("sharing") && p.get(1).equals("oauth2")) return PortalApi.approval(req);
        if (p.size() >= 3 && p.get(0).equals("server") && p.get(1).equals("rest") && p.get(2).equals("services")) return FeatureApi.handle(store, req, p.subList(3, p.size()));
        if (p.size() >= 1 && p.get(0).equals("mission")) return mission.handle(req, p.subList(1, p.size()));
        return Res.status(404, "Not found: " + req.path);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A parsed request: path segments, query, form and multipart parameters, uploaded files and the token sent. */
    static final class Req {
        final String method;
        final String path;
        final List<String> segments = new ArrayList<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Part> files = new HashMap<>();
        final String token;
        final Map<String, List<String>> headers;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            headers = ex.getRequestHeaders();
            for (String s : path.split("/")) if (!s.isEmpty()) segments.add(urlDecode(s));
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) parseMultipart(type, body);
            else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8));
            String t = params.get("token");
            if (t == null) t = bearer(ex.getRequestHeaders().getFirst("X-Esri-Authorization"));
            if (t == null) t = bearer(ex.getRequestHeaders().getFirst("Authorization"));
            token = t;
        }

        String get(String name) {
            return params.get(name);
        }

        String get(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                params.put(urlDecode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : urlDecode(pair.substring(i + 1)));
            }
        }

        private void parseMultipart(String type, byte[] body) {
            int b = type.indexOf("boundary=");
            if (b < 0) return;
            String boundary = type.substring(b + 9).replace("\"", "");
            int semi = boundary.indexOf(';');
            if (semi >= 0) boundary = boundary.substring(0, semi);
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0 || headerEnd > next) break;
                String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int dataStart = headerEnd + 4;
                int dataEnd = Math.max(dataStart, next - 2); // CRLF before the delimiter
                byte[] data = new byte[dataEnd - dataStart];
                System.arraycopy(body, dataStart, data, 0, data.length);
                String name = headerValue(head, "name");
                String filename = headerValue(head, "filename");
                if (name != null) {
                    if (filename != null) {
                        Part part = new Part();
                        part.filename = filename;
                        part.data = data;
                        for (String line : head.split("\r\n")) {
                            if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) part.contentType = line.substring(13).trim();
                        }
                        files.put(name, part);
                    } else {
                        params.put(name, new String(data, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String headerValue(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static String bearer(String h) {
            if (h == null) return null;
            return h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : h.trim();
        }
    }

    static final class Part {
        String filename;
        String contentType = "application/octet-stream";
        byte[] data;
    }

    /** A response: JSON (ArcGIS errors come as {"error":{...}} with HTTP 200, as portals answer), bytes, HTML or a redirect. */
    static final class Res {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        String location;

        static Res json(JsonElement e) {
            Res r = new Res();
            r.body = GSON.toJson(e).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Res error(int code, String message) {
            JsonObject err = new JsonObject();
            err.addProperty("code", code);
            err.addProperty("message", message);
            err.add("details", new com.google.gson.JsonArray());
            JsonObject o = new JsonObject();
            o.add("error", err);
            return json(o);
        }

        static Res bytes(String type, byte[] data) {
            Res r = new Res();
            r.type = type;
            r.body = data;
            return r;
        }

        static Res html(String html) {
            return bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static Res redirect(String location) {
            Res r = new Res();
            r.status = 302;
            r.type = "text/plain";
            r.location = location;
            return r;
        }

        /** A plain HTTP status with a JSON error body (the mission server's REST answers so). */
        static Res status(int status, String message) {
            Res r = error(status, message);
            r.status = status;
            return r;
        }
    }

    static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
