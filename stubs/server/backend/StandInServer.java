// Stand-in for the app's backend (not the maker's server): a small HTTP server on this machine that keeps its data
// in memory, seeded from seed.json, and answers the endpoints the app's jobs call in the app's envelope.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StandInServer {

    /** One endpoint: reads the request and the store, changes the store, gives the payload ("response"). */
    public interface Endpoint {
        Object answer(Request request) throws Fail;
    }

    /** A refused request: the envelope carries a non-zero code and this message. */
    public static final class Fail extends Exception {
        public Fail(String message) {
            super(message);
        }
    }

    /**
     * The parameters of a call (query and form fields), the caller's user id (header uid, "0" when signed out) and the
     * caller's network address.
     */
    public static final class Request {
        public final String path;
        public final String uid;
        public final Map<String, String> params;
        public final byte[] body;
        public final String address;

        Request(String path, String uid, Map<String, String> params, byte[] body) {
            this(path, uid, params, body, "");
        }

        Request(String path, String uid, Map<String, String> params, byte[] body, String address) {
            this.path = path;
            this.uid = uid;
            this.params = params;
            this.body = body;
            this.address = address;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The signed-in caller, or a refusal for a signed-out one. */
        public JsonObject user(Store store) throws Fail {
            JsonObject user = store.find("users", "id", uid);
            if (user == null) {
                throw new Fail("请先登录");
            }
            return user;
        }
    }

    /**
     * An answer in another service's own format instead of the envelope (e.g. the upload host's), with its headers; or
     * a web page.
     */
    public static final class Raw {
        final int status;
        final JsonObject body;
        final String page;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Raw(int status, JsonObject body) {
            this.status = status;
            this.body = body;
            this.page = null;
        }

        public Raw(String page) {
            this.status = 200;
            this.body = null;
            this.page = page;
            headers.put("Content-Type", "text/html; charset=utf-8");
        }

        public Raw header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static StandInServer running;

    public final Store store = new Store();
    public final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;
    public final int port;

    private StandInServer(int port) throws IOException {
        this.port = port;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Starts the stand-in on the port of the app's api_base_url once; later calls give back the running one with its
     * seed data and endpoints restored.
     */
    public static synchronized StandInServer start(String apiBaseUrl) throws IOException {
        int port = java.net.URI.create(apiBaseUrl).getPort();
        if (running == null) {
            running = new StandInServer(port);
        }
        running.store.reset();
        running.endpoints.clear();
        Endpoints.registerAll(running);
        return running;
    }

    /** Stops answering: the app's calls then fail as when this machine is offline. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        if (path.startsWith("img/")) {
            picture(exchange, path);
            return;
        }
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String uid = exchange.getRequestHeaders().getFirst("uid");
        Request request = new Request(path, uid == null || uid.isEmpty() ? "0" : uid, params, body,
                exchange.getRemoteAddress().getAddress().getHostAddress());
        JsonObject envelope = new JsonObject();
        Endpoint endpoint = endpoints.get(path);
        int status = 200;
        Raw raw = null;
        synchronized (store) {
            if (endpoint == null) {
                status = 404;
                envelope.addProperty("code", 404);
                envelope.addProperty("errorMessage", "接口不存在: " + path);
            } else {
                try {
                    Object payload = endpoint.answer(request);
                    if (payload instanceof Raw) {
                        raw = (Raw) payload;
                    }
                    envelope.addProperty("code", 0);
                    envelope.addProperty("errorMessage", "");
                    if (payload != null && raw == null) {
                        envelope.add("response", payload instanceof JsonElement ? (JsonElement) payload : gson.toJsonTree(payload));
                    }
                } catch (Fail fail) {
                    envelope.addProperty("code", 1);
                    envelope.addProperty("errorMessage", fail.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    status = 500;
                    envelope.addProperty("code", 500);
                    envelope.addProperty("errorMessage", String.valueOf(e));
                }
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (raw != null) {
            envelope = raw.body;
            status = raw.status;
            raw.headers.forEach(exchange.getResponseHeaders()::set);
        }
        byte[] answer = (raw != null && raw.page != null ? raw.page : gson.toJson(envelope)).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The seed's pictures: a solid square whose colour follows its name. */
    private static void picture(HttpExchange exchange, String path) throws IOException {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
        graphics.fillRect(0, 0, 120, 120);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The data: named tables (JSON arrays of objects) and settings, as in seed.json. */
    public static final class Store {
        public JsonObject data;
        private int nextId;

        void reset() {
            try (InputStream in = StandInServer.class.getResourceAsStream("/seed.json")) {
                data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            nextId = 1000;
        }

        public JsonArray table(String name) {
            if (!data.has(name)) {
                data.add(name, new JsonArray());
            }
            return data.getAsJsonArray(name);
        }

        public JsonObject find(String table, String field, String value) {
            for (JsonElement row : table(table)) {
                JsonElement v = row.getAsJsonObject().get(field);
                if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                    return row.getAsJsonObject();
                }
            }
            return null;
        }

        /** A fresh id for a new row, as a string like the ids of the seed. */
        public String newId() {
            return String.valueOf(nextId++);
        }
    }
}
