/*
 * Robolectric tests that drive the app's account and security screens against a stub server, then
 * check both what the screens show and the user record the server holds. Helpers build each flow
 * in layers: launch goes through the launcher to the main screen, myTab opens the personal tab,
 * loginScreen opens login from there, and account types a phone and waits for the app's password
 * check. Input helpers pace taps past the app's one-second tap guard, synthesize one-finger
 * gesture strokes over the lock grid, and fetch real SMS codes from the server. Seeding happens
 * through user() and config writes before any screen starts, and assertions read the same record
 * afterwards.
 */
package com.fenvivex.caifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvivex.caifu.HRView.Main.WebViewActivity;
import com.fenvivex.caifu.HRView.MyCenter.AboutUsActivity;
import com.fenvivex.caifu.HRView.MyCenter.AccountDetailActivity;
import com.fenvivex.caifu.HRView.MyCenter.AccountInfoActivty;
import com.fenvivex.caifu.HRView.MyCenter.CheckOldPhoneActivity;
import com.fenvivex.caifu.HRView.MyCenter.FLoginActivity;
import com.fenvivex.caifu.HRView.MyCenter.FSetActivity;
import com.fenvivex.caifu.HRView.MyCenter.ForgetPwdActivity;
import com.fenvivex.caifu.HRView.MyCenter.OpenCunguanActivity;
import com.fenvivex.caifu.HRView.MyCenter.PwdManagerActivity;
import com.fenvivex.caifu.HRView.MyCenter.RegActivity;
import com.fenvivex.caifu.HRView.MyCenter.SsPwdManagerActivity;
import com.fenvivex.caifu.HRView.MyCenter.UpdateNickNameActivity;
import com.fenvivex.caifu.HRView.MyCenter.UpdatePhoneActivity;
import com.fenvivex.caifu.HRView.MyCenter.UpdatePwdAcivity;
import com.fenvivex.caifu.HRView.MyCenter.XWCGWebAcitvity;
import com.fenvivex.caifu.HRView.SsPwd.GestureDrawline;
import com.fenvivex.caifu.HRView.SsPwd.GestureEditActivity;
import com.fenvivex.caifu.HRView.SsPwd.GestureVerfitActivity;
import com.fenvivex.caifu.HRView.caifu.CaiFuMainActivity;
import com.fenvivex.caifu.base.NewAppStart;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.HuRongJavaScriptInterface;
import com.fenvivex.caifu.utils.ToolUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import stubserver.Db;
import stubserver.Req;

/** Account and security: login, register, passwords, gesture lock, account info, nickname, settings. */
public class AccountTest extends AppTestSupport {

    /**
     * Returns the server-side record for a phone; tests read it after an action to check its
     * effect and also put values into it before screens run to seed state such as a gesture.
     */
    private Map<String, Object> user(String phone) {
        return server.db.find("users", "phone", phone);
    }

