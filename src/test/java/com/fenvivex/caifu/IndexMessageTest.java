/*
 * Drives the message centre against the stub server, reaching it either from the home screen or by
 * starting it directly. Each test waits for a list to fill, reads rows through the list's adapter,
 * taps rows, and checks both the screen that opens and the read flags stored in the server's
 * database. The list helpers share one rule: the list's header view sits at adapter position 0, so
 * item i is drawn and clicked at position i + 1. The tests cover a logged-in user, a logged-out
 * user who logs in and returns, an empty inbox, and notice paging ending in a reply the app cannot
 * parse.
 */
package com.fenvivex.caifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.fenvivex.caifu.HRView.Index.MyMsgCenterActivity;
import com.fenvivex.caifu.HRView.Index.MyMsgDetailActivity;
import com.fenvivex.caifu.HRView.Main.WebViewActivity;
import com.fenvivex.caifu.HRView.MyCenter.FLoginActivity;
import com.fenvivex.caifu.HRView.MyCenter.RegActivity;
import com.fenvivex.caifu.HRView.caifu.CaiFuMainActivity;
import com.fenvivex.caifu.base.NewAppStart;
import com.fenvivex.caifu.myview.Refresh.XListView;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.ToolUtils;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Req;

/** The message centre: platform notices and the user's messages. */
public class IndexMessageTest extends AppTestSupport {

    private MyMsgCenterActivity centre() {
        return start(MyMsgCenterActivity.class, new Intent(app, MyMsgCenterActivity.class));
    }

    private static ListView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Counts the items of the wrapped adapter, so the header and footer views the list adds are
     * not counted. The cast relies on the list having wrapped its adapter for those extra views.
     */
    private static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The texts of row i (0 = first item), as the list draws it. */
    private static List<String> row(ListView list, int i) {
        // The + 1 skips the header view at adapter position 0, so row 0 is drawn from adapter
        // position 1.
        return texts(list.getAdapter().getView(i + 1, null, list));
    }

    private static void tapRow(ListView list, int i) {
        // Position and id both get i + 1, which keeps them in line with the header offset that
        // row() uses.
        list.performItemClick(list.getAdapter().getView(i + 1, null, list), i + 1, i + 1);
    }

    private boolean read(long id) {
        // Boolean.TRUE.equals treats a missing or null ReceiverIsRead as unread instead of
        // throwing.
        return Boolean.TRUE.equals(server.db.find("messages", "ID", id).get("ReceiverIsRead"));
    }

    @Test
    public void messageCentreFromHomeListsNoticesAndMessagesAndMarksThemRead() {
        login("13800000001");
        // Marking the app as already started and the tip version as seen lets the launcher go
        // straight on to the main screen, as next(CaiFuMainActivity.class) expects.
        ToolUtils.WriteConfigData(app, Constants.IS_FIRST_START, false);
        ToolUtils.WriteConfigData(app, Constants.TIP_VERSION, "1");
        start(NewAppStart.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        CaiFuMainActivity main = next(CaiFuMainActivity.class);
        main.findViewById(R.id.index_msg_rl).performClick();
        MyMsgCenterActivity centre = next(MyMsgCenterActivity.class);

        ListView notices = list(centre, R.id.notice_x_list_view);
        waitFor("the notices", () -> rows(notices) == 3);
        // The row's texts are joined as a list and newlines are stripped, so text the view wraps
        // still compares as one string.
        assertEquals("[2026-03-01, 资金存管上线公告, 平台已接入银行资金存管，资金更安全。]", row(notices, 0).toString().replace("\n", ""));
        // Tapping the third of the three notices must load notice 1's H5 page into the web view.
        tapRow(notices, 2);
        WebViewActivity web = next(WebViewActivity.class);
        assertEquals(server.url() + "/h5/index/notice/1", shadowOf((WebView) web.findViewById(R.id.webview_wv)).getLastLoadedUrl());

        centre.findViewById(R.id.my_msgcenter_geren_rb).performClick();
        ListView messages = list(centre, R.id.message_x_list_view);
        waitFor("the messages", () -> rows(messages) == 3);
        assertEquals("回款到账", row(messages, 0).get(0));
        // Adapter position 1 is the first message row; its read sign is visible while that message
        // is still unread.
        assertEquals(View.VISIBLE, messages.getAdapter().getView(1, null, messages).findViewById(R.id.item_message_readsign).getVisibility());
        tapRow(messages, 0);
        MyMsgDetailActivity detail = next(MyMsgDetailActivity.class);
        assertEquals("回款到账", text(detail, R.id.mymsg_detail_title));
        assertEquals("2026-04-10 09:00:00", text(detail, R.id.mymsg_detail_sendtime));
        assertEquals("您投资的产品已回款，请注意查收。", text(detail, R.id.mymsg_detail_content).trim());
        // The read mark reaches the server asynchronously, so the check waits for it. Message 3 is
        // the tapped message, and message 2 must stay unread, which shows that marking is done per
        // message.
        waitFor("the server's read mark", () -> read(3));
        assertFalse(read(2));
        // Redrawing the row after the detail view shows the sign as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, messages.getAdapter().getView(1, null, messages).findViewById(R.id.item_message_readsign).getVisibility());

        centre.findViewById(R.id.mymsg_readall).performClick();
        // Read-all must both mark the remaining message 2 and show the confirmation message bar.
        waitFor("read all", () -> read(2) && lastMessageBar().equals("全部消息已标记为已读"));
    }

    @Test
    public void loggedOutMessagesPageOffersLoginAndRegisterAndLoginComesBack() {
        MyMsgCenterActivity centre = centre();
        centre.findViewById(R.id.my_msgcenter_geren_rb).performClick();
        // After the looper settles, a logged-out user must see the login prompt, and no
        // message-list request may have gone to the server.
        settle();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.mymsg_list_nologin).getVisibility());
        assertFalse(server.requests.contains("Users/GetMessageList"));
        centre.findViewById(R.id.mymsg_nologin_register).performClick();
        // Only the intent for the register screen is checked; that screen is not started.
        assertEquals(RegActivity.class.getName(), nextIntent().getComponent().getClassName());

