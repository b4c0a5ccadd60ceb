/*
 * Exercises the app's buy screens end to end under Robolectric. Each test logs a user in, reaches
 * a buy screen through a web page's JS order, a detail screen or a coupon picker, types an amount,
 * ticks the agreement and commits. It then checks the next screen and the server's database rows:
 * balances, amounts left, investments and used coupons. Helpers chain together: jsOrder or a
 * detail screen starts an activity, next or open consumes the started intent, waitFor and settle
 * run the main looper until replies land, and commit spaces taps a second apart. Rows are read and
 * changed directly through server.db, so a test can set a balance before a screen loads it.
 */
package com.fenvivex.caifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvivex.caifu.HRView.Main.WebViewActivity;
import com.fenvivex.caifu.HRView.Main.WebViewRigActivity;
import com.fenvivex.caifu.HRView.MyCenter.FLoginActivity;
import com.fenvivex.caifu.HRView.TouZi.PlanBuyActivity;
import com.fenvivex.caifu.HRView.TouZi.PlanDetailActivity;
import com.fenvivex.caifu.HRView.TouZi.ProjectBuyActivity;
import com.fenvivex.caifu.HRView.TouZi.SxmBuyActivity;
import com.fenvivex.caifu.HRView.TouZi.SxmIndexActivity;
import com.fenvivex.caifu.HRView.TouZi.UseDiyongActivity;
import com.fenvivex.caifu.HRView.TouZi.UseJxqActivity;
import com.fenvivex.caifu.HRView.TouZi.ZRBuyActivity;
import com.fenvivex.caifu.HRView.TouZi.ZRDetailActivity;
import com.fenvivex.caifu.HRView.caifu.CaiFuChongZhiActivity;
import com.fenvivex.caifu.HRView.caifu.CaifuProjectBuyActivity;
import com.fenvivex.caifu.HRView.caifu.CaifuZRBuyActivity;
import com.fenvivex.caifu.HRView.caifu.CaifuProDetailActivity;
import com.fenvivex.caifu.bean.FPlanInfo;
import com.fenvivex.caifu.bean.FProListInfo;
import com.fenvivex.caifu.bean.ZRListInfo;
import com.fenvivex.caifu.utils.HuRongJavaScriptInterface;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.Db;

/** Buying: products, transfers, 随心买 and plans, with coupons, against the server stand-in. */
public class BuyTest extends AppTestSupport {

    /** A JS order from a product's web page (the page's bridge). */
    private void jsOrder(int order, String param) {
        // The page URL ends with the order's parameter, so an empty param loads the bare borrow
        // path. The screen the bridge opens is read afterwards with next or open.
        Intent intent = new Intent(app, WebViewActivity.class)
                .putExtra("DETAILURL", server.url() + "/h5/invest/borrow/" + param);
        HuRongJavaScriptInterface bridge = new HuRongJavaScriptInterface(start(WebViewActivity.class, intent));
        // An empty param calls the one-argument onAndroid, which the logged-out 随心买 test uses with
        // order 68.
        if (param.isEmpty()) {
            bridge.onAndroid(order);
        } else {
            bridge.onAndroid(order, param);
        }
    }

