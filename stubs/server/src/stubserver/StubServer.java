/*
 * Stand-in: a small working replacement of the app's backend server, on the JDK's HTTP server. It serves the app
 * config (GET /config/app.json), the org config (GET /config/org.json), placeholder images (GET /img/...), plain H5
 * pages (GET /h5/...) and the API (POST /api/<Controller>/<Action>, form-encoded), answering with the envelope the
 * app reads: {"status":1|0,"code":...,"detail":"...","data":...}. Its state lives in memory, seeded from the JSON
 * files in stubs/server/data; every answer is computed from that state and the request. "{base}" in a JSON answer
 * becomes this server's address.
 * Start it with: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.StubServer
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class StubServer {
    /** One API path's answer: the reply object (usually made with Req.ok / Req.fail). */
    public interface Handler {
        Object handle(Req req);
    }

    public static final int DEFAULT_PORT = 8090;
    static final Gson GSON = new GsonBuilder().serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final HttpServer http;
    private final Map<String, Handler> api = new LinkedHashMap<>();
    private final Map<String, Handler> pages = new LinkedHashMap<>();
    /** The server's state, seeded from data/*.json. */
    public final Db db;
    /** Every SMS text the server "sent" (the SMS gateway is outside: codes are written here and to stdout). */
    public final List<String> smsLog = new ArrayList<>();
    /** Paths asked for, in order ("GET /config/app.json", "Trade/GetBorrowList", ...). */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public StubServer(int port) throws IOException {
        db = Db.seed();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        CoreApi.register(this);
        IndexApi.register(this);
        InvestApi.register(this);
        BuyApi.register(this);
        AccountApi.register(this);
        MoneyApi.register(this);
        RecordsApi.register(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** This server's base address, e.g. http://127.0.0.1:8090 */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Answers POST /api/{path}, path being "Controller/Action". */
    public void on(String path, Handler handler) {
        api.put(path, handler);
    }

    /** Answers GET (or POST) {path} with text/html or JSON: whatever the handler returns as a String is sent as it is. */
    public void page(String path, Handler handler) {
        pages.put(path, handler);
    }

    public synchronized void sms(String phone, String text) {
        smsLog.add(phone + " " + text);
        System.out.println("[sms] " + phone + " " + text);
    }

    /** The last code sent to a phone by SMS, or null. */
    public synchronized String lastSmsCode(String phone) {
        for (int i = smsLog.size() - 1; i >= 0; i--) {
            String line = smsLog.get(i);
            if (line.startsWith(phone + " ")) {
                return line.substring(phone.length() + 1).replaceAll("(?s).*?(\\d{6}).*", "$1");
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            Req req = new Req(this, path, params, ex.getRequestHeaders());
            Object answer;
            synchronized (db) {
                if (path.startsWith("/api/")) {
                    String name = path.substring(5);
                    requests.add(name);
                    Handler h = api.get(name);
                    if (h == null) {
                        send(ex, 404, "text/plain", ("no such path: " + name).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    answer = h.handle(req);
                } else {
                    requests.add(ex.getRequestMethod() + " " + path);
                    Handler h = pages.get(path);
                    if (h == null) {
                        for (Map.Entry<String, Handler> e : pages.entrySet()) {
                            if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
                                h = e.getValue();
                            }
                        }
                    }
                    if (h == null) {
                        send(ex, 404, "text/plain", ("no such page: " + path).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    answer = h.handle(req);
                }
            }
            if (answer instanceof byte[]) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", (byte[]) answer);
            } else if (answer instanceof String) {
                String text = (String) answer;
                send(ex, 200, text.startsWith("{") || text.startsWith("[") ? "application/json; charset=utf-8"
                        : "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            } else {
                String json = GSON.toJson(answer).replace("{base}", url());
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer server = start(port);
        System.out.println("stub server listening on " + server.url());
    }
}