        centre.findViewById(R.id.mymsg_nologin_login).performClick();
        FLoginActivity login = next(FLoginActivity.class);
        // The FROMNAME extra carries the centre's class name, which is what lets a successful
        // login return to the centre.
        assertEquals(MyMsgCenterActivity.class.getName(), login.getIntent().getStringExtra("FROMNAME"));
        EditText phone = login.findViewById(R.id.login_userid_edit);
        // Moving focus from the phone field to the password field sends CheckUserHavePwd. Its
        // reply is awaited before the password is typed.
        phone.requestFocus();
        phone.setText("13800000001");
        login.findViewById(R.id.login_passwd_edit).requestFocus();
        waitFor("the password check", () -> server.requests.contains("Users/CheckUserHavePwd"));
        settle();
        ((EditText) login.findViewById(R.id.login_passwd_edit)).setText("abc12345");
        // Advances the main looper clock by 1100 ms, so work posted with a delay up to then runs
        // before the commit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        login.findViewById(R.id.login_commit_btn).performClick();
        MyMsgCenterActivity back = next(MyMsgCenterActivity.class);
        back.findViewById(R.id.my_msgcenter_geren_rb).performClick();
        waitFor("the messages", () -> rows(list(back, R.id.message_x_list_view)) == 3);
        assertEquals(View.GONE, back.findViewById(R.id.mymsg_list_nologin).getVisibility());
    }

    @Test
    public void emptyInboxShowsTheServersText() {
        login("13800000002");
        MyMsgCenterActivity centre = centre();
        centre.findViewById(R.id.my_msgcenter_geren_rb).performClick();
        // With nothing in the inbox, the page shows the text from the server's reply.
        waitFor("the empty inbox", () -> texts(centre.findViewById(R.id.my_msgcenter_vp)).contains("暂无消息"));
        // Read-all is hidden when there is nothing to mark.
        assertEquals(View.GONE, centre.findViewById(R.id.mymsg_readall).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.mymsg_list_nologin).getVisibility());
    }

    @Test
    public void noticesLoadMoreByPagesThenAReplyWithoutPagesShowsTheParseError() {
        List<Map<String, Object>> articles = server.db.table("articles");
        // Adds 22 notices, ids 10 to 31. Together with the three seeded notices that makes 25:
        // page 1 fills 20 rows and page 2 adds the last 5. 公告10 has the earliest of the added
        // StartTimes and lands in the last row.
        for (int i = 10; i < 32; i++) {
            Map<String, Object> row = new HashMap<>();
            row.put("code", "hel_notic");
            row.put("ID", (long) i);
            row.put("Title", "公告" + i);
            row.put("Content", "<p>内容" + i + "</p>");
            row.put("StartTime", "2025-10-" + i + " 09:00:00");
            articles.add(row);
        }
        MyMsgCenterActivity centre = centre();
        ListView notices = list(centre, R.id.notice_x_list_view);
        waitFor("page 1", () -> rows(notices) == 20);
        // The footer's load-more view stays visible while more pages remain and becomes GONE after
        // the last page.
        View more = notices.findViewById(R.id.views_xlist_footer_content);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        waitFor("page 2", () -> rows(notices) == 25);
        assertEquals(View.GONE, more.getVisibility());
        assertEquals("公告10", row(notices, 24).get(1));

        // A bare list in place of the paged reply makes parsing fail, and the error text names the
        // endpoint.
        server.on("Cms/GetArticlesPageByCode", req -> Req.ok(new ArrayList<>()));
        ((XListView) notices).autoRefresh();
        waitFor("the parse failure", () -> texts(centre.findViewById(R.id.my_msgcenter_vp)).contains("解析异常Cms/GetArticlesPageByCode"));
    }
}
