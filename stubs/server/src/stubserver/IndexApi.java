/*
 * Stand-in server (see StubServer): the API paths of one part of the app: the home page (banners, read-text items,
 * unread count, guide dictionaries), the platform notices and the user's message centre. Seed: data/index.json
 * (tables adverts, homeguide, articles, messages and the org config lists org.index_1, org.index_2, org.home_back,
 * org.index_bottom, org.index_tjyd_more).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class IndexApi {
    static void register(StubServer s) {
        // Home page: the advert slots of the page plus the user's unread message count (0 when logged out).
        s.on("TmallTrade/GetHomeIndexData", req -> {
            Map<String, Object> user = req.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("bannerTop", adverts(req.db, "tmall_index_top"));
            data.put("bannerCenter", adverts(req.db, "tmall_index_center"));
            data.put("bannerBottom", adverts(req.db, "tmall_index_bottom"));
            data.put("readText", adverts(req.db, "tmall_index_tj_read"));
            int unread = 0;
            if (user != null) {
                for (Map<String, Object> m : req.db.where("messages", "userId", user.get("id"))) {
                    if (!Boolean.TRUE.equals(m.get("ReceiverIsRead"))) {
                        unread++;
                    }
                }
            }
            data.put("unReadMessageCount", unread);
            return Req.ok(data);
        });
        // Home guide: dicOne = the grid entries to show {kj_id: description}, dicTwo = the floating entries to show.
        s.on("TmallTrade/GetHomeGuideNew", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            for (Map<String, Object> row : req.db.table("homeguide")) {
                String dic = Db.text(row.get("dic"));
                @SuppressWarnings("unchecked")
                Map<String, Object> keys = (Map<String, Object>) data.computeIfAbsent(dic, k -> new LinkedHashMap<>());
                keys.put(Db.text(row.get("kj_id")), row.get("des"));
            }
            return Req.ok(data);
        });
        // CMS articles of one code (the message centre asks for "hel_notic"), newest first, in pages.
        s.on("Cms/GetArticlesPageByCode", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : req.db.where("articles", "code", req.p("code"))) {
                list.add(without(row, "code"));
            }
            if (list.isEmpty()) {
                return Req.fail("暂无公告");
            }
            list.sort(newestFirst("StartTime"));
            return req.paged(list, 1, 20);
        });
        // The user's messages, newest first, in pages. An empty inbox is a failure whose detail the app shows.
        s.on("Users/GetMessageList", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : req.db.where("messages", "userId", user.get("id"))) {
                list.add(without(row, "userId"));
            }
            if (list.isEmpty()) {
                return Req.fail("暂无消息");
            }
            list.sort(newestFirst("SendTime"));
            return req.paged(list, 1, 20);
        });
        s.on("Users/ReadMessageDetail", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            Map<String, Object> message = req.db.find("messages", "ID", req.p("messageId"));
            if (message == null || !Db.same(message.get("userId"), user.get("id"))) {
                return Req.fail("消息不存在");
            }
            message.put("ReceiverIsRead", true);
            return Req.ok("", "已读");
        });
        s.on("Users/ReadAllMessage", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            for (Map<String, Object> m : req.db.where("messages", "userId", user.get("id"))) {
                m.put("ReceiverIsRead", true);
            }
            return Req.ok("", "全部消息已标记为已读");
        });
        // The page of one notice (its URL is {base}/h5/index/notice/<ID>).
        s.page("/h5/index/notice/", req -> {
            String id = req.path.substring("/h5/index/notice/".length());
            Map<String, Object> row = req.db.find("articles", "ID", id);
            if (row == null) {
                return "<html><body><p>公告不存在</p></body></html>";
            }
            return "<html><head><meta charset=\"utf-8\"><title>" + Db.text(row.get("Title")) + "</title></head><body><h3>"
                    + Db.text(row.get("Title")) + "</h3><p>" + Db.text(row.get("StartTime")) + "</p>"
                    + Db.text(row.get("Content")) + "</body></html>";
        });
    }

    /** The advert rows of one placement code, as the app's AdverContentInfo reads them. */
    static List<Map<String, Object>> adverts(Db db, String code) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : db.where("adverts", "code", code)) {
            list.add(without(row, "code"));
        }
        return list;
    }

    private static Map<String, Object> without(Map<String, Object> row, String field) {
        Map<String, Object> copy = new LinkedHashMap<>(row);
        copy.remove(field);
        return copy;
    }

    private static Comparator<Map<String, Object>> newestFirst(String field) {
        return (a, b) -> Db.text(b.get(field)).compareTo(Db.text(a.get(field)));
    }
}
