/*
 * Robolectric tests that drive the app's web screens by calling the "hurong" JavaScript bridge
 * object straight from each WebView's shadow, as a page script would, and then checking which
 * screen starts next and with which extras. page() opens WebViewActivity on a test-server URL,
 * bridge() fetches the registered interface, and opened() takes the next started intent and
 * compares its component and extras in key/value pairs. Each opened(), next() or nextIntent() call
 * takes one started intent, so the checks must follow the order in which screens were started. The
 * tests share the support class's server, whose db and request log they read and change, and the
 * app context.
 */
package com.fenvivex.caifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenvivex.caifu.HRView.Index.MyMsgCenterActivity;
import com.fenvivex.caifu.HRView.Main.WebViewActivity;
import com.fenvivex.caifu.HRView.Main.WebViewRigActivity;
import com.fenvivex.caifu.HRView.MyCenter.AboutUsActivity;
import com.fenvivex.caifu.HRView.MyCenter.AccountInfoActivty;
import com.fenvivex.caifu.HRView.MyCenter.CZTXJiLuActivity;
import com.fenvivex.caifu.HRView.MyCenter.CaifuProjectRecordActivity;
import com.fenvivex.caifu.HRView.MyCenter.CheckOldPhoneActivity;
import com.fenvivex.caifu.HRView.MyCenter.EverDayPicActivity;
import com.fenvivex.caifu.HRView.MyCenter.FLoginActivity;
import com.fenvivex.caifu.HRView.MyCenter.FSetActivity;
import com.fenvivex.caifu.HRView.MyCenter.ForgetPwdActivity;
import com.fenvivex.caifu.HRView.MyCenter.MyBankListActivity;
import com.fenvivex.caifu.HRView.MyCenter.MyBillListActivity;
import com.fenvivex.caifu.HRView.MyCenter.MyJiangLiActivity;
import com.fenvivex.caifu.HRView.MyCenter.OpenCunguanActivity;
import com.fenvivex.caifu.HRView.MyCenter.ProjectRecordActivity;
import com.fenvivex.caifu.HRView.MyCenter.PwdManagerActivity;
import com.fenvivex.caifu.HRView.MyCenter.RegActivity;
import com.fenvivex.caifu.HRView.MyCenter.SxmJiaoYiJiLuActivity;
import com.fenvivex.caifu.HRView.MyCenter.SxmPiPeiActivity;
import com.fenvivex.caifu.HRView.MyCenter.SxmRecordActivity;
import com.fenvivex.caifu.HRView.MyCenter.SxmShouYiMingxiActivity;
import com.fenvivex.caifu.HRView.MyCenter.TiXianActivity;
import com.fenvivex.caifu.HRView.MyCenter.UnBindBankApplyActivity;
import com.fenvivex.caifu.HRView.MyCenter.UnBindBankApplyStateActivity;
import com.fenvivex.caifu.HRView.MyCenter.UpdateNickNameActivity;
import com.fenvivex.caifu.HRView.MyCenter.XWCGWebAcitvity;
import com.fenvivex.caifu.HRView.TouZi.DingqiActivity;
import com.fenvivex.caifu.HRView.TouZi.ProDetailActivity;
import com.fenvivex.caifu.HRView.TouZi.ProjectBuyActivity;
import com.fenvivex.caifu.HRView.TouZi.SxmBuyActivity;
import com.fenvivex.caifu.HRView.TouZi.SxmChangeActivity;
import com.fenvivex.caifu.HRView.TouZi.SxmIndexActivity;
import com.fenvivex.caifu.HRView.TouZi.WangDaiActivity;
import com.fenvivex.caifu.HRView.TouZi.ZRBuyActivity;
import com.fenvivex.caifu.HRView.TouZi.ZRDetailActivity;
import com.fenvivex.caifu.HRView.caifu.CaiFuChongZhiActivity;
import com.fenvivex.caifu.HRView.caifu.CaiFuMainActivity;
import com.fenvivex.caifu.HRView.caifu.CaifuProDetailActivity;
import com.fenvivex.caifu.HRView.caifu.CaifuProjectBuyActivity;
import com.fenvivex.caifu.HRView.caifu.CaifuZRBuyActivity;
import com.fenvivex.caifu.HRView.caifu.CaifuZRDetailActivity;
import com.fenvivex.caifu.base.NewAppStart;
import com.fenvivex.caifu.base.NoNetWorkActivity;
import com.fenvivex.caifu.base.NoNetWorkJieJueActivity;
import com.fenvivex.caifu.base.PushActivity;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.HuRongJavaScriptInterface;
import com.fenvivex.caifu.utils.ToolUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Collections;

