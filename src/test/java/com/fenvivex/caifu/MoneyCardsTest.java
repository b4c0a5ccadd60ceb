/*
 * Tests the bank card list, the supported-bank list, unbinding and rebinding a custody card, and
 * opening or activating the custody account. Each test reads and edits rows of the stub server's
 * tables (bankcards, banks, users) so it can check both the screens and the stored result. Custody
 * steps end in XWCGWebAcitvity, whose FORMDATA is HTML. custodyForm plays the browser: it posts
 * that form to the gateway, then posts the gateway's confirmation form with the values the user
 * would type. Navigation helpers such as myTab, tapRow and shown are shared from MoneyTest.
 */
package com.fenvivex.caifu;

import static com.fenvivex.caifu.MoneyTest.myTab;
import static com.fenvivex.caifu.MoneyTest.shown;
import static com.fenvivex.caifu.MoneyTest.tapHeadRight;
import static com.fenvivex.caifu.MoneyTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenvivex.caifu.HRView.MyCenter.CanUseBankListActivity;
import com.fenvivex.caifu.HRView.MyCenter.MyBankListActivity;
import com.fenvivex.caifu.HRView.MyCenter.OpenCunguanActivity;
import com.fenvivex.caifu.HRView.MyCenter.UnBindBankApplyActivity;
import com.fenvivex.caifu.HRView.MyCenter.UnBindBankApplyStateActivity;
import com.fenvivex.caifu.HRView.MyCenter.XWCGWebAcitvity;
import com.fenvivex.caifu.HRView.caifu.CaiFuMainActivity;
import com.fenvivex.caifu.utils.HuRongJavaScriptInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Bank cards and the custody account. */
public class MoneyCardsTest extends AppTestSupport {

    /**
     * Returns the server's row for the card, or null once it is gone. Tests also put values into
     * it to change what the server answers next.
     */
    private Map<String, Object> card(long id) {
        return server.db.find("bankcards", "id", id);
    }