    /**
     * Works like next but returns the ActivityController instead of the activity, so a test can
     * pause, stop, restart and resume the buy screen around a picker or a recharge. It goes
     * straight to buildActivity, so start's re-login step is skipped.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> type) {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private Map<String, Object> row(String table, Object id) {
        // Borrows are keyed by borrowId and every other table by id, so row("borrows", 101L) and
        // row("users", 1L) both find their rows.
        return server.db.find(table, table.equals("borrows") ? "borrowId" : "id", id);
    }

    private double num(String table, Object id, String field) {
        // Db.num turns the stored field into a double, so values the test put as ints, such as a
        // balance of 9900, compare the same as server-written ones.
        return Db.num(row(table, id).get(field));
    }

    private Map<String, Object> lastInvestment() {
        List<Map<String, Object>> rows = server.db.table("investments");
        // The newest investment is the last row of the table, so callers read it only after a buy
        // has been recorded.
        return rows.get(rows.size() - 1);
    }

    private boolean used(long coupon) {
        // Boolean.TRUE.equals counts a missing or null used field as unused.
        return Boolean.TRUE.equals(row("coupons", coupon).get("used"));
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void agree(Activity a, int id) {
        ((CheckBox) a.findViewById(id)).setChecked(true);
    }

    private static String dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns "" when no alert has been shown or the latest one is dismissed, so waitDialog
        // keeps polling until the expected message is on screen.
        return d == null || !d.isShowing() ? "" : ((TextView) d.findViewById(R.id.dlg_change_msg)).getText().toString();
    }

    private void waitDialog(String msg) {
        // The comparison is exact, so the shortfall amounts in the expected message must match the
        // screen's formatting to two decimals.
        waitFor("the dialog " + msg, () -> dialog().equals(msg));
    }

    private static void confirmDialog() {
        // Taps the latest dialog's dlg_change_rig button; callers first wait for that dialog with
        // waitDialog.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dlg_change_rig).performClick();
    }

    /** The result page a buy opens: the server's result URL with the bid. */
    private void resultPage(String bid) {
        // The expected orderNo is the id of the investment row the buy created, so this must run
        // after the buy has gone through. Reading the intent also consumes it.
        Intent result = nextIntent();
        assertEquals(WebViewRigActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(server.url() + "/h5/buy/result?orderNo=" + lastInvestment().get("id") + "&bid=" + bid,
                result.getStringExtra("DETAILURL"));
    }

    /** Taps a button as a user does: not twice within the second the app's double-tap guard blocks. */
    private void commit(Activity buy, int button) {
        // Advances the main looper's clock by one second before tapping, so a guard that refuses
        // taps within a second of the previous tap lets this one through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        buy.findViewById(button).performClick();
    }

    /** A detail screen has its product once its page is loaded. */
    private void detailShown(Activity detail, String page) {
        WebView web = detail.findViewById(R.id.property_detail_wv);
        // String.valueOf turns a not-yet-loaded null URL into "null", which never contains the
        // page path, so the wait keeps going.
        waitFor("the detail " + page, () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains(page));
    }

    /** The P2P buy screen from the product page's JS order, once it shows the balance and has the coupon lists. */
    private ProjectBuyActivity p2pBuy(String id, String balance) {
        // Order 66 with a borrow id opens ProjectBuyActivity, which next checks.
        jsOrder(66, id);
        ProjectBuyActivity buy = next(ProjectBuyActivity.class);
        waitFor("the balance", () -> text(buy, R.id.touzidetails_canuse).equals(balance));
        // Settling after the balance appears lets the screen's remaining requests finish, so later
        // coupon waits see the screen react to the typed amount.
        settle();
        return buy;
    }

    private void waitCoupons(Activity buy, String voucher, String rate) {
        // Checks the voucher and then the rate coupon. Each wait runs the looper until the
        // screen's automatic pick for the typed amount shows the expected text.
        waitFor("voucher " + voucher, () -> text(buy, R.id.plan_buy_diyong_tv).equals(voucher));
        waitFor("rate coupon " + rate, () -> text(buy, R.id.plan_buy_jiaxi_tv).equals(rate));
    }

    @Test
    public void p2pProductFromJsOrderBuysWithBestCoupons() {
        // User 13800000001 is users row 1 with a balance of 100000, as the later balance
        // assertions show.
        login("13800000001");
        ProjectBuyActivity buy = p2pBuy("101", "100000.00");
        // Borrow 101 shows 150,000.00 left; after a 3000 buy its left drops to 147000.
        assertEquals("150,000.00", text(buy, R.id.plan_buy_useamount));
        waitFor("the agreement", () -> text(buy, R.id.plan_buy_xieyi_tv).equals("《出借服务协议》"));
        // Tapping the agreement opens its contract page. That intent is consumed here, so
        // resultPage later reads the buy's result intent instead.
        buy.findViewById(R.id.plan_buy_xieyi_tv).performClick();
        assertEquals(server.url() + "/h5/buy/contract?code=service&borrowId=101", nextIntent().getStringExtra("DETAILURL"));
        settle();
        type(buy, R.id.plan_buy_money, "3000");
        waitCoupons(buy, "20", "+0.5%");
        // This is the return shown for 3000 with the 20 voucher and the +0.5% rate coupon picked
        // automatically.
        assertEquals("预计到期后可获收益75.75元", text(buy, R.id.plan_buy_des));
        agree(buy, R.id.plan_buy_tongyi_cb);
        commit(buy, R.id.plan_buy_commit_btn);
        resultPage("101");
        // The balance is charged 3000 less the 20 voucher: 100000 - 2980 = 97020. Borrow 101's
        // left falls by the full 3000.
        assertEquals(97020, num("users", 1L, "balance"), 0.001);
        assertEquals(147000, num("borrows", 101L, "left"), 0.001);
        Map<String, Object> investment = lastInvestment();
        assertEquals("p2p 101 3000 10.1", investment.get("kind") + " " + Db.text(investment.get("borrowId")) + " "
                + Db.text(investment.get("amount")) + " " + Db.text(investment.get("rate")));
        // Both coupons the screen picked automatically are marked used by the buy.
        assertTrue(used(1) && used(6));
    }

    @Test
    public void tmallProductFromDetailBuys() {
        login("13800000001");
        FProListInfo listRow = new FProListInfo();
        listRow.setBorrowId("201");
        // The list row carries only borrowId 201, from which the detail page's URL is built.
        CaifuProDetailActivity detail = start(CaifuProDetailActivity.class, new Intent().putExtra("DETAIL", listRow));
        detailShown(detail, "/borrow/201");
        // The buy button is tapped through commit, so it comes a second after any earlier tap.
        commit(detail, R.id.property_detail_buy_btn);
        CaifuProjectBuyActivity buy = next(CaifuProjectBuyActivity.class);
        waitFor("the agreement", () -> text(buy, R.id.plan_buy_xieyi_tv).equals("《投资协议》"));
        waitFor("the balance", () -> text(buy, R.id.touzidetails_canuse).equals("100000.00"));
        settle();
        type(buy, R.id.plan_buy_money, "4000");
        waitCoupons(buy, "20", "+0.5%");
        agree(buy, R.id.plan_buy_tongyi_cb);
        commit(buy, R.id.plan_buy_commit_btn);
        resultPage("201");
        // The balance is charged 4000 less the 20 voucher: 100000 - 3980 = 96020. Borrow 201's
        // left falls by the full 4000, to 596000.
        assertEquals(96020, num("users", 1L, "balance"), 0.001);
        assertEquals(596000, num("borrows", 201L, "left"), 0.001);
        assertEquals("tmall", lastInvestment().get("kind"));
    }

    /** Opens a coupon picker from the buy screen, taps row `position` (-1: "不使用") and returns as Android does. */
    private List<String> pick(ActivityController<? extends Activity> buy, int button, int position) {
        // The click starts the picker with a request. nextIntent consumes that request, so the
        // picker is started with the same intent and its result can be matched to it.
        buy.get().findViewById(button).performClick();
        Intent request = nextIntent();
        // Pausing and stopping the buy screen follows it into the background while the picker is
        // on top. The restart and resume below bring it back so that it applies the result.
        buy.pause().stop();
        // Both branches assign to UseJxqActivity, so UseDiyongActivity is a subclass of it. The
        // class named in the request decides which one starts.
        UseJxqActivity picker = request.getComponent().getClassName().equals(UseDiyongActivity.class.getName())
                ? start(UseDiyongActivity.class, request) : start(UseJxqActivity.class, request);
        ListView list = picker.findViewById(R.id.use_rate_lv);
        // The rows come from a server reply, so the wait runs the looper until the adapter holds
        // at least one.
        waitFor("the coupons", () -> list.getAdapter().getCount() > 0);
        // The texts are read before the tap, so the returned list shows the picker as it opened,
        // including the mark on the current choice.
        List<String> shown = texts(list);
        if (position < 0) {
            picker.findViewById(R.id.use_rate_nouse).performClick();
        } else {
            shadowOf(list).performItemClick(position);
        }
        // Picking a row or the no-use button must finish the picker. Its result code and intent
        // are then delivered to the buy screen as Android would.
        assertTrue(picker.isFinishing());
        shadowOf(buy.get()).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        buy.restart().resume();
        // Settling lets any reload the buy screen starts on resume finish before the caller reads
        // its texts.
        settle();
        return shown;
    }

    @Test
    public void pickedCouponsAreWhatIsBought() {
        login("13800000001");
        jsOrder(66, "103");
        ActivityController<ProjectBuyActivity> c = open(ProjectBuyActivity.class);
        ProjectBuyActivity buy = c.get();
        waitFor("the balance", () -> text(buy, R.id.touzidetails_canuse).equals("100000.00"));
        settle();
        type(buy, R.id.plan_buy_money, "10000");
        waitCoupons(buy, "100", "+1%");
        // At 10000 the list shows the 100, 50 and 20 vouchers in that order, with 100 marked as
        // chosen; row 1 is the 50.
        List<String> vouchers = pick(c, R.id.plan_buy_diyong_rl, 1);
        assertEquals("[100元, 百元抵用券（已选）, 投资满10000元可用，期限满6个月, 50元, 投资抵用券, 投资满5000元可用，期限满3个月, "
                + "20元, 新手抵用券, 投资满1000元可用]", vouchers.toString());
        assertEquals("50", text(buy, R.id.plan_buy_diyong_tv));
        // Position -1 taps the no-use button, so the buy goes ahead without a rate coupon.
        pick(c, R.id.plan_buy_jiaxi_rl, -1);
        assertEquals("不使用", text(buy, R.id.plan_buy_jiaxi_tv));
        assertEquals("预计到期后可获收益450.00元", text(buy, R.id.plan_buy_des));
        agree(buy, R.id.plan_buy_tongyi_cb);
        commit(buy, R.id.plan_buy_commit_btn);
        resultPage("103");
        // The balance is charged 10000 less the picked 50 voucher: 100000 - 9950 = 90050. Only
        // coupon 2 is used, and the recorded rate is 9 with no rate coupon added.
        assertEquals(90050, num("users", 1L, "balance"), 0.001);
        assertTrue(used(2));
        assertFalse(used(3) || used(6) || used(7));
        assertEquals("9", Db.text(lastInvestment().get("rate")));
    }

    @Test
    public void autoPickFollowsAmountTermAndProduct() {
        login("13800000001");
        ProjectBuyActivity buy = p2pBuy("101", "100000.00");
        type(buy, R.id.plan_buy_money, "1000");
        waitCoupons(buy, "20", "+0.5%");
        // 3 months: the 100 voucher (6 months) does not fit.
        type(buy, R.id.plan_buy_money, "10000");
        // At 10000 the 50 voucher is the best that fits, together with the +1% rate coupon.
        waitCoupons(buy, "50", "+1%");
        type(buy, R.id.plan_buy_money, "500");
        // At 500 no voucher or rate coupon qualifies, so both show as unavailable.
        waitCoupons(buy, "无可用", "无可用");
        assertEquals("预计到期后可获收益12.00元", text(buy, R.id.plan_buy_des));
        // Product "20" (newcomers, 1 month): its own voucher fits 100; the rate coupons need 1000.
        ProjectBuyActivity newcomer = p2pBuy("102", "100000.00");
        type(newcomer, R.id.plan_buy_money, "100");
        // At 100 the newcomer voucher of 10 is picked, while the rate coupon stays unavailable.
        waitFor("the newcomer voucher", () -> text(newcomer, R.id.plan_buy_diyong_tv).equals("10"));
        assertEquals("无可用", text(newcomer, R.id.plan_buy_jiaxi_tv));
    }

    @Test
    public void wrongAmountsAreRefused() {
        login("13800000001");
        // Counting investments first lets the end of the test show that no refused attempt created
        // one.
        int investments = server.db.table("investments").size();
        ProjectBuyActivity buy = p2pBuy("101", "100000.00");
        agree(buy, R.id.plan_buy_tongyi_cb);
        // With an empty amount the screen refuses the buy and shows its message bar.
        commit(buy, R.id.plan_buy_commit_btn);
        waitFor("the empty amount message", () -> lastMessageBar().equals("请输入购买金额"));
        type(buy, R.id.plan_buy_money, "150");
        // 150 is not a multiple of 100. The hint updates as the text changes, without waiting for
        // a reply.
        assertEquals("投资金额为100的整数倍", text(buy, R.id.plan_buy_des));
        // 150100 is 100 more than borrow 101's 150000 left.
        type(buy, R.id.plan_buy_money, "150100");
        assertEquals("输入金额超过剩余可投金额", text(buy, R.id.plan_buy_des));
        // The refusal here arrives in the message bar with the same text as the hint.
        commit(buy, R.id.plan_buy_commit_btn);
        waitFor("the server's refusal", () -> lastMessageBar().equals("输入金额超过剩余可投金额"));
        type(buy, R.id.plan_buy_money, "50");
        assertEquals("输入金额小于起投金额", text(buy, R.id.plan_buy_des));
        commit(buy, R.id.plan_buy_commit_btn);
        waitFor("the server's refusal", () -> lastMessageBar().equals("输入金额小于起投金额"));
        type(buy, R.id.plan_buy_money, "1000");
        ((CheckBox) buy.findViewById(R.id.plan_buy_tongyi_cb)).setChecked(false);
        commit(buy, R.id.plan_buy_commit_btn);
        waitFor("the agreement message", () -> lastMessageBar().equals("您还未勾选协议"));
        // After all the refused commits the balance, the amount left and the investment count are
        // unchanged.
        assertEquals(100000, num("users", 1L, "balance"), 0.001);
        assertEquals(150000, num("borrows", 101L, "left"), 0.001);
        assertEquals(investments, server.db.table("investments").size());
    }

    @Test
    public void shortBalanceAfterAPickedVoucherOffersRecharge() {
        login("13800000001");
        // A balance of 9900 against a 10000 buy with the 50 voucher picked is 10000 - 50 - 9900 =
        // 50 short, which both the dialog and the recharge amount show.
        row("users", 1L).put("balance", 9900);
        // Order 64 with a borrow id opens CaifuProjectBuyActivity, used here for borrow 204.
        jsOrder(64, "204");
        ActivityController<CaifuProjectBuyActivity> c = open(CaifuProjectBuyActivity.class);
        CaifuProjectBuyActivity buy = c.get();
        waitFor("the balance", () -> text(buy, R.id.touzidetails_canuse).equals("9900.00"));
        settle();
        type(buy, R.id.plan_buy_money, "10000");
        waitCoupons(buy, "100", "+1%");
        // Row 1 of the list is the 50 voucher, which replaces the automatically picked 100.
        pick(c, R.id.plan_buy_diyong_rl, 1);
        agree(buy, R.id.plan_buy_tongyi_cb);
        commit(buy, R.id.plan_buy_commit_btn);
        waitDialog("可用余额不足，还需要充值50.00元  马上充值？");
        confirmDialog();
        CaiFuChongZhiActivity recharge = next(CaiFuChongZhiActivity.class);
        // The recharge screen shows the shortfall as a double, hence "50.0".
        assertEquals("50.0", text(recharge, R.id.chognzhi_money_ed));
        assertEquals(9900, num("users", 1L, "balance"), 0.001);
        // The shortfall stopped the buy before any buy request reached the server.
        assertFalse(server.requests.contains("TmallTrade/BuyProduct"));
    }

    @Test
    public void custodyAndAuthorisationGateTheBuy() {
        // User 2 has a zero balance and, as the dialog shows, no custody account, so the buy stops
        // at the custody dialog.
        login("13800000002");
        ProjectBuyActivity buy = p2pBuy("101", "0.00");
        type(buy, R.id.plan_buy_money, "1000");
        agree(buy, R.id.plan_buy_tongyi_cb);
        commit(buy, R.id.plan_buy_commit_btn);
        waitDialog("为保障您的资金安全，请先开通银行存管账户");
        login("13800000001");
        // With authorization turned off on user 1's row, the buy stops at the authorization dialog
        // instead; confirming it opens the /xwcg/auth page.
        row("users", 1L).put("authorized", false);
        ProjectBuyActivity buy1 = p2pBuy("101", "100000.00");
        type(buy1, R.id.plan_buy_money, "1000");
        agree(buy1, R.id.plan_buy_tongyi_cb);
        commit(buy1, R.id.plan_buy_commit_btn);
        waitDialog("您还未开通存管授权，授权后才能进行投资和转让");
        confirmDialog();
        Intent auth = nextIntent();
        assertEquals(WebViewActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals(server.url() + "/xwcg/auth", auth.getStringExtra("DETAILURL"));
        assertFalse(server.requests.contains("Trade/BuyProduct"));
    }

    private ZRBuyActivity transferBuy(int transfer) {
        ZRListInfo listRow = new ZRListInfo();
        // The list row needs only the transfer's id, which is set through setBorrowId.
        listRow.setBorrowId(transfer);
        ZRDetailActivity detail = start(ZRDetailActivity.class, new Intent().putExtra("DETAIL", listRow));
        detailShown(detail, "/transfer/" + transfer);
        detail.findViewById(R.id.property_detail_buy_btn).performClick();
        ZRBuyActivity buy = next(ZRBuyActivity.class);
        // The label ends with 元 only once the balance reply has been shown.
        waitFor("the balance", () -> text(buy, R.id.zr_buy_canuse).endsWith("元"));
        return buy;
    }

    @Test
    public void transferFromDetailBuys() {
        login("13800000001");
        ZRBuyActivity buy = transferBuy(301);
        assertEquals("100000.00元", text(buy, R.id.zr_buy_canuse));
        assertEquals("《债权转让协议》", text(buy, R.id.reg_tiaokuan_tv));
        type(buy, R.id.zr_buy_money_ed, "2000");
        settle();
        // The total for 2000 is 2012.00, the typed principal plus 12.
        assertEquals("2012.00", text(buy, R.id.zr_buy_totalamount));
        agree(buy, R.id.zr_buy_tongyi_iv);
        commit(buy, R.id.zr_buy_commit_btn);
        resultPage("301");
        // The buyer pays 100000 - 2012 = 97988, and the seller, user 2, receives the whole 2012.
        // Transfer 301's principal then reads 3000.
        assertEquals(97988, num("users", 1L, "balance"), 0.001);
        assertEquals(2012, num("users", 2L, "balance"), 0.001);
        assertEquals(3000, num("transfers", 301L, "principal"), 0.001);
        assertEquals("transfer 2000", lastInvestment().get("kind") + " " + Db.text(lastInvestment().get("amount")));
    }

    @Test
    public void tmallTransferFromJsOrderBuys() {
        login("13800000001");
        // Order 720 with a transfer id opens CaifuZRBuyActivity.
        jsOrder(720, "311");
        CaifuZRBuyActivity buy = next(CaifuZRBuyActivity.class);
        waitFor("the balance", () -> text(buy, R.id.zr_buy_canuse).equals("100000.00元"));
        type(buy, R.id.zr_buy_money_ed, "8000");
        settle();
        assertEquals("8040.00", text(buy, R.id.zr_buy_totalamount));
        agree(buy, R.id.zr_buy_tongyi_iv);
        commit(buy, R.id.zr_buy_commit_btn);
        resultPage("311");
        // The buyer pays 100000 - 8040 = 91960, and transfer 311's status becomes 2.
        assertEquals(91960, num("users", 1L, "balance"), 0.001);
        assertEquals("2", Db.text(row("transfers", 311L).get("status")));
        assertEquals("tmalltransfer", lastInvestment().get("kind"));
    }

    @Test
    public void transferShortfallCountsTheAddedMoney() {
        login("13800000001");
        // A balance of 5010 against a 5030 total is 20 short. The shortfall counts the 30 added to
        // the 5000 principal, not only the typed amount.
        row("users", 1L).put("balance", 5010);
        ZRBuyActivity buy = transferBuy(301);
        type(buy, R.id.zr_buy_money_ed, "5000");
        settle();
        assertEquals("5030.00", text(buy, R.id.zr_buy_totalamount));
        agree(buy, R.id.zr_buy_tongyi_iv);
        commit(buy, R.id.zr_buy_commit_btn);
        waitDialog("可用余额不足，还需要充值20.00元  马上充值？");
        confirmDialog();
        CaiFuChongZhiActivity recharge = next(CaiFuChongZhiActivity.class);
        assertEquals("20.0", text(recharge, R.id.chognzhi_money_ed));
        // The transfer buy request was never sent while the balance was short.
        assertFalse(server.requests.contains("Transfer/BuyTransferBorrowDo"));
        // After the recharge the balance is 6000, which covers 5030, so the repeated commit goes
        // through.
        rechargedTo(buy, recharge, 6000);
        resultPage("301");

        // The second half repeats this on tmall transfer 311: 8000 costs 8040, so a balance of
        // exactly 8000 is 40 short.
        row("users", 1L).put("balance", 8000);
        jsOrder(720, "311");
        CaifuZRBuyActivity tmall = next(CaifuZRBuyActivity.class);
        waitFor("the balance", () -> text(tmall, R.id.zr_buy_canuse).equals("8000.00元"));
        type(tmall, R.id.zr_buy_money_ed, "8000");
        settle();
        agree(tmall, R.id.zr_buy_tongyi_iv);
        commit(tmall, R.id.zr_buy_commit_btn);
        waitDialog("可用余额不足，还需要充值40.00元  马上充值？");
        confirmDialog();
        // 9000 covers 8040, so the repeated buy reaches the result page.
        rechargedTo(tmall, next(CaiFuChongZhiActivity.class), 9000);
        resultPage("311");
    }

    /** Back from the recharge with result 10033 (recharged): the transfer screen reloads the balance; the buy goes on. */
    private void rechargedTo(Activity buy, CaiFuChongZhiActivity recharge, int balance) {
        // The row changes before the result is delivered, so the reload that the result triggers
        // reads the new balance.
        row("users", 1L).put("balance", balance);
        // The recharge screen's own intent is passed as the request; 10033 is the result code for
        // a completed recharge.
        shadowOf(buy).receiveResult(recharge.getIntent(), 10033, null);
        // For example, a balance of 6000 shows as "6000.00元".
        waitFor("the new balance", () -> text(buy, R.id.zr_buy_canuse).equals(balance + ".00元"));
        settle();
        // The commit is repeated on the same screen, with the amount and the agreement still set.
        commit(buy, R.id.zr_buy_commit_btn);
    }

    @Test
    public void productShortfallFollowsTheRechargedBalance() {
        login("13800000001");
        // With every coupon marked used, no voucher lowers the price, so the shortfall on both
        // screens is 10000 - 9800 = 200.00.
        server.db.table("coupons").forEach(coupon -> coupon.put("used", true));
        row("users", 1L).put("balance", 9800);
        jsOrder(66, "101");
        rechargeAndBuy(open(ProjectBuyActivity.class), false, "200.00", "无可用");
        resultPage("101");
        // The first buy changed the balance, so it is set back to 9800 for the second screen.
        row("users", 1L).put("balance", 9800);
        jsOrder(64, "204");
        rechargeAndBuy(open(CaifuProjectBuyActivity.class), false, "200.00", "无可用");
        resultPage("204");
    }

    @Test
    public void afterARechargeTheVoucherShownIsTheOneBought() {
        login("13800000001");
        row("users", 1L).put("balance", 9800);
        jsOrder(66, "101");
        // With the 20 voucher picked, the shortfall is 10000 - 20 - 9800 = 180. After the recharge
        // the screen shows 50, borrow 101's best voucher, again.
        rechargeAndBuy(open(ProjectBuyActivity.class), true, "180.00", "50");
        resultPage("101");
        // The voucher bought is the 50 shown after the reload (coupon 2), not coupon 1, the 20
        // picked before the recharge.
        assertTrue(used(2) && !used(1));
        row("users", 1L).put("balance", 9800);
        jsOrder(64, "204");
        // On borrow 204 the best voucher at 10000 is 100, and coupon 3 is the one marked used.
        rechargeAndBuy(open(CaifuProjectBuyActivity.class), true, "180.00", "100");
        resultPage("204");
        assertTrue(used(3) && !used(1));
    }

    /**
     * Buys 10000 on a balance of 9800 (with the second voucher, 20, picked if pickSecond): the dialog asks for the
     * shortfall; the user recharges from it and comes back (the screen resumes and reloads) with 20000: the best
     * voucher `best` is shown again and the buy goes through.
     */
    private void rechargeAndBuy(ActivityController<? extends Activity> c, boolean pickSecond, String shortfall,
                                String best) {
        Activity buy = c.get();
        // The caller set the balance to 9800 beforehand, so the label proves the screen has loaded
        // that row.
        waitFor("the balance", () -> text(buy, R.id.touzidetails_canuse).equals("9800.00"));
        settle();
        type(buy, R.id.plan_buy_money, "10000");
        waitFor("the best voucher", () -> text(buy, R.id.plan_buy_diyong_tv).equals(best));
        if (pickSecond) {
            pick(c, R.id.plan_buy_diyong_rl, 1);
            assertEquals("20", text(buy, R.id.plan_buy_diyong_tv));
        }
        agree(buy, R.id.plan_buy_tongyi_cb);
        commit(buy, R.id.plan_buy_commit_btn);
        waitDialog("可用余额不足，还需要充值" + shortfall + "元  马上充值？");
        confirmDialog();
        // The recharge screen is only checked here, not started. The buy screen is stopped and
        // restarted as if the user came back from it.
        assertEquals(CaiFuChongZhiActivity.class.getName(), nextIntent().getComponent().getClassName());
        c.pause().stop();
        // The balance is raised while the screen is stopped, so the reload on resume reads 20000.
        row("users", 1L).put("balance", 20000);
        c.restart().resume();
        waitFor("the new balance", () -> text(buy, R.id.touzidetails_canuse).equals("20000.00"));
        settle();
        // After the reload the shown voucher is the best one again, even when pickSecond chose the
        // 20 before.
        assertEquals(best, text(buy, R.id.plan_buy_diyong_tv));
        // This commit sends the buy, and the caller then checks it with resultPage.
        commit(buy, R.id.plan_buy_commit_btn);
    }

    @Test
    public void refusedTransferAndSxmBuysShowTheReason() {
        login("13800000001");
        ZRBuyActivity buy = transferBuy(301);
        type(buy, R.id.zr_buy_money_ed, "500");
        settle();
        // 500 is below the transfer's minimum; the hint appears locally, and the commit below gets
        // a refusal with the same text.
        assertEquals("输入金额小于起投金额", text(buy, R.id.zr_buy_des));
        agree(buy, R.id.zr_buy_tongyi_iv);
        commit(buy, R.id.zr_buy_commit_btn);
        waitFor("the refusal", () -> lastMessageBar().equals("输入金额小于起投金额"));
        SxmBuyActivity sxm = sxmBuy();
        type(sxm, R.id.sxm_buy_money_ed, "600000");
        // Here the local hint and the refusal differ, so the message bar shows the refusal's own
        // text rather than the hint.
        assertEquals("输入金额超过开放额度", text(sxm, R.id.sxm_buy_des));
        commit(sxm, R.id.sxm_buy_commit_btn);
        waitFor("the refusal", () -> lastMessageBar().equals("输入金额超过剩余可投金额"));
        // Neither refused buy changed user 1's balance.
        assertEquals(100000, num("users", 1L, "balance"), 0.001);
    }

    private SxmBuyActivity sxmBuy() {
        // SxmIndexActivity needs no extras. Its buy button has no click listener at first, so the
        // wait runs the looper until one is set.
        SxmIndexActivity index = start(SxmIndexActivity.class, new Intent());
        View button = index.findViewById(R.id.sxm_index_commit_btn);
        waitFor("the buy button", () -> shadowOf(button).getOnClickListener() != null);
        button.performClick();
        SxmBuyActivity buy = next(SxmBuyActivity.class);
        waitFor("the balance", () -> text(buy, R.id.touzidetails_canuse).equals("100000.00"));
        return buy;
    }

    @Test
    public void sxmFromItsPageBuys() {
        login("13800000001");
        SxmBuyActivity buy = sxmBuy();
        // The screen shows 500,000.00 open on borrow 501, which falls to 497000 after a 3000 buy.
        assertEquals("500,000.00", text(buy, R.id.sxm_buy_useamount));
        type(buy, R.id.sxm_buy_money_ed, "3000");
        // No agreement is ticked, and this buy still goes through.
        commit(buy, R.id.sxm_buy_commit_btn);
        resultPage("501");
        assertEquals(97000, num("users", 1L, "balance"), 0.001);
        assertEquals(497000, num("borrows", 501L, "left"), 0.001);
        assertEquals("freebuy 3000", lastInvestment().get("kind") + " " + Db.text(lastInvestment().get("amount")));
    }

    @Test
    public void loggedOutSxmBuyerComesBackAfterLogin() {
        // With no user logged in, the order opens SxmBuyActivity, which finishes and starts
        // FLoginActivity.
        jsOrder(68, "");
        SxmBuyActivity buy = next(SxmBuyActivity.class);
        FLoginActivity login = next(FLoginActivity.class);
        assertTrue(buy.isFinishing());
        // Focusing the user id field and then the password field makes the login screen send
        // CheckUserHavePwd. The test waits for that request and its reply before typing the
        // password.
        login.findViewById(R.id.login_userid_edit).requestFocus();
        type(login, R.id.login_userid_edit, "13800000001");
        login.findViewById(R.id.login_passwd_edit).requestFocus();
        waitFor("the password check", () -> server.requests.contains("Users/CheckUserHavePwd"));
        settle();
        type(login, R.id.login_passwd_edit, "abc12345");
        commit(login, R.id.login_commit_btn);
        // After the login the app starts SxmBuyActivity again, and it now shows user 1's balance.
        SxmBuyActivity again = next(SxmBuyActivity.class);
        waitFor("the balance", () -> text(again, R.id.touzidetails_canuse).equals("100000.00"));
        assertEquals("500,000.00", text(again, R.id.sxm_buy_useamount));
    }

    @Test
    public void planFromDetailBuys() {
        login("13800000001");
        // Only the id is set, parsed from JSON with Gson.
        FPlanInfo plan = new Gson().fromJson("{\"id\":401}", FPlanInfo.class);
        PlanDetailActivity detail = start(PlanDetailActivity.class, new Intent().putExtra("DETAIL", plan));
        detailShown(detail, "/borrow/401");
        detail.findViewById(R.id.property_detail_buy_btn).performClick();
        PlanBuyActivity buy = next(PlanBuyActivity.class);
        waitFor("the balance", () -> text(buy, R.id.touzidetails_canuse).equals("100000.00"));
        waitFor("the agreement", () -> text(buy, R.id.sxm_buy_xieyi_tv).equals("《出借服务协议》"));
        type(buy, R.id.sxm_buy_money_ed, "3000");
        agree(buy, R.id.sxm_buy_tongyi_cb);
        commit(buy, R.id.sxm_buy_commit_btn);
        resultPage("401");
        assertEquals(97000, num("users", 1L, "balance"), 0.001);
        // Plan 401 is stored among the borrows: 1500000 - 3000 = 1497000 left.
        assertEquals(1497000, num("borrows", 401L, "left"), 0.001);
        assertEquals("plan", lastInvestment().get("kind"));
    }
}
