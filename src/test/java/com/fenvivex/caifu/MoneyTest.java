/*
 * Tests the my tab (amounts, the eye that masks them, menus, custody prompts), recharge by
 * SMS-confirmed order and by the payment library, withdraw, refused amounts and paged records.
 * Each test logs in on the stub server and edits its rows to steer the answers. It advances the
 * main looper's clock with later, so timed polling and delays run without real waiting. The static
 * helpers myTab, refresh, shown, tapRow and tapHeadRight are shared with MoneyCardsTest.
 * PayingPayer replaces MobileSecurePayer.payAuth only in the test whose Config names it.
 */
package com.fenvivex.caifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvivex.caifu.HRView.Main.WebViewActivity;
import com.fenvivex.caifu.HRView.SsPwd.GestureVerfitActivity;
import com.fenvivex.caifu.HRView.MyCenter.CZTXJiLuActivity;
import com.fenvivex.caifu.HRView.MyCenter.FLoginActivity;
import com.fenvivex.caifu.HRView.MyCenter.TiXianActivity;
import com.fenvivex.caifu.HRView.MyCenter.XianEShuoMingActivity;
import com.fenvivex.caifu.HRView.caifu.CaiFuChongZhiActivity;
import com.fenvivex.caifu.HRView.caifu.CaiFuMainActivity;
import com.fenvivex.caifu.HRView.caifu.ChongZhiSuccessActivity;
import com.fenvivex.caifu.HRView.caifu.TixianSuccessActivity;
import com.fenvivex.caifu.base.NewAppStart;
import com.fenvivex.caifu.myview.Refresh.XScrollView;
import com.fenvivex.caifu.pay.MobileSecurePayer;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.HuRongJavaScriptInterface;
import com.fenvivex.caifu.utils.ToolUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** My tab, recharge, withdraw and their records. */
public class MoneyTest extends AppTestSupport {
    /**
     * Phone of the seeded user whose rows the tests use with id 1; user() finds that row by it.
     */
    private static final String PHONE = "13800000001";

