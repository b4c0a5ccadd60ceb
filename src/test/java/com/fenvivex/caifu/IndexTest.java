/*
 * Starts the app through its launcher into the main screen, with the stub server supplying every
 * section of the home tab. The tests check what each section draws and which screen each tap
 * opens, using opens() to insist that a tap starts exactly one activity. Further tests cover the
 * home-guide filtering of the grid, the fallback to the grid from config when the guide request
 * fails, the floating icon, the number of times one load refills the grid, and the discover tab's
 * web view with its JavaScript bridge and link routing.
 */
package com.fenvivex.caifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ListView;

import com.fenvivex.caifu.HRView.Index.MyMsgCenterActivity;
import com.fenvivex.caifu.HRView.Main.WebViewActivity;
import com.fenvivex.caifu.HRView.TouZi.DingqiActivity;
import com.fenvivex.caifu.HRView.TouZi.ProDetailActivity;
import com.fenvivex.caifu.HRView.TouZi.SxmIndexActivity;
import com.fenvivex.caifu.HRView.TouZi.WangDaiActivity;
import com.fenvivex.caifu.HRView.caifu.CaiFuMainActivity;
import com.fenvivex.caifu.HRView.caifu.CaifuProDetailActivity;
import com.fenvivex.caifu.base.NewAppStart;
import com.fenvivex.caifu.bean.FProListInfo;
import com.fenvivex.caifu.myview.Refresh.XScrollView;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.HuRongJavaScriptInterface;
import com.fenvivex.caifu.utils.ToolUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import stubserver.Req;

/** The home tab and the discover tab of the main screen. */
public class IndexTest extends AppTestSupport {

    private CaiFuMainActivity main() {
        // Skipping the first-start and version-tip paths lets the launcher hand over directly to
        // the main screen.
        ToolUtils.WriteConfigData(app, Constants.IS_FIRST_START, false);
        ToolUtils.WriteConfigData(app, Constants.TIP_VERSION, "1");
        start(NewAppStart.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        return next(CaiFuMainActivity.class);
    }

    /** Runs a tap and returns the one screen it opens (a second one fails). */
    private Intent opens(Runnable tap) {
        // Empties the queue of activities already started, so that only what the tap starts is
        // seen afterwards. The loop body is empty on purpose, since each condition check consumes
        // one entry.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        tap.run();
        // The first started intent is taken before settling. Settling then runs any queued work,
        // which might start a second screen; if it does, the assertion fails.
        Intent first = nextIntent();
        settle();
        assertNull("a second screen", shadowOf(app).getNextStartedActivity());
        return first;
    }

    private Intent tapOpens(View view) {
        return opens(view::performClick);
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static String borrowId(Intent intent) {
        // The DETAIL extra holds the product as a serialized FProListInfo; its borrow id
        // identifies which row was opened.
        return ((FProListInfo) intent.getSerializableExtra("DETAIL")).getBorrowId();
    }

    private static String hint(XScrollView xsc) {
        // The first text in the scroll view is the pull-to-refresh header's hint.
        return texts(xsc).get(0);
    }

    private static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        // A down event and an up event at the same point, 50 ms apart and sharing one down time,
        // form a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void homeTabShowsServerDataAndOpensEachTarget() {
        login("13800000001");
        CaiFuMainActivity main = main();
        XScrollView xsc = main.findViewById(R.id.index_xsc);
        xsc.autoRefresh();
        ListView wangdai = main.findViewById(R.id.index_wangdai_lv);
        ListView dingqi = main.findViewById(R.id.index_dingqi_lv);
        GridView grid = main.findViewById(R.id.mian_cneter_rv);
        // Child counts are the rows actually drawn: two in each product list and eight grid
        // entries. The 100元起 text also waits for the current-account section to arrive.
        waitFor("the home sections", () -> wangdai.getChildCount() == 2 && dingqi.getChildCount() == 2
                && grid.getChildCount() == 8 && texts(xsc).contains("100元起"));
        settle();
        assertTrue(texts(wangdai.getChildAt(0)).containsAll(Arrays.asList("9.6", "车辆抵押 足额担保", "3个月", "借款年化利率")));
        assertTrue(texts(wangdai.getChildAt(1)).containsAll(Arrays.asList("10.8", "1.2", "新手专享 限投一次")));
        assertTrue(texts(dingqi).contains("预期年化收益率"));
        assertTrue(texts(xsc).containsAll(Arrays.asList("消息中心", "资金存管", "七日年化利率")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.index_unread_msg_tips).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.index_xuanfu_iv).getVisibility());
        assertEquals("下拉刷新", hint(xsc));
        // The red-text pager holds three pages.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.index_redtxt_vp)).getAdapter().getCount());

        // Each list row opens its own detail screen, and the borrow id shows which product was
        // opened: row 0 of the wangdai list gives 101, and row 1 of the dingqi list gives 202.
        Intent p2p = tapOpens(wangdai.getChildAt(0));
        assertEquals(ProDetailActivity.class.getName(), screen(p2p));
        assertEquals("101", borrowId(p2p));
        Intent tmall = tapOpens(dingqi.getChildAt(1));
        assertEquals(CaifuProDetailActivity.class.getName(), screen(tmall));
        assertEquals("202", borrowId(tmall));
        assertEquals(WangDaiActivity.class.getName(), screen(tapOpens(main.findViewById(R.id.index_wangdai_ll_top))));
        assertEquals(DingqiActivity.class.getName(), screen(tapOpens(main.findViewById(R.id.index_dingqi_ll_top))));
        assertEquals(SxmIndexActivity.class.getName(), screen(tapOpens(main.findViewById(R.id.index_huoqi_ll))));
        assertEquals(MyMsgCenterActivity.class.getName(), screen(tapOpens(main.findViewById(R.id.index_msg_rl))));
        // Grid item 3 leads to the message centre, just as the message icon does.
        assertEquals(MyMsgCenterActivity.class.getName(), screen(opens(() -> grid.performItemClick(grid.getChildAt(3), 3, 3))));
        // The centre banner and the floating icon both open notice 2, while the more link opens
        // notice 1. Each passes the address in DETAILURL.
        Intent banner = tapOpens(main.findViewById(R.id.index_center_iv));
        assertEquals(server.url() + "/h5/index/notice/2", banner.getStringExtra("DETAILURL"));
        assertEquals(server.url() + "/h5/index/notice/1", tapOpens(main.findViewById(R.id.index_tjyd_more)).getStringExtra("DETAILURL"));
        assertEquals(server.url() + "/h5/index/notice/2", tapOpens(main.findViewById(R.id.index_xuanfu_iv)).getStringExtra("DETAILURL"));
        ViewGroup carousel = main.findViewById(R.id.mian_cycleView).findViewById(R.id.adv_pager);
        assertEquals(WebViewActivity.class.getName(), screen(tapOpens(carousel.getChildAt(0))));

        // Once every message in the stub database is read, the next refresh must hide the unread
        // tip.
        for (Map<String, Object> m : server.db.table("messages")) {
            m.put("ReceiverIsRead", true);
        }
        xsc.autoRefresh();
        // The hint switches to the refreshing text at once and returns to the pull hint only when
        // the load ends.
        assertEquals("正在刷新...", hint(xsc));
        waitFor("the refreshed home", () -> main.findViewById(R.id.index_unread_msg_tips).getVisibility() == View.GONE
                && hint(xsc).equals("下拉刷新"));
    }

