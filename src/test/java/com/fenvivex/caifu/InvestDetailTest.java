/*
 * Drives the product, transfer and plan detail screens against the test server. Each test opens a
 * detail screen, either through a JS order sent to the web page's bridge or with a plan row in its
 * intent. It waits until the WebView has loaded the detail page, then checks which server paths
 * were called and what the buy button, links, share sheet or five-safe dialog start. Intents are
 * read one by one with nextIntent in the order the app started them, and calls counts entries in
 * the server's request log. PlanDetailActivity keeps a static instance, so the tests that open it
 * finish it and clear that field in a finally block.
 */
package com.fenvivex.caifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.fenvivex.caifu.HRView.Main.WebViewActivity;
import com.fenvivex.caifu.HRView.MyCenter.FLoginActivity;
import com.fenvivex.caifu.HRView.TouZi.PlanBuyActivity;
import com.fenvivex.caifu.HRView.TouZi.PlanDetailActivity;
import com.fenvivex.caifu.HRView.TouZi.ProDetailActivity;
import com.fenvivex.caifu.HRView.TouZi.ProjectBuyActivity;
import com.fenvivex.caifu.HRView.TouZi.ZRBuyActivity;
import com.fenvivex.caifu.HRView.TouZi.ZRDetailActivity;
import com.fenvivex.caifu.HRView.caifu.CaifuProDetailActivity;
import com.fenvivex.caifu.HRView.caifu.CaifuProjectBuyActivity;
import com.fenvivex.caifu.HRView.caifu.CaifuZRBuyActivity;
import com.fenvivex.caifu.HRView.caifu.CaifuZRDetailActivity;
import com.fenvivex.caifu.bean.FPlanInfo;
import com.fenvivex.caifu.bean.PlanDetailInfo;
import com.fenvivex.caifu.bean.ProjectDetailInfo;
import com.fenvivex.caifu.bean.ZRDetailInfo;
import com.fenvivex.caifu.utils.HuRongJavaScriptInterface;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The product, transfer and plan detail screens: detail, buy button, share sheet, five-safe dialog. */
public class InvestDetailTest extends AppTestSupport {

    /** Opens a detail screen by the JS order a product web page sends. */
    private <T extends Activity> T jsOrder(int order, String param, Class<T> screen) {
        // A real WebViewActivity is started first, showing the product page under the same param,
        // so the bridge below has an activity to work from.
        Activity web = start(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra("DETAILURL", server.url() + "/h5/invest/borrow/" + param));
        // The order number picks the screen and param carries the product id: the tests pair 65
        // with ProDetailActivity, 63 with CaifuProDetailActivity, 71 with ZRDetailActivity and 710
        // with CaifuZRDetailActivity.
        new HuRongJavaScriptInterface(web).onAndroid(order, param);
        // Returns the screen of the given type that the order made the app start.
        return next(screen);
    }

    private int calls(String path) {
        // The request log keeps one entry per call, so repeats count: the plan detail path reaches
        // 2 once it has been loaded before and after login.
        return Collections.frequency(server.requests, path);
    }

    private static WebView page(Activity detail) {
        return detail.findViewById(R.id.property_detail_wv);
    }

