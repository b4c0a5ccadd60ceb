/*
 * Stand-in server (see StubServer): the API paths of one part of the app: buying (projects, plans, 随心买, transfers),
 * the usable balance the buy screens show, the purchase agreement and the user's coupons. Seed: data/buy.json
 * (tables coupons and contracts). Buying changes users.balance, borrows.left or the transfer, the coupons used and
 * appends an investments row.
 */
package stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class BuyApi {
    static void register(StubServer s) {
        // The usable balance: data is an array whose first entry carries xwusableAmount (custody account) and
        // hurusableAmount (the other account the P2P screen shows for product "31"); there is one balance here.
        s.on("Trade/GetMyAsset", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            Map<String, Object> asset = new LinkedHashMap<>();
            asset.put("xwusableAmount", money(Db.num(user.get("balance"))));
            asset.put("hurusableAmount", money(Db.num(user.get("balance"))));
            List<Object> data = new ArrayList<>();
            data.add(asset);
            return Req.ok(data);
        });
        // The agreement of a purchase: title by contract code (table contracts), page {base}/h5/buy/contract.
        s.on("Trade/GetDetailContractUrlAndTitle", req -> {
            Map<String, Object> contract = req.db.find("contracts", "code", req.p("code"));
            if (contract == null) {
                return Req.fail("协议不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("title", contract.get("title"));
            data.put("url", "{base}/h5/buy/contract?code=" + req.p("code") + "&borrowId=" + req.p("borrowId"));
            return Req.ok(data);
        });
        s.on("Trade/BuyProduct", req -> buyBorrow(req, req.db.find("borrows", "borrowId", req.p("id")), "p2p"));
        s.on("TmallTrade/BuyProduct", req -> buyBorrow(req, req.db.find("borrows", "borrowId", req.p("id")), "tmall"));
        s.on("AssetProduct/BuyNewProduct", req -> buyBorrow(req, req.db.find("borrows", "borrowId", req.p("NewProductId")),
                "plan"));
        // 随心买 is one product: the borrows row of kind "freebuy".
        s.on("FreeBuy/FreeBuyDo", req -> buyBorrow(req, req.db.find("borrows", "kind", "freebuy"), "freebuy"));
        s.on("Transfer/BuyTransferBorrowDo", req -> buyTransfer(req, "p2p"));
        s.on("TmallTransfer/BuyTransferBorrowDo", req -> buyTransfer(req, "tmall"));
        // The user's unused rate coupons, in pages.
        s.on("Trade/GetMyRateList", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : req.db.where("coupons", "userId", user.get("id"))) {
                if ("rate".equals(row.get("type")) && !Boolean.TRUE.equals(row.get("used"))) {
                    list.add(row);
                }
            }
            return req.paged(list, 1, 20);
        });
        // The user's vouchers, in pages: type 1 unused, 2 used, anything else all.
        s.on("Trade/GetUserPreferential", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            int type = req.i("type", 0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : req.db.where("coupons", "userId", user.get("id"))) {
                boolean used = Boolean.TRUE.equals(row.get("used"));
                boolean wanted = type == 1 ? !used : type == 2 ? used : true;
                if ("voucher".equals(row.get("type")) && wanted) {
                    list.add(row);
                }
            }
            return req.paged(list, 1, 20);
        });
        // The pages behind the URLs above: /h5/buy/contract?code=&borrowId= and /h5/buy/result?orderNo=.
        s.page("/h5/buy/", req -> {
            if (req.path.equals("/h5/buy/contract")) {
                Map<String, Object> contract = req.db.find("contracts", "code", req.p("code"));
                Map<String, Object> borrow = req.db.find("borrows", "borrowId", req.p("borrowId"));
                if (contract == null) {
                    return page("协议不存在", "");
                }
                return page(Db.text(contract.get("title")), (borrow == null ? "" : "<p>" + Db.text(borrow.get("title"))
                        + "</p>") + "<p>" + Db.text(contract.get("content")) + "</p>");
            }
            Map<String, Object> investment = req.db.find("investments", "id", req.p("orderNo"));
            if (investment == null) {
                return page("订单不存在", "");
            }
            return page("购买成功", "<p>" + Db.text(investment.get("title")) + "</p><p>购买金额 "
                    + money(Db.num(investment.get("amount"))) + " 元</p><p>" + Db.text(investment.get("time")) + "</p>");
        });
    }

    /**
     * Buys `amount` of a product (borrows row of the given kind): params amount, rateID and prizeID (coupon ids,
     * "0" = none). A voucher pays its amount of the price; a rate coupon adds its rate to the holding.
     */
    private static Object buyBorrow(Req req, Map<String, Object> borrow, String kind) {
        Map<String, Object> user = req.user();
        if (user == null) {
            return Req.noLogin();
        }
        if (borrow == null || !kind.equals(borrow.get("kind"))) {
            return Req.fail("项目不存在");
        }
        if (!Db.text(borrow.get("status")).equals("1")) {
            return Req.fail("项目不可投资");
        }
        double amount = req.d("amount", 0);
        double left = Db.num(borrow.get("left"));
        if (amount <= 0) {
            return Req.fail("请输入购买金额");
        }
        // Below the minimum only the whole remainder may be bought.
        if (amount < Db.num(borrow.get("minAmount")) && amount != left) {
            return Req.fail("输入金额小于起投金额");
        }
        if (amount > left) {
            return Req.fail("输入金额超过剩余可投金额");
        }
        String product = Db.text(borrow.get("borrow_product"));
        double term = Db.num(borrow.get("term"));
        Map<String, Object> voucher = null;
        if (!none(req.p("prizeID"))) {
            voucher = coupon(req.db, user, "voucher", req.p("prizeID"), product, term, amount);
            if (voucher == null) {
                return Req.fail("抵用券不可用");
            }
        }
        Map<String, Object> rateCoupon = null;
        if (!none(req.p("rateID"))) {
            rateCoupon = coupon(req.db, user, "rate", req.p("rateID"), product, term, amount);
            if (rateCoupon == null) {
                return Req.fail("加息券不可用");
            }
        }
        double pay = round(amount - (voucher == null ? 0 : Db.num(voucher.get("amount"))));
        double balance = Db.num(user.get("balance"));
        if (pay > balance) {
            return Req.fail("可用余额不足");
        }
        user.put("balance", number(balance - pay));
        borrow.put("left", number(left - amount));
        if (left - amount <= 0) {
            borrow.put("status", 2);
        }
        if (voucher != null) {
            voucher.put("used", true);
        }
        if (rateCoupon != null) {
            rateCoupon.put("used", true);
        }
        double rate = Db.num(borrow.get("rate")) + (rateCoupon == null ? 0 : Db.num(rateCoupon.get("rate")));
        Map<String, Object> investment = investment(req.db, user, kind, borrow.get("borrowId"), borrow.get("title"),
                amount, rate, borrow.get("term"), round(amount * rate / 100 * term / 12));
        return done(investment, Db.text(borrow.get("borrowId")));
    }

    /**
     * Buys `amount` of the principal of a transfer (params transferBorrowId, amount; the price paid is the transfer's
     * price pro rata). The seller is paid and his holding shrinks by that share; the buyer gets a holding.
     */
    private static Object buyTransfer(Req req, String kind) {
        Map<String, Object> user = req.user();
        if (user == null) {
            return Req.noLogin();
        }
        Map<String, Object> transfer = req.db.find("transfers", "id", req.p("transferBorrowId"));
        if (transfer == null || !kind.equals(transfer.get("kind"))) {
            return Req.fail("转让标不存在");
        }
        if (!Db.text(transfer.get("status")).equals("1")) {
            return Req.fail("该转让已结束");
        }
        if (Db.same(transfer.get("userId"), user.get("id"))) {
            return Req.fail("不能购买自己转让的债权");
        }
        double amount = req.d("amount", 0);
        double principal = Db.num(transfer.get("principal"));
        double price = Db.num(transfer.get("price"));
        Map<String, Object> borrow = req.db.find("borrows", "borrowId", transfer.get("borrowId"));
        if (amount <= 0) {
            return Req.fail("请输入购买金额");
        }
        if (borrow != null && amount < Db.num(borrow.get("minAmount")) && amount != principal) {
            return Req.fail("输入金额小于起投金额");
        }
        if (amount > principal) {
            return Req.fail("输入金额超过剩余可投金额");
        }
        double pay = round(amount * price / principal);
        double balance = Db.num(user.get("balance"));
        if (pay > balance) {
            return Req.fail("可用余额不足");
        }
        user.put("balance", number(balance - pay));
        Map<String, Object> seller = req.db.find("users", "id", transfer.get("userId"));
        if (seller != null) {
            seller.put("balance", number(Db.num(seller.get("balance")) + pay));
        }
        // What was first listed stays readable (RecordsApi counts the sold part as listPrincipal - principal).
        transfer.putIfAbsent("listPrincipal", number(principal));
        transfer.putIfAbsent("listPrice", number(price));
        transfer.put("principal", number(principal - amount));
        transfer.put("price", number(price - pay));
        if (principal - amount <= 0) {
            transfer.put("status", 2);
        }
        // The holding moves: the seller's row loses the share bought (and its income), the buyer's row gets it.
        Map<String, Object> held = req.db.find("investments", "id", transfer.get("investmentId"));
        Object title = borrow == null ? "" : borrow.get("title");
        Object rate = borrow == null ? 0 : borrow.get("rate");
        Object term = borrow == null ? 0 : borrow.get("term");
        double income = 0;
        if (held != null) {
            double heldAmount = Db.num(held.get("amount"));
            income = heldAmount > 0 ? round(Db.num(held.get("income")) * amount / heldAmount) : 0;
            held.put("amount", number(heldAmount - amount));
            held.put("income", number(Db.num(held.get("income")) - income));
            if (heldAmount - amount <= 0) {
                held.put("status", 2);
            }
            title = held.get("title");
            rate = held.get("rate");
            term = held.get("term");
        }
        Map<String, Object> investment = investment(req.db, user, kind.equals("tmall") ? "tmalltransfer" : "transfer",
                transfer.get("borrowId"), title, amount, Db.num(rate), term, income);
        return done(investment, Db.text(transfer.get("id")));
    }

    /** The user's unused coupon of that type and id, if its conditions fit the purchase; else null. */
    private static Map<String, Object> coupon(Db db, Map<String, Object> user, String type, String id, String product,
                                              double term, double amount) {
        for (Map<String, Object> row : db.where("coupons", "id", id)) {
            if (Db.same(row.get("userId"), user.get("id")) && type.equals(row.get("type"))
                    && !Boolean.TRUE.equals(row.get("used")) && amount >= Db.num(row.get("minAmount"))
                    && term >= Db.num(row.get("minTerm"))) {
                String types = Db.text(row.get("productType"));
                if (types.isEmpty() || Arrays.asList(types.split(",")).contains(product)) {
                    return row;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> investment(Db db, Map<String, Object> user, String kind, Object borrowId,
                                                  Object title, double amount, double rate, Object term, double income) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", db.nextId("investments", "id"));
        row.put("userId", user.get("id"));
        row.put("kind", kind);
        row.put("borrowId", borrowId);
        row.put("title", title);
        row.put("amount", number(amount));
        row.put("rate", number(rate));
        row.put("term", term);
        row.put("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        row.put("status", 1);
        row.put("income", number(income));
        db.table("investments").add(row);
        return row;
    }

    /** The buy reply the app reads: data.resultUrl (the result page) and data.bid. */
    private static Object done(Map<String, Object> investment, String bid) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("resultUrl", "{base}/h5/buy/result?orderNo=" + investment.get("id"));
        data.put("bid", bid);
        return Req.ok(data, "购买成功");
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + body + "</body></html>";
    }

    private static boolean none(String couponId) {
        return couponId.isEmpty() || couponId.equals("0");
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** A stored amount: whole values as Long, others rounded to cents. */
    private static Object number(double v) {
        double r = round(v);
        return r == Math.rint(r) ? (Object) (long) r : (Object) r;
    }

    /** Money as the app shows and parses it: a plain number with two decimals. */
    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