/** Web screens, the "hurong" JS bridge, the push entry, the no-network screen, adverts and dictionary. */
public class WebTest extends AppTestSupport {

    /**
     * Builds the exact string handed to the app, so loaded-URL and extra comparisons match it
     * character for character; "/h5/x" becomes server.url() followed by "/h5/x".
     */
    private String url(String path) {
        return server.url() + path;
    }

    /**
     * Casts the view to WebView and returns its Robolectric shadow, which records the last loaded
     * URL, the WebViewClient, registered JavaScript interfaces and goBack calls.
     */
    private static ShadowWebView web(Activity a, int id) {
        return shadowOf((WebView) a.findViewById(id));
    }

    /** The bridge the screen's web view hands its page as "hurong". */
    private static HuRongJavaScriptInterface bridge(Activity a, int id) {
        // The shadow keeps what the screen registered under the name "hurong". The cast assumes it
        // is a HuRongJavaScriptInterface, so a different object would fail with
        // ClassCastException.
        return (HuRongJavaScriptInterface) web(a, id).getJavascriptInterface("hurong");
    }

    /**
     * webview_wv is the web view id that WebViewActivity, WebViewRigActivity and XWCGWebAcitvity
     * all use in these tests.
     */
    private static HuRongJavaScriptInterface bridge(Activity a) {
        return bridge(a, R.id.webview_wv);
    }

    /** A web page of the app (as ToolUtils.loadWeb opens it). */
    private WebViewActivity page(String path) {
        return start(WebViewActivity.class, new Intent(app, WebViewActivity.class).putExtra("DETAILURL", url(path)));
    }

    private static void head(Activity a, int head, int part) {
        // Looks the part up inside the given header include, so one id such as head_view_left_rl
        // resolves in whichever header the screen has.
        a.findViewById(head).findViewById(part).performClick();
    }

    private static String headTitle(Activity a) {
        return text(a, R.id.head_view_mid_tv);
    }