    /** Waits for the detail page to load in the WebView, then lets it finish as a browser would: the loading ends. */
    private void waitForPage(Activity detail, String path) {
        WebView web = page(detail);
        // Compares the full URL the shadow WebView last recorded, so the server URL and path must
        // both match before the wait ends.
        waitFor("the detail page", () -> (server.url() + path).equals(shadowOf(web).getLastLoadedUrl()));
        // The shadow WebView loads nothing, so the chrome client is told by hand that progress
        // reached 100, as a browser would when the page is done.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // Assumes the screen has shown a dialog by now: the wait reads the latest dialog and
        // expects it to close after the progress call.
        waitFor("the loading to end", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static View buyButton(Activity detail) {
        return detail.findViewById(R.id.property_detail_buy_btn);
    }

    /** Logs in on the login screen as a user would. */
    private void loginOn(FLoginActivity login) {
        ((EditText) login.findViewById(R.id.login_userid_edit)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_passwd_edit)).setText("abc12345");
        // The tests read the next started intent after this click to see where login led.
        login.findViewById(R.id.login_commit_btn).performClick();
    }

    @Test
    public void p2pProductDetailLoadsFromTradeAndBuysLoggedIn() {
        // Logged in before the detail opens, so the buy click goes straight to the buy screen
        // instead of to login as in the Tmall test.
        login("13800000001");
        ProDetailActivity detail = jsOrder(65, "101", ProDetailActivity.class);
        waitForPage(detail, "/h5/invest/borrow/101");
        // A P2P product is fetched from Trade only: exactly one detail call and none on the Tmall
        // path.
        assertEquals(1, calls("Trade/GetBorrowDetail"));
        assertEquals(0, calls("TmallTrade/GetBorrowDetail"));
        assertEquals("立即投资", text(detail, R.id.property_detail_buy_btn));
        assertTrue(buyButton(detail).isEnabled());

        buyButton(detail).performClick();
        // The click only records the intent; the buy screen is then started by hand with that same
        // intent.
        Intent buy = nextIntent();
        assertEquals(ProjectBuyActivity.class.getName(), buy.getComponent().getClassName());
        // The detail travels as a serializable extra, so its id matches the param 101 of the JS
        // order.
        assertEquals(101, ((ProjectDetailInfo) buy.getSerializableExtra("DETAIL")).getID());
        assertEquals(1, buy.getIntExtra("TYPE", 0));
        ProjectBuyActivity screen = start(ProjectBuyActivity.class, buy);
        // The buy terms shown come from the server for product 101: a minimum of 100 and steps of
        // 100.
        waitFor("the buy terms", () -> text(screen, R.id.plan_buy_des).equals("100元起投100元递增"));
    }

    @Test
    public void soldOutProductDisablesBuy() {
        // No login here: product 107 is sold out on the test server, so the button shows the
        // sold-out label and stays disabled.
        ProDetailActivity detail = jsOrder(65, "107", ProDetailActivity.class);
        waitForPage(detail, "/h5/invest/borrow/107");
        assertEquals("已售罄", text(detail, R.id.property_detail_buy_btn));
        assertFalse(buyButton(detail).isEnabled());
    }

    @Test
    public void tmallProductBuyLoggedOutGoesThroughLoginToBuy() {
        // Order 63 opens the Tmall detail, which fetches from the TmallTrade path instead of
        // Trade.
        CaifuProDetailActivity detail = jsOrder(63, "201", CaifuProDetailActivity.class);
        waitForPage(detail, "/h5/invest/borrow/201");
        assertEquals(1, calls("TmallTrade/GetBorrowDetail"));
        buyButton(detail).performClick();
        // Logged out, the buy click opens login, and FROMNAME names the buy screen that login is
        // to go on to.
        FLoginActivity login = next(FLoginActivity.class);
        assertEquals(CaifuProjectBuyActivity.class.getName(), login.getIntent().getStringExtra("FROMNAME"));
        loginOn(login);
        // After login the app starts the Tmall buy screen itself, with product 201 in DETAIL.
        Intent buy = nextIntent();
        assertEquals(CaifuProjectBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(201, ((ProjectDetailInfo) buy.getSerializableExtra("DETAIL")).getID());
        CaifuProjectBuyActivity screen = start(CaifuProjectBuyActivity.class, buy);
        waitFor("the buy terms", () -> text(screen, R.id.plan_buy_des).equals("1000元起投1000元递增"));
    }

    @Test
    public void transferDetailsLoadAndBuy() {
        login("13800000001");
        ZRDetailActivity p2p = jsOrder(71, "301", ZRDetailActivity.class);
        waitForPage(p2p, "/h5/invest/transfer/301");
        assertEquals(1, calls("Transfer/GetBuyPayDetail"));
        assertEquals("立即购买", text(p2p, R.id.property_detail_buy_btn));
        buyButton(p2p).performClick();
        Intent buy = nextIntent();
        assertEquals(ZRBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(301, ((ZRDetailInfo) buy.getSerializableExtra("DETAIL")).getBorrowId());

        // The login above still holds for the Tmall transfer, opened by order 710, whose detail
        // comes from TmallTransfer.
        CaifuZRDetailActivity tmall = jsOrder(710, "311", CaifuZRDetailActivity.class);
        waitForPage(tmall, "/h5/invest/transfer/311");
        assertEquals(1, calls("TmallTransfer/GetBuyPayDetail"));
        buyButton(tmall).performClick();
        Intent tmallBuy = nextIntent();
        assertEquals(CaifuZRBuyActivity.class.getName(), tmallBuy.getComponent().getClassName());
        assertEquals(311, ((ZRDetailInfo) tmallBuy.getSerializableExtra("DETAIL")).getBorrowId());
        // The Tmall transfer's buy intent also carries TYPE 1.
        assertEquals(1, tmallBuy.getIntExtra("TYPE", 0));
    }

    @Test
    public void planDetailReloadsAfterLoginAndGoesOnToBuy() {
        // nothing in the app starts the plan detail: a plan list row (FPlanInfo) is what it takes
        FPlanInfo plan = new Gson().fromJson("{\"id\":401}", FPlanInfo.class);
        // The plan detail takes its row from DETAIL; only the id 401 is set, and the page path is
        // built from it.
        PlanDetailActivity detail = start(PlanDetailActivity.class,
                new Intent(app, PlanDetailActivity.class).putExtra("DETAIL", plan));
        // The try/finally clears the static instance even when an assertion fails.
        try {
            waitForPage(detail, "/h5/invest/borrow/401");
            // the progress reaches 100 again: the share hint still goes after its ticks, and they stop
            shadowOf(page(detail)).getWebChromeClient().onProgressChanged(page(detail), 100);
            // Ten seconds of main-looper time lets the hint's ticks run out: the share overlay is
            // gone and no message 0 stays queued on the screen's handler.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals(View.GONE, detail.findViewById(R.id.share_zhezhao).getVisibility());
            assertFalse(detail.handler.hasMessages(0));
            buyButton(detail).performClick();
            FLoginActivity login = next(FLoginActivity.class);
            assertEquals(PlanBuyActivity.class.getName(), login.getIntent().getStringExtra("FROMNAME"));
            loginOn(login);
            Intent buy = nextIntent();
            assertEquals(PlanBuyActivity.class.getName(), buy.getComponent().getClassName());
            assertEquals(401, ((PlanDetailInfo) buy.getSerializableExtra("DETAIL")).getId());
            // Two calls to the plan detail path, the first load and the reload after login; it is
            // waited for because the reload is not done when the buy intent is read.
            waitFor("the reload", () -> calls("AssetProduct/GetNewProductDetailView") == 2);
        } finally {
            // the app never clears this static: later logins in this JVM would post to the finished screen
            detail.finish();
            PlanDetailActivity.instance = null;
        }
    }

    @Test
    public void outsideLinksOpenInTheBrowserOwnLinksInThePage() {
        FPlanInfo plan = new Gson().fromJson("{\"id\":401}", FPlanInfo.class);
        PlanDetailActivity planDetail = start(PlanDetailActivity.class,
                new Intent(app, PlanDetailActivity.class).putExtra("DETAIL", plan));
        try {
            // The plan detail is checked first and cleared in finally, since it leaves its static
            // instance behind; the three screens after it need no clean-up.
            followLinks(planDetail, "/h5/invest/borrow/401");
        } finally {
            planDetail.finish();
            PlanDetailActivity.instance = null;
        }
        followLinks(jsOrder(71, "301", ZRDetailActivity.class), "/h5/invest/transfer/301");
        followLinks(jsOrder(710, "311", CaifuZRDetailActivity.class), "/h5/invest/transfer/311");
        followLinks(jsOrder(63, "201", CaifuProDetailActivity.class), "/h5/invest/borrow/201");
    }

    /** A link to another site goes to the browser and the page stays; a link to the app's pages loads in the page. */
    private void followLinks(Activity detail, String path) {
        waitForPage(detail, path);
        WebView web = page(detail);
        String outside = "https://example.com/news/1";
        // Calls the client as the WebView would when the page follows a link; its return value is
        // not checked, only what happened next.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, outside);
        Intent browser = nextIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(outside, browser.getDataString());
        // The WebView still shows the detail page: the outside link went to an ACTION_VIEW intent
        // and was not loaded in the page.
        assertEquals(server.url() + path, shadowOf(web).getLastLoadedUrl());
        String own = server.url() + "/h5/invest/about";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own);
        // A link on the test server loads in the WebView itself.
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        // No activity was started for it; this needs the started-activity queue empty, so the
        // browser intent above had to be taken first.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shareSheetListsTheTargetsAndSharesBySms() {
        CaifuZRDetailActivity detail = jsOrder(710, "311", CaifuZRDetailActivity.class);
        waitForPage(detail, "/h5/invest/transfer/311");
        // The header's right button opens the share sheet as a popup window.
        detail.findViewById(R.id.head_view_right_rl).performClick();
        waitFor("the share sheet", () -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
        assertEquals("立即用以下方式分享", texts(sheet.getContentView()).get(0));
        GridView grid = sheet.getContentView().findViewById(R.id.views_share_grid);
        List<String> targets = new ArrayList<>();
        // Each cell is built from the grid's adapter, as the grid itself would, to read its label.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            targets.addAll(texts(grid.getAdapter().getView(i, null, grid)));
        }
        // Four targets in this order; positions 0 and 3 are tapped below.
        assertEquals(Arrays.asList("微信", "朋友圈", "QQ", "短信"), targets);

        grid.performItemClick(null, 0, 0);
        // Position 0 needs another app installed; with none on the device the sheet only shows a
        // toast.
        assertEquals("未安装该应用，无法分享", lastToast());
        detail.findViewById(R.id.head_view_right_rl).performClick();
        // Waits for a new popup, since the first sheet would otherwise still be the latest one.
        waitFor("the sheet again", () -> shadowOf(app).getLatestPopupWindow() != sheet);
        GridView again = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.views_share_grid);
        // Position 3 is SMS, which needs no installed app: it starts an ACTION_SENDTO intent.
        again.performItemClick(null, 3, 0);
        Intent sms = nextIntent();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        String body = sms.getStringExtra("sms_body");
        // The body starts with the product name, then its rate and minimum line, then the
        // transfer's page URL; startsWith leaves room for text after it.
        assertTrue(body, body.startsWith("稳盈宝202期\n年化收益7%，1000元起投\n" + server.url() + "/h5/invest/transfer/311"));
    }

    @Test
    public void fiveSafeDialogFromThePageShowsItsPagesAndOpensTheirLinks() {
        ZRDetailActivity detail = jsOrder(71, "302", ZRDetailActivity.class);
        waitForPage(detail, "/h5/invest/transfer/302");
        // The interface is taken from the WebView under the name the page calls it by, so this is
        // the object the page itself would use.
        HuRongJavaScriptInterface bridge = (HuRongJavaScriptInterface) shadowOf(page(detail)).getJavascriptInterface("hurong");
        // Two image URLs and two link URLs, paired by index.
        bridge.onAndroidFiveSafe(new String[]{server.url() + "/img/safe1.png", server.url() + "/img/safe2.png"},
                new String[]{server.url() + "/h5/safe/1", server.url() + "/h5/safe/2"});
        // The loading dialog may still be the latest dialog, so the wait also needs the pager to
        // be inside it.
        waitFor("the five-safe dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.five_safe_vp) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewPager pages = dialog.findViewById(R.id.five_safe_vp);
        // The pager adds its pages after layout, so the text view can only be found once a child
        // exists.
        waitFor("the first page", () -> pages.getChildCount() > 0);
        // findViewById on the pager finds the first matching text view, here the first page's, so
        // the link opened is the first one.
        pages.findViewById(R.id.f_five_safe_tv).performClick();
        Intent link = nextIntent();
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(server.url() + "/h5/safe/1", link.getStringExtra("DETAILURL"));
        // Closing the dialog starts nothing; it only hides it.
        dialog.findViewById(R.id.five_safe_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
