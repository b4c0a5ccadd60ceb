/*
 * Drives the invest tab and the lists it opens against the test server: the main screen's four
 * entry rows, the P2P and Tmall product and transfer lists with paging, pull-to-refresh and
 * returns, the return-trend screen and the flexible product screen. The helpers read lists as
 * text: rows joins each laid-out data row's texts with spaces, titles keeps the part before the
 * first space, and waitForRows ties a request count to a finished refresh. Each wait calls frame()
 * first, so layout runs before rows are read. The tall qualifier matters because rows only sees
 * children that are laid out.
 */
package com.fenvivex.caifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.fenvivex.caifu.HRView.TouZi.DingqiActivity;
import com.fenvivex.caifu.HRView.TouZi.ProDetailActivity;
import com.fenvivex.caifu.HRView.TouZi.SxmBuyActivity;
import com.fenvivex.caifu.HRView.TouZi.SxmChangeActivity;
import com.fenvivex.caifu.HRView.TouZi.SxmIndexActivity;
import com.fenvivex.caifu.HRView.TouZi.WangDaiActivity;
import com.fenvivex.caifu.HRView.TouZi.ZRDetailActivity;
import com.fenvivex.caifu.HRView.caifu.CaiFuMainActivity;
import com.fenvivex.caifu.HRView.caifu.CaifuProDetailActivity;
import com.fenvivex.caifu.HRView.caifu.CaifuZRDetailActivity;
import com.fenvivex.caifu.base.NewAppStart;
import com.fenvivex.caifu.bean.FProListInfo;
import com.fenvivex.caifu.bean.SxmDetailInfo;
import com.fenvivex.caifu.bean.ZRListInfo;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.ToolUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The invest tab and the lists it opens (a tall screen, so that every row of a page is laid out). */
@Config(qualifiers = "w360dp-h2000dp")
public class InvestListTest extends AppTestSupport {

    /** The main screen on the invest tab, its rows shown. */
    private CaiFuMainActivity investTab() {
        // Both config values are written before launch; next then expects the launcher screen to
        // lead to CaiFuMainActivity.
        ToolUtils.WriteConfigData(app, Constants.IS_FIRST_START, false);
        ToolUtils.WriteConfigData(app, Constants.TIP_VERSION, "1");
        start(NewAppStart.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        CaiFuMainActivity main = next(CaiFuMainActivity.class);
        main.findViewById(R.id.tbv_activity_invest).performClick();
        ListView rows = main.findViewById(R.id.touzi_index_lv);
        // Four data rows are expected; the list holds a fifth child that rows leaves out.
        waitFor("the invest rows", () -> frame() && rows(rows).size() == 4);
        return main;
    }

    /** Lets a frame pass, so that views that changed are laid out again. */
    private static boolean frame() {
        // Advances the main looper by 20 ms, so posted layout passes and timers of that span run;
        // it returns true so it can lead an && chain in a wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    /** What each laid-out data row of a list shows, rows under 2 px high left out. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children are only the rows on screen, so the adapter position is the first visible
            // position plus the child index.
            int position = list.getFirstVisiblePosition() + i;
            View row = list.getChildAt(i);
            // Header and footer positions are skipped by comparing with getCount and the header
            // and footer counts, and a row 0 or 1 px high is left out.
            if (position >= list.getHeaderViewsCount() && position < list.getCount() - list.getFooterViewsCount()
                    && row.getHeight() > 1) {
                // A row becomes its texts joined by single spaces, which title later splits on.
                out.add(String.join(" ", texts(row)));
            }
        }
        return out;
    }

