/*
 * Stand-in server (see StubServer): the API paths of one part of the app.
 * Money: the my-centre header data, recharge (LLPay order / RB SMS order; the payment itself is an outside billing
 * service, so a recharge stays unpaid here), withdraw, recharge/withdraw records, bank cards (list, delete, change
 * reserved phone, re-bind, unbind application), supported banks and opening the custody account.
 * State: tables "banks" (supported banks and limits), "bankcards" (cards per user), "recharges", "withdraws"
 * (money.json), plus the users' balance/frozen/showAmount/custody fields and their investments.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class MoneyApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        // My-centre header: user data, amounts, custody state, and the grid values keyed by the org-config kj_id.
        s.on("Trade/GetUserCenterIndex", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            double dueInCapital = 0;
            double dueInInterest = 0;
            double profit = 0;
            for (Map<String, Object> inv : req.db.where("investments", "userId", user.get("id"))) {
                if (Db.text(inv.get("status")).equals("1")) {
                    dueInCapital += Db.num(inv.get("amount"));
                    dueInInterest += Db.num(inv.get("income"));
                } else {
                    profit += Db.num(inv.get("income"));
                }
            }
            double balance = Db.num(user.get("balance"));
            double frozen = Db.num(user.get("frozen"));
            String nickname = Db.text(user.get("nickname"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("faceUrl", Db.text(user.get("avatar")));
            data.put("powerImageUrl", "{base}/img/member_level.png");
            data.put("nickName", nickname.isEmpty() ? maskPhone(Db.text(user.get("phone"))) : nickname);
            data.put("isShow", Db.text(user.get("showAmount")).equals("0") ? "0" : "1");
            data.put("assetAmount", money(balance + frozen + dueInCapital + dueInInterest));
            data.put("profitAmount", money(profit));
            data.put("usableAmount", money(balance));
            data.put("XWCG_status", (int) Db.num(user.get("custody")));
            data.put("dueInCapital", money(dueInCapital));
            data.put("dueInInterest", money(dueInInterest));
            data.put("frozenAmount", money(frozen));
            return Req.ok(data);
        });
        // The eye on the my-centre header: 1 shows the amounts, 0 hides them.
        s.on("Users/SetUserShowAmountStatus", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            user.put("showAmount", req.p("isShow").equals("0") ? 0L : 1L);
            return Req.ok("");
        });

        // Bank cards: the user's cards (an unbound card is gone), with the bank's name, logo and limits.
        s.on("Users/MyBankList", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> card : cards(req.db, user)) {
                list.add(cardInfo(req.db, card));
            }
            return Req.ok(list);
        });
        // Deleting is for cards outside the custody account; a custody card goes through the unbind application.
        s.on("Users/DelBank", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            Map<String, Object> card = card(req.db, user, req.p("cardId"));
            if (card == null) {
                return Req.fail("银行卡不存在");
            }
            if (Db.text(card.get("XW_Status")).equals("1")) {
                return Req.fail("存管卡不能删除，请申请解绑");
            }
            req.db.table("bankcards").remove(card);
            return Req.ok("", "删除成功");
        });
        // Changing the custody card's reserved phone happens on the custody gateway's page (the phone is kept there).
        s.on("Users/EditBankPhone", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            Map<String, Object> card = custodyCard(req.db, user);
            if (card == null) {
                return Req.fail("您还没有存管银行卡");
            }
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("cardId", Db.text(card.get("id")));
            return Req.ok(formstr(CoreApi.custodyForm(user, "editbankphone", fields)));
        });
        // Re-binding one of the user's other cards as the custody card: the custody gateway's "bindcard" form; its
        // confirm makes the card the custody card (CUSTODY_STEPS below).
        s.on("Users/BindOldBankCard", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            Map<String, Object> card = card(req.db, user, req.p("bankID"));
            if (card == null) {
                return Req.fail("银行卡不存在");
            }
            if (Db.num(user.get("custody")) == -1 || Db.num(user.get("custody")) == 0) {
                return Req.fail("请先开通并激活存管账户");
            }
            if (custodyCard(req.db, user) != null) {
                return Req.fail("您已绑定存管银行卡，请先解绑");
            }
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("cardId", Db.text(card.get("id")));
            fields.put("bankNo", Db.text(card.get("cardNo")));
            return Req.ok(formstr(CoreApi.custodyForm(user, "bindcard", fields)));
        });
        // The card side of a confirmed custody opening or card binding (core's gateway): the named card (re-bind) or
        // the entered card number becomes the user's custody card.
        CoreApi.CUSTODY_STEPS.put("open", MoneyApi::custodyCardDone);
        CoreApi.CUSTODY_STEPS.put("bindcard", MoneyApi::custodyCardDone);
        // Supported banks (no session needed).
        s.on("Users/BankNameList", req -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> bank : req.db.table("banks")) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("logoimg", bank.get("logoimg"));
                row.put("bank_name", bank.get("bank_name"));
                row.put("maxtimesMoney", bank.get("maxTimesMoney"));
                row.put("maxDayMoney", bank.get("maxDayMoney"));
                list.add(row);
            }
            return Req.ok(list);
        });
        // Unbind application of a custody card: the card, then the application (reviewed by the platform, outside).
        s.on("Users/UnbindApplyInfo", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            Map<String, Object> card = card(req.db, user, req.p("bankId"));
            if (card == null) {
                return Req.fail("银行卡不存在");
            }
            Map<String, Object> data = cardInfo(req.db, card);
            data.put("tips", "解绑申请提交后由平台审核，审核通过后该卡将不能用于充值和提现。");
            return Req.ok(data);
        });
        s.on("Users/UnbindApplyDo", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            Map<String, Object> card = card(req.db, user, req.p("bankId"));
            if (card == null) {
                return Req.fail("银行卡不存在");
            }
            if (!Db.text(card.get("XW_Status")).equals("1")) {
                return Req.fail("该卡不是存管卡，可直接删除");
            }
            if (Db.text(card.get("unbindStatus")).equals("1")) {
                return Req.fail("解绑申请审核中，请勿重复提交");
            }
            if (req.p("reason").trim().isEmpty()) {
                return Req.fail("请输入解绑原因");
            }
            card.put("unbindStatus", 1L);
            card.put("unbindReason", req.p("reason").trim());
            card.put("unbindTime", now());
            return Req.ok("", "解绑申请已提交");
        });
        s.on("Users/BankCardDetail", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            // Looked up among all the user's cards, so that an unbound card still shows its state.
            Map<String, Object> card = card(req.db.where("bankcards", "userId", user.get("id")), req.p("bankId"));
            if (card == null) {
                return Req.fail("银行卡不存在");
            }
            Map<String, Object> data = cardInfo(req.db, card);
            String[] states = {"未申请解绑", "解绑审核中", "已解绑", "解绑申请未通过"};
            data.put("unbindStatusStr", states[(int) Db.num(card.get("unbindStatus"))]);
            data.put("applyTime", Db.text(card.get("unbindTime")));
            data.put("remark", Db.text(card.get("unbindReason")));
            return Req.ok(data);
        });

        // Recharge order on the user's custody card. The card's bank picks the channel: "LLpay" answers the order
        // for the LianLian plugin in returnData (a JSON string), any other channel ("RB") sends an SMS code and
        // answers orderNo. The money arrives only when the outside payment service confirms, which never happens
        // here: the order stays unpaid.
        s.on("Trade/RechargeNew", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            double money = req.d("money", 0);
            if (money <= 0) {
                return Req.fail("请输入充值金额");
            }
            Map<String, Object> card = card(req.db, user, req.p("bankCardID"));
            if (card == null || !Db.text(card.get("XW_Status")).equals("1")) {
                return Req.fail("请使用存管银行卡充值");
            }
            Map<String, Object> bank = req.db.find("banks", "bankCode", card.get("bankCode"));
            if (money > Db.num(bank.get("maxTimesMoney"))) {
                return Req.fail("超过单笔限额" + Db.text(bank.get("maxTimesMoney")) + "元");
            }
            int id = req.db.nextId("recharges", "id");
            String time = now();
            String orderNo = "CZ" + time.replaceAll("\\D", "") + String.format("%05d", id);
            String channel = Db.text(bank.get("channel"));
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("id", (long) id);
            order.put("orderNo", orderNo);
            order.put("userId", user.get("id"));
            order.put("bankCardId", card.get("id"));
            order.put("money", number(money));
            order.put("channel", channel);
            order.put("status", 0L);
            order.put("code", "");
            order.put("time", time);
            req.db.table("recharges").add(order);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("rechargeType", channel);
            if (channel.equals("LLpay")) {
                Map<String, Object> pay = new LinkedHashMap<>();
                pay.put("card_no", Db.text(card.get("cardNo")));
                pay.put("valid_order", "30");
                pay.put("risk_item", "{\"user_info_mercht_userno\":\"" + Db.text(user.get("id")) + "\"}");
                pay.put("no_order", orderNo);
                pay.put("dt_order", time.replaceAll("\\D", ""));
                pay.put("oid_partner", "201601010000000001");
                pay.put("busi_partner", "101001");
                pay.put("name_goods", "账户充值");
                pay.put("notify_url", "{base}/api/Trade/LLPayNotify");
                pay.put("user_id", Db.text(user.get("id")));
                pay.put("id_no", Db.text(user.get("idCard")));
                pay.put("acct_name", Db.text(user.get("realName")));
                pay.put("money_order", money(money));
                pay.put("sign", sign(pay));
                data.put("returnData", StubServer.GSON.toJson(pay));
            } else {
                sendCode(req, user, order);
            }
            data.put("orderNo", orderNo);
            return Req.ok(data);
        });
        // RB: the SMS code confirms the order, which is then handed to the bank (status 1 = submitted). The bank's
        // answer is outside this server, so the order stays unpaid (GetRechargeStatus keeps answering 0).
        s.on("Trade/RBFastPayDo", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            Map<String, Object> order = order(req.db, user, req.p("orderNo"));
            if (order == null || !Db.text(order.get("status")).equals("0")) {
                return Req.fail("订单不存在或已处理");
            }
            if (req.p("checkCode").isEmpty() || !req.p("checkCode").equals(Db.text(order.get("code")))) {
                return Req.fail("验证码错误");
            }
            order.put("code", "");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("status", 1);
            return Req.ok(data, "支付已提交");
        });
        s.on("Trade/RBReSendMsg", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            Map<String, Object> order = order(req.db, user, req.p("orderNo"));
            if (order == null || !Db.text(order.get("status")).equals("0")) {
                return Req.fail("订单不存在或已处理");
            }
            sendCode(req, user, order);
            return Req.ok("", "验证码已发送");
        });
        // status: 0 unpaid, 1 paid, 2 failed.
        s.on("Trade/GetRechargeStatus", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            Map<String, Object> order = order(req.db, user, req.p("orderid"));
            if (order == null) {
                return Req.fail("订单不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("status", (int) Db.num(order.get("status")));
            return Req.ok(data);
        });
        // The app reports which channel paid an order (after the LLPay plugin says so). It is only noted: a client's
        // word never marks an order paid.
        s.on("Trade/GetRechargeChannel", req -> {
            Map<String, Object> order = req.db.find("recharges", "orderNo", req.p("orderID"));
            if (order == null) {
                return Req.fail("订单不存在");
            }
            order.put("channelReported", true);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("channel", order.get("channel"));
            return Req.ok(data);
        });

        // Withdraw to the user's custody card: the balance goes down at once; the bank transfer is outside.
        s.on("Trade/Withdraw", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            if (Db.num(user.get("custody")) != 2) {
                return Req.fail("请先开通存管账户");
            }
            Map<String, Object> card = card(req.db, user, req.p("bankCardID"));
            if (card == null || !Db.text(card.get("XW_Status")).equals("1")) {
                return Req.fail("请使用存管银行卡提现");
            }
            double money = req.d("money", 0);
            if (money <= 0) {
                return Req.fail("请输入提现金额");
            }
            double balance = Db.num(user.get("balance"));
            if (money > balance) {
                return Req.fail("可用余额不足");
            }
            user.put("balance", number(balance - money));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", (long) req.db.nextId("withdraws", "id"));
            row.put("userId", user.get("id"));
            row.put("bankCardId", card.get("id"));
            row.put("money", number(money));
            row.put("status", 0L);
            row.put("time", now());
            req.db.table("withdraws").add(row);
            return Req.ok("", "提现申请已提交");
        });
        s.on("Trade/GetRechargeRecord", req -> records(req, "recharges", new String[]{"待支付", "充值成功", "充值失败"}));
        s.on("Trade/GetWithdrawRecord", req -> records(req, "withdraws", new String[]{"处理中", "提现成功", "提现失败"}));
    }

    /** Custody step: param userId, and cardId (an existing card) or bankNo (a new card, its bank found by BIN). */
    private static Object custodyCardDone(Req req) {
        Map<String, Object> user = req.db.find("users", "id", req.p("userId"));
        if (user == null) {
            return null;
        }
        Map<String, Object> card = card(req.db, user, req.p("cardId"));
        if (card == null && !req.p("bankNo").isEmpty()) {
            Map<String, Object> bank = req.db.table("banks").get(0);
            for (Map<String, Object> row : req.db.table("banks")) {
                if (req.p("bankNo").startsWith(Db.text(row.get("bin")))) {
                    bank = row;
                }
            }
            card = new LinkedHashMap<>();
            card.put("id", (long) req.db.nextId("bankcards", "id"));
            card.put("userId", user.get("id"));
            card.put("bankCode", bank.get("bankCode"));
            card.put("cardNo", req.p("bankNo"));
            card.put("phone", user.get("phone"));
            card.put("unbindStatus", 0L);
            card.put("unbindReason", "");
            card.put("unbindTime", "");
            card.put("addTime", now());
            req.db.table("bankcards").add(card);
        }
        if (card != null) {
            card.put("XW_Status", 1L);
        }
        return null;
    }

    /** The user's custody card (XW_Status 1), or null. */
    private static Map<String, Object> custodyCard(Db db, Map<String, Object> user) {
        for (Map<String, Object> card : cards(db, user)) {
            if (Db.text(card.get("XW_Status")).equals("1")) {
                return card;
            }
        }
        return null;
    }

    private static Map<String, Object> formstr(String form) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("formstr", form);
        return data;
    }

    /** One page of the user's recharges or withdrawals, newest first, as CZTXInfo rows. */
    private static Object records(Req req, String table, String[] states) {
        Map<String, Object> user = req.user();
        if (user == null) {
            return Req.noLogin();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : req.db.where(table, "userId", user.get("id"))) {
            Map<String, Object> card = req.db.find("bankcards", "id", row.get("bankCardId"));
            Map<String, Object> bank = card == null ? null : req.db.find("banks", "bankCode", card.get("bankCode"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("title", (table.equals("recharges") ? "充值" : "提现") + (bank == null ? ""
                    : "-" + Db.text(bank.get("bank_name")) + "(" + tail(Db.text(card.get("cardNo"))) + ")"));
            info.put("money", money(Db.num(row.get("money"))));
            info.put("addTime", Db.text(row.get("time")));
            info.put("statusStr", states[(int) Db.num(row.get("status"))]);
            list.add(0, info);
        }
        return req.paged(list, 1, 20);
    }

    /** The user's cards that are not unbound. */
    private static List<Map<String, Object>> cards(Db db, Map<String, Object> user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> card : db.where("bankcards", "userId", user.get("id"))) {
            if (!Db.text(card.get("unbindStatus")).equals("2")) {
                list.add(card);
            }
        }
        return list;
    }

    /** One of the user's cards by id, or null. */
    private static Map<String, Object> card(Db db, Map<String, Object> user, String id) {
        return card(cards(db, user), id);
    }

    /** The card of the list with the id, or null. */
    private static Map<String, Object> card(List<Map<String, Object>> cards, String id) {
        for (Map<String, Object> card : cards) {
            if (Db.text(card.get("id")).equals(id)) {
                return card;
            }
        }
        return null;
    }

    /** A card as BankInfo: ID, logoimg, bank_name, cardNo (masked), limits, XW_Status, moneyRemark. */
    private static Map<String, Object> cardInfo(Db db, Map<String, Object> card) {
        Map<String, Object> bank = db.find("banks", "bankCode", card.get("bankCode"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("ID", card.get("id"));
        row.put("logoimg", bank.get("logoimg"));
        row.put("bank_name", bank.get("bank_name"));
        row.put("cardNo", "**** **** **** " + tail(Db.text(card.get("cardNo"))));
        row.put("maxTimesMoney", bank.get("maxTimesMoney"));
        row.put("maxDayMoney", bank.get("maxDayMoney"));
        row.put("XW_Status", Db.text(card.get("XW_Status")));
        row.put("moneyRemark", bank.get("moneyRemark"));
        return row;
    }

    private static Map<String, Object> order(Db db, Map<String, Object> user, String orderNo) {
        Map<String, Object> order = db.find("recharges", "orderNo", orderNo);
        return order != null && Db.same(order.get("userId"), user.get("id")) ? order : null;
    }

    /** A new 6-digit code for an RB order, sent to the user's phone. */
    private static void sendCode(Req req, Map<String, Object> user, Map<String, Object> order) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        order.put("code", code);
        req.server.sms(Db.text(user.get("phone")), "您正在充值" + money(Db.num(order.get("money"))) + "元，验证码" + code
                + "，请勿泄露给他人。");
    }

    /** The order's signature: SHA-256 of its fields in order (the payment service checks it, outside). */
    private static String sign(Map<String, Object> fields) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest(fields.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String tail(String cardNo) {
        return cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
    }

    private static String maskPhone(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** A stored amount: whole values as Long, others rounded to cents. */
    private static Object number(double v) {
        double r = Math.round(v * 100) / 100.0;
        return r == Math.rint(r) ? (Object) (long) r : (Object) r;
    }

    /** Money as the app shows and parses it: a plain number with two decimals. */
    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
