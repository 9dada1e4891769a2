// Stand-in for every server the app talks to (the main service, the parking and smart-home services,
// the meter, release-pass and ad hosts, the SMS gateway and the camera cloud). It runs in-process on a
// free port of this machine, keeps its records in memory, seeded from the JSON files in
// resources/seed/, and answers the paths the app calls; the area classes (Api*) register them.
// The setting -Dbellerix.server (read by Http) points the app at it.
// Test control: GET /__reset reloads the seed data, GET /__state returns every record as JSON, with the
// paths asked for since the reset under "requests".
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    public static final String PROPERTY = "bellerix.server";
    private static final String[] SEEDS = {"community", "start", "doors", "car", "repair", "alarm", "resident", "services"};
    private static StubServer instance;

    public interface Handler {
        /** Returns the reply: a String or byte[] (a file) is sent as it is, anything else as JSON. */
        Object handle(Req r) throws Exception;
    }

    /** One request: parameters from the query, a form or multipart body, or the top level of a JSON body. */
    public static final class Req {
        public String method, path, body;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public JsonObject json;

        public String p(String k) {
            return params.get(k);
        }

        public String p(String k, String def) {
            String v = params.get(k);
            return v == null || v.isEmpty() ? def : v;
        }

        public int i(String k, int def) {
            try {
                return (int) Double.parseDouble(params.get(k));
            } catch (Exception e) {
                return def;
            }
        }
    }

    public final Gson gson = new Gson();
    public final Map<String, Handler> routes = new HashMap<>();
    public JsonObject db;
    private HttpServer server;
    private int nextId = 10000;

    /** Starts the server once per JVM and sets the setting; returns its base URL. */
    public static synchronized String start() {
        String url = System.getProperty(PROPERTY);
        if (url != null) return url;
        try {
            instance = new StubServer();
            instance.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            instance.server.createContext("/", instance::serve);
            instance.server.setExecutor(Executors.newFixedThreadPool(4));
            instance.server.start();
            url = "http://127.0.0.1:" + instance.server.getAddress().getPort() + "/";
            System.setProperty(PROPERTY, url);
            return url;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Restores the seed records (through HTTP, so that it works from any class loader). */
    public static void reset() {
        get("__reset");
    }

    /** Every record as the server holds it now. */
    public static JsonObject state() {
        return JsonParser.parseString(get("__state")).getAsJsonObject();
    }

    /** GETs a path of the running server and returns the reply text. */
    public static String get(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(start() + path).openConnection();
            return read(c.getInputStream());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    StubServer() {
        load();
        routes.put("__reset", r -> {
            load();
            return "ok";
        });
        routes.put("__state", r -> db);
        ApiCommunity.register(this);
        ApiStart.register(this);
        ApiDoors.register(this);
        ApiCar.register(this);
        ApiRepair.register(this);
        ApiAlarm.register(this);
        ApiResident.register(this);
        ApiServices.register(this);
    }

    synchronized void load() {
        db = new JsonObject();
        for (String name : SEEDS) {
            InputStream in = StubServer.class.getResourceAsStream("/seed/" + name + ".json");
            if (in == null) continue;
            JsonObject part = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : part.entrySet()) db.add(e.getKey(), e.getValue());
        }
    }

    /** The records of a collection (created empty when absent). */
    public synchronized JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** The first record of a collection whose field equals the value (compared as text), or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** The records of a collection whose field equals the value (compared as text). */
    public synchronized JsonArray where(String table, String field, String value) {
        return pick(table(table), field, value);
    }

    /** The records whose field equals the value (compared as text). */
    public static JsonArray pick(JsonArray records, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : records) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) out.add(o);
        }
        return out;
    }

    /** Removes the records whose field equals the value; returns how many went. */
    public synchronized int remove(String table, String field, String value) {
        JsonArray a = table(table);
        int n = 0;
        for (int i = a.size() - 1; i >= 0; i--) {
            JsonObject o = a.get(i).getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                a.remove(i);
                n++;
            }
        }
        return n;
    }

    public synchronized int newId() {
        return nextId++;
    }

    /** A reply object {code, msg} plus the given key/value pairs. */
    public static JsonObject reply(Object code, String msg, Object... kv) {
        Gson g = new Gson();
        JsonObject o = new JsonObject();
        o.add("code", g.toJsonTree(code));
        o.addProperty("msg", msg);
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], g.toJsonTree(kv[i + 1]));
        return o;
    }

    private void serve(HttpExchange ex) {
        byte[] out;
        int status = 200;
        try {
            Req r = parse(ex);
            Handler h = routes.get(r.path);
            Object res;
            if (h == null) {
                status = 404;
                res = "no such path: " + r.path;
            } else {
                synchronized (this) {
                    if (!r.path.startsWith("__")) table("requests").add(r.path);
                    res = h.handle(r);
                    // Written out while no other request can change the records it holds.
                    res = res instanceof byte[] || res instanceof String ? res : gson.toJson(res);
                }
            }
            out = res instanceof byte[] ? (byte[]) res : ((String) res).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception ignored) {
        }
    }

    private static Req parse(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String p = ex.getRequestURI().getPath();
        r.path = p.replaceAll("^/+", "").replaceAll("/+$", "");
        form(r, ex.getRequestURI().getRawQuery());
        byte[] body = readBytes(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            r.body = new String(body, StandardCharsets.UTF_8);
            String t = r.body.trim();
            if (t.startsWith("{")) {
                r.json = JsonParser.parseString(t).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                    JsonElement v = e.getValue();
                    r.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } else {
                form(r, r.body);
            }
        }
        return r;
    }

    private static void form(Req r, String s) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) continue;
            r.params.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = part.substring(0, sep);
            String data = part.substring(sep + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                String key = m.group(1);
                while (r.files.containsKey(key)) key += "+";
                r.files.put(key, bytes);
            } else {
                r.params.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readBytes(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static String read(InputStream in) throws Exception {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }
}