    private void nothingOpens() {
        // Settles first so posted work has a chance to start a screen. The null check holds only
        // if every earlier start has already been taken by opened() or next().
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void later(int ms) {
        // Advances the main looper's clock by ms, so delayed posts that fall due within that span
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private CaiFuMainActivity launch() {
        // Both config values are written before the launcher starts, so that its run leads to
        // CaiFuMainActivity, which next() then expects.
        ToolUtils.WriteConfigData(app, Constants.IS_FIRST_START, false);
        ToolUtils.WriteConfigData(app, Constants.TIP_VERSION, "1");
        start(NewAppStart.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        return next(CaiFuMainActivity.class);
    }

    /** Checks the next started screen and its extras (key, value pairs; "DETAIL" compares the bean's borrowId). */
    private Intent opened(Class<?> type, Object... extras) {
        // Extras come in key/value pairs. An odd count makes extras[k + 1] throw
        // ArrayIndexOutOfBoundsException.
        Intent i = nextIntent();
        assertEquals(type.getName(), i.getComponent().getClassName());
        for (int k = 0; k < extras.length; k += 2) {
            // With no extras bundle at all, every value reads as null. An expected null therefore
            // passes, as with the "type" row for order 107.
            Object v = i.getExtras() == null ? null : i.getExtras().get((String) extras[k]);
            if (extras[k].equals("DETAIL")) {
                try {
                    // "DETAIL" holds a bean, so its getBorrowId result is turned into a String and
                    // compared, e.g. "101". A missing DETAIL extra throws NullPointerException
                    // here rather than failing the assertion.
                    v = String.valueOf(v.getClass().getMethod("getBorrowId").invoke(v));
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
            // Boxed values must match in type as well as value. Integer 6 equals an Integer extra
            // but not a Long or String "6". The message names the screen and key, e.g.
            // "DingqiActivity type".
            assertEquals(type.getSimpleName() + " " + extras[k], extras[k + 1], v);
        }
        return i;
    }

    @Test
    public void discoverLinkOpensPageThatReloadsAfterLogin() {
        CaiFuMainActivity main = launch();
        main.findViewById(R.id.tbv_activity_main_discover).performClick();
        settle();
        WebView discover = main.findViewById(R.id.discover_wv);
        // Order 52 while logged out sends the user to login with an empty FROMNAME.
        bridge(main, R.id.discover_wv).onAndroid(52);
        assertEquals("", opened(FLoginActivity.class).getStringExtra("FROMNAME"));
        // A host other than the test server is handed to an outside ACTION_VIEW intent instead of
        // being loaded in the app.
        shadowOf(discover).getWebViewClient().shouldOverrideUrlLoading(discover, "https://example.com/news/1");
        Intent browser = nextIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/news/1", browser.getDataString());
        String link = url("/h5/activity/1");
        // A link on the app's own server opens a new WebViewActivity carrying the link as
        // DETAILURL.
        shadowOf(discover).getWebViewClient().shouldOverrideUrlLoading(discover, link);
        Intent intent = opened(WebViewActivity.class, "DETAILURL", link);
        // Built with a controller rather than start() so the test can pause, stop and restart it
        // like a page left in the back stack.
        ActivityController<WebViewActivity> a = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity pageA = a.get();
        assertEquals(link, web(pageA, R.id.webview_wv).getLastLoadedUrl());

        // The page opens another page, which the user closes; then the first page asks for login.
        bridge(pageA).onAndroid(104, url("/h5/activity/2"));
        // The first page goes to the background before the second page is set up, as it would when
        // one page covers another.
        a.pause().stop();
        ActivityController<WebViewActivity> b = Robolectric.buildActivity(WebViewActivity.class, nextIntent()).setup();
        head(b.get(), R.id.webview_head, R.id.head_view_left_rl);
        assertTrue(b.get().isFinishing());
        b.pause().stop().destroy();
        // The user is back on the first page after the second one finished from its left header
        // button.
        a.restart().resume();
        WebView wv = pageA.findViewById(R.id.webview_wv);
        // The page navigates within itself. The assertion after login still expects the DETAILURL
        // link, so the reload uses the screen's extra and not this later URL.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, url("/h5/activity/1/rules"));
        bridge(pageA).onAndroid(52);
        FLoginActivity login = start(FLoginActivity.class,
                opened(FLoginActivity.class, "FROMNAME", WebViewActivity.class.getName(), "DETAILURL", link));
        // Counts earlier password checks so the wait below only passes on a new request.
        int before = Collections.frequency(server.requests, "Users/CheckUserHavePwd");
        login.findViewById(R.id.login_userid_edit).requestFocus();
        ((EditText) login.findViewById(R.id.login_userid_edit)).setText("13800000001");
        // Moving focus to the password field, with the phone already typed, is what triggers the
        // CheckUserHavePwd request to the server.
        login.findViewById(R.id.login_passwd_edit).requestFocus();
        waitFor("the password check", () -> Collections.frequency(server.requests, "Users/CheckUserHavePwd") > before);
        ((EditText) login.findViewById(R.id.login_passwd_edit)).setText("abc12345");
        // Lets delayed posts due within 1.1 seconds run before the login button is pressed.
        later(1100);
        login.findViewById(R.id.login_commit_btn).performClick();
        waitFor("login done", login::isFinishing);
        settle();
        assertEquals(link, shadowOf(wv).getLastLoadedUrl());
        String sid = (String) server.db.find("users", "phone", "13800000001").get("secretId");
        // The session cookie for the page's URL must carry the secretId that the server stored for
        // this phone.
        assertTrue(CookieManager.getInstance().getCookie(link).contains("secretId=" + sid));
    }

    @Test
    public void pageSetsHeadButtons() {
        WebViewActivity page = page("/h5/activity/1");
        HuRongJavaScriptInterface js = bridge(page);
        // Argument "1" makes the right header show the text "活动规则", linked to the rules page.
        js.onAndroidShowHeadRig("1", "活动规则", url("/h5/rules"), "0", "");
        assertEquals("活动规则", text(page, R.id.head_view_right_tv));
        head(page, R.id.webview_head, R.id.head_view_right_rl);
        opened(WebViewActivity.class, "DETAILURL", url("/h5/rules"));
        // Following the header link opens another page and leaves this one running.
        assertFalse(page.isFinishing());

        // A share set-up replaces the header text with an icon; its shareTitle later shows in the
        // popup.
        js.onAndroidShareRig("{\"sharecontents\":{\"Title\":\"新手福利\"},\"sharparams\":[\"WeChatFriends\"],"
                + "\"shareTitle\":\"分享给好友\"}", url("/h5/activity/1"), "1");
        assertEquals(View.VISIBLE, page.findViewById(R.id.head_view_right_iv).getVisibility());
        head(page, R.id.webview_head, R.id.head_view_right_rl);
        assertTrue(texts(shadowOf(app).getLatestPopupWindow().getContentView()).contains("分享给好友"));

        js.onAndroidHideLeftimg();
        assertEquals(View.GONE, page.findViewById(R.id.head_view_left_iv).getVisibility());
        // Two images pair with two links, one per pager page.
        js.onAndroidFiveSafe(new String[]{url("/img/s1.png"), url("/img/s2.png")},
                new String[]{url("/h5/safe/1"), url("/h5/safe/2")});
        ViewPager pager = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.five_safe_vp);
        settle();
        pager.getChildAt(0).findViewById(R.id.f_five_safe_tv).performClick();
        // Only the prefix is checked, so either link of the pair passes.
        assertTrue(opened(WebViewActivity.class).getStringExtra("DETAILURL").startsWith(url("/h5/safe/")));

        // Position "Home" with empty extra arguments makes the page load an advert dialog, which
        // appears asynchronously.
        js.onAndroidShowFullAd("Home", "", "");
        waitFor("the page's advert", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.fullad_iv) != null);

        // While the web view can go back, the left button calls goBack once and keeps the screen.
        // Once it can't, the same button finishes the screen.
        web(page, R.id.webview_wv).setCanGoBack(true);
        head(page, R.id.webview_head, R.id.head_view_left_rl);
        assertEquals(1, web(page, R.id.webview_wv).getGoBackInvocations());
        assertFalse(page.isFinishing());
        web(page, R.id.webview_wv).setCanGoBack(false);
        head(page, R.id.webview_head, R.id.head_view_left_rl);
        assertTrue(page.isFinishing());
    }

    @Test
    public void resultPageAfterBuyKeepsItsTitle() {
        login("13800000001");
        // Order 66 with borrow id "101" opens the buy screen for that project.
        bridge(page("/h5/invest/borrow/101")).onAndroid(66, "101");
        ProjectBuyActivity buy = next(ProjectBuyActivity.class);
        // The commit below is only meaningful once the account balance has arrived from the
        // server.
        waitFor("balance", () -> text(buy, R.id.touzidetails_canuse).equals("100000.00"));
        settle();
        ((EditText) buy.findViewById(R.id.plan_buy_money)).setText("1000");
        ((CheckBox) buy.findViewById(R.id.plan_buy_tongyi_cb)).setChecked(true);
        buy.findViewById(R.id.plan_buy_commit_btn).performClick();
        WebViewRigActivity result = next(WebViewRigActivity.class);
        String loaded = web(result, R.id.webview_wv).getLastLoadedUrl();
        // The result page loads a server URL carrying a bid parameter. The URL is passed as the
        // assertion message to show what actually loaded.
        assertTrue(loaded, loaded.startsWith(server.url()) && loaded.contains("bid="));
        // The title and "完成" button are only checked after the page-finished callbacks have run.
        web(result, R.id.webview_wv).performSuccessfulPageLoadClientCallbacks();
        assertEquals("项目投资", headTitle(result));
        assertEquals("完成", text(result, R.id.head_view_right_tv));
        head(result, R.id.webview_head, R.id.head_view_right_rl);
        assertTrue(result.isFinishing());
    }

    @Test
    public void bankPageLoadsItsFormAndClosesOnOrder120() {
        String form = "<form id=\"xwcg\" action=\"" + url("/xwcg/active") + "\" method=\"post\"></form>";
        bridge(page("/h5/mycenter")).onAndroid(103, form);
        XWCGWebAcitvity bank = next(XWCGWebAcitvity.class);
        // The form markup is loaded unchanged through loadDataWithBaseURL instead of by URL.
        assertEquals(form, web(bank, R.id.webview_wv).getLastLoadDataWithBaseURL().data);
        assertEquals("银行存管", headTitle(bank));
        // Order 120 closes the bank screen.
        bridge(bank).onAndroid(120);
        assertTrue(bank.isFinishing());
    }

    @Test
    public void ordersOpenTheirScreensWithExtras() {
        login("13800000001");
        WebViewActivity page = page("/h5/mycenter");
        // Each row is {order, expected screen, then key/value extras}. Orders 57 and 58 lead to
        // the same PAGECODE 3, and 70 and 700 both give type "1", while 107 gives no type at all.
        Object[][] orders = {
                {53, RegActivity.class}, {55, WangDaiActivity.class}, {56, CaiFuMainActivity.class, "PAGECODE", 6},
                {57, CaiFuMainActivity.class, "PAGECODE", 3}, {58, CaiFuMainActivity.class, "PAGECODE", 3},
                {73, CaiFuMainActivity.class, "PAGECODE", 2}, {61, MyMsgCenterActivity.class},
                {67, SxmIndexActivity.class}, {68, SxmBuyActivity.class, "TYPE", 2}, {69, SxmChangeActivity.class},
                {70, DingqiActivity.class, "type", "1"}, {700, DingqiActivity.class, "type", "1"},
                {107, DingqiActivity.class, "type", null}, {75, UpdateNickNameActivity.class, "nickname", ""},
                {76, MyBankListActivity.class}, {78, CaiFuChongZhiActivity.class, "NEEDCHONGZHI", "", "FORMNAME", ""},
                {79, CZTXJiLuActivity.class, "pagetype", 1}, {80, TiXianActivity.class, "TIXIANMONEY", ""},
                {81, CZTXJiLuActivity.class, "pagetype", 2}, {82, FSetActivity.class}, {83, PwdManagerActivity.class},
                {84, AboutUsActivity.class}, {85, ForgetPwdActivity.class}, {88, MyJiangLiActivity.class, "TYPE", 0},
                {89, MyJiangLiActivity.class, "TYPE", 1}, {90, MyJiangLiActivity.class, "TYPE", 2},
                {91, MyJiangLiActivity.class, "TYPE", 3}, {94, MyBillListActivity.class},
                {97, ProjectRecordActivity.class}, {99, SxmRecordActivity.class}, {100, SxmJiaoYiJiLuActivity.class},
                {101, SxmPiPeiActivity.class}, {102, SxmShouYiMingxiActivity.class}, {105, EverDayPicActivity.class},
                {109, CaifuProjectRecordActivity.class}};
        for (Object[] o : orders) {
            bridge(page).onAndroid((Integer) o[0]);
            // Copies the extras that begin after the order and the class.
            Object[] extras = java.util.Arrays.copyOfRange(o, 2, o.length);
            Intent i = opened((Class<?>) o[1], extras);
            // Orders 79 and 81 open the same screen and differ only by pagetype 1 or 2. Starting
            // it proves each pagetype sets its own title.
            if (o[0].equals(79) || o[0].equals(81)) {
                assertEquals(o[0].equals(79) ? "充值记录" : "提现记录", headTitle(start(CZTXJiLuActivity.class, i)));
            }
        }
        assertFalse(page.isFinishing());
        // Order 74 is checked last because, unlike the others, it finishes the page after opening
        // AccountInfoActivty.
        bridge(page).onAndroid(74);
        opened(AccountInfoActivty.class);
        assertTrue(page.isFinishing());
        // A fresh page is needed since the previous one has finished.
        WebViewActivity other = page("/h5/mycenter");
        bridge(other).onAndroid(120);
        assertTrue(other.isFinishing());
    }

    @Test
    public void ordersWithParamPassItOn() {
        login("13800000001");
        HuRongJavaScriptInterface js = bridge(page("/h5/invest"));
        // Each row is {order, string parameter, expected screen, then key/value extras}. Buy
        // orders pass the parameter as ID along with TYPE 2, and transfer buy orders also pass it
        // as DETAIL.
        Object[][] orders = {
                {63, "101", CaifuProDetailActivity.class, "DETAIL", "101"},
                {65, "101", ProDetailActivity.class, "DETAIL", "101"},
                {64, "101", CaifuProjectBuyActivity.class, "TYPE", 2, "ID", "101"},
                {66, "101", ProjectBuyActivity.class, "TYPE", 2, "ID", "101"},
                {71, "301", ZRDetailActivity.class, "DETAIL", "301"},
                {710, "301", CaifuZRDetailActivity.class, "DETAIL", "301"},
                {72, "301", ZRBuyActivity.class, "DETAIL", "301", "TYPE", 2, "ID", "301"},
                {720, "301", CaifuZRBuyActivity.class, "DETAIL", "301", "TYPE", 2, "ID", "301"},
                {77, "13800000001", CheckOldPhoneActivity.class, "PHONE", "13800000001"},
                {86, "5", UnBindBankApplyActivity.class, "BANKID", "5"},
                {87, "5", UnBindBankApplyStateActivity.class, "BANKID", "5"},
                {103, "<form/>", XWCGWebAcitvity.class, "FORMDATA", "<form/>"},
                {104, url("/h5/a"), WebViewActivity.class, "DETAILURL", url("/h5/a"), "LAIYUANTYPE", ""},
                {75, "小王", UpdateNickNameActivity.class, "nickname", "小王"},
                {78, "500", CaiFuChongZhiActivity.class, "NEEDCHONGZHI", "500"},
                {80, "500", TiXianActivity.class, "TIXIANMONEY", "500"}};
        for (Object[] o : orders) {
            js.onAndroid((Integer) o[0], (String) o[1]);
            opened((Class<?>) o[2], java.util.Arrays.copyOfRange(o, 3, o.length));
        }
        // The tz_code is dispatched like an order, and param may be an object (an h5url for 104)
        // or a plain string.
        js.onAndroidOpenDetail("{\"tz_code\":\"104\",\"param\":{\"h5url\":\"" + url("/h5/b") + "\"}}");
        opened(WebViewActivity.class, "DETAILURL", url("/h5/b"));
        js.onAndroidOpenDetail("{\"tz_code\":\"63\",\"param\":\"102\"}");
        opened(CaifuProDetailActivity.class, "DETAIL", "102");
        js.onAndroidOpenDetail("{\"tz_code\":\"57\",\"param\":\"\"}");
        opened(CaiFuMainActivity.class, "PAGECODE", 3);
        // With an empty tz_code, a URL param is opened as a web page.
        js.onAndroidOpenDetail("{\"tz_code\":\"\",\"param\":\"" + url("/h5/c") + "\"}");
        opened(WebViewActivity.class, "DETAILURL", url("/h5/c"));
        // The amount "300" is expected both as rechargeAmount and as SUCCESS_PRODUCTTYPE.
        js.onAndroidOpenChongZhi("order-9", "300");
        opened(CaiFuChongZhiActivity.class, "CHONGZHITYPE", "MYCENTER", "rechargeAmount", "300",
                "orderKey", "order-9", "SUCCESS_PRODUCTTYPE", "300");
    }

    @Test
    public void cunguanOrderAsksForLoginFirst() {
        HuRongJavaScriptInterface js = bridge(page("/h5/cunguan"));
        // Logged out, order 54 goes to login and names OpenCunguanActivity as the screen to return
        // to.
        js.onAndroid(54);
        opened(FLoginActivity.class, "FROMNAME", OpenCunguanActivity.class.getName());
        login("13800000001");
        js.onAndroid(54);
        opened(OpenCunguanActivity.class);
        // Emptying the secretId on the server alone makes the order ask for login again. The app's
        // result therefore depends on server state, not only on the local login.
        server.db.find("users", "phone", "13800000001").put("secretId", "");
        js.onAndroid(54);
        opened(FLoginActivity.class, "FROMNAME", OpenCunguanActivity.class.getName());
    }

    @Test
    public void pushRunsItsOrderAndCloses() {
        // A push carries the order in "code" and its parameter in "params", and the push screen
        // finishes after dispatching.
        PushActivity push = start(PushActivity.class,
                new Intent(app, PushActivity.class).putExtra("code", "63").putExtra("params", "101"));
        opened(CaifuProDetailActivity.class, "DETAIL", "101");
        assertTrue(push.isFinishing());
        // Without "params", an order that needs none still runs.
        push = start(PushActivity.class, new Intent(app, PushActivity.class).putExtra("code", "57"));
        opened(CaiFuMainActivity.class, "PAGECODE", 3);
        assertTrue(push.isFinishing());
    }

    @Test
    public void mistakenOrdersAndEmptyLinksOpenNothing() {
        WebViewActivity page = page("/h5/x");
        // Unknown order 999 is ignored with and without a parameter, and an empty tz_code with an
        // empty param is ignored too.
        bridge(page).onAndroid(999);
        bridge(page).onAndroid(999, "1");
        bridge(page).onAndroidOpenDetail("{\"tz_code\":\"\",\"param\":\"\"}");
        nothingOpens();
        assertFalse(page.isFinishing());
        // Even an unknown push code closes the push screen.
        PushActivity push = start(PushActivity.class, new Intent(app, PushActivity.class).putExtra("code", "999"));
        assertTrue(push.isFinishing());
        nothingOpens();
    }

    @Test
    public void noNetworkScreenClosesWhenNetworkReturns() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        WebViewActivity page = page("/h5/x");
        shadowOf(cm).setActiveNetworkInfo(null);
        // While offline, the new page still starts, and that page then opens the no-network
        // screen.
        bridge(page).onAndroid(104, url("/h5/y"));
        next(WebViewActivity.class);
        NoNetWorkActivity noNet = next(NoNetWorkActivity.class);
        assertTrue(texts(noNet.getWindow().getDecorView()).contains("当前网络不可用，请检查您的网络设置"));
        noNet.findViewById(R.id.nonet_jiejue_btn).performClick();
        NoNetWorkJieJueActivity help = next(NoNetWorkJieJueActivity.class);
        head(help, R.id.nonet_jiejue_head, R.id.head_view_left_rl);
        assertTrue(help.isFinishing());
        // A connectivity broadcast while still offline must leave the screen open.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertFalse(noNet.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertTrue(noNet.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(null);
        bridge(page).onAndroid(104, url("/h5/z"));
        next(WebViewActivity.class);
        // Checks the resume path: the network returns while the screen is paused and no broadcast
        // is sent, yet resuming finishes it.
        ActivityController<NoNetWorkActivity> again = Robolectric.buildActivity(NoNetWorkActivity.class, nextIntent()).setup();
        again.pause();
        shadowOf(cm).setActiveNetworkInfo(online);
        again.resume();
        assertTrue(again.get().isFinishing());
    }

    @Test
    public void fullScreenAdvertEndsInExactlyOneCallback() {
        WebViewActivity page = page("/h5/x");
        // calls[0] counts closeClick and calls[1] counts noAdMsg. Each advert request is expected
        // to end in exactly one of them.
        int[] calls = new int[2];
        ToolUtils.onFullScColseListener listener = new ToolUtils.onFullScColseListener() {
            @Override
            public void closeClick() {
                calls[0]++;
            }

            @Override
            public void noAdMsg() {
                calls[1]++;
            }
        };
        ToolUtils.GetFullScreenAdvertContent(page, "Home", "", "", listener);
        waitFor("the advert", () -> ShadowDialog.getLatestDialog() != null);
        Dialog ad = ShadowDialog.getLatestDialog();
        // Tapping the image dismisses the dialog, opens the advert's page and counts as a close.
        ad.findViewById(R.id.fullad_iv).performClick();
        assertFalse(ad.isShowing());
        opened(WebViewActivity.class, "DETAILURL", url("/h5/activity/newuser"));
        assertEquals("[1, 0]", java.util.Arrays.toString(calls));

        ToolUtils.GetFullScreenAdvertContent(page, "fullscreenv40_fristopenapp", "", "", listener);
        waitFor("the second advert", () -> ShadowDialog.getLatestDialog() != ad);
        // The close button counts as a close and opens nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.fullad_close).performClick();
        settle();
        assertEquals("[2, 0]", java.util.Arrays.toString(calls));
        nothingOpens();

        // A second "Home" request shows no advert and ends in noAdMsg.
        ToolUtils.GetFullScreenAdvertContent(page, "Home", "", "", listener);
        waitFor("no advert the second time", () -> calls[1] == 1);
        // With the server down, the failed request also ends in noAdMsg, giving [2, 2] overall.
        server.stop();
        ToolUtils.GetFullScreenAdvertContent(page, "Found", "", "", listener);
        waitFor("no advert when the server is down", () -> calls[1] == 2);
        settle();
        assertEquals("[2, 2]", java.util.Arrays.toString(calls));
    }

    @Test
    public void kefuAndDictionaryPagesOpenFromTheirButtons() {
        login("13800000001");
        HuRongJavaScriptInterface js = bridge(page("/h5/x"));
        js.onAndroid(64, "101");
        CaifuProjectBuyActivity buy = next(CaifuProjectBuyActivity.class);
        // The buy screen's right header button opens the customer-service page.
        head(buy, R.id.property_buy_head, R.id.head_view_right_rl);
        opened(WebViewActivity.class, "DETAILURL", url("/h5/kefu"));
        js.onAndroid(109);
        CaifuProjectRecordActivity records = next(CaifuProjectRecordActivity.class);
        // The record screen's right header button opens the calendar page.
        head(records, R.id.pro_touzi_jilu_head, R.id.head_view_right_rl);
        opened(WebViewActivity.class, "DETAILURL", url("/h5/calendar/dq"));

        // Once the kefu_center row is removed from the server's dictionary table, the same button
        // opens nothing, so the link comes from that row.
        server.db.table("dictionary").removeIf(row -> "kefu_center".equals(row.get("code")));
        head(buy, R.id.property_buy_head, R.id.head_view_right_rl);
        nothingOpens();
        assertFalse(buy.isFinishing());
    }
}