    @Test
    public void homeGuideFiltersGridAndFloatingIconAndItsFailureFallsBackToConfig() {
        // Keeps only the home-guide rows for index_wangdai and index_msg, so the grid must show
        // just those two entries in that order.
        server.db.table("homeguide").removeIf(row -> !row.get("kj_id").equals("index_wangdai")
                && !row.get("kj_id").equals("index_msg"));
        CaiFuMainActivity main = main();
        XScrollView xsc = main.findViewById(R.id.index_xsc);
        GridView grid = main.findViewById(R.id.mian_cneter_rv);
        View xuanfu = main.findViewById(R.id.index_xuanfu_iv);
        waitFor("the filtered grid", () -> grid.getChildCount() == 2 && hint(xsc).equals("下拉刷新"));
        assertEquals("[网贷理财, 消息中心]", texts(grid).toString());
        assertEquals(View.GONE, xuanfu.getVisibility());
        // A touch on the scroll view must not bring the hidden floating icon back.
        touch(xsc);
        settle();
        assertEquals(View.GONE, xuanfu.getVisibility());

        // When the home-guide request fails, the grid falls back to its full eight entries from
        // config.
        server.on("TmallTrade/GetHomeGuideNew", req -> Req.fail("系统维护中"));
        xsc.autoRefresh();
        waitFor("the whole grid of the config", () -> grid.getChildCount() == 8 && hint(xsc).equals("下拉刷新"));
    }

    @Test
    public void floatingIconShowsForAnEarlierCornerFrameAndEachLoadFillsTheGridOnce() {
        // Adds a copy of the first org.index_2 row under kj_id index_hongbao, after the original
        // row; the floating icon must still be shown.
        Map<String, Object> later = new HashMap<>(server.db.table("org.index_2").get(0));
        later.put("kj_id", "index_hongbao");
        server.db.table("org.index_2").add(later);
        CaiFuMainActivity main = main();
        XScrollView xsc = main.findViewById(R.id.index_xsc);
        GridView grid = main.findViewById(R.id.mian_cneter_rv);
        waitFor("the home grid", () -> grid.getChildCount() == 8 && hint(xsc).equals("下拉刷新"));
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.index_xuanfu_iv).getVisibility());

        // A one-element array lets the anonymous observer increase a count the method can read
        // afterwards.
        int[] fills = {0};
        grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                fills[0]++;
            }
        });
        xsc.autoRefresh();
        settle();
        // One refresh must notify the grid's adapter of a change exactly once.
        assertEquals(1, fills[0]);
    }

    @Test
    public void discoverTabLoadsConfiguredPageWithBridgeAndRoutesLinks() {
        CaiFuMainActivity main = main();
        main.findViewById(R.id.tbv_activity_main_discover).performClick();
        WebView web = main.findViewById(R.id.discover_wv);
        // The discover tab loads the server's /h5/discover page and registers the bridge under the
        // name hurong.
        waitFor("the discover page", () -> (server.url() + "/h5/discover").equals(shadowOf(web).getLastLoadedUrl()));
        assertTrue(main.getFragmentManager().findFragmentByTag("discover").isVisible());
        assertTrue(shadowOf(web).getJavascriptInterface("hurong") instanceof HuRongJavaScriptInterface);

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A tel: link is taken over (the call returns true) and turned into a dial intent carrying
        // the same number.
        Intent dial = opens(() -> assertTrue(client.shouldOverrideUrlLoading(web, "tel:4008008888")));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008008888", dial.getDataString());
        // An ordinary page link opens WebViewActivity, with the address passed in DETAILURL.
        Intent page = opens(() -> client.shouldOverrideUrlLoading(web, server.url() + "/h5/index/notice/1"));
        assertEquals(WebViewActivity.class.getName(), screen(page));
        assertEquals(server.url() + "/h5/index/notice/1", page.getStringExtra("DETAILURL"));
    }
}
