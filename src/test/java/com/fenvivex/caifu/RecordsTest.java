/*
 * Tests the app's investment-record screens under Robolectric, with a stub server holding an
 * in-memory db. Each test logs in and opens a list through a numbered JS bridge order. It waits
 * for rows to load, then checks what the screens show and what the server's db holds after sales
 * and revokes. The helpers share two conventions. Pull lists carry a header and a footer slot
 * around the records, so record i sits at adapter position i + 1. Clicks are spaced a second apart
 * on the main looper. Tests that change the server's answers register them with server.on before
 * the action that triggers the request.
 */
package com.fenvivex.caifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.fenvivex.caifu.HRView.Main.WebViewActivity;
import com.fenvivex.caifu.HRView.Main.WebViewRigActivity;
import com.fenvivex.caifu.HRView.MyCenter.CaifuProjectRecordActivity;
import com.fenvivex.caifu.HRView.MyCenter.CaifuProjectRecordDetailActivity;
import com.fenvivex.caifu.HRView.MyCenter.CaifuZRSaleActivity;
import com.fenvivex.caifu.HRView.MyCenter.CaifuZRSaleListActivity;
import com.fenvivex.caifu.HRView.MyCenter.EverDayPicActivity;
import com.fenvivex.caifu.HRView.MyCenter.FLoginActivity;
import com.fenvivex.caifu.HRView.MyCenter.MyBillListActivity;
import com.fenvivex.caifu.HRView.MyCenter.MyJiangLiActivity;
import com.fenvivex.caifu.HRView.MyCenter.PlanRecordDetailActivity;
import com.fenvivex.caifu.HRView.MyCenter.ProjectRecordActivity;
import com.fenvivex.caifu.HRView.MyCenter.ProjectRecordDetailActivity;
import com.fenvivex.caifu.HRView.MyCenter.SxmJiaoYiJiLuActivity;
import com.fenvivex.caifu.HRView.MyCenter.SxmPiPeiActivity;
import com.fenvivex.caifu.HRView.MyCenter.SxmRecordActivity;
import com.fenvivex.caifu.HRView.MyCenter.SxmShouYiMingxiActivity;
import com.fenvivex.caifu.HRView.MyCenter.ZRSaleActivity;
import com.fenvivex.caifu.HRView.MyCenter.ZRSaleListActivity;
import com.fenvivex.caifu.HRView.TouZi.DingqiActivity;
import com.fenvivex.caifu.HRView.caifu.CaifuProDetailActivity;
import com.fenvivex.caifu.bean.FProListInfo;
import com.fenvivex.caifu.myview.Refresh.XListView;
import com.fenvivex.caifu.utils.HuRongJavaScriptInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import stubserver.Db;
import stubserver.Req;

/**
 * Investment records and their details, selling a holding by debt transfer, its listings and revoking one, and the
 * lists only the JS bridge opens.
 */
public class RecordsTest extends AppTestSupport {

    /** A web page's JS order, through the bridge of the page that shows it. */
    private void jsOrder(int order) {
        // The bridge is always built on a WebViewActivity loading the stub server's page, so it is
        // bound to a live activity. In these tests order 109 leads to the tmall records, order 97
        // to the p2p records, and the orders in jsListsShowTheUsersRecords to the lists named
        // there.
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("DETAILURL", server.url() + "/h5/records/xinshou");
        new HuRongJavaScriptInterface(start(WebViewActivity.class, intent)).onAndroid(order);
    }

    /** Row i of a pull list (under its header), as the list draws it. */
    private static View row(ListView list, int i) {
        // Position 0 is the header, hence i + 1; row(list, 0) asks for position 1. Passing null as
        // the convertView makes the adapter build a fresh row from its current data rather than
        // reuse a view on screen.
        return list.getAdapter().getView(i + 1, null, list);
    }

    private static int rows(ListView list) {
        // The count covers the header and the footer as well as the records, so a list of 2
        // records reports 4 and an empty one reports 2, giving 0.
        return list.getAdapter().getCount() - 2;
    }

