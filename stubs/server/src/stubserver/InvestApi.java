/*
 * Stand-in server (see StubServer): the API paths of the invest lists and detail screens: product lists and details
 * (Trade/..., TmallTrade/...), transfer lists and details (Transfer/..., TmallTransfer/...), 随心买 (FreeBuy/...), plans
 * (AssetProduct/...), share contents and the detail H5 pages /h5/invest/.... Seed: data/invest.json (tables borrows,
 * transfers, freebuy_rules, freebuy_rates, the org config lists org.trade_index, org.trade_bottom,
 * org.tmall_trade_bottom, plus its adverts and dictionary rows).
 * borrows holds every product: kind "p2p" and "tmall" (the two product lists), "plan" (plans) and "freebuy" (the one
 * 随心买 row). A product is on sale while status is 1; left is the amount still to be sold.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class InvestApi {
    static void register(StubServer s) {
        s.on("Trade/GetBorrowList", req -> borrowList(req, "p2p"));
        s.on("TmallTrade/GetBorrowList", req -> borrowList(req, "tmall"));
        s.on("Trade/GetBorrowDetail", req -> borrowDetail(req, "p2p"));
        s.on("TmallTrade/GetBorrowDetail", req -> borrowDetail(req, "tmall"));
        s.on("Transfer/GetTransferBorrowInfoList", req -> transferList(req, "p2p"));
        s.on("TmallTransfer/GetTransferBorrowInfoList", req -> transferList(req, "tmall"));
        s.on("Transfer/GetBuyPayDetail", req -> transferDetail(req, "p2p"));
        s.on("TmallTransfer/GetBuyPayDetail", req -> transferDetail(req, "tmall"));
        // 随心买: the buy limits (SxmDetailInfo) and the product page (SxmIndexInfo); no login needed.
        s.on("FreeBuy/NewFreeBuyDetail", req -> {
            Map<String, Object> sxm = req.db.find("borrows", "kind", "freebuy");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("needAmount", Db.text(sxm.get("left")));
            data.put("minAmount", Db.text(sxm.get("minAmount")));
            data.put("recAmount", Db.text(sxm.get("stepAmount")));
            data.put("status", onSale(sxm) ? 1 : 2);
            data.put("statusName", onSale(sxm) ? "立即购买" : "已售罄");
            return Req.ok(data);
        });
        s.on("FreeBuy/GetNewFreeBuyDetailIndex", req -> {
            Map<String, Object> sxm = req.db.find("borrows", "kind", "freebuy");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("showName", sxm.get("title"));
            data.put("dayRate", Db.text(sxm.get("rate")));
            data.put("tenThousandProfit", tenThousandProfit(Db.num(sxm.get("rate"))));
            data.put("minAmount", Db.text(sxm.get("minAmount")));
            data.put("minBuyAmountDes", Db.text(sxm.get("minAmount")) + "元起投，" + Db.text(sxm.get("stepAmount"))
                    + "元递增，剩余可购" + Db.text(sxm.get("left")) + "元");
            data.put("footList", req.db.table("freebuy_rules"));
            data.put("status", onSale(sxm) ? 1 : 2);
            data.put("statusName", onSale(sxm) ? "立即购买" : "已售罄");
            data.put("url1", "{base}/h5/invest/freebuy/1");
            data.put("url2", "{base}/h5/invest/freebuy/2");
            data.put("url3", "{base}/h5/invest/freebuy/3");
            return Req.ok(data);
        });
        // 随心买 return trend: the rows of freebuy_rates with their average, highest and lowest values.
        s.on("FreeBuy/GetNewFreeBuyChange", req -> {
            List<Map<String, Object>> rates = req.db.table("freebuy_rates");
            double sumRate = 0, maxRate = -1, minRate = Double.MAX_VALUE;
            double sumMoney = 0, maxMoney = -1, minMoney = Double.MAX_VALUE;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : rates) {
                double rate = Db.num(row.get("sDayRate"));
                double money = Db.num(row.get("tenThousandProfit"));
                sumRate += rate;
                sumMoney += money;
                maxRate = Math.max(maxRate, rate);
                minRate = Math.min(minRate, rate);
                maxMoney = Math.max(maxMoney, money);
                minMoney = Math.min(minMoney, money);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("period", row.get("period"));
                item.put("sDayRate", Db.text(row.get("sDayRate")));
                item.put("tenThousandProfit", Db.text(row.get("tenThousandProfit")));
                list.add(item);
            }
            if (list.isEmpty()) {
                return Req.fail("暂无收益数据");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("averageRate", fixed(sumRate / list.size(), 2));
            data.put("maxRate", Db.text(maxRate));
            data.put("minRate", Db.text(minRate));
            data.put("averageMoney", fixed(sumMoney / list.size(), 4));
            data.put("maxMoney", Db.text(maxMoney));
            data.put("minMoney", Db.text(minMoney));
            data.put("rateList", list);
            return Req.ok(data);
        });
        // Plans: the detail (PlanDetailInfo, by NewProductId).
        s.on("AssetProduct/GetNewProductDetailView", req -> {
            Map<String, Object> plan = req.db.find("borrows", "borrowId", req.p("NewProductId"));
            if (plan == null || !"plan".equals(plan.get("kind"))) {
                return Req.fail("计划不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", plan.get("borrowId"));
            data.put("detailUrl", "{base}/h5/invest/borrow/" + Db.text(plan.get("borrowId")));
            data.put("minBidAmount", Db.text(plan.get("minAmount")));
            data.put("addedBidAmount", Db.text(plan.get("stepAmount")));
            data.put("needAmount", Db.text(plan.get("left")));
            data.put("status", Db.text(plan.get("status")));
            data.put("productStatusDes", statusDes(plan));
            return Req.ok(data);
        });
        // What a share shows: ptype 50/51 a transfer, 70 随心买, anything else (69 plans, borrow_product codes) a
        // product, named by pid.
        s.on("Activity/GetBorrowViewAD", req -> {
            String ptype = req.p("ptype");
            Map<String, Object> borrow;
            String url;
            if (ptype.equals("50") || ptype.equals("51")) {
                Map<String, Object> transfer = req.db.find("transfers", "id", req.p("pid"));
                borrow = transfer == null ? null : req.db.find("borrows", "borrowId", transfer.get("borrowId"));
                url = "{base}/h5/invest/transfer/" + req.p("pid");
            } else if (ptype.equals("70")) {
                borrow = req.db.find("borrows", "kind", "freebuy");
                url = "{base}/h5/invest/freebuy/1";
            } else {
                borrow = req.db.find("borrows", "borrowId", req.p("pid"));
                url = "{base}/h5/invest/borrow/" + req.p("pid");
            }
            if (borrow == null) {
                return Req.fail("分享内容不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("title", borrow.get("title"));
            data.put("content", "年化收益" + Db.text(borrow.get("rate")) + "%，" + Db.text(borrow.get("minAmount"))
                    + "元起投");
            data.put("image", "{base}/img/share.png");
            data.put("url", url);
            return Req.ok(data);
        });
        // The detail pages behind detailUrl / detailURL / url1-3 / the about link.
        s.page("/h5/invest/", req -> {
            String[] parts = req.path.substring("/h5/invest/".length()).split("/");
            String id = parts.length > 1 ? parts[1] : "";
            if (parts[0].equals("borrow")) {
                Map<String, Object> borrow = req.db.find("borrows", "borrowId", id);
                if (borrow == null) {
                    return page("项目不存在", "");
                }
                return page(Db.text(borrow.get("title")), "<p>年化收益 " + Db.text(borrow.get("rate")) + "%</p><p>期限 "
                        + Db.text(borrow.get("term")) + " 个月</p><p>项目金额 " + Db.text(borrow.get("amount"))
                        + " 元，剩余 " + Db.text(borrow.get("left")) + " 元</p><p>" + Db.text(borrow.get("diyaRemark"))
                        + "</p><p>" + statusDes(borrow) + "</p>");
            }
            if (parts[0].equals("transfer")) {
                Map<String, Object> transfer = req.db.find("transfers", "id", id);
                Map<String, Object> borrow = transfer == null ? null
                        : req.db.find("borrows", "borrowId", transfer.get("borrowId"));
                if (borrow == null) {
                    return page("转让标不存在", "");
                }
                return page("债权转让-" + Db.text(borrow.get("title")), "<p>原项目年化收益 "
                        + Db.text(borrow.get("rate")) + "%</p><p>剩余期限 " + leftTerm(transfer, borrow)
                        + " 个月</p><p>转让本金 " + Db.text(transfer.get("principal")) + " 元，转让价格 "
                        + Db.text(transfer.get("price")) + " 元</p><p>" + (Db.text(transfer.get("status")).equals("1") ? "转让中"
                        : transferStatus(transfer)[1]) + "</p>");
            }
            if (parts[0].equals("freebuy")) {
                Map<String, Object> sxm = req.db.find("borrows", "kind", "freebuy");
                String[] titles = {"产品详情", "安全保障", "常见问题"};
                int n = Math.max(1, Math.min(3, (int) Db.num(id)));
                return page(titles[n - 1], "<p>" + Db.text(sxm.get("title")) + "：七日年化 " + Db.text(sxm.get("rate"))
                        + "%，" + Db.text(sxm.get("minAmount")) + " 元起投，随存随取。</p>");
            }
            if (parts[0].equals("about")) {
                Map<String, Object> about = req.db.find("dictionary", "code", "tmall_app_aboutus");
                return page(about == null ? "关于网贷" : Db.text(about.get("title")),
                        "<p>网贷产品由借款人发布，出借人自行判断风险，资金由银行存管。</p>");
            }
            return page("页面不存在", "");
        });
    }

    /** One page of a product list (pageIndex from 1, 5 a page): the products of that kind, on sale first. */
    private static Object borrowList(Req req, String kind) {
        List<Map<String, Object>> onSale = new ArrayList<>();
        List<Map<String, Object>> others = new ArrayList<>();
        for (Map<String, Object> borrow : req.db.where("borrows", "kind", kind)) {
            (onSale(borrow) ? onSale : others).add(borrow);
        }
        onSale.addAll(others);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> borrow : onSale) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("borrowId", Db.text(borrow.get("borrowId")));
            row.put("title", borrow.get("title"));
            row.put("borrowRate", Db.text(borrow.get("rate")));
            row.put("add_rate", Db.text(borrow.get("add_rate")));
            row.put("borrowPeriod", Db.text(borrow.get("term")));
            row.put("needAmount", Db.text(borrow.get("left")));
            row.put("minBidAmount", Db.text(borrow.get("minAmount")));
            row.put("diyaRemark", borrow.get("diyaRemark"));
            row.put("status", Db.text(borrow.get("status")));
            row.put("productStatusDes", statusDes(borrow));
            row.put("borrowTypeImg", borrow.get("borrowTypeImg"));
            row.put("is_Activity", Db.text(borrow.get("is_Activity")));
            row.put("activityImg", Db.text(borrow.get("activityImg")));
            row.put("tagList", borrow.get("tagList"));
            list.add(row);
        }
        return req.paged(list, 1, 5);
    }

    /** A product (param id = borrowId) as ProjectDetailInfo. Answers without a login too. */
    private static Object borrowDetail(Req req, String kind) {
        Map<String, Object> borrow = req.db.find("borrows", "borrowId", req.p("id"));
        if (borrow == null || !kind.equals(borrow.get("kind"))) {
            return Req.fail("项目不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ID", borrow.get("borrowId"));
        data.put("borrow_product", Db.text(borrow.get("borrow_product")));
        data.put("borrowPeriod", Db.text(borrow.get("term")));
        data.put("borrowRate", Db.text(borrow.get("rate")));
        data.put("minBidAmount", Db.text(borrow.get("minAmount")));
        data.put("addedBidAmount", Db.text(borrow.get("stepAmount")));
        data.put("needAmount", Db.text(borrow.get("left")));
        data.put("no_rate", Db.text(borrow.get("no_rate")));
        data.put("no_preferential", Db.text(borrow.get("no_preferential")));
        data.put("status", Db.text(borrow.get("status")));
        data.put("productStatusDes", statusDes(borrow));
        data.put("detailUrl", "{base}/h5/invest/borrow/" + Db.text(borrow.get("borrowId")));
        return Req.ok(data);
    }

    /** One page of the transfers on sale (status 1) whose product is of that kind, as ZRListInfo. */
    private static Object transferList(Req req, String kind) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> transfer : req.db.where("transfers", "kind", kind)) {
            Map<String, Object> borrow = req.db.find("borrows", "borrowId", transfer.get("borrowId"));
            if (!Db.text(transfer.get("status")).equals("1") || borrow == null) {
                continue;
            }
            String[] status = transferStatus(transfer);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("borrowId", transfer.get("id"));
            row.put("title", borrow.get("title"));
            row.put("borrowRate", Db.text(borrow.get("rate")));
            row.put("period", leftTerm(transfer, borrow));
            row.put("amount", Db.text(transfer.get("principal")));
            row.put("status", status[0]);
            row.put("transferStatusDes", status[1]);
            list.add(row);
        }
        return req.paged(list, 1, 5);
    }

    /**
     * A transfer (param transferBorrowId) as a one-entry array of ZRDetailInfo. The buyer pays price/principal of
     * each yuan of principal: nowTransferAddMoney is that premium for the whole, allRepayAmount what the principal
     * brings back by the end of the remaining term.
     */
    private static Object transferDetail(Req req, String kind) {
        Map<String, Object> transfer = req.db.find("transfers", "id", req.p("transferBorrowId"));
        Map<String, Object> borrow = transfer == null ? null
                : req.db.find("borrows", "borrowId", transfer.get("borrowId"));
        if (borrow == null || !kind.equals(transfer.get("kind"))) {
            return Req.fail("转让标不存在");
        }
        double principal = Db.num(transfer.get("principal"));
        double price = Db.num(transfer.get("price"));
        String[] status = transferStatus(transfer);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("borrowId", transfer.get("id"));
        data.put("detailURL", "{base}/h5/invest/transfer/" + Db.text(transfer.get("id")));
        data.put("status", status[0]);
        data.put("transferStatusDes", status[1]);
        data.put("amount", Db.text(principal));
        data.put("amountPresent", Db.text(principal));
        data.put("allRepayAmount", fixed(principal + principal * Db.num(borrow.get("rate")) / 100
                * Db.num(leftTerm(transfer, borrow)) / 12, 2));
        data.put("nowTransferAddMoney", fixed(price - principal, 2));
        data.put("minBidAmount", Db.text(borrow.get("minAmount")));
        data.put("addedBidAmount", Db.text(borrow.get("stepAmount")));
        data.put("borrow_amount", Db.text(principal));
        data.put("transferName", "债权转让协议");
        data.put("transferURL", "{base}/h5/buy/contract?code=service&borrowId=" + Db.text(borrow.get("borrowId")));
        List<Object> list = new ArrayList<>();
        list.add(data);
        return Req.ok(list);
    }

    /** The app's transfer status code ("3" can be bought) and its button text, from transfers.status 1/2/3. */
    private static String[] transferStatus(Map<String, Object> transfer) {
        switch (Db.text(transfer.get("status"))) {
            case "1":
                return new String[]{"3", "立即购买"};
            case "2":
                return new String[]{"4", "已转让"};
            default:
                return new String[]{"5", "已撤销"};
        }
    }

    /** Months left of a transfer: its leftTerm, or the product's term. */
    private static String leftTerm(Map<String, Object> transfer, Map<String, Object> borrow) {
        Object left = transfer.get("leftTerm");
        return Db.text(left == null ? borrow.get("term") : left);
    }

    private static boolean onSale(Map<String, Object> borrow) {
        return Db.text(borrow.get("status")).equals("1") && Db.num(borrow.get("left")) > 0;
    }

    /** The button text of a product by its status. */
    private static String statusDes(Map<String, Object> borrow) {
        switch (Db.text(borrow.get("status"))) {
            case "1":
                return Db.num(borrow.get("left")) > 0 ? "立即投资" : "已售罄";
            case "2":
                return "已售罄";
            case "3":
                return "还款中";
            default:
                return "已结束";
        }
    }

    /** What 10000 yuan earns in a day at an annual rate (percent), four decimals. */
    private static String tenThousandProfit(double rate) {
        return fixed(10000 * rate / 100 / 365, 4);
    }

    private static String fixed(double v, int decimals) {
        return String.format(Locale.ROOT, "%." + decimals + "f", v);
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + body + "</body></html>";
    }
}