    /** The launcher up to the main screen (the guide already seen). */
    private CaiFuMainActivity launch() {
        // Both config values are written before the launcher starts so that its first run already
        // sees them.
        ToolUtils.WriteConfigData(app, Constants.IS_FIRST_START, false);
        ToolUtils.WriteConfigData(app, Constants.TIP_VERSION, "1");
        // The same action and category the home screen uses, so start-up takes the normal launch
        // path.
        start(NewAppStart.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        return next(CaiFuMainActivity.class);
    }

    private CaiFuMainActivity myTab() {
        CaiFuMainActivity main = launch();
        // settle lets the work queued by the tab switch run before the caller looks at the tab.
        main.findViewById(R.id.tbv_activity_main_personal).performClick();
        settle();
        return main;
    }

    /** A tap a second after the last one (the app ignores taps on the same view within a second). */
    private void tap(Activity a, int id) {
        // Idling 1100 ms advances the Robolectric main looper clock just past the one-second
        // window, so two taps on the same view in a row are both accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        a.findViewById(id).performClick();
    }

    /**
     * Focus is requested first so that a later focus move elsewhere counts as leaving this field,
     * which account() relies on.
     */
    private static void type(Activity a, int id, String text) {
        EditText ed = a.findViewById(id);
        ed.requestFocus();
        ed.setText(text);
    }

    private void waitBar(String msg) {
        // Exact match on the last message bar text; waitFor keeps polling until it appears.
        waitFor("message " + msg, () -> lastMessageBar().equals(msg));
    }

    /** Taps the button with this text in the latest dialog. */
    private void dialogTap(String button) {
        // The dialog most recently shown in the test; the assert fails the test when no dialog has
        // appeared.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        // Dialog buttons are located by their label, searched under the window's decor view.
        View v = find(d.getWindow().getDecorView(), button);
        assertNotNull(button, v);
        v.performClick();
    }

    /**
     * Depth-first, pre-order search that returns the first TextView (buttons included) whose whole
     * text equals the label, or null. For a dialog holding "取消" then "确定", searching for "确定"
     * walks past the first button and returns the second.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Same depth-first walk, but matching by type and returning the first GestureDrawline under
     * the view.
     */
    private static GestureDrawline drawline(View v) {
        if (v instanceof GestureDrawline) {
            return (GestureDrawline) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GestureDrawline f = drawline(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Draws a pattern (points 1-9, row by row) with one finger. */
    private void draw(Activity a, String code) {
        GestureDrawline line = drawline(a.findViewById(R.id.gesture_container));
        // Before layout the width is 0, which would put every point at the same spot, so drawing
        // waits for a laid-out grid.
        waitFor("the gesture grid laid out", () -> line.getWidth() > 0);
        // The 3x3 grid is a square fitted to the shorter side and centred. For a 900x1200 view:
        // size 900, cell 300, left 0, top 150; point '5' (i=4) lands at x=0+300*1+150=450,
        // y=150+300*1+150=600.
        float size = Math.min(line.getWidth(), line.getHeight()), cell = size / 3;
        float left = (line.getWidth() - size) / 2, top = (line.getHeight() - size) / 2;
        // All events share one down time and event time, taken once before the stroke.
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < code.length(); k++) {
            // Digits '1'..'9' map to indexes 0..8, with column i % 3 and row i / 3.
            int i = code.charAt(k) - '1';
            // Only the first point is DOWN and the rest are MOVE, so the whole code is one
            // continuous stroke.
            int action = k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            line.dispatchTouchEvent(MotionEvent.obtain(t, t, action, left + cell * (i % 3) + cell / 2,
                    top + cell * (i / 3) + cell / 2, 0));
        }
        // UP closes the stroke; settle lets the screen react before the caller reads its tip text.
        line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
    }

    private FLoginActivity loginScreen() {
        CaiFuMainActivity main = myTab();
        // The login button is pressed only once the logged-out view is showing.
        waitFor("the logged-out my tab", () -> main.findViewById(R.id.mycenter_nologin_view).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.mycenter_goto_login_btn).performClick();
        return next(FLoginActivity.class);
    }

    /** Types the account and leaves the field, as a user does; the app then asks whether it has a password. */
    private void account(FLoginActivity login, String phone) {
        // Counts the password-check requests seen so far, so the wait below needs a new one; this
        // matters when a test calls account() twice, as loginAndGestureRejectHarmlessMistakes
        // does.
        int before = Collections.frequency(server.requests, "Users/CheckUserHavePwd");
        type(login, R.id.login_userid_edit, phone);
        // Moving focus to the password field is the step that makes the app send the check.
        login.findViewById(R.id.login_passwd_edit).requestFocus();
        waitFor("the password check", () -> Collections.frequency(server.requests, "Users/CheckUserHavePwd") > before);
        settle();
    }

    /**
     * 13800000001 has a password, so login takes password only; afterwards the local secret id
     * must equal the server's and a twice-drawn gesture is saved.
     */
    @Test
    public void passwordLoginFromMyTabThenSetsGesture() {
        FLoginActivity login = loginScreen();
        account(login, "13800000001");
        // GONE means the app judged the account to have a password and shows no SMS code row.
        assertEquals(View.GONE, login.findViewById(R.id.login_yzm_rl).getVisibility());
        type(login, R.id.login_passwd_edit, "abc12345");
        tap(login, R.id.login_commit_btn);
        GestureEditActivity edit = next(GestureEditActivity.class);
        String sid = Db.text(user("13800000001").get("secretId"));
        assertFalse(sid.isEmpty());
        assertEquals(sid, ToolUtils.getSecretId(app));
        draw(edit, "1235");
        assertEquals("请再次绘制手势密码", text(edit, R.id.text_tip));
        draw(edit, "1235");
        Intent main = nextIntent();
        assertEquals(CaiFuMainActivity.class.getName(), main.getComponent().getClassName());
        // After setting the gesture the app opens the main screen with PAGECODE 3.
        assertEquals(3, main.getExtras().getInt("PAGECODE"));
        // The server must hold the value getSspwd derives from the drawn code, not the code
        // itself.
        assertEquals(ToolUtils.getSspwd("1235"), user("13800000001").get("gesture"));
        assertTrue(ToolUtils.ReadConfigBooleanData(app, Constants.ISGESTUREPWD, false));
    }

    /**
     * 13800000002 has no password: the code row appears, the password field asks for a new one,
     * and an SMS login stores that password on the server.
     */
    @Test
    public void smsLoginSetsPasswordOfAccountWithoutOne() {
        FLoginActivity login = loginScreen();
        account(login, "13800000002");
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_yzm_rl).getVisibility());
        assertEquals("请设置密码", ((EditText) login.findViewById(R.id.login_passwd_edit)).getHint().toString());
        // sendCode returns the code the server just issued, which goes straight into the code
        // field.
        type(login, R.id.login_yzm_ed, sendCode(login, R.id.login_yzm_btn, "13800000002"));
        type(login, R.id.login_passwd_edit, "pass5678");
        tap(login, R.id.login_commit_btn);
        next(GestureEditActivity.class);
        assertEquals("pass5678", user("13800000002").get("password"));
        assertEquals(user("13800000002").get("secretId"), ToolUtils.getSecretId(app));
    }

    /**
     * Registration opens the agreement page, creates the user with the invite code, logs in, and
     * leads through gesture setup and a welcome advert to the main screen.
     */
    @Test
    public void registerLogsNewUserInAndOffersGesture() {
        FLoginActivity login = loginScreen();
        tap(login, R.id.login_reg);
        RegActivity reg = next(RegActivity.class);
        // The agreement link is tapped only after its text is filled in.
        waitFor("the agreement", () -> text(reg, R.id.reg_xieyi).equals("注册即同意《注册服务协议》"));
        tap(reg, R.id.reg_xieyi);
        assertTrue(nextIntent().getStringExtra("DETAILURL").contains("code=registration"));
        type(reg, R.id.reg_phone_ed, "13900000009");
        type(reg, R.id.reg_yzm_ed, sendCode(reg, R.id.reg_yzm_btn, "13900000009"));
        type(reg, R.id.reg_pwd_ed, "newpass1");
        type(reg, R.id.reg_invite_ed, "A0001");
        tap(reg, R.id.reg_commit);
        GestureEditActivity edit = next(GestureEditActivity.class);
        Map<String, Object> u = user("13900000009");
        // The invite code typed on the form ends up as fromCode on the new record.
        assertEquals("A0001", u.get("fromCode"));
        assertEquals(u.get("secretId"), ToolUtils.getSecretId(app));
        draw(edit, "14789");
        draw(edit, "14789");
        // Closing the advert dialog is the step that starts the main screen here.
        waitFor("the welcome advert", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.fullad_close) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.fullad_close).performClick();
        assertEquals(CaiFuMainActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertEquals(ToolUtils.getSspwd("14789"), u.get("gesture"));
    }

    @Test
    public void registerReportsAnUnreachableServer() {
        FLoginActivity login = loginScreen();
        tap(login, R.id.login_reg);
        RegActivity reg = next(RegActivity.class);
        settle();
        type(reg, R.id.reg_phone_ed, "13900000009");
        type(reg, R.id.reg_yzm_ed, "123456");
        type(reg, R.id.reg_pwd_ed, "newpass1");
        server.stop();
        tap(reg, R.id.reg_commit);
        waitBar("接口异常");
    }

    /**
     * Finishing the forget page is taken as success; the server's password must then be the new
     * one.
     */
    @Test
    public void forgottenPasswordIsResetBySms() {
        FLoginActivity login = loginScreen();
        tap(login, R.id.login_btn_forgetpwd);
        ForgetPwdActivity forget = next(ForgetPwdActivity.class);
        type(forget, R.id.forget_phone_ed, "13800000001");
        type(forget, R.id.forget_yzm_ed, sendCode(forget, R.id.forget_yzm_btn, "13800000001"));
        type(forget, R.id.forget_pwd_ed, "reset999");
        tap(forget, R.id.forget_commit);
        waitFor("back to login", forget::isFinishing);
        assertEquals("reset999", user("13800000001").get("password"));
    }

    @Test
    public void gestureUnlocksOnReturnToApp() {
        user("13800000001").put("gesture", ToolUtils.getSspwd("1593"));
        ToolUtils.WriteConfigData(app, Constants.PHONECODE, "13800000001");
        ToolUtils.WriteConfigData(app, Constants.ISGESTUREPWD, true);
        // The start picture (downloaded while the app starts) is shown for 4 s, then the app asks for the gesture.
        server.db.table("appconfig").get(0).put("guidePic", "{base}/img/start.png");
        // The downloaded picture is expected at this path; waiting for a non-empty file confirms
        // the download finished before timing starts.
        File picture = new File(Constants.SAVEPATH + "start.png");
        ToolUtils.WriteConfigData(app, Constants.IS_FIRST_START, false);
        start(NewAppStart.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        waitFor("the start picture", () -> picture.length() > 0);
        try {
            next(CaiFuMainActivity.class);
            // Five seconds covers the four-second picture display.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        } finally {
            // Deleting in finally keeps a leftover picture from changing how later tests start up.
            picture.delete();
        }
        GestureVerfitActivity verify = next(GestureVerfitActivity.class);
        // A wrong pattern costs one try; the server's count drops to 4 and the tip shows the same
        // number.
        draw(verify, "1598");
        waitFor("the tries left", () -> text(verify, R.id.text_tip).equals("手势密码错误，还可以输入4次"));
        assertEquals(4L, user("13800000001").get("gestureTries"));
        draw(verify, "1593");
        Intent main = nextIntent();
        // A correct unlock opens the main screen with PAGECODE 0 and keeps the stored session.
        assertEquals(0, main.getExtras().getInt("PAGECODE"));
        assertEquals(user("13800000001").get("secretId"), ToolUtils.getSecretId(app));
    }

    /** A web page's JS order (the bridge of the page that shows it). */
    private void jsOrder(int order, String param) {
        // Opens a web page and calls its JS bridge with an order number, with or without a
        // parameter, the way the page's script would; in these tests order 83 leads to
        // PwdManagerActivity and 75 to UpdateNickNameActivity.
        Activity web = start(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra("DETAILURL", server.url() + "/h5/account/risk"));
        if (param == null) {
            new HuRongJavaScriptInterface(web).onAndroid(order);
        } else {
            new HuRongJavaScriptInterface(web).onAndroid(order, param);
        }
    }

    /** Sends an SMS code from a screen once its SMS ticket has arrived; answers the code. */
    private String sendCode(Activity a, int button, String phone) {
        // settle first so the screen's start-up requests are done before the send button is
        // tapped.
        settle();
        // Remembers the previous code (null if none) so the wait only ends on a newly issued one.
        String old = server.lastSmsCode(phone);
        tap(a, button);
        waitFor("the SMS to " + phone, () -> server.lastSmsCode(phone) != null && !server.lastSmsCode(phone).equals(old));
        return server.lastSmsCode(phone);
    }

    /**
     * Logged out, order 83 opens the password page, which at once starts login tagged with its own
     * class name; after login the password page opens again.
     */
    @Test
    public void loggedOutPasswordPageLogsInAndReturns() {
        jsOrder(83, null);
        next(PwdManagerActivity.class);
        Intent toLogin = nextIntent();
        assertEquals(PwdManagerActivity.class.getName(), toLogin.getStringExtra("FROMNAME"));
        // Robolectric records started activities without launching them, so the login intent is
        // started here by hand.
        FLoginActivity login = start(FLoginActivity.class, toLogin);
        account(login, "13800000001");
        type(login, R.id.login_passwd_edit, "abc12345");
        tap(login, R.id.login_commit_btn);
        next(PwdManagerActivity.class);
        assertEquals(user("13800000001").get("secretId"), ToolUtils.getSecretId(app));
    }

    /**
     * Walks through rejected inputs in order: no account, SMS account without code, wrong code,
     * empty password, wrong password, then too-short and mismatched gestures, checking that none
     * of them changes server state.
     */
    @Test
    public void loginAndGestureRejectHarmlessMistakes() {
        FLoginActivity login = loginScreen();
        tap(login, R.id.login_commit_btn);
        waitBar("请输入账号");
        account(login, "13800000002");
        type(login, R.id.login_passwd_edit, "pass5678");
        tap(login, R.id.login_commit_btn);
        waitBar("请输入验证码");
        String code = sendCode(login, R.id.login_yzm_btn, "13800000002");
        // Picks a code sure to differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(login, R.id.login_yzm_ed, code.equals("000000") ? "111111" : "000000");
        tap(login, R.id.login_commit_btn);
        waitBar("验证码错误");
        // A failed SMS login leaves the account without a password.
        assertEquals(false, user("13800000002").get("hasPwd"));

        account(login, "13800000001");
        type(login, R.id.login_passwd_edit, "");
        tap(login, R.id.login_commit_btn);
        waitBar("请输入密码");
        type(login, R.id.login_passwd_edit, "wrong");
        tap(login, R.id.login_commit_btn);
        waitBar("账号或密码错误");
        // A wrong password leaves the server without a session id for the user.
        assertEquals("", user("13800000001").get("secretId"));
        type(login, R.id.login_passwd_edit, "abc12345");
        tap(login, R.id.login_commit_btn);
        GestureEditActivity edit = next(GestureEditActivity.class);
        // Three points is under the four-point minimum, so nothing is recorded.
        draw(edit, "123");
        assertEquals("至少连续绘制4个点", text(edit, R.id.text_tip));
        draw(edit, "1235");
        draw(edit, "1236");
        // 1235 then 1236 differ, so the app asks to draw again from the start.
        assertEquals("与上一次绘制不一致，请重新绘制", text(edit, R.id.text_tip));
        draw(edit, "1236");
        // After the mismatch, 1236 counts as a new first pattern, and the server still has no
        // gesture.
        assertEquals("请再次绘制手势密码", text(edit, R.id.text_tip));
        assertEquals("", user("13800000001").get("gesture"));
    }

    /**
     * With the lock on, opening the tab starts verify for RETURNAPP; the forget link asks for the
     * login password, which logs in and leads to setting a new gesture.
     */
    @Test
    public void forgottenGestureLogsInByPasswordAndSetsNewOne() {
        user("13800000001").put("gesture", ToolUtils.getSspwd("1593"));
        ToolUtils.WriteConfigData(app, Constants.PHONECODE, "13800000001");
        ToolUtils.WriteConfigData(app, Constants.ISGESTUREPWD, true);
        CaiFuMainActivity main = myTab();
        assertEquals("RETURNAPP", nextIntent().getStringExtra("FROMNAME"));
        waitFor("the logged-out my tab", () -> main.findViewById(R.id.mycenter_nologin_view).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.mycenter_goto_login_btn).performClick();
        GestureVerfitActivity verify = next(GestureVerfitActivity.class);
        verify.findViewById(R.id.text_forget_gesture).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dlg_check_pwd_ed)).setText("abc12345");
        d.findViewById(R.id.dlg_change_rig_btn).performClick();
        GestureEditActivity edit = next(GestureEditActivity.class);
        assertEquals(user("13800000001").get("secretId"), ToolUtils.getSecretId(app));
        draw(edit, "7415");
        draw(edit, "7415");
        assertEquals(3, nextIntent().getExtras().getInt("PAGECODE"));
        assertEquals(ToolUtils.getSspwd("7415"), user("13800000001").get("gesture"));
    }