    /** Taps the laid-out row of a list that shows the text. */
    private static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matches one whole text of the row, not a substring of it.
            if (texts(row).contains(text)) {
                // A row with its own click listener handles the tap; performClick returns false
                // when it has none, and then the list's item click runs with the adapter position.
                if (!row.performClick()) {
                    list.performItemClick(row, list.getFirstVisiblePosition() + i, 0);
                }
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    /** Starts the screen the app started last, keeping its controller (to pause and resume it). */
    private <T extends Activity> ActivityController<T> open(Class<T> type) {
        Intent intent = nextIntent();
        // The started intent must name the expected screen; setup then builds a fresh activity
        // from it, and the controller is kept to pause and resume it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Pulls a list down past its header and lets go. */
    private static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        // One down, three moves and an up, 10 ms apart at x 50: the drag runs from y 100 to 600,
        // 500 px in all.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {100, 150, 300, 600, 600};
        for (int i = 0; i < actions.length; i++) {
            // Each event shares the down time t and gets its own event time t + i * 10.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 50, ys[i], 0));
        }
    }

    /** Taps the list's "查看更多" footer. */
    private static void loadMore(ListView list) {
        View footer = list.findViewById(R.id.views_xlist_footer_content);
        // Fails unless the footer is shown, so calling this on a last page fails the test.
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
    }

    private static boolean loadMoreShown(ListView list) {
        View footer = list.findViewById(R.id.views_xlist_footer_content);
        // A list with no footer view counts as not shown.
        return footer != null && footer.getVisibility() == View.VISIBLE;
    }

    private int calls(String path) {
        return Collections.frequency(server.requests, path);
    }

    /** Waits until the path was called so often, the list's refresh ended and it shows so many rows. */
    private void waitForRows(String what, ListView list, String path, int calls, int rows) {
        // The refresh text must be gone too, so that rows counted mid-refresh do not end the wait
        // early.
        waitFor(what, () -> frame() && calls(path) == calls && !texts(list).contains("正在刷新...")
                && rows(list).size() == rows);
    }

    private static String title(String row) {
        // Text up to the first space; a row with no space would throw, since indexOf gives -1.
        return row.substring(0, row.indexOf(' '));
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (String row : rows(list)) {
            out.add(title(row));
        }
        return out;
    }

    @Test
    public void investTabShowsTradeIndexRowsAndAdAndOpensEach() {
        CaiFuMainActivity main = investTab();
        ListView list = main.findViewById(R.id.touzi_index_lv);
        // Each row shows a title and its description, in server order.
        assertEquals(Arrays.asList("网贷理财 出借人与借款人直接借贷，年化8%~11%", "定期理财 银行承兑，稳健收益",
                "随心买 灵活存取，按日计息", "转让专区 债权转让，期限更短"), rows(list));
        // Five children for four data rows: the extra one is what rows leaves out.
        assertEquals(5, list.getChildCount());
        // The banner shows once its data arrive; tapping it opens the Dingqi list.
        waitFor("the banner", () -> main.findViewById(R.id.touzi_index_ad).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.touzi_index_ad).performClick();
        assertEquals(DingqiActivity.class.getName(), nextIntent().getComponent().getClassName());

        tapRow(list, "网贷理财");
        assertEquals(WangDaiActivity.class.getName(), nextIntent().getComponent().getClassName());
        tapRow(list, "定期理财");
        Intent dingqi = nextIntent();
        assertEquals(DingqiActivity.class.getName(), dingqi.getComponent().getClassName());
        // The Dingqi row opens Dingqi with no type, while the transfer row opens the same screen
        // with type 1.
        assertEquals(null, dingqi.getStringExtra("type"));
        tapRow(list, "随心买");
        assertEquals(SxmIndexActivity.class.getName(), nextIntent().getComponent().getClassName());
        tapRow(list, "转让专区");
        Intent transfers = nextIntent();
        assertEquals(DingqiActivity.class.getName(), transfers.getComponent().getClassName());
        assertEquals("1", transfers.getStringExtra("type"));
    }

    @Test
    public void p2pListPagesRefreshesAndOpensDetails() {
        tapRow(investTab().findViewById(R.id.touzi_index_lv), "网贷理财");
        ActivityController<WangDaiActivity> controller = open(WangDaiActivity.class);
        WangDaiActivity wd = controller.get();
        ListView products = wd.findViewById(R.id.pro_xlv);
        // Page 1 holds five rows.
        waitFor("page 1", () -> frame() && rows(products).size() == 5);
        assertEquals(Arrays.asList("车贷宝101期", "新手专享102期", "房贷通103期"), titles(products).subList(0, 3));
        // The second row shows the base rate plus the extra rate.
        assertTrue(rows(products).get(1), rows(products).get(1).contains("10.8 %  +  1.2 %"));
        waitFor("the about text and banner", () -> text(wd, R.id.head_view_right_tv).equals("关于网贷")
                && wd.findViewById(R.id.wangdai_iv).getVisibility() == View.VISIBLE);
        wd.findViewById(R.id.head_view_right_rl).performClick();
        assertEquals(server.url() + "/h5/invest/about", nextIntent().getStringExtra("DETAILURL"));

        // the last page: load-more stops, the bottom bar shows under the rows
        loadMore(products);
        // Seven rows in all, so page 2 adds two; the seventh, product 107, is the sold-out one.
        waitFor("page 2", () -> frame() && rows(products).size() == 7);
        String soldOut = rows(products).get(6);
        assertTrue(soldOut, soldOut.startsWith("车贷宝107期") && soldOut.contains("已售罄"));
        assertFalse(loadMoreShown(products));
        // The bottom bar's entries are part of the list's views once paging has ended.
        assertTrue(texts(products).containsAll(Arrays.asList("投资记录", "随心买", "关于我们")));

        tapRow(products, "车贷宝101期");
        Intent detail = nextIntent();
        assertEquals(ProDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", ((FProListInfo) detail.getSerializableExtra("DETAIL")).getBorrowId());

        // back from the detail: page 1 again, then load-more goes on from page 2
        server.db.find("borrows", "borrowId", 101L).put("left", 100000);
        // Pause then resume stands for the return from the detail; the list goes back to page 1.
        controller.pause().resume();
        waitFor("page 1 again", () -> frame() && rows(products).size() == 5 && rows(products).get(0).contains("10万元"));
        loadMore(products);
        waitFor("page 2 again", () -> frame() && rows(products).size() == 7);

        // A pull refresh also drops back to page 1's five rows.
        pull(products);
        waitFor("refreshed", () -> frame() && rows(products).size() == 5);

        // The count is taken before the tab switch; the wait below needs exactly two more
        // transfer-list calls after it.
        int loads = calls("Transfer/GetTransferBorrowInfoList");
        wd.findViewById(R.id.touzi_zr_tab_rb).performClick();
        ListView transfers = wd.findViewById(R.id.zhuanrang_xlv);
        waitForRows("the transfers", transfers, "Transfer/GetTransferBorrowInfoList", loads + 2, 3);
        assertTrue(rows(transfers).get(0), rows(transfers).get(0).startsWith("房贷通103期 9 %"));
        // Status 2 on transfer 301 drops it from the next refresh, so three rows become two.
        server.db.find("transfers", "id", 301L).put("status", 2);
        pull(transfers);
        waitFor("a sold transfer gone", () -> frame() && titles(transfers).equals(Arrays.asList("车贷宝101期", "房贷通106期")));
        tapRow(transfers, "房贷通106期");
        Intent zr = nextIntent();
        assertEquals(ZRDetailActivity.class.getName(), zr.getComponent().getClassName());
        // Transfer 303 is the one titled 房贷通106期, and its id travels in DETAIL.
        assertEquals(303, ((ZRListInfo) zr.getSerializableExtra("DETAIL")).getBorrowId());

        // opened on the transfers (type "1"): their tab is checked and a return reloads them, not the products
        ActivityController<WangDaiActivity> onTransfers = Robolectric.buildActivity(WangDaiActivity.class,
                new Intent(app, WangDaiActivity.class).putExtra("type", "1")).setup();
        assertTrue(((RadioButton) onTransfers.get().findViewById(R.id.touzi_zr_tab_rb)).isChecked());
        assertFalse(((RadioButton) onTransfers.get().findViewById(R.id.touzi_pro_tab_rb)).isChecked());
        // settle lets the first loads end before counting, so the counts cover only the resume:
        // one more transfer load and no product load.
        settle();
        int transferLoads = calls("Transfer/GetTransferBorrowInfoList");
        int productLoads = calls("Trade/GetBorrowList");
        onTransfers.pause().resume();
        settle();
        assertEquals(transferLoads + 1, calls("Transfer/GetTransferBorrowInfoList"));
        assertEquals(productLoads, calls("Trade/GetBorrowList"));
    }

    @Test
    public void tmallListOpensOnTransfersAndItsBottomBarShowsReturnTrend() {
        tapRow(investTab().findViewById(R.id.touzi_index_lv), "转让专区");
        ActivityController<DingqiActivity> controller = open(DingqiActivity.class);
        DingqiActivity dq = controller.get();
        ListView transfers = dq.findViewById(R.id.zhuanrang_xlv);
        // Three Tmall transfer calls before the two rows show.
        waitForRows("the transfers", transfers, "TmallTransfer/GetTransferBorrowInfoList", 3, 2);
        assertEquals(Arrays.asList("稳盈宝202期", "稳盈宝204期"), titles(transfers));
        assertTrue(((RadioButton) dq.findViewById(R.id.touzi_zr_tab_rb)).isChecked());
        assertFalse(((RadioButton) dq.findViewById(R.id.touzi_pro_tab_rb)).isChecked());
        tapRow(transfers, "稳盈宝204期");
        Intent zr = nextIntent();
        assertEquals(CaifuZRDetailActivity.class.getName(), zr.getComponent().getClassName());
        assertEquals(312, ((ZRListInfo) zr.getSerializableExtra("DETAIL")).getBorrowId());

        // The count is taken before switching to the products tab; two more product loads are then
        // expected.
        int loads = calls("TmallTrade/GetBorrowList");
        dq.findViewById(R.id.touzi_pro_tab_rb).performClick();
        ListView products = dq.findViewById(R.id.pro_xlv);
        waitForRows("the products", products, "TmallTrade/GetBorrowList", loads + 2, 5);
        // The first product row reads its labels and values in layout order, joined by spaces.
        assertTrue(rows(products).get(0), rows(products).get(0).contains("预期年化收益率 3个月 期限 立即投资 起投金额 1,000元起"));
        loadMore(products);
        // Six rows and no footer: page 2 was the last.
        waitFor("the last page", () -> frame() && rows(products).size() == 6 && !loadMoreShown(products));
        tapRow(products, "稳盈宝201期");
        Intent detail = nextIntent();
        assertEquals(CaifuProDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201", ((FProListInfo) detail.getSerializableExtra("DETAIL")).getBorrowId());

        // back from the detail: page 1 again, then load-more goes on from page 2
        controller.pause().resume();
        waitFor("page 1 again", () -> frame() && rows(products).size() == 5);
        loadMore(products);
        waitFor("the last page again", () -> frame() && rows(products).size() == 6 && !loadMoreShown(products));
        // The third bottom entry opens the return-trend screen.
        dq.findViewById(R.id.index_bot_rl3).performClick();
        SxmChangeActivity change = next(SxmChangeActivity.class);
        // The average rate and the per-ten-thousand return both come from the server.
        waitFor("the average rate", () -> text(change, R.id.sxm_lv_change_avg).equals("4.76"));
        assertEquals("1.3037", text(change, R.id.sxm_wan_change_money));
        ListView rates = change.findViewById(R.id.sxm_lv_change_xlv);
        waitFor("the rates", () -> frame() && rows(rates).size() == 7);
        change.findViewById(R.id.sxm_shouyi_change_wan_rb).performClick();
        // The ten-thousand button switches the pager to page index 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) change.findViewById(R.id.sxm_shouyi_change_vp)).getCurrentItem());
    }

    @Test
    public void transferListsGoOnFromPage2AfterAReturn() {
        for (long id = 321; id <= 324; id++) {
            // Copies of transfers 301 and 311 get ids 321 to 324 and 331 to 334, so both lists
            // reach a second page; the LinkedHashMap copies leave the originals unchanged.
            Map<String, Object> p2p = new LinkedHashMap<>(server.db.find("transfers", "id", 301L));
            p2p.put("id", id);
            server.db.table("transfers").add(p2p);
            Map<String, Object> tmall = new LinkedHashMap<>(server.db.find("transfers", "id", 311L));
            tmall.put("id", id + 10);
            server.db.table("transfers").add(tmall);
        }
        for (Class<? extends Activity> type : Arrays.asList(WangDaiActivity.class, DingqiActivity.class)) {
            // The P2P list holds seven transfers in all and the Tmall list six, against five on
            // page 1.
            int all = type == WangDaiActivity.class ? 7 : 6;
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type,
                    new Intent(app, type).putExtra("type", "1")).setup();
            ListView transfers = controller.get().findViewById(R.id.zhuanrang_xlv);
            settle();
            waitFor("page 1", () -> frame() && rows(transfers).size() == 5);
            loadMore(transfers);
            waitFor("page 2", () -> frame() && rows(transfers).size() == all);
            // A return must start over at page 1 and then page on from 2 again, with no page
            // skipped or repeated.
            controller.pause().resume();
            waitFor("page 1 again", () -> frame() && rows(transfers).size() == 5);
            loadMore(transfers);
            waitFor("page 2 again", () -> frame() && rows(transfers).size() == all);
        }
    }

    @Test
    public void flexibleProductShowsItsTermsAndBuysByStatus() {
        // Logged in, so the buy button leads to the buy screen.
        login("13800000001");
        tapRow(investTab().findViewById(R.id.touzi_index_lv), "随心买");
        SxmIndexActivity sxm = next(SxmIndexActivity.class);
        waitFor("the rate", () -> text(sxm, R.id.sxm_index_dayrate).equals("4.80"));
        // both loads of the page show the share hint: it goes after its ticks, and they stop
        assertEquals(View.VISIBLE, sxm.findViewById(R.id.share_zhezhao).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, sxm.findViewById(R.id.share_zhezhao).getVisibility());
        assertFalse(sxm.getHandler().hasMessages(0));
        // The per-ten-thousand return, the minimum amount and the name come from the same detail
        // response as the rate.
        assertEquals("1.3151", text(sxm, R.id.sxm_index_tenthounprofit));
        assertEquals("100", text(sxm, R.id.sxm_index_staramount));
        assertEquals("随心买", text(sxm, R.id.sxm_index_showname));
        ListView rules = sxm.findViewById(R.id.sxm_index_bot_lv);
        waitFor("the rules", () -> frame() && rows(rules).size() == 3);
        // The first rule row is its title and text joined by a space.
        assertEquals("起投金额 100元起投，100元递增", rows(rules).get(0));
        assertEquals("立即购买", text(sxm, R.id.sxm_index_commit_btn));
        sxm.findViewById(R.id.index_sxm_chakan_details1).performClick();
        assertEquals(server.url() + "/h5/invest/freebuy/2", nextIntent().getStringExtra("DETAILURL"));

        sxm.findViewById(R.id.sxm_index_commit_btn).performClick();
        Intent buy = nextIntent();
        assertEquals(SxmBuyActivity.class.getName(), buy.getComponent().getClassName());
        // The amount still to be raised, 500000, travels in DETAIL as a string.
        assertEquals("500000", ((SxmDetailInfo) buy.getSerializableExtra("DETAIL")).getNeedAmount());

        // With nothing left on the freebuy product, a pull on the scroll view reloads the page:
        // the button turns to the sold-out label and is disabled.
        server.db.find("borrows", "kind", "freebuy").put("left", 0);
        pull(sxm.findViewById(R.id.sxm_index_xsc));
        waitFor("sold out", () -> text(sxm, R.id.sxm_index_commit_btn).equals("已售罄"));
        assertFalse(sxm.findViewById(R.id.sxm_index_commit_btn).isEnabled());
    }
}