    /** Taps a button of the card row that shows the card number's tail. */
    private static void tapCard(MyBankListActivity list, String tail, int button) {
        // Only rows currently laid out as child views are searched, so the card must be on screen.
        // A row is matched by the masked number ending in the tail. When nothing matches, the
        // error lists the texts that were visible.
        ListView lv = (ListView) list.findViewById(R.id.mybank_lv);
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (texts(lv.getChildAt(i)).contains("**** **** **** " + tail)) {
                lv.getChildAt(i).findViewById(button).performClick();
                return;
            }
        }
        throw new AssertionError(tail + " not in " + texts(lv));
    }

    /**
     * Uses the most recent dialog Robolectric recorded, so callers first wait for the dialog they
     * mean to tap.
     */
    private static void tapDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(button).performClick();
    }

    /**
     * What the custody page (XWCGWebAcitvity) does with its form, as a browser would: submits it to the custody
     * gateway, whose page the user confirms, typing the values asked for.
     */
    private String custodyForm(XWCGWebAcitvity page, Map<String, String> typed) throws IOException {
        // The first post sends the app's form unchanged and gets the gateway page, which must
        // carry a confirm label. The second post submits that page with the typed values.
        String gateway = submit(page.getIntent().getStringExtra("FORMDATA"), Map.of());
        assertTrue(gateway, gateway.contains("确认"));
        return submit(gateway, typed);
    }

    /**
     * The first action attribute is the target. Inputs are read in page order and must have their
     * attributes in the order type, name, value. Hidden inputs send their own value, and text
     * inputs send typed.get(name). For example, a hidden a=1 followed by a text input bankNo, with
     * bankNo typed as 62, gives the body a=1&bankNo=62.
     */
    private static String submit(String html, Map<String, String> typed) throws IOException {
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(html);
        assertTrue(html, action.find());
        StringBuilder body = new StringBuilder();
        Matcher input = Pattern.compile("<input type=\"(hidden|text)\" name=\"([^\"]+)\"(?: value=\"([^\"]*)\")?").matcher(html);
        while (input.find()) {
            String value = input.group(1).equals("text") ? typed.get(input.group(2)) : input.group(3);
            // The ampersand goes only between pairs, never before the first.
            body.append(body.length() == 0 ? "" : "&").append(input.group(2)).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(action.group(1)).openConnection();
        // Enabling output makes HttpURLConnection send a POST instead of its default GET.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so a refused post fails the test.
        // Otherwise the whole page comes back as a UTF-8 string.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }

    /** My cards from the my tab's menu; the controller brings the screen back later. */
    private ActivityController<MyBankListActivity> myCards() {
        CaiFuMainActivity main = myTab(this);
        tapRow((AdapterView<?>) main.findViewById(R.id.mycenter_bottom_mlv), "我的银行卡");
        Intent intent = nextIntent();
        assertEquals(MyBankListActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MyBankListActivity> list = Robolectric.buildActivity(MyBankListActivity.class, intent).setup();
        waitFor("the cards", () -> ((ListView) list.get().findViewById(R.id.mybank_lv)).getChildCount() > 0);
        return list;
    }

    /**
     * Advances the main looper's clock by one second, so timed work posted on the main thread runs
     * before the next tap.
     */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void myCardsListsDeletesAndShowsSupportedBanks() {
        login("13800000001");
        // A copy of card 2 with a new id, bank code and number ending in 9999 adds a third card.
        // It keeps card 2's other fields, so it shows the way card 2 does.
        Map<String, Object> extra = new LinkedHashMap<>(card(2));
        extra.put("id", 3L);
        extra.put("bankCode", "CCB");
        extra.put("cardNo", "6217000000009999");
        server.db.table("bankcards").add(extra);
        MyBankListActivity list = myCards().get();
        List<String> rows = texts(list.findViewById(R.id.mybank_lv));
        assertTrue(rows.toString(), rows.containsAll(List.of("招商银行", "存管卡", "工商银行", "未绑定存管", "建设银行")));

        // The right button of that card asks for confirmation, and the dialog's right button
        // deletes it. The row, the server record and the bank name must all be gone, and a success
        // bar is shown.
        tapCard(list, "9999", R.id.mybank_item_right_btn);
        tapDialog(R.id.dlg_change_rig);
        waitFor("the list without the card", () -> !texts(list.findViewById(R.id.mybank_lv)).contains("建设银行"));
        assertNull(card(3));
        assertEquals("删除成功", lastMessageBar());

        // The left button of the custody card opens the custody page, whose form targets
        // editbankphone.
        tapCard(list, "1234", R.id.mybank_item_left_btn);
        assertTrue(next(XWCGWebAcitvity.class).getIntent().getStringExtra("FORMDATA").contains("/xwcg/editbankphone"));

        // The header's right button opens the supported banks, of which the seeded table holds
        // four.
        tapHeadRight(list, R.id.mybank_head);
        CanUseBankListActivity banks = next(CanUseBankListActivity.class);
        waitFor("the banks", () -> ((ListView) banks.findViewById(R.id.canuse_bank_lv)).getChildCount() == 4);
        assertTrue(shown(banks).containsAll(List.of("农业银行", "单笔限额2万,单日限额5万")));
    }

    @Test
    public void aReusedBankRowKeepsItsOwnBanksLogo() {
        // More banks than the screen shows: the last one's logo loads only when a row shows it.
        for (int i = 0; i < 6; i++) {
            Map<String, Object> bank = new LinkedHashMap<>(server.db.table("banks").get(3));
            bank.put("logoimg", "{base}/img/bank_more" + i + ".png");
            server.db.table("banks").add(bank);
        }
        CanUseBankListActivity banks = start(CanUseBankListActivity.class, new Intent());
        ListView list = banks.findViewById(R.id.canuse_bank_lv);
        waitFor("the banks", () -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        ImageView logo = row.findViewById(R.id.item_bankicon);
        waitFor("the first logo", () -> logo.getDrawable() != null);
        Bitmap own = ((BitmapDrawable) logo.getDrawable()).getBitmap();
        int last = list.getCount() - 1;
        assertTrue(list.getLastVisiblePosition() < last);
        // Scrolled down, the row shows the last bank while its logo loads; scrolled back, the first bank again.
        list.getAdapter().getView(last, row, list);
        list.getAdapter().getView(0, row, list);
        View other = list.getAdapter().getView(last, null, list);
        waitFor("the last logo", () -> ((ImageView) other.findViewById(R.id.item_bankicon)).getDrawable() != null);
        assertSame(own, ((BitmapDrawable) logo.getDrawable()).getBitmap());
    }

    @Test
    public void custodyCardIsUnboundThenAnotherIsRebound() throws IOException {
        login("13800000001");
        ActivityController<MyBankListActivity> controller = myCards();
        MyBankListActivity list = controller.get();
        // A second card cannot take custody while one is bound, so the left button on it is
        // refused.
        tapCard(list, "5678", R.id.mybank_item_left_btn);
        waitFor("the refusal", () -> lastMessageBar().equals("您已绑定存管银行卡，请先解绑"));

        tapCard(list, "1234", R.id.mybank_item_right_btn);
        UnBindBankApplyActivity apply = next(UnBindBankApplyActivity.class);
        waitFor("the card", () -> shown(apply).contains("招商银行"));
        // Applying with no reason leaves unbindStatus at 0 and asks for a reason.
        apply.findViewById(R.id.unbind_apply_btn).performClick();
        assertEquals(0L, card(1).get("unbindStatus"));
        waitFor("the empty reason", () -> lastMessageBar().equals("请输入解绑原因！"));
        ((EditText) apply.findViewById(R.id.unbind_apply_reason)).setText("换卡");
        later();
        // With a reason the application goes through: unbindStatus becomes 1, and the state screen
        // shows the pending state and the reason.
        apply.findViewById(R.id.unbind_apply_btn).performClick();
        UnBindBankApplyStateActivity state = next(UnBindBankApplyStateActivity.class);
        waitFor("the state", () -> shown(state).containsAll(List.of("解绑审核中", "换卡")));
        assertEquals(1L, card(1).get("unbindStatus"));

        // Once the server marks the unbind done, a JS bridge call made from the list opens the
        // state screen again, now showing it as unbound.
        card(1).put("unbindStatus", 2L);
        new HuRongJavaScriptInterface(list).onAndroid(87, "1");
        UnBindBankApplyStateActivity approved = next(UnBindBankApplyStateActivity.class);
        waitFor("the approved state", () -> shown(approved).containsAll(List.of("已解绑", "换卡")));
        // Coming back through restart and resume, the list is expected to reload and drop the
        // unbound card.
        controller.pause().stop().restart().resume();
        waitFor("the cards without the unbound one", () -> !shown(list).contains("招商银行") && shown(list).contains("工商银行"));
        later();
        // With no custody card left, the left button on the other card opens the custody bind
        // form, and completing the gateway sets that card's XW_Status to 1.
        tapCard(list, "5678", R.id.mybank_item_left_btn);
        String done = custodyForm(next(XWCGWebAcitvity.class), Map.of());
        assertTrue(done, done.contains("绑定银行卡成功"));
        assertEquals(1L, card(2).get("XW_Status"));
    }

    @Test
    public void custodyIsOpenedFromTheMyTabPrompt() throws IOException {
        // User 2 has no custody account, so the my tab prompts for one. The prompt's right button
        // opens the form that collects a name, an id number and a card number.
        login("13800000002");
        myTab(this);
        waitFor("the prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        tapDialog(R.id.dlg_change_rig);
        OpenCunguanActivity open = next(OpenCunguanActivity.class);
        ((EditText) open.findViewById(R.id.opencg_name)).setText("李四");
        ((EditText) open.findViewById(R.id.opencg_idcard)).setText("110101199202023456");
        ((EditText) open.findViewById(R.id.opencg_bankno)).setText("6217 0012 3456 7890");
        open.findViewById(R.id.opencg_btn).performClick();
        String done = custodyForm(next(XWCGWebAcitvity.class), Map.of());
        assertTrue(done, done.contains("开通存管账户成功"));
        // Opening custody sets custody to 1, stores the real name and creates a custody-bound card
        // for user 2.
        Map<String, Object> user = server.db.find("users", "id", 2L);
        assertEquals(1L, user.get("custody"));
        assertEquals("李四", user.get("realName"));
        Map<String, Object> card = server.db.find("bankcards", "userId", 2L);
        assertEquals("CCB", card.get("bankCode"));
        assertEquals(1L, card.get("XW_Status"));
    }

    @Test
    public void custodyIsActivatedThenACardBound() throws IOException {
        login("13800000001");
        Map<String, Object> user = server.db.find("users", "id", 1L);
        // With custody set to 0, the prompt's right button goes straight to the gateway, and
        // completing it moves custody to 2.
        user.put("custody", 0L);
        CaiFuMainActivity main = myTab(this);
        waitFor("the prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        tapDialog(R.id.dlg_change_rig);
        String done = custodyForm(next(XWCGWebAcitvity.class), Map.of());
        assertTrue(done, done.contains("激活存管账户成功"));
        assertEquals(2L, user.get("custody"));

        // Custody 3 with no cards makes withdraw prompt for a card. The left button leads to a
        // gateway page whose text input bankNo takes the typed number, after which custody is back
        // at 2 and a bound card exists.
        user.put("custody", 3L);
        server.db.table("bankcards").clear();
        ShadowAlertDialog.reset();
        main.findViewById(R.id.btn_mycenter_tixian).performClick();
        waitFor("the bind prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        tapDialog(R.id.dlg_change_left);
        done = custodyForm(next(XWCGWebAcitvity.class), Map.of("bankNo", "6225880199990000"));
        assertTrue(done, done.contains("绑定银行卡成功"));
        assertEquals(2L, user.get("custody"));
        Map<String, Object> card = server.db.find("bankcards", "userId", 1L);
        assertEquals("CMB", card.get("bankCode"));
        assertEquals(1L, card.get("XW_Status"));
    }
}