    /** The app from its launcher to the my tab, with the user's data loaded. */
    static CaiFuMainActivity myTab(AppTestSupport t) {
        ToolUtils.WriteConfigData(t.app, Constants.IS_FIRST_START, false);
        ToolUtils.WriteConfigData(t.app, Constants.TIP_VERSION, "1");
        t.start(NewAppStart.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        CaiFuMainActivity main = t.next(CaiFuMainActivity.class);
        main.findViewById(R.id.tbv_activity_main_personal).performClick();
        t.waitFor("the user data", () -> !text(main, R.id.mycenter_nickname).isEmpty());
        t.settle();
        return main;
    }

    private CaiFuMainActivity myTab() {
        return myTab(this);
    }

    /** Pulls the my tab down and waits until the reload has stopped its spinner. */
    static void refresh(AppTestSupport t, CaiFuMainActivity main) {
        XScrollView sc = (XScrollView) main.findViewById(R.id.mycenter_sc);
        sc.autoRefresh();
        t.waitFor("the reload", () -> texts(sc).contains("下拉刷新"));
    }

    /**
     * All texts in the activity's window, fragments included.
     */
    static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Taps the row of a list or grid that shows the text. */
    static void tapRow(AdapterView<?> list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(label)) {
                list.performItemClick(row, list.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
        throw new AssertionError(label + " not in " + texts(list));
    }

    static void tapHeadRight(Activity a, int head) {
        a.findViewById(head).findViewById(R.id.head_view_right_rl).performClick();
    }

    /**
     * Moves the main looper's clock forward, running delayed posts that fall due within it.
     */
    private void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private Map<String, Object> user() {
        return server.db.find("users", "phone", PHONE);
    }

    /**
     * Counts exact request strings the server recorded, so a new status poll shows up as a higher
     * count.
     */
    private int count(String request) {
        return Collections.frequency(server.requests, request);
    }

    @Test
    public void myTabLoggedOutShowsLoginPanel() {
        CaiFuMainActivity main = myTab();
        assertEquals("未登录", text(main, R.id.mycenter_nickname));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mycenter_nologin_view).getVisibility());
        assertEquals("****", text(main, R.id.mycenter_canuseamount_tv));
        assertTrue(shown(main).contains("充值记录"));
        // Logged out, the login button opens FLoginActivity with CANGOBACK false. Once the gesture
        // flag is set, the same button opens the gesture check instead.
        main.findViewById(R.id.mycenter_goto_login_btn).performClick();
        Intent login = nextIntent();
        assertEquals(FLoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(login.getBooleanExtra("CANGOBACK", true));
        ToolUtils.WriteConfigData(app, Constants.ISGESTUREPWD, true);
        main.findViewById(R.id.mycenter_goto_login_btn).performClick();
        assertEquals(GestureVerfitActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void myTabShowsAmountsMenusAndRemembersTheEye() {
        login(PHONE);
        CaiFuMainActivity main = myTab();
        assertEquals("小财", text(main, R.id.mycenter_nickname));
        assertEquals(View.GONE, main.findViewById(R.id.mycenter_nologin_view).getVisibility());
        // Amounts show with thousands separators and two decimals, so the seeded balance of 100000
        // appears as 100,000.00.
        assertEquals("210,697.50", text(main, R.id.mycenter_allmoney));
        assertEquals("320.50", text(main, R.id.mycenter_shouyi));
        assertEquals("100,000.00", text(main, R.id.mycenter_canuseamount_tv));
        List<String> grid = texts(main.findViewById(R.id.mycenter_mid_gv));
        // In the grid, each label is followed by its value, so the value sits at the label's index
        // plus one.
        assertEquals("108,000.00", grid.get(grid.indexOf("待收本金") + 1));

        // The eye masks every amount at once, and the choice is saved on the server as showAmount
        // 0. The new balance stays masked after a reload, so the choice survives it. Tapping the
        // eye again shows 90,000.00 and saves 1.
        main.findViewById(R.id.mycenter_eye).performClick();
        assertEquals("****", text(main, R.id.mycenter_allmoney));
        settle();
        assertTrue(texts(main.findViewById(R.id.mycenter_mid_gv)).contains("****"));
        waitFor("the hidden amounts stored", () -> Long.valueOf(0).equals(user().get("showAmount")));
        user().put("balance", 90000.0);
        refresh(this, main);
        assertEquals("****", text(main, R.id.mycenter_canuseamount_tv));
        main.findViewById(R.id.mycenter_eye).performClick();
        assertEquals("90,000.00", text(main, R.id.mycenter_canuseamount_tv));
        waitFor("the shown amounts stored", () -> Long.valueOf(1).equals(user().get("showAmount")));

        // These rows open web pages by DETAILURL, and the recharge record row opens the records
        // with pagetype 1.
        main.findViewById(R.id.mycenter_zijin_msg_rl).performClick();
        assertTrue(nextIntent().getStringExtra("DETAILURL").endsWith("/h5/money/assets"));
        main.findViewById(R.id.caifu_center_kefu).performClick();
        assertTrue(nextIntent().getStringExtra("DETAILURL").endsWith("/h5/kefu"));
        tapRow((AdapterView<?>) main.findViewById(R.id.mycenter_bottom_mlv), "充值记录");
        assertEquals(1, next(CZTXJiLuActivity.class).getIntent().getIntExtra("pagetype", 0));

        // the session ends while the amounts are hidden: the eye on the logged-out tab shows none of the last user's
        main.findViewById(R.id.mycenter_eye).performClick();
        waitFor("the hidden amounts stored again", () -> Long.valueOf(0).equals(user().get("showAmount")));
        // Clearing the server's secretId ends the session at the next reload. The eye tapped on
        // the logged-out tab must still show only masks.
        user().put("secretId", "");
        refresh(this, main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.mycenter_nologin_view).getVisibility());
        main.findViewById(R.id.mycenter_eye).performClick();
        assertEquals("****", text(main, R.id.mycenter_canuseamount_tv));
        assertEquals("****", text(main, R.id.mycenter_allmoney));
    }


    @Test
    public void custodyPromptShowsOnceByState() {
        // Custody 1 without authorization brings the authorise prompt, whose right button opens a
        // web page on the server's /xwcg/auth.
        login(PHONE);
        user().put("custody", 1L);
        user().put("authorized", false);
        CaiFuMainActivity main = myTab();
        waitFor("the authorise prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("立即授权", ((TextView) dialog.findViewById(R.id.dlg_change_rig)).getText().toString());
        dialog.findViewById(R.id.dlg_change_rig).performClick();
        Intent web = nextIntent();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "/xwcg/auth", web.getStringExtra("DETAILURL"));

        // With custody -1 the reload brings no prompt, which the reset dialog record makes
        // visible.
        ShadowAlertDialog.reset();
        user().put("custody", -1L);
        refresh(this, main);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The recharge screen from the my tab, on the user's custody card (an RB card). */
    private CaiFuChongZhiActivity rechargeFromMyTab() {
        CaiFuMainActivity main = myTab();
        main.findViewById(R.id.btn_mycenter_chongzhi).performClick();
        CaiFuChongZhiActivity recharge = next(CaiFuChongZhiActivity.class);
        waitFor("the card", () -> !text(recharge, R.id.item_bankname).isEmpty());
        return recharge;
    }

    /**
     * The second of clock time lets timed main-thread work run before the tap.
     */
    private void pay(CaiFuChongZhiActivity recharge, String money) {
        ((EditText) recharge.findViewById(R.id.chognzhi_money_ed)).setText(money);
        later(1);
        recharge.findViewById(R.id.chongzhi_next_btn).performClick();
    }

    @Test
    public void rechargeRbOrderStaysUnpaidUntilTheBankPays() {
        login(PHONE);
        ToolUtils.WriteConfigData(app, Constants.PHONECODE, PHONE);
        CaiFuChongZhiActivity recharge = rechargeFromMyTab();
        assertEquals("招商银行", text(recharge, R.id.item_bankname));
        assertEquals("单笔限额5万,单日限额20万", text(recharge, R.id.item_bankmsg));
        recharge.findViewById(R.id.xiane_shuoming).performClick();
        assertTrue(shown(next(XianEShuoMingActivity.class)).contains("招商银行单笔限额5万元，单日限额20万元，具体以银行规定为准。"));
        tapHeadRight(recharge, R.id.chongzhi_headview);
        assertEquals(1, next(CZTXJiLuActivity.class).getIntent().getIntExtra("pagetype", 0));

        // Round 1 leaves the order unpaid, and round 2 marks it paid after the first poll. Dialogs
        // and toasts are reset at the start of each round, so the waits see only that round.
        for (int round = 1; round <= 2; round++) {
            ShadowAlertDialog.reset();
            ShadowToast.reset();
            pay(recharge, "500");
            waitFor("the SMS dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(((TextView) dialog.findViewById(R.id.dlg_pay_phone)).getText().toString().endsWith("138****0001"));
            ((EditText) dialog.findViewById(R.id.dlg_pay_yzm)).setText(server.lastSmsCode(PHONE));
            // Taken before confirming, so the first poll after the order shows up as a higher
            // count.
            int polls = count("Trade/GetRechargeStatus");
            dialog.findViewById(R.id.dlg_pay_queding).performClick();
            List<Map<String, Object>> orders = server.db.where("recharges", "userId", user().get("id"));
            // The newest order is the last of the user's recharge rows.
            Map<String, Object> order = orders.get(orders.size() - 1);
            assertEquals(500L, order.get("money"));
            waitFor("the first status poll", () -> count("Trade/GetRechargeStatus") > polls);
            if (round == 2) {
                order.put("status", 1L);
            }
            // Polling stops at the failure toast or at any started activity. Each pass moves the
            // clock 3 seconds and waits for a new poll, so at most 21 passes cover 63 seconds.
            BooleanSupplier done = () -> "付款失败！".equals(lastToast()) || shadowOf(app).peekNextStartedActivity() != null;
            for (int i = 0; i < 21 && !done.getAsBoolean(); i++) {
                int n = count("Trade/GetRechargeStatus");
                later(3);
                waitFor("a status poll", () -> count("Trade/GetRechargeStatus") > n || done.getAsBoolean());
                settle();
            }
            // An unpaid order must end with the failure toast, status 0 and an unchanged balance.
            if (round == 1) {
                assertEquals("付款失败！", lastToast());
                assertEquals(0L, order.get("status"));
                assertEquals(100000.0, user().get("balance"));
            }
        }
        assertEquals("￥500", text(next(ChongZhiSuccessActivity.class), R.id.chongzhi_money));
    }

    /** Test-only: the LianLian payer answers paid once the test sets {@link #paid}; until then the stand-in answers. */
    @Implements(MobileSecurePayer.class)
    public static class PayingPayer {
        /**
         * Static, so it outlives one test and is set at the start of the test that uses it.
         */
        static boolean paid;
        @RealObject
        private MobileSecurePayer payer;

        @Implementation
        protected boolean payAuth(String content, Handler handler, int what, Activity activity, boolean isTestMode) {
            if (!paid) {
                // The Direct method of the reflector calls MobileSecurePayer's own payAuth, not
                // this shadow, so there is no recursion.
                return reflector(Payer.class, payer).payAuth(content, handler, what, activity, isTestMode);
            }
            handler.sendMessage(handler.obtainMessage(what, "{\"ret_code\":\"0000\",\"ret_msg\":\"交易成功\",\"result_pay\":\"SUCCESS\"}"));
            return true;
        }

        @ForType(MobileSecurePayer.class)
        interface Payer {
            @Direct
            boolean payAuth(String content, Handler handler, int what, Activity activity, boolean isTestMode);
        }
    }

    @Test
    @Config(shadows = PayingPayer.class)
    public void llpayRechargeFromJsIsUnpaidUnlessThePayerPays() {
        PayingPayer.paid = false;
        login(PHONE);
        // Moving the custody binding to card 2 makes the recharge screen pick that card.
        server.db.find("bankcards", "id", 1L).put("XW_Status", 0L);
        server.db.find("bankcards", "id", 2L).put("XW_Status", 1L);
        CaiFuMainActivity main = myTab();
        // The JS bridge opens recharge with the amount already filled in.
        new HuRongJavaScriptInterface(main).onAndroidOpenChongZhi("{}", "300");
        CaiFuChongZhiActivity recharge = next(CaiFuChongZhiActivity.class);
        assertEquals("300", text(recharge, R.id.chognzhi_money_ed));
        waitFor("the card", () -> "工商银行".equals(text(recharge, R.id.item_bankname)));
        recharge.findViewById(R.id.chongzhi_next_btn).performClick();
        // Without paid, the real payer answers with a status code in the message bar. The order
        // stays at status 0, the balance is unchanged and no screen opens.
        waitFor("the payer's answer", () -> lastMessageBar().contains("交易状态码:1006"));
        Map<String, Object> order = server.db.find("recharges", "bankCardId", 2L);
        assertEquals(0L, order.get("status"));
        assertEquals(100000.0, user().get("balance"));
        assertNull(shadowOf(app).peekNextStartedActivity());

        // With paid set, the next tap ends in the success screen for 300, and the recharge screen
        // finishes.
        PayingPayer.paid = true;
        later(1);
        recharge.findViewById(R.id.chongzhi_next_btn).performClick();
        assertEquals("￥300", text(next(ChongZhiSuccessActivity.class), R.id.chongzhi_money));
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void withdrawFromMyTabLowersTheBalance() {
        login(PHONE);
        CaiFuMainActivity main = myTab();
        main.findViewById(R.id.btn_mycenter_tixian).performClick();
        TiXianActivity withdraw = next(TiXianActivity.class);
        waitFor("the card", () -> "**** **** **** 1234".equals(text(withdraw, R.id.item_bankmsg)));
        ((EditText) withdraw.findViewById(R.id.tixian_money_ed)).setText("2000");
        withdraw.findViewById(R.id.tixian_next_btn).performClick();
        next(TixianSuccessActivity.class);
        assertTrue(withdraw.isFinishing());
        // 2000 is taken from the seeded 100000, leaving 98000, and the newest withdraw row holds
        // 2000.
        assertEquals(98000L, user().get("balance"));
        List<Map<String, Object>> rows = server.db.where("withdraws", "userId", 1L);
        assertEquals(2000L, rows.get(rows.size() - 1).get("money"));
    }

    @Test
    public void wrongAmountsAreRefusedAndMoveNoMoney() {
        login(PHONE);
        HuRongJavaScriptInterface js = new HuRongJavaScriptInterface(myTab());
        // With no amount, recharge is refused and no order is added to the single seeded row.
        js.onAndroid(78);
        CaiFuChongZhiActivity recharge = next(CaiFuChongZhiActivity.class);
        waitFor("the card", () -> !text(recharge, R.id.item_bankname).isEmpty());
        recharge.findViewById(R.id.chongzhi_next_btn).performClick();
        waitFor("the refusal", () -> lastMessageBar().equals("请输入充值金额"));
        assertEquals(1, server.db.table("recharges").size());

        // Opens withdraw with 100000.01, one cent above the balance, which is refused. Emptying
        // the field then gives the empty-amount refusal, and neither the balance nor the withdraw
        // rows change.
        js.onAndroid(80, "100000.01");
        TiXianActivity withdraw = next(TiXianActivity.class);
        waitFor("the card", () -> !text(withdraw, R.id.item_bankname).isEmpty());
        withdraw.findViewById(R.id.tixian_next_btn).performClick();
        waitFor("the refusal", () -> lastMessageBar().equals("可用余额不足"));
        ((EditText) withdraw.findViewById(R.id.tixian_money_ed)).setText("");
        later(1);
        withdraw.findViewById(R.id.tixian_next_btn).performClick();
        waitFor("the empty amount", () -> lastMessageBar().equals("请输入提现金额！"));
        assertEquals(100000.0, user().get("balance"));
        assertEquals(1, server.db.table("withdraws").size());
    }

    @Test
    public void rechargeAndWithdrawRecordsArePaged() {
        login(PHONE);
        // Adds 24 withdraws for user 1, with amounts 100 to 123, so the records need a second page
        // and the newest shows as -123.00.
        for (int i = 0; i < 24; i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", (long) server.db.nextId("withdraws", "id"));
            row.put("userId", 1L);
            row.put("bankCardId", 1L);
            row.put("money", 100L + i);
            row.put("status", 0L);
            row.put("time", "2026-03-01 10:00:00");
            server.db.table("withdraws").add(row);
        }
        CaiFuMainActivity main = myTab();
        tapRow((AdapterView<?>) main.findViewById(R.id.mycenter_bottom_mlv), "充值记录");
        CZTXJiLuActivity recharges = next(CZTXJiLuActivity.class);
        waitFor("the recharges", () -> shown(recharges).contains("+150,000.00"));
        assertTrue(shown(recharges).containsAll(List.of("充值记录", "充值-招商银行(1234)", "充值成功")));

        tapRow((AdapterView<?>) main.findViewById(R.id.mycenter_bottom_mlv), "提现记录");
        CZTXJiLuActivity withdraws = next(CZTXJiLuActivity.class);
        AdapterView<?> list = (AdapterView<?>) withdraws.findViewById(R.id.chongzhi_jilu_xlv);
        // The adapter must hold 22 entries after the first page and 27 after the footer loads the
        // next one. The footer must then be gone.
        waitFor("the first page", () -> list.getAdapter().getCount() == 22);
        assertTrue(shown(withdraws).containsAll(List.of("提现记录", "-123.00", "处理中")));
        withdraws.findViewById(R.id.views_xlist_footer_content).performClick();
        waitFor("the second page", () -> list.getAdapter().getCount() == 27);
        assertEquals(View.GONE, withdraws.findViewById(R.id.views_xlist_footer_content).getVisibility());

        // User 2 has no records, so the withdraw records page (pagetype 2) shows its empty view.
        login("13800000002");
        CZTXJiLuActivity none = start(CZTXJiLuActivity.class, new Intent(app, CZTXJiLuActivity.class).putExtra("pagetype", 2));
        waitFor("the empty page", () -> none.findViewById(R.id.cztx_jilu_nomsg).getVisibility() == View.VISIBLE);
    }
}
