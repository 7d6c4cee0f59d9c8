/*
 * Stand-in for the app's server, which is outside this program: HTTP + JSON on this machine,
 * state in memory seeded from the data files in stubs/data/seed/, every call doing its work on
 * that state. Each area of the app adds its calls in its own *Routes class (see start()).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class StubServer {
    /** A refused call: answered as {ok: false, msg, code}. */
    public static final class Refused extends RuntimeException {
        public final String code;
        public Refused(String msg) { this(msg, "ERROR"); }
        public Refused(String msg, String code) { super(msg); this.code = code; }
    }

    /** One request as a route sees it. user is the signed-in account's record in db.users. */
    public static final class Call {
        public JsonObject user;
        public String role;
        public JsonObject body;
        public byte[] bytes;
        public final Map<String, String> query = new HashMap<>();
        public String param(String key, String def) { return query.getOrDefault(key, def); }
        public int intParam(String key, int def) { return query.containsKey(key) ? Integer.parseInt(query.get(key)) : def; }
    }

    public interface Route { JsonElement handle(Call c); }

    /** The seed files, one an area; each adds its top-level keys to db. */
    static final String[] SEEDS = {"core", "profile", "wallet", "alerts", "incentive", "shop", "store", "worker", "dispatch"};

    /** The whole state. Routes read and change it under the server's lock. */
    public final JsonObject db = new JsonObject();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Boolean> needsLogin = new HashMap<>();
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<OutputStream> streams = new CopyOnWriteArrayList<>();
    private HttpServer http;

    /** Starts on port (0: any free port) of this machine, state freshly seeded. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.reset();
        s.coreRoutes();
        ProfileRoutes.register(s);
        WalletRoutes.register(s);
        AlertRoutes.register(s);
        IncentiveRoutes.register(s);
        ShopRoutes.register(s);
        StoreRoutes.register(s);
        WorkerRoutes.register(s);
        DispatchRoutes.register(s);
        s.http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        s.http.setExecutor(Executors.newCachedThreadPool());
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    /** Forgets every change, session and file: the state is the seed's again. */
    public synchronized void reset() throws IOException {
        for (String key : new ArrayList<>(db.keySet())) db.remove(key);
        sessions.clear();
        files.clear();
        for (String seed : SEEDS) {
            try (InputStream in = StubServer.class.getResourceAsStream("/seed/" + seed + ".json")) {
                if (in == null) continue;
                JsonObject part = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : part.entrySet()) db.add(e.getKey(), e.getValue());
            }
        }
    }

    public String url() { return "http://localhost:" + http.getAddress().getPort(); }

    public void stop() {
        for (OutputStream o : streams) try { o.close(); } catch (IOException ignored) { }
        http.stop(0);
    }

    /** A call that needs a signed-in account. path has no query part. */
    public void on(String method, String path, Route r) { routes.put(method + " " + path, r); needsLogin.put(method + " " + path, true); }

    /** A call open to anyone. */
    public void open(String method, String path, Route r) { routes.put(method + " " + path, r); needsLogin.put(method + " " + path, false); }

    /** Sends one event to every connected event stream (GET /events). */
    public void emit(String event, String subtype, JsonObject payload) {
        JsonObject e = new JsonObject();
        e.addProperty("event", event);
        e.addProperty("subtype", subtype);
        e.add("payload", payload);
        byte[] line = (e + "\n").getBytes(StandardCharsets.UTF_8);
        for (OutputStream o : streams) {
            try { o.write(line); o.flush(); } catch (IOException ex) { streams.remove(o); }
        }
    }

    /** Event streams open now. */
    public int listeners() { return streams.size(); }

    /** db[key] as an array, made empty when the seed has none. */
    public JsonArray list(String key) {
        if (!db.has(key)) db.add(key, new JsonArray());
        return db.getAsJsonArray(key);
    }

    /** The entry of db[key] whose field has value, or null. */
    public JsonObject find(String key, String field, String value) {
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** The entries of db[key] whose field holds the signed-in user's id, in order. */
    public JsonArray owned(String key, String field, Call c) {
        JsonArray r = new JsonArray();
        for (JsonElement e : list(key)) if (c.user.get("id").equals(e.getAsJsonObject().get(field))) r.add(e);
        return r;
    }

    /** A stored file's URL under this server. */
    public String store(byte[] bytes) {
        String id = UUID.randomUUID().toString().replace("-", "");
        files.put(id, bytes);
        return url() + "/files/" + id;
    }

    private void coreRoutes() {
        open("POST", "/auth/login", c -> {
            String role = c.body.get("role").getAsString();
            for (JsonElement e : list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("role").getAsString().equals(role)
                        && u.get("phone").getAsString().equals(c.body.get("phone").getAsString())
                        && u.get("password").getAsString().equals(c.body.get("password").getAsString())) {
                    String token = UUID.randomUUID().toString();
                    sessions.put(token, u);
                    JsonObject r = new JsonObject();
                    r.addProperty("token", token);
                    r.add("profile", u.get("profile"));
                    return r;
                }
            }
            throw new Refused("手机号或密码错误");
        });
        on("POST", "/auth/logout", c -> {
            sessions.values().removeIf(u -> u == c.user);
            return new JsonObject();
        });
        on("POST", "/upload", c -> {
            if (c.bytes == null || c.bytes.length == 0) throw new Refused("空文件");
            JsonObject r = new JsonObject();
            r.addProperty("url", store(c.bytes));
            return r;
        });
    }

    private void serve(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        String method = x.getRequestMethod();
        if ("GET".equals(method) && path.startsWith("/files/")) {
            byte[] f = files.get(path.substring(7));
            x.sendResponseHeaders(f == null ? 404 : 200, f == null ? -1 : f.length);
            if (f != null) try (OutputStream o = x.getResponseBody()) { o.write(f); }
            return;
        }
        if ("GET".equals(method) && "/events".equals(path)) {
            x.getResponseHeaders().add("Content-Type", "application/x-ndjson");
            x.sendResponseHeaders(200, 0);
            streams.add(x.getResponseBody());
            return;
        }
        JsonObject out = new JsonObject();
        try {
            Route r = routes.get(method + " " + path);
            if (r == null) throw new Refused("没有这个接口：" + method + " " + path, "NOT_FOUND");
            Call c = new Call();
            String auth = x.getRequestHeaders().getFirst("Authorization");
            c.user = auth == null ? null : sessions.get(auth.replace("Bearer ", ""));
            if (c.user == null && needsLogin.get(method + " " + path)) throw new Refused("请先登录", "NEED_LOGIN");
            c.role = c.user == null ? null : c.user.get("role").getAsString();
            String query = x.getRequestURI().getRawQuery();
            if (query != null) for (String kv : query.split("&")) {
                String[] p = kv.split("=", 2);
                c.query.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
            }
            byte[] raw = x.getRequestBody().readAllBytes();
            String type = x.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/json") && raw.length > 0) {
                c.body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
            } else {
                c.body = new JsonObject();
                c.bytes = raw;
            }
            JsonElement data;
            synchronized (this) { data = r.handle(c); }
            out.addProperty("ok", true);
            if (data != null) out.add("data", data);
        } catch (Refused e) {
            out.addProperty("ok", false);
            out.addProperty("msg", e.getMessage());
            out.addProperty("code", e.code);
        } catch (RuntimeException e) {
            out.addProperty("ok", false);
            out.addProperty("msg", "服务器错误：" + e);
            out.addProperty("code", "SERVER");
        }
        byte[] b = out.toString().getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(200, b.length);
        try (OutputStream o = x.getResponseBody()) { o.write(b); }
    }
}
