/*
 * Stand-in server (see StubServer): the app config, the org config, the placeholder images, plain H5 pages, and the
 * core API paths: notices, adverts, dictionary, SMS ticket, login check, page log, and the custody (XWCG) state with
 * the custody gateway's pages under /xwcg/.
 */
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class CoreApi {
    /**
     * Other areas' part of a confirmed custody action, by action (e.g. the card of "open"): an area puts its handler
     * here in its register(); the handler gets the gateway's request (userId and the form's fields).
     */
    static final Map<String, StubServer.Handler> CUSTODY_STEPS = new ConcurrentHashMap<>();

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
                    android.put(name.substring(4), req.db.table(name));
                }
            }
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("android", android);
            return config;
        });
        // Placeholder images: every /img/<name> answers with the one placeholder picture.
        s.page("/img/", req -> image());
        // Plain H5 pages: a small page naming its path (areas register their own pages under longer prefixes).
        s.page("/h5/", req -> page(req.path, "<p>" + req.path + "</p>"));

        // One-line notices of a page (table "notices": pageCode, ID, Title, URL).
        s.on("Cms/TopNotice", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : req.db.where("notices", "pageCode", req.p("pageCode"))) {
                Map<String, Object> notice = new LinkedHashMap<>();
                notice.put("ID", row.get("ID"));
                notice.put("Title", row.get("Title"));
                notice.put("URL", row.get("URL"));
                list.add(notice);
            }
            return Req.ok(list);
        });
        // Adverts of a placement code (table "adverts").
        s.on("Activity/GetAdverContent", req -> Req.ok(IndexApi.adverts(req.db, req.p("code"))));
        // The full-screen advert of a placement (pageCode), shown once per device (header DeviceID).
        s.on("Activity/GetFullScreenAdvertContent", req -> {
            String device = req.headers.getFirst("DeviceID") == null ? "" : req.headers.getFirst("DeviceID");
            List<Map<String, Object>> ads = IndexApi.adverts(req.db, req.p("pageCode"));
            for (Map<String, Object> seen : req.db.where("adverts_shown", "pageCode", req.p("pageCode"))) {
                if (Db.text(seen.get("device")).equals(device)) {
                    ads.clear();
                }
            }
            if (ads.isEmpty()) {
                return Req.fail("暂无广告");
            }
            Map<String, Object> seen = new LinkedHashMap<>();
            seen.put("device", device);
            seen.put("pageCode", req.p("pageCode"));
            req.db.table("adverts_shown").add(seen);
            return Req.ok(ads.get(0));
        });

        // Dictionary (table "dictionary": code, title, value): one entry, or every entry of a code in order.
        s.on("Dictionary/GetDictionaryByCode", req -> {
            Map<String, Object> row = req.db.find("dictionary", "code", req.p("code"));
            return row == null ? Req.fail("字典项不存在") : Req.ok(dictionary(row));
        });
        s.on("Dictionary/GetDictionaryList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : req.db.where("dictionary", "code", req.p("code"))) {
                list.add(dictionary(row));
            }
            return Req.ok(list);
        });
        // SMS ticket: the SMS account and password (dictionary code "smstoken", titles "account" and "password")
        // give a ticket that SMS/SendSMSCode takes as smstoken (see ticketOk).
        s.on("SMS/GetTicketID", req -> {
            String account = "", password = "";
            for (Map<String, Object> row : req.db.where("dictionary", "code", "smstoken")) {
                if (Db.text(row.get("title")).equals("account")) {
                    account = Db.text(row.get("value"));
                } else if (Db.text(row.get("title")).equals("password")) {
                    password = Db.text(row.get("value"));
                }
            }
            if (account.isEmpty() || !account.equals(req.p("account")) || !password.equals(req.p("password"))) {
                return Req.fail("短信账号或密码错误");
            }
            Map<String, Object> ticket = new LinkedHashMap<>();
            ticket.put("ticket", UUID.randomUUID().toString().replace("-", ""));
            req.db.table("smstickets").add(ticket);
            return Req.ok(ticket.get("ticket"));
        });

        s.on("Users/CheckLogin", req -> req.user() == null ? Req.noLogin() : Req.ok("", "已登录"));
        // Page log (table "logactions").
        s.on("LogAction/AddLogAction", req -> {
            Map<String, Object> user = req.user();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", user == null ? "" : user.get("id"));
            row.put("page", req.p("page"));
            row.put("extra", req.p("extra"));
            row.put("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            req.db.table("logactions").add(row);
            return Req.ok("");
        });

        // Custody state: users.custody (-1 not opened, 0 not activated, 1 not authorised, 2 open, 3 no card) and
        // users.authorized.
        s.on("Users/QueryUserXWCG_status", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("XWCG_status", (long) Db.num(user.get("custody")));
            data.put("authorized", Boolean.TRUE.equals(user.get("authorized")));
            return Req.ok(data);
        });
        s.on("Users/UserActive", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            if (Db.num(user.get("custody")) != 0) {
                return Req.fail("存管账户无需激活");
            }
            return Req.ok(formstr(custodyForm(user, "active", new LinkedHashMap<>())));
        });
        // Opening custody (realName, idCard, bankNo from the opening page) or, once opened, binding a card.
        s.on("Users/BindBankCard", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            if (Db.num(user.get("custody")) == -1) {
                if (req.p("realName").isEmpty() || req.p("idCard").isEmpty() || req.p("bankNo").isEmpty()) {
                    return Req.fail("请填写完整的开户信息");
                }
                Map<String, String> fields = new LinkedHashMap<>();
                fields.put("realName", req.p("realName"));
                fields.put("idCard", req.p("idCard"));
                fields.put("bankNo", req.p("bankNo"));
                return Req.ok(formstr(custodyForm(user, "open", fields)));
            }
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("bankNo", req.p("bankNo"));
            return Req.ok(formstr(custodyForm(user, "bindcard", fields)));
        });
        // The custody gateway: /xwcg/<action>. A form from custodyForm (or a plain visit, the user then being the
        // session cookie's) shows the gateway's confirm page; its confirm (confirm=1) records the change.
        s.page("/xwcg/", req -> {
            String action = req.path.substring("/xwcg/".length());
            String sid = cookie(req, "secretId");
            Map<String, Object> user = !req.p("userId").isEmpty() ? req.db.find("users", "id", req.p("userId"))
                    : sid.isEmpty() ? null : req.db.find("users", "secretId", sid);
            if (user == null) {
                return page("银行存管", "<p>请先登录</p>");
            }
            if (!req.p("confirm").equals("1")) {
                Map<String, String> fields = new LinkedHashMap<>(req.params);
                fields.remove("userId");
                return page("银行存管", "<p>" + title(action) + "</p>" + form(req.server.url(), user, action, fields, true));
            }
            custodyDone(req, user, action);
            return page("银行存管", "<p>" + title(action) + "成功</p>"
                    + "<a href=\"javascript:window.hurong.onAndroid(120)\">返回</a>");
        });
    }

    /**
     * The custody form the app loads in its XWCG page (XWCGWebAcitvity, FORMDATA): it posts the user and the fields
     * to the custody gateway's page {base}/xwcg/{action}, which asks the user to confirm; the confirm records the
     * change (see custodyDone). Actions: "open" (fields realName, idCard, bankNo), "active", "bindcard" (bankNo),
     * "auth". "{base}" is replaced when the form goes out in a JSON answer (Req.ok).
     */
    static String custodyForm(Map<String, Object> user, String action, Map<String, String> fields) {
        return form("{base}", user, action, fields, false);
    }

    /** What a confirmed custody action changes: the custody state follows the authorisation (2 if authorised). */
    private static void custodyDone(Req req, Map<String, Object> user, String action) {
        if (action.equals("auth")) {
            user.put("authorized", true);
        }
        if (action.equals("open")) {
            user.put("realName", req.p("realName"));
            user.put("idCard", req.p("idCard"));
        }
        if (action.equals("open") || action.equals("active") || action.equals("bindcard")
                || action.equals("auth") && Db.num(user.get("custody")) == 1) {
            user.put("custody", Boolean.TRUE.equals(user.get("authorized")) ? 2L : 1L);
        }
        StubServer.Handler step = CUSTODY_STEPS.get(action);
        if (step != null) {
            step.handle(req);
        }
    }

    /** The custody form: auto-submitted (the app's form) or the gateway's page with a confirm button. */
    private static String form(String base, Map<String, Object> user, String action, Map<String, String> fields,
                               boolean confirm) {
        StringBuilder html = new StringBuilder("<form id=\"xwcg\" action=\"" + base + "/xwcg/" + action
                + "\" method=\"post\">");
        html.append(hidden("userId", Db.text(user.get("id"))));
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (confirm && e.getValue().isEmpty()) {
                // The gateway's page asks for what the app left out (the card number of a "bindcard").
                html.append("<input type=\"text\" name=\"").append(e.getKey()).append("\"/>");
            } else if (!e.getKey().equals("confirm")) {
                html.append(hidden(e.getKey(), e.getValue()));
            }
        }
        if (confirm) {
            return html.append(hidden("confirm", "1")).append("<input type=\"submit\" value=\"确认\"/></form>").toString();
        }
        return html.append("</form><script>document.getElementById('xwcg').submit();</script>").toString();
    }

    private static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + value.replace("\"", "&quot;") + "\"/>";
    }

    private static String title(String action) {
        switch (action) {
            case "open":
                return "开通存管账户";
            case "active":
                return "激活存管账户";
            case "bindcard":
                return "绑定银行卡";
            case "auth":
                return "存管授权";
            default:
                return "存管业务";
        }
    }

    private static Map<String, Object> formstr(String form) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("formstr", form);
        return data;
    }

    /** True when the ticket was issued by SMS/GetTicketID (for SMS/SendSMSCode's smstoken). */
    static boolean ticketOk(Req req, String ticket) {
        return !ticket.isEmpty() && req.db.find("smstickets", "ticket", ticket) != null;
    }

    private static Map<String, Object> dictionary(Map<String, Object> row) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("Code", row.get("code"));
        entry.put("Title", row.get("title"));
        entry.put("Value", row.get("value"));
        return entry;
    }

    /** A cookie of the request (the WebView sends the session as secretId), or "". */
    private static String cookie(Req req, String name) {
        String header = req.headers.getFirst("Cookie");
        if (header != null) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return "";
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    private static byte[] image() {
        try (InputStream in = CoreApi.class.getResourceAsStream("/placeholder.png")) {
            return StubServer.readAll(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