    private FSetActivity settings(CaiFuMainActivity main) {
        main.findViewById(R.id.mycenter_top_set).performClick();
        return next(FSetActivity.class);
    }

    @Test
    public void passwordPageChangesLoginPasswordAndOpensTradePasswordForm() {
        // custody 1 is seeded so the password page shows the trade password row.
        login("13800000001");
        user("13800000001").put("custody", 1L);
        FSetActivity set = settings(myTab());
        tap(set, R.id.set_pwd_rl);
        PwdManagerActivity pwd = next(PwdManagerActivity.class);
        waitFor("the trade password row", () -> pwd.findViewById(R.id.pwdmanager_jiaoyipwd).getVisibility() == View.VISIBLE);
        tap(pwd, R.id.pwdmanager_jiaoyipwd);
        Intent form = nextIntent();
        assertEquals(XWCGWebAcitvity.class.getName(), form.getComponent().getClassName());
        // The trade row opens the web form whose form data posts to the server's setpaypwd
        // address.
        assertTrue(form.getStringExtra("FORMDATA").contains(server.url() + "/xwcg/setpaypwd"));

        tap(pwd, R.id.pwdmanager_login);
        UpdatePwdAcivity update = next(UpdatePwdAcivity.class);
        type(update, R.id.updatepwd_old_ed, "abc12345");
        type(update, R.id.updatepwd_new_ed, "new12345");
        type(update, R.id.updatepwd_again_ed, "new12346");
        tap(update, R.id.updatepwd_commit);
        // The new passwords are compared before the old one is sent, so this bar appears while the
        // old field is still correct.
        waitBar("两次输入的新密码不一致");
        type(update, R.id.updatepwd_again_ed, "new12345");
        // With the new ones now matching, a wrong old password is what the server rejects.
        type(update, R.id.updatepwd_old_ed, "abc1234");
        tap(update, R.id.updatepwd_commit);
        waitBar("原密码错误");
        type(update, R.id.updatepwd_old_ed, "abc12345");
        tap(update, R.id.updatepwd_commit);
        waitFor("the page to close", update::isFinishing);
        assertEquals("new12345", user("13800000001").get("password"));
    }