    private static List<String> screen(Activity a) {
        // Collects every text in the activity's window, so an assertion can find a value wherever
        // the layout puts it.
        return texts(a.getWindow().getDecorView());
    }

    private static List<String> dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives an empty list both when no dialog was ever shown and when the latest one is
        // closed, so waitFor predicates can poll it at any time.
        return d == null || !d.isShowing() ? new ArrayList<>() : texts(d.getWindow().getDecorView());
    }

    /** Taps a view a moment after the last tap (the app ignores taps within a second). */
    private static void tap(View v) {
        // Advancing the main looper clock by a second also runs any work the app posted for that
        // second before the click lands.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        // Settling after the edit lets the assertions that follow read labels that the new text
        // updates.
        settle();
    }

    /** Long-presses row i of the in-progress records and taps the button of the sale panel it opens. */
    private static void salePanel(ListView list, int i) {
        // The listener is called directly with adapter position i + 1, matching the header offset
        // used by row().
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, i), i + 1, 0);
        // The row is built again from the adapter, so a visible panel here shows the open state is
        // kept by the adapter's data and not only by the long-pressed view.
        View r = row(list, i);
        assertEquals(View.VISIBLE, r.findViewById(R.id.project_item_sale_view).getVisibility());
        tap(r.findViewById(R.id.project_item_sale_btn));
    }

    /** Taps the right-hand button of the two-button dialog showing msg. */
    private void confirm(String msg) {
        waitFor("the dialog " + msg, () -> dialog().contains(msg));
        // The confirm button is found on the latest dialog only after waitFor saw msg on it, so it
        // belongs to that dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_change_rig).performClick();
    }

    /** Fills in a sale: principal, the highest price, the agreement; then sells at that price. */
    private void sell(Activity sale, String principal) {
        // The principal is typed before the max-price box is ticked, so the highest price is taken
        // for that principal.
        type(sale, R.id.zr_maichu_ed, principal);
        ((CheckBox) sale.findViewById(R.id.zr_max_cb)).setChecked(true);
        ((CheckBox) sale.findViewById(R.id.zr_sale_tongyi_cb)).setChecked(true);
        tap(sale.findViewById(R.id.zr_saledo_btn));
        confirm("亲，就按这个价格转让吗？");
    }

    private List<Map<String, Object>> listings(long investmentId) {
        // Holds every listing stored for one investment; the tests read the first one to check
        // what a sale saved.
        return server.db.where("transfers", "investmentId", investmentId);
    }

    @Test
    public void tmallRecordsShowTotalsTabsAndDetail() {
        // Tmall records: head totals add up, since the principal 70000.00 plus the earnings
        // 1512.50 gives the total 71512.50.
        login("13800000001");
        jsOrder(109);
        CaifuProjectRecordActivity rec = next(CaifuProjectRecordActivity.class);
        ListView ing = rec.findViewById(R.id.project_record_jinxing_xlv);
        waitFor("in-progress rows", () -> rows(ing) == 2);
        waitFor("head totals", () -> text(rec, R.id.pro_touzi_jilu_totalmoney).equals("71512.50"));
        assertEquals("70000.00", text(rec, R.id.pro_touzi_jilu_benjin));
        assertEquals("1512.50", text(rec, R.id.pro_touzi_jilu_addmoney));
        assertTrue(texts(row(ing, 0)).containsAll(List.of("定期", "稳盈宝206期", "50000元")));
        assertTrue(texts(row(ing, 1)).contains("稳盈宝202期"));

        // Switching to the ended tab loads its own list, separate from the in-progress one.
        tap(rec.findViewById(R.id.pro_touzi_jilu_end));
        ListView end = rec.findViewById(R.id.project_record_end_xlv);
        waitFor("ended rows", () -> rows(end) == 1);
        assertTrue(texts(row(end, 0)).containsAll(List.of("稳盈宝201期", "已完成")));
        // Adapter position 1 is the first ended record, after the header.
        end.performItemClick(row(end, 0), 1, 0);
        CaifuProjectRecordDetailActivity d = next(CaifuProjectRecordDetailActivity.class);
        // The detail grid holds six cells once its data arrives, so the texts are read only after
        // that.
        waitFor("the detail", () -> ((GridView) d.findViewById(R.id.detail_top_mgv)).getAdapter().getCount() == 6);
        assertTrue(screen(d).containsAll(List.of("稳盈宝201期", "10000.00", "投资金额(元)", "2026-07-01", "到期日期",
                "第3期回款（含本金）", "10054.17", "查看合同")));
        // The tmall detail hides this button, while the p2p detail shows it.
        assertEquals(View.GONE, d.findViewById(R.id.cunzheng_btn).getVisibility());
        assertTrue(server.requests.contains("TmallTrade/GetInvestDetail"));
        tap(d.findViewById(R.id.hetong_btn));
        // The contract page URL is built from the server's base URL and the record's id, 8.
        assertEquals(server.url() + "/h5/records/contract/8", nextIntent().getStringExtra("DETAILURL"));
        tap(d.findViewById(R.id.pro_detail_btn));
        Intent product = nextIntent();
        assertEquals(CaifuProDetailActivity.class.getName(), product.getComponent().getClassName());
        // The product button hands the product screen an FProListInfo carrying borrow id 201
        // rather than a bare id.
        assertEquals("201", ((FProListInfo) product.getSerializableExtra("DETAIL")).getBorrowId());
    }

    @Test
    public void p2pRecordsOpenProjectAndPlanDetails() {
        // The p2p list mixes single projects with plans, and each kind opens its own detail
        // screen.
        login("13800000001");
        jsOrder(97);
        ProjectRecordActivity rec = next(ProjectRecordActivity.class);
        ListView ing = rec.findViewById(R.id.project_record_jinxing_xlv);
        waitFor("in-progress rows", () -> rows(ing) == 3);
        assertTrue(texts(row(ing, 0)).containsAll(List.of("项目", "车贷宝107期", "20000元")));
        assertTrue(texts(row(ing, 2)).containsAll(List.of("计划", "月月盈计划401期", "3000")));

        // Adapter position 3 is record index 2, the plan row.
        ing.performItemClick(row(ing, 2), 3, 0);
        PlanRecordDetailActivity plan = next(PlanRecordDetailActivity.class);
        waitFor("the plan detail", () -> screen(plan).containsAll(List.of("月月盈计划401期", "3000.00", "12个月", "2027-06-01")));
        assertTrue(server.requests.contains("AssetProduct/GetMyNewProductDetail"));

        ing.performItemClick(row(ing, 0), 1, 0);
        ProjectRecordDetailActivity d = next(ProjectRecordDetailActivity.class);
        waitFor("the detail", () -> screen(d).containsAll(List.of("车贷宝107期", "20000.00", "第3期回款（含本金）")));
        assertEquals(View.VISIBLE, d.findViewById(R.id.cunzheng_btn).getVisibility());
        assertEquals("转让", text(d, R.id.head_view_right_tv));
        assertTrue(server.requests.contains("Trade/GetInvestDetail"));
    }

    @Test
    public void emptyTabRecommendsAProductAndFurtherPagesLoad() {
        // This user has no ended investments, so the ended tab shows a product to invest in
        // instead.
        login("13800000002");
        jsOrder(109);
        CaifuProjectRecordActivity rec = next(CaifuProjectRecordActivity.class);
        ListView ing = rec.findViewById(R.id.project_record_jinxing_xlv);
        waitFor("in-progress rows", () -> rows(ing) == 2);
        // Exactly one record request confirms that opening the screen loaded the in-progress list
        // once.
        assertEquals(1, Collections.frequency(server.requests, "TmallTrade/GetNormalInvestRecord"));
        tap(rec.findViewById(R.id.pro_touzi_jilu_end));
        View empty = rec.findViewById(R.id.project_record_end_nonmsg);
        waitFor("the recommendation", () -> empty.getVisibility() == View.VISIBLE);
        assertTrue(texts(empty).contains("您还没有已结束的投资"));
        assertTrue(texts(empty).containsAll(List.of("新手稳盈203期", "8%", "去投资")));
        tap(empty.findViewById(R.id.project_record_bottom_ll));
        assertEquals(DingqiActivity.class.getName(), nextIntent().getComponent().getClassName());

        // 25 more holdings in progress: two pages.
        for (int i = 0; i < 25; i++) {
            // Investment 9011 is copied into a new map before the id changes, so the stored row
            // itself keeps its id; ids run from 9100 to 9124.
            Map<String, Object> inv = new HashMap<>(server.db.find("investments", "id", 9011L));
            inv.put("id", 9100L + i);
            server.db.table("investments").add(inv);
        }
        tap(rec.findViewById(R.id.pro_touzi_jilu_jinxing));
        ((XListView) ing).autoRefresh();
        // 2 holdings plus 25 copies make 27, so the first page holds 20 and the second the
        // remaining 7.
        waitFor("the first page", () -> rows(ing) == 20);
        View more = ing.findViewById(R.id.views_xlist_footer_content);
        assertEquals(View.VISIBLE, more.getVisibility());
        tap(more);
        waitFor("the second page", () -> rows(ing) == 27);
        // The footer hides once the last page has loaded.
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void aSalePanelLeftOpenDoesNotShowOnAPlanRow() {
        login("13800000001");
        jsOrder(97);
        ProjectRecordActivity rec = next(ProjectRecordActivity.class);
        ListView ing = rec.findViewById(R.id.project_record_jinxing_xlv);
        waitFor("in-progress rows", () -> rows(ing) == 3);
        // The screen shows one row at a time: open the first row's panel, then scroll down row by row.
        ing.getOnItemLongClickListener().onItemLongClick(ing, ing.getChildAt(1), 1, 0);
        settle();
        assertEquals(View.VISIBLE, ing.getChildAt(1).findViewById(R.id.project_item_sale_view).getVisibility());
        // Selecting positions 2 and then 3 scrolls so that the plan row reuses the view that
        // showed the open panel.
        for (int pos = 2; pos <= 3; pos++) {
            ing.setSelection(pos);
            settle();
        }
        View shown = ing.getChildAt(0);
        assertTrue(texts(shown).contains("月月盈计划401期"));
        // The recycled view must not carry the first row's open sale panel onto the plan row.
        assertEquals(View.GONE, shown.findViewById(R.id.project_item_sale_view).getVisibility());
    }

    @Test
    public void sellTmallHoldingThenRevokeTheListing() {
        login("13800000001");
        jsOrder(109);
        CaifuProjectRecordActivity rec = next(CaifuProjectRecordActivity.class);
        ListView ing = rec.findViewById(R.id.project_record_jinxing_xlv);
        waitFor("in-progress rows", () -> rows(ing) == 2);
        // This holding has no listing yet, so the panel button opens the sale screen.
        salePanel(ing, 0);
        CaifuZRSaleActivity sale = next(CaifuZRSaleActivity.class);
        waitFor("the sale info", () -> text(sale, R.id.cansale_money).equals("50000"));
        sell(sale, "1000");
        Intent result = nextIntent();
        assertEquals(WebViewRigActivity.class.getName(), result.getComponent().getClassName());
        // Investment 6 is the first in-progress tmall holding; its single listing was made by this
        // sale.
        Map<String, Object> t = listings(6L).get(0);
        // The result page URL carries the new listing's id twice, once in the path and once as the
        // bid parameter.
        assertEquals(server.url() + "/h5/records/zrresult/" + t.get("id") + "?bid=" + t.get("id"), result.getStringExtra("DETAILURL"));
        assertEquals("tmall", t.get("kind"));
        assertEquals(1000, Db.num(t.get("principal")), 0);
        // The stored price equals the total the max-price box filled in on the sale screen.
        assertEquals(Double.parseDouble(text(sale, R.id.zr_zongjia_ed)), Db.num(t.get("price")), 0.001);
        // Status 1 marks a listing on sale; after the revoke below it becomes 3.
        assertEquals(1, Db.num(t.get("status")), 0);

        ((XListView) ing).autoRefresh();
        waitFor("the listed holding", () -> texts(row(ing, 0)).contains("转让中本金：1000.00元"));
        // Now that the holding has a listing, the same panel button opens the listings instead of
        // the sale screen.
        salePanel(ing, 0);
        CaifuZRSaleListActivity list = next(CaifuZRSaleListActivity.class);
        ListView l = list.findViewById(R.id.zr_sale_list_xlv);
        waitFor("the listing", () -> rows(l) == 1);
        // Remaining principal: 50000 minus the 1000 listed gives 49,000.00.
        assertEquals("49,000.00", text(list, R.id.zr_sale_list_shengyubenjin));
        assertTrue(texts(row(l, 0)).containsAll(List.of("转让中", "转让本金：1000.00元", "撤销")));
        row(l, 0).findViewById(R.id.zr_item_revoke_btn).performClick();
        confirm("亲，确定撤销此债权转让吗？");
        waitFor("the revoke result", () -> dialog().containsAll(List.of("撤销成功", "1,000.00")));
        // t is not fetched again, so this check expects the map returned by listings() to show the
        // server's update.
        assertEquals(3, Db.num(t.get("status")), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.f_dlg_confirm_btn).performClick();
        waitFor("the reloaded listing", () -> texts(row(l, 0)).contains("已撤销"));
        // With the listing revoked, the remaining principal goes back to 50,000.00 and the revoke
        // button hides.
        assertEquals("50,000.00", text(list, R.id.zr_sale_list_shengyubenjin));
        assertEquals(View.GONE, row(l, 0).findViewById(R.id.zr_item_revoke_btn).getVisibility());
    }

    @Test
    public void sellP2PHoldingFromItsDetailThenSeeItsListings() {
        login("13800000001");
        jsOrder(97);
        ProjectRecordActivity rec = next(ProjectRecordActivity.class);
        ListView ing = rec.findViewById(R.id.project_record_jinxing_xlv);
        waitFor("in-progress rows", () -> rows(ing) == 3);
        // Adapter position 2 is record index 1, the holding with investment id 1.
        ing.performItemClick(row(ing, 1), 2, 0);
        ProjectRecordDetailActivity d = next(ProjectRecordDetailActivity.class);
        tap(d.findViewById(R.id.head_view_right_rl));
        ZRSaleActivity sale = next(ZRSaleActivity.class);
        waitFor("the sale info", () -> text(sale, R.id.cansale_money).equals("10000"));
        sell(sale, "2000");
        assertEquals(WebViewRigActivity.class.getName(), nextIntent().getComponent().getClassName());
        // Investment 1 held 10000, so selling 2000 leaves 8000, matching the totals checked below.
        Map<String, Object> t = listings(1L).get(0);
        assertEquals("p2p", t.get("kind"));
        assertEquals(2000, Db.num(t.get("principal")), 0);
        assertTrue(server.requests.contains("Transfer/SellProductDo"));

        ((XListView) ing).autoRefresh();
        waitFor("the listed holding", () -> texts(row(ing, 1)).contains("转让中"));
        ing.performItemClick(row(ing, 1), 2, 0);
        ProjectRecordDetailActivity d2 = next(ProjectRecordDetailActivity.class);
        // Once the holding has a listing, the detail header reads 转让明细 and opens the listings
        // instead of the sale screen.
        assertEquals("转让明细", text(d2, R.id.head_view_right_tv));
        tap(d2.findViewById(R.id.head_view_right_rl));
        ZRSaleListActivity list = next(ZRSaleListActivity.class);
        ListView l = list.findViewById(R.id.zr_sale_list_xlv);
        waitFor("the listing", () -> rows(l) == 1 && texts(row(l, 0)).contains("转让本金：2000.00元"));
        assertEquals("8,000.00", text(list, R.id.zr_sale_list_shengyubenjin));
        assertTrue(server.requests.contains("Transfer/MyguapaiList"));
        // The list button opens a new sale, where only the 8000 still unlisted can be offered.
        tap(list.findViewById(R.id.zr_list_btn));
        ZRSaleActivity again = next(ZRSaleActivity.class);
        waitFor("what is left to sell", () -> text(again, R.id.cansale_money).equals("8000"));
    }

    @Test
    public void aSaleOutsideItsRulesIsRefused() {
        login("13800000001");
        jsOrder(97);
        ProjectRecordActivity rec = next(ProjectRecordActivity.class);
        ListView ing = rec.findViewById(R.id.project_record_jinxing_xlv);
        waitFor("in-progress rows", () -> rows(ing) == 3);
        salePanel(ing, 0);
        ZRSaleActivity sale = next(ZRSaleActivity.class);
        waitFor("the sale info", () -> text(sale, R.id.cansale_money).equals("20000"));
        // Even with an empty principal the confirm dialog still shows; the refusal comes only
        // after confirming.
        tap(sale.findViewById(R.id.zr_saledo_btn));
        confirm("亲，就按这个价格转让吗？");
        waitFor("the empty principal", () -> lastMessageBar().equals("转让本金不能为空！"));

        // 30 is below the start amount, 20050 exceeds the 20000 that can be sold, and 1020 is not
        // a multiple of 50 (1020 / 50 = 20.4).
        type(sale, R.id.zr_maichu_ed, "30");
        assertEquals("输入金额小于起转金额", text(sale, R.id.zr_sale_des));
        type(sale, R.id.zr_maichu_ed, "20050");
        assertEquals("输入金额超过剩余可转金额", text(sale, R.id.zr_sale_des));
        type(sale, R.id.zr_maichu_ed, "1020");
        assertEquals("转让本金为50的整数倍", text(sale, R.id.zr_sale_des));

        // For a principal of 1000, a total of 2000 is above the allowed highest price and 900
        // below the lowest.
        type(sale, R.id.zr_maichu_ed, "1000");
        type(sale, R.id.zr_zongjia_ed, "2000");
        assertEquals("输入金额高于最高价", text(sale, R.id.zr_sale_zj_des));
        type(sale, R.id.zr_zongjia_ed, "900");
        assertEquals("输入金额低于最低价", text(sale, R.id.zr_sale_zj_des));
        ((CheckBox) sale.findViewById(R.id.zr_sale_tongyi_cb)).setChecked(true);
        tap(sale.findViewById(R.id.zr_saledo_btn));
        confirm("亲，就按这个价格转让吗？");
        // The refused sale stores nothing for investment 2.
        waitFor("the refusal", () -> lastMessageBar().startsWith("转让总价低于最低价"));
        assertTrue(listings(2L).isEmpty());
    }

    @Test
    public void theSaleScreenWaitsForItsInfoAndFollowsTheServersStep() {
        login("13800000001");
        jsOrder(109);
        CaifuProjectRecordActivity rec = next(CaifuProjectRecordActivity.class);
        ListView ing = rec.findViewById(R.id.project_record_jinxing_xlv);
        waitFor("in-progress rows", () -> rows(ing) == 2);
        // A server whose sale info comes slowly and whose start amount (100.00) is not its step (50.00).
        Map<String, Object> info = Map.of("maxSaleAmount", "20000", "remark", "", "minBidAmount", "100.00",
                "addedBidAmount", "50.00", "minAddAmount", "19600.00", "maxAddAmount", "20000.00",
                "amountPresent", "20000.00", "contractName", "《债权转让协议》", "contractURL", "");
        // The stub server's handler blocks on this latch, so the sale screen can be seen before
        // its info arrives.
        CountDownLatch reply = new CountDownLatch(1);
        server.on("TmallTransfer/SellProduct", req -> {
            hold(reply);
            return Req.ok(info);
        });
        salePanel(ing, 0);
        CaifuZRSaleActivity sale = next(CaifuZRSaleActivity.class);
        EditText principal = sale.findViewById(R.id.zr_maichu_ed);
        // The principal field stays disabled until the sale info has loaded.
        assertFalse(principal.isEnabled());
        reply.countDown();
        waitFor("the sale info", principal::isEnabled);
        // 150 is 100 plus one step of 50, so it is accepted and its present value is shown.
        type(sale, R.id.zr_maichu_ed, "150");
        assertEquals("转让金额现值150.00元", text(sale, R.id.zr_sale_des));
        // 120 is not a multiple of 50.00, so it is refused with the server's step shown as sent.
        type(sale, R.id.zr_maichu_ed, "120");
        assertEquals("转让本金为50.00的整数倍", text(sale, R.id.zr_sale_des));
        type(sale, R.id.zr_maichu_ed, "");
        // An empty field shows the start amount and step as the server sent them, while the hint
        // shows the start amount as a whole number.
        assertEquals("100.00元起转50.00元递增", text(sale, R.id.zr_sale_des));
        assertEquals("100元起投", principal.getHint().toString());
    }

    @Test
    public void revokingTheLastListingEmptiesTheList() {
        login("13800000001");
        // Listing 311 is copied as listing 320 on investment 7 for user 1, so the second tmall
        // holding starts with one listing.
        Map<String, Object> listed = new HashMap<>(server.db.find("transfers", "id", 311L));
        listed.putAll(Map.of("id", 320L, "userId", 1L, "investmentId", 7L));
        server.db.table("transfers").add(listed);
        jsOrder(109);
        CaifuProjectRecordActivity rec = next(CaifuProjectRecordActivity.class);
        ListView ing = rec.findViewById(R.id.project_record_jinxing_xlv);
        waitFor("in-progress rows", () -> rows(ing) == 2);
        salePanel(ing, 1);
        CaifuZRSaleListActivity list = next(CaifuZRSaleListActivity.class);
        ListView l = list.findViewById(R.id.zr_sale_list_xlv);
        waitFor("the listing", () -> rows(l) == 1);
        row(l, 0).findViewById(R.id.zr_item_revoke_btn).performClick();
        confirm("亲，确定撤销此债权转让吗？");
        waitFor("the revoke result", () -> dialog().contains("撤销成功"));
        // A server that lists only the listings still on sale.
        server.on("TmallTransfer/MyguapaiList", req -> Req.ok(new ArrayList<>()));
        ShadowDialog.getLatestDialog().findViewById(R.id.f_dlg_confirm_btn).performClick();
        waitFor("the emptied list", () -> rows(l) == 0);
        // With no listings left, the button for a new sale is still enabled.
        assertTrue(list.findViewById(R.id.zr_list_btn).isEnabled());
    }

    @Test
    public void aTransferableRecordWithoutItsRedirectOpensItsListings() {
        login("13800000001");
        // The record is served as built here, marked transferable through canTransfer 1, as one
        // page of size 20.
        Map<String, Object> record = Map.of("ID", 2L, "title", "车贷宝107期", "chanping", "10", "statusStr", "回款中",
                "repay", "", "amount", "20000", "borrowPeriod", "12", "borrowRate", "9%", "canTransfer", 1);
        server.on("Trade/GetNormalInvestRecord", req -> req.paged(List.of(record), 1, 20));
        jsOrder(97);
        ProjectRecordActivity rec = next(ProjectRecordActivity.class);
        ListView ing = rec.findViewById(R.id.project_record_jinxing_xlv);
        waitFor("the record", () -> rows(ing) == 1);
        salePanel(ing, 0);
        // For this record, the panel button opens the listings screen instead of the sale screen.
        assertEquals(ZRSaleListActivity.class.getName(), nextIntent().getComponent().getClassName());
        ing.performItemClick(row(ing, 0), 1, 0);
        ProjectRecordDetailActivity d = next(ProjectRecordDetailActivity.class);
        assertEquals("转让明细", text(d, R.id.head_view_right_tv));
        tap(d.findViewById(R.id.head_view_right_rl));
        assertEquals(ZRSaleListActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    /** Ends the session on the server, as when it expires. */
    private void expire() {
        server.db.find("users", "phone", "13800000001").put("secretId", "");
    }

    /** The login screen the app opened: logs in there and answers the screen the app returns to. */
    private Intent relogin() {
        // Only the login screen the app itself opened is used, so this fails if the app did not
        // send the user to log in.
        FLoginActivity login = next(FLoginActivity.class);
        ((EditText) login.findViewById(R.id.login_userid_edit)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_passwd_edit)).setText("abc12345");
        tap(login.findViewById(R.id.login_commit_btn));
        // The intent sent after login names the screen the app returns to.
        return nextIntent();
    }

    private <T extends Activity> T returnsTo(Class<T> type) {
        Intent back = relogin();
        assertEquals(type.getName(), back.getComponent().getClassName());
        // The screen is started from the returned intent, so the test goes on with a screen built
        // from the extras that intent carries.
        return start(type, back);
    }

    @Test
    public void afterLoginTheTmallScreensComeBack() {
        login("13800000001");
        Map<String, Object> listed = new HashMap<>(server.db.find("transfers", "id", 311L));
        listed.putAll(Map.of("id", 320L, "userId", 1L, "investmentId", 7L));
        server.db.table("transfers").add(listed);
        // The session is ended before each step, so every screen met below first sends the user to
        // log in.
        expire();
        jsOrder(109);
        // The records screen opens before the login screen, so it is taken first and the version
        // started after login is the one used.
        next(CaifuProjectRecordActivity.class);
        CaifuProjectRecordActivity rec = returnsTo(CaifuProjectRecordActivity.class);
        ListView ing = rec.findViewById(R.id.project_record_jinxing_xlv);
        waitFor("in-progress rows", () -> rows(ing) == 2);

        expire();
        ing.performItemClick(row(ing, 0), 1, 0);
        next(CaifuProjectRecordDetailActivity.class);
        CaifuProjectRecordDetailActivity d = returnsTo(CaifuProjectRecordDetailActivity.class);
        waitFor("the detail", () -> screen(d).contains("50000.00"));

        expire();
        // ing still belongs to the records screen started after the first login.
        salePanel(ing, 0);
        next(CaifuZRSaleActivity.class);
        CaifuZRSaleActivity sale = returnsTo(CaifuZRSaleActivity.class);
        waitFor("the sale info", () -> text(sale, R.id.cansale_money).equals("50000"));
        expire();
        // No confirm dialog is answered here: the test expects the login screen straight after the
        // click.
        sale.findViewById(R.id.zr_saledo_btn).performClick();
        returnsTo(CaifuZRSaleActivity.class);

        expire();
        salePanel(ing, 1);
        next(CaifuZRSaleListActivity.class);
        CaifuZRSaleListActivity list = returnsTo(CaifuZRSaleListActivity.class);
        waitFor("the listing", () -> rows(list.findViewById(R.id.zr_sale_list_xlv)) == 1);
    }

    @Test
    public void jsListsShowTheUsersRecords() {
        login("13800000001");
        // Each entry holds the JS order, the screen it opens, the title in that screen's header,
        // and a text expected among its rows.
        Object[][] lists = {
                {88, MyJiangLiActivity.class, "我的奖励", "加息券"},
                {89, MyJiangLiActivity.class, "我的加息券", "+0.5%"},
                {90, MyJiangLiActivity.class, "我的抵用券", "投资满5000元、期限3个月及以上可用"},
                {91, MyJiangLiActivity.class, "我的体验金", "活动体验金"},
                {94, MyBillListActivity.class, "我的账单", "-20000.00"},
                {99, SxmRecordActivity.class, "随心买记录", "年化4.8%，持有中"},
                {100, SxmJiaoYiJiLuActivity.class, "交易记录", "+2008.00"},
                {101, SxmPiPeiActivity.class, "债权匹配", "车贷宝101期"},
                {102, SxmShouYiMingxiActivity.class, "收益明细", "随心买"},
                {105, EverDayPicActivity.class, "每日一图", "理财小贴士：分散投资"},
        };
        for (Object[] l : lists) {
            jsOrder((Integer) l[0]);
            // The cast is unchecked because the table stores classes as plain Objects.
            @SuppressWarnings("unchecked")
            Activity a = next((Class<Activity>) l[1]);
            ListView list = a.findViewById(R.id.record_list_xlv);
            waitFor(l[2] + " rows", () -> rows(list) > 0);
            assertEquals(l[2], text(a, R.id.head_view_mid_tv));
            List<String> shown = new ArrayList<>();
            // Texts are gathered from all rows, so the expected text may sit in any row.
            for (int i = 0; i < rows(list); i++) {
                shown.addAll(texts(row(list, i)));
            }
            assertTrue(l[2] + ": " + shown, shown.contains(l[3]));
        }
    }
}
