/*
 * Stand-in server (see StubServer): the API paths of one part of the app: the user's investment records (lists, head
 * totals, details, the plan detail, the newcomer recommendation shown on an empty list), selling a holding by debt
 * transfer (sale info, sale with its price range checks, the listings of a holding, revoking one), and the read-only
 * lists the JS bridge opens (reward totals, trial money, the bill, the 随心买 records, matching and profit, the daily
 * picture). Seed: data/records.json (tables investments, experience, everydaypics). A sale appends a transfers row
 * (invest's table) with the fixed fields plus listPrincipal, listPrice (what was first listed), time and leftTerm.
 * The voucher and rate-coupon lists (Trade/GetUserPreferential, Trade/GetMyRateList) are served by BuyApi.
 */
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class RecordsApi {
    /** Kinds listed by the plain (Trade/...) records and by the Tmall (TmallTrade/...) records. */
    private static final List<String> P2P_KINDS = Arrays.asList("p2p", "transfer", "plan");
    private static final List<String> TMALL_KINDS = Arrays.asList("tmall", "tmalltransfer");
    /** Transfer principal: at least and in steps of this many yuan. */
    private static final int SALE_STEP = 50;

    static void register(StubServer s) {
        s.on("Trade/GetNormalInvestRecord", req -> investRecord(req, P2P_KINDS));
        s.on("TmallTrade/GetNormalInvestRecord", req -> investRecord(req, TMALL_KINDS));
        s.on("Trade/GetNormalInvestAmountData", req -> investAmount(req, P2P_KINDS));
        s.on("TmallTrade/GetNormalInvestAmountData", req -> investAmount(req, TMALL_KINDS));
        // The detail of one holding (param bidId); the plan detail paths answer the same for a plan holding.
        s.on("Trade/GetInvestDetail", RecordsApi::investDetail);
        s.on("TmallTrade/GetInvestDetail", RecordsApi::investDetail);
        s.on("Trade/GetPlanDetail", RecordsApi::investDetail);
        s.on("AssetProduct/GetMyNewProductDetail", RecordsApi::investDetail);
        s.on("Activity/XinShouTuiJian", RecordsApi::xinShouTuiJian);
        s.on("Transfer/SellProduct", RecordsApi::sellProduct);
        s.on("TmallTransfer/SellProduct", RecordsApi::sellProduct);
        s.on("Transfer/SellProductDo", RecordsApi::sellProductDo);
        s.on("TmallTransfer/SellProductDo", RecordsApi::sellProductDo);
        s.on("Transfer/MyguapaiList", RecordsApi::myguapaiList);
        s.on("TmallTransfer/MyguapaiList", RecordsApi::myguapaiList);
        s.on("Transfer/RevokeTransferDo", RecordsApi::revokeTransferDo);
        s.on("TmallTransfer/RevokeTransferDo", RecordsApi::revokeTransferDo);
        s.on("Trade/GetUserPreferentialTotal", RecordsApi::preferentialTotal);
        s.on("Trade/GetExperienceDetail", RecordsApi::experienceDetail);
        s.on("Trade/GetTradeRecord", RecordsApi::tradeRecord);
        s.on("FreeBuy/GetMyNewFreeBuyRecordList", RecordsApi::freeBuyRecordList);
        s.on("FreeBuy/GetFreeBuyListByUid", RecordsApi::freeBuyTradeList);
        s.on("FreeBuy/GetMyNewFreeBuyMatchList", RecordsApi::freeBuyMatchList);
        s.on("FreeBuy/GetMyNewFreeBuyProfitList", RecordsApi::freeBuyProfitList);
        s.on("Users/GetShareByUser", RecordsApi::everyDayPics);
        // The pages behind the URLs above: /h5/records/{contract|cunzheng|pipei|zrxieyi}/<investment id>,
        // /h5/records/zrresult/<transfer id> and /h5/records/xinshou.
        s.page("/h5/records/", RecordsApi::page);
    }

    // ---------------------------------------------------------------- investment records

    /** One page (20) of the user's holdings of those kinds: investType 1 in progress, 2 ended; newest first. */
    private static Object investRecord(Req req, List<String> kinds) {
        Map<String, Object> user = req.user();
        if (user == null) {
            return Req.noLogin();
        }
        String status = req.i("investType", 1) == 2 ? "2" : "1";
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> inv : holdings(req.db, user, kinds)) {
            if (Db.text(inv.get("status")).equals(status)) {
                list.add(recordInfo(req.db, inv));
            }
        }
        return req.paged(list, 1, 20);
    }

    /** Head totals of the holdings in progress: principal, expected interest and their sum. */
    private static Object investAmount(Req req, List<String> kinds) {
        Map<String, Object> user = req.user();
        if (user == null) {
            return Req.noLogin();
        }
        double principal = 0;
        double interest = 0;
        for (Map<String, Object> inv : holdings(req.db, user, kinds)) {
            if (Db.text(inv.get("status")).equals("1")) {
                principal += Db.num(inv.get("amount"));
                interest += Db.num(inv.get("income"));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("unrepayAmount", money(principal + interest));
        data.put("unrepayInterestAmount", money(interest));
        data.put("unrepayBJAmount", money(principal));
        return Req.ok(data);
    }

    /** A holding as ProjectRecordInfo. */
    private static Map<String, Object> recordInfo(Db db, Map<String, Object> inv) {
        String kind = Db.text(inv.get("kind"));
        boolean inProgress = Db.text(inv.get("status")).equals("1");
        Map<String, Object> borrow = db.find("borrows", "borrowId", inv.get("borrowId"));
        List<Map<String, Object>> listings = listings(db, inv);
        double sold = 0;
        double onSale = 0;
        for (Map<String, Object> t : listings) {
            sold += sold(t);
            if (Db.text(t.get("status")).equals("1")) {
                onSale += Db.num(t.get("principal"));
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("ID", inv.get("id"));
        row.put("title", Db.text(inv.get("title")));
        row.put("chanping", chanping(kind));
        row.put("isNewProduct", kind.equals("plan") ? (inv.containsKey("isNewProduct")
                ? Db.text(inv.get("isNewProduct")) : "1") : "0");
        row.put("statusStr", inProgress ? "回款中" : "已完成");
        row.put("statusInt", inProgress ? 1 : 3);
        List<Map<String, Object>> plan = repayPlan(inv);
        int repaid = 0;
        for (Map<String, Object> event : plan) {
            if ("1".equals(event.get("eventStatus"))) {
                repaid++;
            }
        }
        row.put("repay", inProgress && !plan.isEmpty() ? "已回" + repaid + "/" + plan.size() + "期" : "");
        row.put("amount", Db.text(inv.get("amount")));
        row.put("borrowPeriod", Db.text(inv.get("term")));
        row.put("createTime", Db.text(inv.get("time")));
        row.put("borrowRate", Db.text(inv.get("rate")) + "%");
        row.put("add_rate", borrow == null || borrow.get("add_rate") == null ? "0" : Db.text(borrow.get("add_rate")));
        row.put("transferTitle", "已转让本金：" + money(sold) + "元");
        row.put("transferContent", "转让中本金：" + money(onSale) + "元");
        row.put("transferStatus", listings.isEmpty() ? "" : onSale > 0 ? "转让中" : "转让结束");
        String reason = noTransferReason(inv);
        row.put("canTransfer", reason.isEmpty() ? 1 : 0);
        row.put("transferRedirectUrl", !listings.isEmpty() ? "list" : reason.isEmpty() ? "transfer" : "");
        row.put("noTransferReason", reason);
        return row;
    }

    /** Why a holding cannot be sold, or "" when it can. */
    private static String noTransferReason(Map<String, Object> inv) {
        String kind = Db.text(inv.get("kind"));
        if (!Db.text(inv.get("status")).equals("1")) {
            return "已结束的投资不能转让";
        }
        if (!kind.equals("p2p") && !kind.equals("tmall")) {
            return kind.endsWith("transfer") ? "受让的债权不能再次转让" : "该产品不支持转让";
        }
        return "";
    }

    /** The detail of one holding of the user (param bidId) as ProjectRecordDetailInfo. */
    private static Object investDetail(Req req) {
        Map<String, Object> user = req.user();
        if (user == null) {
            return Req.noLogin();
        }
        Map<String, Object> inv = holding(req.db, user, req.p("bidId"));
        if (inv == null) {
            return Req.fail("投资记录不存在");
        }
        String id = Db.text(inv.get("id"));
        String kind = Db.text(inv.get("kind"));
        Map<String, Object> borrow = req.db.find("borrows", "borrowId", inv.get("borrowId"));
        List<Map<String, Object>> plan = repayPlan(inv);
        List<Object> dic = new ArrayList<>();
        dic.add(cell("投资金额(元)", money(Db.num(inv.get("amount")))));
        dic.add(cell("年化利率", Db.text(inv.get("rate")) + "%"));
        dic.add(cell("期限", Db.text(inv.get("term")) + "个月"));
        dic.add(cell("预期收益(元)", money(Db.num(inv.get("income")))));
        dic.add(cell("投资日期", day(inv.get("time")).toString()));
        dic.add(cell("到期日期", day(inv.get("time")).plusMonths((long) Db.num(inv.get("term"))).toString()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("innerlist", plan.isEmpty() ? null : plan);
        data.put("innerDic", dic);
        data.put("contractUrl", "{base}/h5/records/contract/" + id);
        data.put("czUrl", kind.equals("p2p") || kind.equals("transfer") ? "{base}/h5/records/cunzheng/" + id : "");
        String addRate = borrow == null || borrow.get("add_rate") == null ? "0" : Db.text(borrow.get("add_rate"));
        data.put("rateStr", Db.num(addRate) > 0 ? "本项目平台加息" + addRate + "%" : "");
        data.put("borrowID", Db.text(inv.get("borrowId")));
        data.put("Isjihe", kind.equals("plan") ? "1" : "0");
        data.put("jiheurl", "{base}/h5/records/pipei/" + id);
        return Req.ok(data);
    }

    /**
     * The repayment time line of a holding with a term: interest every month from the month after the purchase,
     * the principal with the last one. Events up to today are repaid ("1"); an ended holding has them all repaid.
     * 随心买 and a holding sold out have none.
     */
    private static List<Map<String, Object>> repayPlan(Map<String, Object> inv) {
        List<Map<String, Object>> plan = new ArrayList<>();
        double amount = Db.num(inv.get("amount"));
        int term = (int) Db.num(inv.get("term"));
        if (Db.text(inv.get("kind")).equals("freebuy") || amount <= 0 || term <= 0) {
            return plan;
        }
        boolean ended = Db.text(inv.get("status")).equals("2");
        double interest = round(amount * Db.num(inv.get("rate")) / 100 / 12);
        LocalDate start = day(inv.get("time"));
        for (int k = 1; k <= term; k++) {
            LocalDate date = start.plusMonths(k);
            boolean paid = ended || !date.isAfter(LocalDate.now());
            Map<String, Object> event = new LinkedHashMap<>();
            event.put("eventDate", date.toString());
            event.put("eventAmount", money(k == term ? interest + amount : interest));
            event.put("eventName", k == term ? "第" + k + "期回款（含本金）" : "第" + k + "期回款");
            event.put("eventDes", paid ? "已回款" : "待回款");
            event.put("eventStatus", paid ? "1" : "0");
            plan.add(event);
        }
        return plan;
    }

    /** The recommendation on an empty record list: a product on sale of that type (10 P2P, 90 Tmall). */
    private static Object xinShouTuiJian(Req req) {
        String kind = req.p("productType").equals("90") ? "tmall" : "p2p";
        Map<String, Object> pick = null;
        for (Map<String, Object> borrow : req.db.where("borrows", "kind", kind)) {
            if (Db.text(borrow.get("status")).equals("1") && Db.num(borrow.get("left")) > 0) {
                // A newcomer product ("20") is preferred; otherwise the first on sale.
                if (pick == null || (Db.text(borrow.get("borrow_product")).equals("20")
                        && !Db.text(pick.get("borrow_product")).equals("20"))) {
                    pick = borrow;
                }
            }
        }
        if (pick == null) {
            return Req.fail("暂无推荐产品");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", Db.text(pick.get("title")));
        data.put("nianhualv", Db.text(pick.get("rate")) + "%");
        data.put("adver_title", Db.text(pick.get("minAmount")) + "元起投，期限" + Db.text(pick.get("term")) + "个月");
        data.put("adver_tip", "剩余可投" + Db.text(pick.get("left")) + "元");
        data.put("xinshouxuetang_url", "{base}/h5/records/xinshou");
        return Req.ok(data);
    }

    // ---------------------------------------------------------------- debt transfer (sell)

    /** What the user may sell of a holding (param bidId) and its price range, as ZRSealInfo. */
    private static Object sellProduct(Req req) {
        Map<String, Object> user = req.user();
        if (user == null) {
            return Req.noLogin();
        }
        Map<String, Object> inv = holding(req.db, user, req.p("bidId"));
        if (inv == null) {
            return Req.fail("投资记录不存在");
        }
        String reason = noTransferReason(inv);
        if (!reason.isEmpty()) {
            return Req.fail(reason);
        }
        long max = (long) Math.floor(saleable(req.db, inv));
        if (max < SALE_STEP) {
            return Req.fail("剩余可转本金不足" + SALE_STEP + "元");
        }
        double[] range = priceRange(inv, max);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("maxSaleAmount", String.valueOf(max));
        data.put("remark", "转让说明：转让本金" + SALE_STEP + "元起、按" + SALE_STEP
                + "元递增，转让总价需在最低价与最高价之间；挂牌后可在转让明细中撤销，暂不收取服务费。");
        data.put("minBidAmount", String.valueOf(SALE_STEP));
        data.put("addedBidAmount", String.valueOf(SALE_STEP));
        data.put("minAddAmount", money(range[0]));
        data.put("maxAddAmount", money(range[1]));
        data.put("amountPresent", money(range[2]));
        data.put("contractName", "《债权转让协议》");
        data.put("contractURL", "{base}/h5/records/zrxieyi/" + Db.text(inv.get("id")));
        return Req.ok(data);
    }

    /**
     * Lists part of a holding for sale: params bidId, amount (principal, whole yuan in steps of SALE_STEP, at most
     * what is not listed yet) and price (within the price range scaled to that principal, as the app computes it).
     */
    private static Object sellProductDo(Req req) {
        Map<String, Object> user = req.user();
        if (user == null) {
            return Req.noLogin();
        }
        Map<String, Object> inv = holding(req.db, user, req.p("bidId"));
        if (inv == null) {
            return Req.fail("投资记录不存在");
        }
        String reason = noTransferReason(inv);
        if (!reason.isEmpty()) {
            return Req.fail(reason);
        }
        long max = (long) Math.floor(saleable(req.db, inv));
        double amount = req.d("amount", 0);
        double price = req.d("price", 0);
        if (amount <= 0 || amount != Math.rint(amount)) {
            return Req.fail("请输入转让本金");
        }
        if (amount < SALE_STEP) {
            return Req.fail("输入金额小于起转金额");
        }
        if (amount > max) {
            return Req.fail("输入金额超过剩余可转金额");
        }
        if ((long) amount % SALE_STEP != 0) {
            return Req.fail("转让本金为" + SALE_STEP + "的整数倍");
        }
        double[] range = priceRange(inv, max);
        // Scaled the way the sale screen scales them, so the bounds it shows pass here.
        double low = Math.ceil(amount * (range[0] / max) * 100) / 100;
        double high = Math.floor(amount * (range[1] / max) * 100) / 100;
        if (price < low - 0.005) {
            return Req.fail("转让总价低于最低价" + money(low) + "元");
        }
        if (price > high + 0.005) {
            return Req.fail("转让总价高于最高价" + money(high) + "元");
        }
        int elapsed = (int) ChronoUnit.MONTHS.between(day(inv.get("time")), LocalDate.now());
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", (long) req.db.nextId("transfers", "id"));
        t.put("kind", Db.text(inv.get("kind")));
        t.put("borrowId", inv.get("borrowId"));
        t.put("userId", user.get("id"));
        t.put("investmentId", inv.get("id"));
        t.put("principal", number(amount));
        t.put("price", number(price));
        t.put("status", 1L);
        t.put("listPrincipal", number(amount));
        t.put("listPrice", number(price));
        t.put("time", now());
        t.put("leftTerm", (long) Math.max(1, (int) Db.num(inv.get("term")) - elapsed));
        req.db.table("transfers").add(t);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("resultUrl", "{base}/h5/records/zrresult/" + Db.text(t.get("id")));
        data.put("bid", Db.text(t.get("id")));
        return Req.ok(data, "转让成功");
    }

    /** The listings of one of the user's holdings (param bidId), newest first, as MyguapaiListInfo. */
    private static Object myguapaiList(Req req) {
        Map<String, Object> user = req.user();
        if (user == null) {
            return Req.noLogin();
        }
        Map<String, Object> inv = holding(req.db, user, req.p("bidId"));
        if (inv == null) {
            return Req.fail("投资记录不存在");
        }
        String left = String.valueOf((long) Math.floor(saleable(req.db, inv)));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> t : listings(req.db, inv)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("bid", Db.text(inv.get("id")));
            row.put("transferBorrowId", Db.text(t.get("id")));
            row.put("title", Db.text(inv.get("title")));
            row.put("principal", money(listed(t)));
            row.put("price", money(Db.num(t.containsKey("listPrice") ? t.get("listPrice") : t.get("price"))));
            row.put("time", Db.text(t.get("time")));
            row.put("status", (int) Db.num(t.get("status")));
            row.put("statusStr", new String[]{"", "转让中", "已转让", "已撤销"}[(int) Db.num(t.get("status"))]);
            row.put("allsurplusAmount", left);
            list.add(0, row);
        }
        if (list.isEmpty()) {
            return Req.fail("暂无转让记录");
        }
        return req.paged(list, 1, 20);
    }

    /** Revokes a listing still on sale (params bidId, transferBorrowId); answers what was revoked and what sold. */
    private static Object revokeTransferDo(Req req) {
        Map<String, Object> user = req.user();
        if (user == null) {
            return Req.noLogin();
        }
        Map<String, Object> t = req.db.find("transfers", "id", req.p("transferBorrowId"));
        if (t == null || !Db.same(t.get("userId"), user.get("id")) || !Db.same(t.get("investmentId"), req.p("bidId"))) {
            return Req.fail("转让记录不存在");
        }
        if (!Db.text(t.get("status")).equals("1")) {
            return Req.fail("该转让已结束，不能撤销");
        }
        t.put("status", 3L);
        double soldPrice = t.containsKey("listPrice") ? Db.num(t.get("listPrice")) - Db.num(t.get("price")) : 0;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("revokeAmount", money(Db.num(t.get("principal"))));
        data.put("transferAmount", money(sold(t)));
        data.put("transferPrice", money(soldPrice));
        data.put("fee", money(0));
        return Req.ok(data, "撤销成功");
    }

    /** Principal of a holding not listed yet: its amount (sold parts are already gone) less what is on sale. */
    private static double saleable(Db db, Map<String, Object> inv) {
        double left = Db.num(inv.get("amount"));
        for (Map<String, Object> t : listings(db, inv)) {
            if (Db.text(t.get("status")).equals("1")) {
                left -= Db.num(t.get("principal"));
            }
        }
        return Math.max(0, left);
    }

    /**
     * The price range for `max` yuan of the holding's principal: {lowest, highest, present value}. The present
     * value adds the interest earned since the last monthly repayment; the lowest is 98% of it.
     */
    private static double[] priceRange(Map<String, Object> inv, long max) {
        LocalDate start = day(inv.get("time"));
        LocalDate today = LocalDate.now();
        LocalDate last = start.plusMonths(ChronoUnit.MONTHS.between(start, today));
        long days = ChronoUnit.DAYS.between(last, today);
        double present = round(max * (1 + Db.num(inv.get("rate")) / 100 * days / 365));
        return new double[]{Math.ceil(present * 0.98 * 100) / 100, present, present};
    }

    /** The transfers rows of a holding. */
    private static List<Map<String, Object>> listings(Db db, Map<String, Object> inv) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : db.where("transfers", "investmentId", inv.get("id"))) {
            if (Db.same(t.get("userId"), inv.get("userId"))) {
                list.add(t);
            }
        }
        return list;
    }

    /** Principal first listed (rows listed here keep listPrincipal; older rows only have principal). */
    private static double listed(Map<String, Object> t) {
        return Db.num(t.containsKey("listPrincipal") ? t.get("listPrincipal") : t.get("principal"));
    }

    /** Principal of a listing already bought: an older row sold out keeps its principal, so all of it. */
    private static double sold(Map<String, Object> t) {
        boolean soldOut = Db.text(t.get("status")).equals("2");
        double unsold = soldOut && !t.containsKey("listPrincipal") ? 0 : Db.num(t.get("principal"));
        return Math.max(0, listed(t) - unsold);
    }

    // ---------------------------------------------------------------- lists opened by the JS bridge

    /** 我的奖励: one row each for the unused rate coupons, the unused vouchers and the trial money. */
    private static Object preferentialTotal(Req req) {
        Map<String, Object> user = req.user();
        if (user == null) {
            return Req.noLogin();
        }
        int rates = 0;
        int vouchers = 0;
        double voucherSum = 0;
        for (Map<String, Object> c : req.db.where("coupons", "userId", user.get("id"))) {
            if (Boolean.TRUE.equals(c.get("used"))) {
                continue;
            }
            if ("rate".equals(c.get("type"))) {
                rates++;
            } else if ("voucher".equals(c.get("type"))) {
                vouchers++;
                voucherSum += Db.num(c.get("amount"));
            }
        }
        double experience = 0;
        int experiences = 0;
        for (Map<String, Object> e : req.db.where("experience", "userId", user.get("id"))) {
            if (Db.text(e.get("status")).equals("1")) {
                experience += Db.num(e.get("amount"));
                experiences++;
            }
        }
        List<Object> list = new ArrayList<>();
        list.add(row("加息券", rates + "张", "可用的加息券", ""));
        list.add(row("抵用券", money(voucherSum) + "元", vouchers + "张可用", ""));
        list.add(row("体验金", money(experience) + "元", experiences + "笔体验中", ""));
        return req.paged(list, 1, 20);
    }

    /** 我的体验金: the user's trial money, newest first. */
    private static Object experienceDetail(Req req) {
        Map<String, Object> user = req.user();
        if (user == null) {
            return Req.noLogin();
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> e : req.db.where("experience", "userId", user.get("id"))) {
            boolean on = Db.text(e.get("status")).equals("1");
            list.add(0, row(Db.text(e.get("title")), money(Db.num(e.get("amount"))) + "元", "体验" + Db.text(e.get("days"))
                    + "天，收益" + money(Db.num(e.get("income"))) + "元，" + (on ? "体验中" : "已结束"), Db.text(e.get("time"))));
        }
        return req.paged(list, 1, 20);
    }

    /**
     * 我的账单: the user's money movements, newest first: recharges paid, withdrawals (not failed), each purchase
     * (what was paid for the principal: the holding now plus what of it was sold), repayments of ended holdings,
     * and what transfers brought in.
     */
    private static Object tradeRecord(Req req) {
        Map<String, Object> user = req.user();
        if (user == null) {
            return Req.noLogin();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : req.db.where("recharges", "userId", user.get("id"))) {
            if (Db.text(r.get("status")).equals("1")) {
                list.add(row("充值", "+" + money(Db.num(r.get("money"))), "充值成功", Db.text(r.get("time"))));
            }
        }
        for (Map<String, Object> w : req.db.where("withdraws", "userId", user.get("id"))) {
            if (!Db.text(w.get("status")).equals("2")) {
                list.add(row("提现", "-" + money(Db.num(w.get("money"))),
                        Db.text(w.get("status")).equals("1") ? "提现成功" : "处理中", Db.text(w.get("time"))));
            }
        }
        for (Map<String, Object> inv : req.db.where("investments", "userId", user.get("id"))) {
            double sold = 0;
            for (Map<String, Object> t : listings(req.db, inv)) {
                sold += sold(t);
                double got = t.containsKey("listPrice") ? Db.num(t.get("listPrice")) - Db.num(t.get("price"))
                        : Db.text(t.get("status")).equals("2") ? Db.num(t.get("price")) : 0;
                if (got > 0) {
                    list.add(row("债权转让", "+" + money(got), Db.text(inv.get("title")), Db.text(t.get("time"))));
                }
            }
            list.add(row("投资", "-" + money(Db.num(inv.get("amount")) + sold), Db.text(inv.get("title")),
                    Db.text(inv.get("time"))));
            double amount = Db.num(inv.get("amount"));
            if (Db.text(inv.get("status")).equals("2") && amount > 0) {
                list.add(row("回款", "+" + money(amount + Db.num(inv.get("income"))), Db.text(inv.get("title")),
                        endTime(inv)));
            }
        }
        list.sort(newestFirst());
        return req.paged(list, 1, 20);
    }

    /** 随心买记录: the user's 随心买 holdings, newest first. */
    private static Object freeBuyRecordList(Req req) {
        Map<String, Object> user = req.user();
        if (user == null) {
            return Req.noLogin();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> inv : holdings(req.db, user, Arrays.asList("freebuy"))) {
            boolean on = Db.text(inv.get("status")).equals("1");
            list.add(row(Db.text(inv.get("title")), money(Db.num(inv.get("amount"))) + "元", "年化" + Db.text(inv.get("rate"))
                    + "%，" + (on ? "持有中" : "已退出"), Db.text(inv.get("time"))));
        }
        return req.paged(list, 1, 20);
    }

    /** 随心买交易记录: a 买入 row per holding and a 退出 row (principal and income) for each ended one. */
    private static Object freeBuyTradeList(Req req) {
        Map<String, Object> user = req.user();
        if (user == null) {
            return Req.noLogin();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> inv : holdings(req.db, user, Arrays.asList("freebuy"))) {
            list.add(row("买入", "-" + money(Db.num(inv.get("amount"))), Db.text(inv.get("title")), Db.text(inv.get("time"))));
            if (Db.text(inv.get("status")).equals("2")) {
                list.add(row("退出", "+" + money(Db.num(inv.get("amount")) + Db.num(inv.get("income"))),
                        "含收益" + money(Db.num(inv.get("income"))) + "元", endTime(inv)));
            }
        }
        list.sort(newestFirst());
        return req.paged(list, 1, 20);
    }

    /** 随心买债权匹配: each 随心买 holding in progress, split evenly over the first three P2P products on sale. */
    private static Object freeBuyMatchList(Req req) {
        Map<String, Object> user = req.user();
        if (user == null) {
            return Req.noLogin();
        }
        List<Map<String, Object>> borrows = new ArrayList<>();
        for (Map<String, Object> b : req.db.where("borrows", "kind", "p2p")) {
            if (Db.text(b.get("status")).equals("1") && borrows.size() < 3) {
                borrows.add(b);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> inv : holdings(req.db, user, Arrays.asList("freebuy"))) {
            if (!Db.text(inv.get("status")).equals("1") || borrows.isEmpty()) {
                continue;
            }
            double amount = Db.num(inv.get("amount"));
            double part = Math.floor(amount / borrows.size() * 100) / 100;
            for (int i = 0; i < borrows.size(); i++) {
                Map<String, Object> b = borrows.get(i);
                double share = i == borrows.size() - 1 ? round(amount - part * (borrows.size() - 1)) : part;
                list.add(row(Db.text(b.get("title")), money(share) + "元", "年化" + Db.text(b.get("rate")) + "%，期限"
                        + Db.text(b.get("term")) + "个月", Db.text(inv.get("time"))));
            }
        }
        return req.paged(list, 1, 20);
    }

    /** 随心买收益明细: the profit of each day a holding earned (from the day after the purchase), newest first. */
    private static Object freeBuyProfitList(Req req) {
        Map<String, Object> user = req.user();
        if (user == null) {
            return Req.noLogin();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> inv : holdings(req.db, user, Arrays.asList("freebuy"))) {
            double daily = Db.num(inv.get("amount")) * Db.num(inv.get("rate")) / 100 / 365;
            LocalDate start = day(inv.get("time"));
            LocalDate end = Db.text(inv.get("status")).equals("2") ? day(endTime(inv)) : LocalDate.now();
            for (LocalDate d = start.plusDays(1); !d.isAfter(end) && !d.isAfter(start.plusDays(366)); d = d.plusDays(1)) {
                list.add(row(d.toString(), "+" + money(daily), Db.text(inv.get("title")), d.toString()));
            }
        }
        list.sort(newestFirst());
        return req.paged(list, 1, 20);
    }

    /** 每日一图: the pictures up to today, newest first. */
    private static Object everyDayPics(Req req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> pic : req.db.table("everydaypics")) {
            if (!day(pic.get("date")).isAfter(LocalDate.now())) {
                Map<String, Object> row = row(Db.text(pic.get("title")), "", Db.text(pic.get("des")), Db.text(pic.get("date")));
                row.put("imgUrl", Db.text(pic.get("imgUrl")));
                list.add(row);
            }
        }
        list.sort(newestFirst());
        return req.paged(list, 1, 20);
    }

    // ---------------------------------------------------------------- pages

    private static Object page(Req req) {
        String[] parts = req.path.substring("/h5/records/".length()).split("/");
        String id = parts.length > 1 ? parts[1] : "";
        if (parts[0].equals("xinshou")) {
            return html("新手学堂", "<p>出借前请先了解产品的期限、利率和风险；资金由银行存管，回款按月到账。</p>");
        }
        if (parts[0].equals("zrresult")) {
            Map<String, Object> t = req.db.find("transfers", "id", id);
            if (t == null) {
                return html("转让不存在", "");
            }
            return html("转让挂牌成功", "<p>转让本金 " + money(listed(t)) + " 元，转让价格 " + money(Db.num(t.containsKey("listPrice")
                    ? t.get("listPrice") : t.get("price"))) + " 元</p><p>" + Db.text(t.get("time")) + "</p>");
        }
        Map<String, Object> inv = req.db.find("investments", "id", id);
        if (inv == null) {
            return html("记录不存在", "");
        }
        String body = "<p>" + Db.text(inv.get("title")) + "</p><p>投资金额 " + money(Db.num(inv.get("amount"))) + " 元，年化利率 "
                + Db.text(inv.get("rate")) + "%，期限 " + Db.text(inv.get("term")) + " 个月</p><p>" + Db.text(inv.get("time")) + "</p>";
        switch (parts[0]) {
            case "contract":
                return html("投资合同", body);
            case "cunzheng":
                return html("存证信息", body + "<p>存证编号 CZ" + id + "</p>");
            case "pipei":
                return html("匹配详情", body);
            case "zrxieyi":
                return html("债权转让协议", body + "<p>转让人将上述债权按约定价格转让给受让人，转让后受让人享有该部分债权的本息。</p>");
            default:
                return html("页面不存在", "");
        }
    }

    // ---------------------------------------------------------------- helpers

    /** The user's holdings of those kinds, newest first. */
    private static List<Map<String, Object>> holdings(Db db, Map<String, Object> user, List<String> kinds) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> inv : db.where("investments", "userId", user.get("id"))) {
            if (kinds.contains(Db.text(inv.get("kind")))) {
                list.add(inv);
            }
        }
        list.sort(Comparator.comparing((Map<String, Object> inv) -> Db.text(inv.get("time")))
                .thenComparing(inv -> Db.num(inv.get("id"))).reversed());
        return list;
    }

    /** One of the user's holdings by id, or null. */
    private static Map<String, Object> holding(Db db, Map<String, Object> user, String id) {
        Map<String, Object> inv = db.find("investments", "id", id);
        return inv != null && Db.same(inv.get("userId"), user.get("id")) ? inv : null;
    }

    /** The product type code of a holding's kind; "40" marks a plan. */
    private static String chanping(String kind) {
        switch (kind) {
            case "plan":
                return "40";
            case "transfer":
                return "30";
            case "tmall":
                return "90";
            case "tmalltransfer":
                return "91";
            case "freebuy":
                return "50";
            default:
                return "10";
        }
    }

    /** When a holding ends: its purchase time plus its term in months. */
    private static String endTime(Map<String, Object> inv) {
        LocalDateTime start = LocalDateTime.parse(Db.text(inv.get("time")), TIME);
        return start.plusMonths((long) Db.num(inv.get("term"))).format(TIME);
    }

    private static Map<String, Object> cell(String title, String value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("value", value);
        return m;
    }

    /** A row of the read-only lists: title, value, des, time. */
    private static Map<String, Object> row(String title, String value, String des, String time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("value", value);
        m.put("des", des);
        m.put("time", time);
        return m;
    }

    private static Comparator<Map<String, Object>> newestFirst() {
        return Comparator.comparing((Map<String, Object> m) -> Db.text(m.get("time"))).reversed();
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static LocalDate day(Object time) {
        return LocalDate.parse(Db.text(time).substring(0, 10));
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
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

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + body + "</body></html>";
    }
}