    /**
     * Toggling the lock flips both the row text and isCloseSsPwd; changing the gesture saves the
     * new one and returns to the gesture page.
     */
    @Test
    public void gesturePageTurnsLockOffAndOnAndChangesIt() {
        login("13800000001");
        user("13800000001").put("gesture", ToolUtils.getSspwd("1593"));
        ToolUtils.WriteConfigData(app, Constants.ISGESTUREPWD, true);
        jsOrder(83, null);
        PwdManagerActivity pwd = next(PwdManagerActivity.class);
        tap(pwd, R.id.pwdmanager_sspwd);
        SsPwdManagerActivity ss = next(SsPwdManagerActivity.class);
        assertEquals("已开启", text(ss, R.id.sspwd_open_tv));
        tap(ss, R.id.sspwd_open_rl);
        assertEquals("已关闭", text(ss, R.id.sspwd_open_tv));
        assertTrue(ToolUtils.isCloseSsPwd(app));
        tap(ss, R.id.sspwd_open_rl);
        assertEquals("已开启", text(ss, R.id.sspwd_open_tv));
        assertFalse(ToolUtils.isCloseSsPwd(app));
        tap(ss, R.id.sspwd_update_rl);
        GestureEditActivity edit = next(GestureEditActivity.class);
        draw(edit, "2586");
        draw(edit, "2586");
        next(SsPwdManagerActivity.class);
        assertEquals(ToolUtils.getSspwd("2586"), user("13800000001").get("gesture"));
    }

