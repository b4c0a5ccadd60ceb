/*
 * Stand-in server (see StubServer): its in-memory state, a set of named tables (lists of JSON objects) seeded from
 * the JSON files in stubs/server/data. Each file is an object whose keys are table names; a table named in several
 * files gets all their rows. Requests are answered while holding this object's lock, which its look-ups take too.
 */
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Db {
    static final String[] SEED_FILES = {"core.json", "index.json", "invest.json", "buy.json", "account.json", "money.json",
            "records.json"};

    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();

    static Db seed() throws IOException {
        Db db = new Db();
        for (String name : SEED_FILES) {
            try (InputStream in = Db.class.getResourceAsStream("/" + name)) {
                if (in == null) {
                    continue;
                }
                Map<String, List<Map<String, Object>>> data = StubServer.GSON.fromJson(
                        new String(StubServer.readAll(in), StandardCharsets.UTF_8),
                        new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() {
                        }.getType());
                for (Map.Entry<String, List<Map<String, Object>>> e : data.entrySet()) {
                    db.table(e.getKey()).addAll(e.getValue());
                }
            }
        }
        return db;
    }

    /** The rows of a table (created empty when new); changes to the list are the server's state. */
    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized List<String> tableNames() {
        return new ArrayList<>(tables.keySet());
    }

    /** The first row whose field equals the value (compared as text), or null. */
    public synchronized Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (same(row.get(field), value)) {
                return row;
            }
        }
        return null;
    }

    /** Every row whose field equals the value (compared as text). */
    public synchronized List<Map<String, Object>> where(String table, String field, Object value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (same(row.get(field), value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** One more than the largest numeric value of the field in the table. */
    public synchronized int nextId(String table, String field) {
        int max = 0;
        for (Map<String, Object> row : table(table)) {
            max = Math.max(max, (int) num(row.get(field)));
        }
        return max + 1;
    }

    /** Text of a value as the app expects it: whole numbers without ".0". */
    public static String text(Object v) {
        if (v == null) {
            return "";
        }
        if (v instanceof Double && (Double) v == Math.rint((Double) v) && !Double.isInfinite((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return String.valueOf(v);
    }

    public static double num(Object v) {
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        try {
            return Double.parseDouble(text(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean same(Object a, Object b) {
        return a != null && b != null && text(a).equals(text(b));
    }
}
