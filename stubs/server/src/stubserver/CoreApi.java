/*
 * Stand-in server (see StubServer): the app config, the org config and the placeholder images.
 */
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CoreApi {
    static void register(StubServer s) {
        // The app config: table "appconfig" (one row); the API addresses point at this server.
        s.page("/config/app.json", req -> {
            Map<String, Object> android = new LinkedHashMap<>(req.db.table("appconfig").get(0));
            android.put("apiurl", req.server.url());
            android.put("apiurl_tmall", req.server.url());
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("android", android);
            return config;
        });
        // The org config: {"android":{key:rows}} from every table named "org.<key>".
        s.page("/config/org.json", req -> {
            Map<String, Object> android = new LinkedHashMap<>();
            for (String name : req.db.tableNames()) {
                if (name.startsWith("org.")) {
                    List<Map<String, Object>> rows = req.db.table(name);
                    android.put(name.substring(4), rows);
                }
            }
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("android", android);
            return config;
        });
        // Placeholder images: every /img/<name> answers with the one placeholder picture.
        s.page("/img/", req -> image());
    }

    private static byte[] image() {
        try (InputStream in = CoreApi.class.getResourceAsStream("/placeholder.png")) {
            return StubServer.readAll(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