    private AccountInfoActivty accountInfo(CaiFuMainActivity main) {
        // Waits for the logged-in tab, then for the nickname the server sends, so callers see a
        // filled page.
        waitFor("the logged-in my tab", () -> main.findViewById(R.id.mycenter_nologin_view).getVisibility() == View.GONE);
        main.findViewById(R.id.mycenter_account_rl).performClick();
        AccountInfoActivty info = next(AccountInfoActivty.class);
        waitFor("the user info", () -> text(info, R.id.usermsg_nicheng_tv).equals("小财"));
        return info;
    }

    @Test
    public void accountInfoShowsUserAndEditsNickname() {
        login("13800000001");
        AccountInfoActivty info = accountInfo(myTab());
        assertEquals("邀请码：A0001", text(info, R.id.usermsg_yaoqing_tv));
        // The bound phone keeps its first three and last four digits.
        assertEquals("138****0001", text(info, R.id.usermsg_bindphone));
        // The real name and ID card are masked, the card keeping only its first and last digit.
        assertEquals("*三(1**************4)", text(info, R.id.usermsg_shiming));
        assertEquals("银行存管", text(info, R.id.usermsg_mybank));
        waitFor("the risk row", () -> text(info, R.id.usermsg_fengxian).equals("稳健型"));
        info.findViewById(R.id.usermsg_fengxian_rl).performClick();
        assertEquals(server.url() + "/h5/account/risk", nextIntent().getStringExtra("DETAILURL"));

        info.findViewById(R.id.usermsg_nicheng_rl).performClick();
        Intent toDetail = nextIntent();
        AccountDetailActivity detail = start(AccountDetailActivity.class, toDetail);
        assertEquals("小财", text(detail, R.id.detail_nickname_tv));
        detail.findViewById(R.id.detail_nickname_rl).performClick();
        Intent toNick = nextIntent();
        UpdateNickNameActivity nick = start(UpdateNickNameActivity.class, toNick);
        type(nick, R.id.nickname_ed, "财神");
        tap(nick, R.id.nickname_commit);
        waitFor("the nickname saved", nick::isFinishing);
        assertEquals("财神", user("13800000001").get("nickname"));
        // Results are handed back by hand because these activities were started manually; the
        // detail page shows the new nickname only after it receives one.
        shadowOf(detail).receiveResult(toNick, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("财神", text(detail, R.id.detail_nickname_tv));
        // The detail page is finished as a back press would before its result is passed to the
        // info page.
        detail.finish();
        shadowOf(info).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("财神", text(info, R.id.usermsg_nicheng_tv));
    }

    @Test
    public void nicknameFromWebPage() {
        login("13800000001");
        jsOrder(75, "小财");
        UpdateNickNameActivity nick = next(UpdateNickNameActivity.class);
        assertEquals("小财", text(nick, R.id.nickname_ed));
        // A single space is refused as an empty nickname.
        type(nick, R.id.nickname_ed, " ");
        tap(nick, R.id.nickname_commit);
        waitBar("请输入昵称");
        type(nick, R.id.nickname_ed, "阿财");
        tap(nick, R.id.nickname_commit);
        waitFor("the nickname saved", nick::isFinishing);
        assertEquals("阿财", user("13800000001").get("nickname"));
    }

    /**
     * Changing phone needs an SMS code to the old phone, then one to the new; results are passed
     * back through both pages to the info page.
     */
    @Test
    public void phoneIsChangedWithCodesOfOldAndNewPhone() {
        login("13800000001");
        AccountInfoActivty info = accountInfo(myTab());
        info.findViewById(R.id.usermsg_bindphone_rl).performClick();
        dialogTap("确定");
        Intent toCheck = nextIntent();
        CheckOldPhoneActivity check = start(CheckOldPhoneActivity.class, toCheck);
        // With user info loaded, the old phone is filled in and locked.
        waitFor("the old phone", () -> text(check, R.id.old_phone_ed).equals("13800000001"));
        assertFalse(check.findViewById(R.id.old_phone_ed).isEnabled());
        String oldCode = sendCode(check, R.id.old_send_yzm_btn, "13800000001");
        type(check, R.id.old_yzm_ed, oldCode);
        tap(check, R.id.check_oldphone_commit);
        Intent toUpdate = nextIntent();
        UpdatePhoneActivity update = start(UpdatePhoneActivity.class, toUpdate);
        type(update, R.id.updatephone_phone_ed, "13700000007");
        type(update, R.id.updatephone_yzm_ed, sendCode(update, R.id.updatephone_yzm_btn, "13700000007"));
        tap(update, R.id.updatephone_commit);
        waitFor("the phone changed", update::isFinishing);
        // The record is now found under the new phone.
        assertEquals("13700000007", user("13700000007").get("phone"));
        shadowOf(check).receiveResult(toUpdate, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        // The check page finishes once it receives the update page's result.
        assertTrue(check.isFinishing());
        shadowOf(info).receiveResult(toCheck, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        assertEquals("137****0007", text(info, R.id.usermsg_bindphone));
    }

    @Test
    public void phoneIsChangedThoughTheUserInfoDidNotLoad() {
        login("13800000001");
        // The user-info call fails, so the info page has no nickname and no phone to fill in.
        server.on("Users/GetUserBaseInfo", req -> Req.fail("系统繁忙"));
        CaiFuMainActivity main = myTab();
        waitFor("the logged-in my tab", () -> main.findViewById(R.id.mycenter_nologin_view).getVisibility() == View.GONE);
        main.findViewById(R.id.mycenter_account_rl).performClick();
        AccountInfoActivty info = next(AccountInfoActivty.class);
        waitBar("系统繁忙");
        info.findViewById(R.id.usermsg_nicheng_rl).performClick();
        // Without loaded info the nickname row opens nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        info.findViewById(R.id.usermsg_bindphone_rl).performClick();
        dialogTap("确定");
        Intent toCheck = nextIntent();
        assertEquals(CheckOldPhoneActivity.class.getName(), toCheck.getComponent().getClassName());
        CheckOldPhoneActivity check = start(CheckOldPhoneActivity.class, toCheck);
        settle();
        // The old phone field stays editable, so the user types it.
        assertTrue(check.findViewById(R.id.old_phone_ed).isEnabled());
        type(check, R.id.old_phone_ed, "13800000001");
        type(check, R.id.old_yzm_ed, sendCode(check, R.id.old_send_yzm_btn, "13800000001"));
        tap(check, R.id.check_oldphone_commit);
        Intent toUpdate = nextIntent();
        UpdatePhoneActivity update = start(UpdatePhoneActivity.class, toUpdate);
        type(update, R.id.updatephone_phone_ed, "13700000007");
        type(update, R.id.updatephone_yzm_ed, sendCode(update, R.id.updatephone_yzm_btn, "13700000007"));
        tap(update, R.id.updatephone_commit);
        waitFor("the phone changed", update::isFinishing);
        shadowOf(check).receiveResult(toUpdate, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        shadowOf(info).receiveResult(toCheck, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        assertEquals("137****0007", text(info, R.id.usermsg_bindphone));
    }

    @Test
    public void bankRowOpensTheDepositoryForACardWithoutIt() {
        login("13800000001");
        // The user info is replaced with one whose BankCardStatus is "3" and which carries a name,
        // ID card and bank number.
        server.on("Users/GetUserBaseInfo", req -> Req.ok(Map.of("NickName", "小财", "FaceUrl", "", "Phone", "13800000001",
                "Vcode", "A0001", "Realname_Status", "1", "RealName", "张三", "UserCard", "110101199001011234",
                "BankCardStatus", "3", "BankNo", "6225880112345678")));
        AccountInfoActivty info = accountInfo(myTab());
        // For this status the bank row reads that custody is not opened, and tapping it offers to
        // open it.
        assertEquals("未开通存管", text(info, R.id.usermsg_mybank));
        info.findViewById(R.id.usermsg_mybank_rl).performClick();
        dialogTap("立即开通");
        OpenCunguanActivity open = next(OpenCunguanActivity.class);
        // The open page is pre-filled with the name, ID card and card number from the user info.
        assertEquals("张三", text(open, R.id.opencg_name));
        assertEquals("110101199001011234", text(open, R.id.opencg_idcard));
        assertEquals("6225880112345678", text(open, R.id.opencg_bankno));
    }

    /**
     * Settings turn the lock on through gesture setup, show the version and about link, and log
     * out, which clears the session on both sides and returns the tab to logged-out.
     */
    @Test
    public void settingsTurnGestureOnShowAboutAndLogOut() {
        login("13800000001");
        CaiFuMainActivity main = myTab();
        waitFor("the logged-in my tab", () -> main.findViewById(R.id.mycenter_nologin_view).getVisibility() == View.GONE);
        main.findViewById(R.id.mycenter_top_set).performClick();
        Intent toSet = nextIntent();
        FSetActivity set = start(FSetActivity.class, toSet);
        waitFor("the logout row", () -> text(set, R.id.set_logout).equals("退出登录"));
        assertEquals("已关闭", text(set, R.id.set_sspwd_tv));
        tap(set, R.id.set_sspwd_rl);
        Intent toEdit = nextIntent();
        GestureEditActivity edit = start(GestureEditActivity.class, toEdit);
        draw(edit, "3578");
        draw(edit, "3578");
        waitFor("the gesture set", edit::isFinishing);
        // The settings row shows the lock on only after the edit page's result reaches it.
        shadowOf(set).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("已开启", text(set, R.id.set_sspwd_tv));
        assertEquals(ToolUtils.getSspwd("3578"), user("13800000001").get("gesture"));

        tap(set, R.id.set_about_rl);
        AboutUsActivity about = next(AboutUsActivity.class);
        assertEquals("当前版本：V" + ToolUtils.getVersionName(app), text(about, R.id.aboutus_version));
        tap(about, R.id.aboutus_link_rl);
        assertEquals(server.url() + "/h5/invest/about", nextIntent().getStringExtra("DETAILURL"));
        // The settings page still takes the tap while the about page was started on top of it.
        tap(set, R.id.set_logout);
        dialogTap("确定");
        waitFor("the settings to close", set::isFinishing);
        assertEquals("", user("13800000001").get("secretId"));
        assertEquals("", ToolUtils.getSecretId(app));
        // Handing the settings result to the main screen is what makes its tab switch to
        // logged-out.
        shadowOf(main).receiveResult(toSet, shadowOf(set).getResultCode(), null);
        waitFor("the logged-out my tab", () -> main.findViewById(R.id.mycenter_nologin_view).getVisibility() == View.VISIBLE);
    }
}
