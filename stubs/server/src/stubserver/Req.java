/*
 * Stand-in server (see StubServer): one request, with helpers for the app's reply envelope.
 */
package stubserver;

import com.sun.net.httpserver.Headers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {
    public final StubServer server;
    public final Db db;
    public final String path;
    public final Map<String, String> params;
    public final Headers headers;

    Req(StubServer server, String path, Map<String, String> params, Headers headers) {
        this.server = server;
        this.db = server.db;
        this.path = path;
        this.params = params;
        this.headers = headers;
    }

    /** A parameter, or "" when absent. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public int i(String name, int def) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double d(String name, double def) {
        try {
            return Double.parseDouble(p(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The logged-in user named by the secretId (or secretid) parameter, or null. */
    public Map<String, Object> user() {
        String sid = p("secretId").isEmpty() ? p("secretid") : p("secretId");
        return sid.isEmpty() ? null : db.find("users", "secretId", sid);
    }

    public static Map<String, Object> ok(Object data) {
        return ok(data, "成功");
    }

    public static Map<String, Object> ok(Object data, String detail) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 1);
        m.put("code", 0);
        m.put("detail", detail);
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> fail(String detail) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 0);
        m.put("code", 0);
        m.put("detail", detail);
        m.put("data", "");
        return m;
    }

    /** The answer for a request that needs a session and has none: code 1001. */
    public static Map<String, Object> noLogin() {
        Map<String, Object> m = fail("请先登录");
        m.put("code", 1001);
        return m;
    }

    /**
     * One page of a list: ok(page) plus "page":{"totpage","pageindex","pagesize","total"}. pageIndex is 1-based
     * unless the caller says otherwise (first = the number of the first page).
     */
    public Map<String, Object> paged(List<?> all, int first, int defaultSize) {
        int size = i("pageSize", defaultSize);
        if (size <= 0) {
            size = defaultSize;
        }
        int index = i("pageIndex", first) - first;
        int from = Math.min(Math.max(index, 0) * size, all.size());
        List<Object> page = new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
        Map<String, Object> m = ok(page);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("totpage", (all.size() + size - 1) / size);
        info.put("pageindex", index + first);
        info.put("pagesize", size);
        info.put("total", all.size());
        m.put("page", info);
        return m;
    }
}
