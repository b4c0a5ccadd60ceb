/*
 * Drives the app from its launcher entry through the splash screen into CaiFuMainActivity under
 * Robolectric, against the stub server held by AppTestSupport. Each test first writes local config
 * with ToolUtils, because those flags decide which screen the entry activity opens. It then
 * launches and follows the activities and intents the app starts. Asynchronous loads are awaited
 * with waitFor or settle. Server rows are edited in place before launching to steer what the app
 * receives, such as a broken tab picture, a held advert answer or a newer version.
 */
package com.fenvivex.caifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.fenvivex.caifu.HRView.SsPwd.GestureVerfitActivity;
import com.fenvivex.caifu.HRView.caifu.CaiFuMainActivity;
import com.fenvivex.caifu.base.NewAppStart;
import com.fenvivex.caifu.base.SplashActivity;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.ToolUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.CountDownLatch;

import stubserver.Req;

public class LaunchTest extends AppTestSupport {

    /**
     * Sends the same MAIN and LAUNCHER intent a home screen sends, so each test enters the app by
     * the user's route.
     */
    private void launch() {
        start(NewAppStart.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void firstLaunchLoadsConfigAndShowsSplashThenMain() {
        // Both values are needed by the second half of the test: the gesture flag sends the later
        // launch to the gesture check, and the stored id is what that check must clear.
        ToolUtils.WriteConfigData(app, Constants.ISGESTUREPWD, true);
        ToolUtils.WriteConfigData(app, Constants.SERCETID, "sid-13800000001");
        launch();
        SplashActivity splash = next(SplashActivity.class);
        // The splash is reached only after the configuration has loaded. By then the config object
        // is set, the API address is the stub server's address plus /api/, and the stored list
        // config includes the tabbar entry.
        assertNotNull(ToolUtils.hurongConfig);
        assertEquals(server.url() + "/api/", ToolUtils.getApiUrl(app));
        assertTrue(ToolUtils.ReadConfigStringData(app, Constants.LISTCONFIG_CF, "").contains("tabbar"));
        splash.findViewById(R.id.splash_start_btn).performClick();
        Intent main = nextIntent();
        assertEquals(CaiFuMainActivity.class.getName(), main.getComponent().getClassName());
        // The splash route passes PAGECODE 5, while the later launch without a splash passes 6;
        // the test pins both values.
        assertEquals(5, main.getExtras().getInt("PAGECODE"));
        // Tapping start clears the first-start flag, which is what lets the next launch skip the
        // splash.
        assertFalse(ToolUtils.ReadConfigBooleanData(app, Constants.IS_FIRST_START, true));
        start(CaiFuMainActivity.class, main);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("sid-13800000001", ToolUtils.getSecretId(app));

        // a later launch without a start picture asks for the gesture and drops the stored session
        launch();
        Intent again = nextIntent();
        assertEquals(CaiFuMainActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(6, again.getExtras().getInt("PAGECODE"));
        // Starting the main screen from the relaunch intent is what opens the gesture check, with
        // CANGOBACK false so it cannot be left by going back.
        start(CaiFuMainActivity.class, again);
        Intent lock = nextIntent();
        assertEquals(GestureVerfitActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("RETURNAPP", lock.getStringExtra("FROMNAME"));
        assertFalse(lock.getBooleanExtra("CANGOBACK", true));
        assertEquals("", ToolUtils.getSecretId(app));
    }

    /**
     * With the first-start flag cleared, the entry activity opens CaiFuMainActivity directly.
     */
    private CaiFuMainActivity launchToMain() {
        ToolUtils.WriteConfigData(app, Constants.IS_FIRST_START, false);
        launch();
        return next(CaiFuMainActivity.class);
    }

    /**
     * A tab's fragment is found by its tag, such as index, invest or mycenter, and counts as shown
     * only if it is visible and not hidden.
     */
    private static boolean shown(CaiFuMainActivity main, String tab) {
        Fragment f = main.getFragmentManager().findFragmentByTag(tab);
        return f.isVisible() && !f.isHidden();
    }

    @Test
    public void mainScreenShowsGuideThenTabsAndNoticeBar() {
        CaiFuMainActivity main = launchToMain();
        View guide = main.findViewById(R.id.main_zhiyin);
        // The guide appears after loading, so the test waits for it; after three taps it must be
        // gone.
        waitFor("the guide pictures", () -> guide.getVisibility() == View.VISIBLE);
        for (int i = 0; i < 3; i++) {
            guide.performClick();
        }
        assertEquals(View.GONE, guide.getVisibility());
        waitFor("the home tab", () -> shown(main, "index") && !shown(main, "invest"));
        // One notice bar serves every tab, but its text comes per tab from the server, so it is
        // checked again after each switch.
        waitFor("the home notices", () -> texts(main.findViewById(R.id.looperview)).contains("春节期间回款安排公告"));

        main.findViewById(R.id.tbv_activity_invest).performClick();
        waitFor("the invest tab", () -> shown(main, "invest") && !shown(main, "index") && !shown(main, "mycenter"));
        waitFor("the invest notice", () -> texts(main.findViewById(R.id.looperview)).contains("新标预告：每日10点准时发标"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.yijigonggao_rl).getVisibility());
        main.findViewById(R.id.f_gonggao_close_btn).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.yijigonggao_rl).getVisibility());

        // Going to the my tab and back must not bring the closed banner back; settle lets the
        // switches finish first.
        main.findViewById(R.id.tbv_activity_main_personal).performClick();
        main.findViewById(R.id.tbv_activity_invest).performClick();
        settle();
        assertTrue(shown(main, "invest"));
        assertEquals(View.GONE, main.findViewById(R.id.yijigonggao_rl).getVisibility());
    }

    /**
     * Reads, through the Robolectric shadow, the resource id the tab icon's drawable was made
     * from, so a bundled icon can be told from a downloaded picture.
     */
    private static int icon(View tab) {
        return shadowOf(((ImageView) tab.findViewById(R.id.iv_tableview_icon)).getDrawable()).getCreatedFromResId();
    }

    /** A tab whose picture does not load shows the app's own icon. */
    @Test
    public void tabShowsItsOwnIconWhenItsPictureFails() {
        // Points the first tab row's selected picture at a path the stub server has nothing at, so
        // that download fails.
        server.db.table("org.tabbar").get(0).put("subimgurl", "{base}/nothing/tab_index_on.png");
        CaiFuMainActivity main = launchToMain();
        ImageView home = main.findViewById(R.id.tbv_activity_main_index).findViewById(R.id.iv_tableview_icon);
        waitFor("the home tab's icon", () -> home.getDrawable() != null);
        assertEquals(R.mipmap.f_shouye_on, icon(main.findViewById(R.id.tbv_activity_main_index)));
    }

    @Test
    public void closedMainScreenStopsTurningItsNotices() throws InterruptedException {
        ToolUtils.WriteConfigData(app, Constants.IS_FIRST_START, false);
        ToolUtils.WriteConfigData(app, Constants.TIP_VERSION, "1");
        launch();
        // Built with its own controller instead of start, so the test can pause, stop and destroy
        // it.
        ActivityController<CaiFuMainActivity> controller = Robolectric.buildActivity(CaiFuMainActivity.class, nextIntent()).setup();
        CaiFuMainActivity main = controller.get();
        waitFor("the home notices", () -> texts(main.findViewById(R.id.looperview)).contains("春节期间回款安排公告"));
        // Idling the main looper runs what destroy left pending. The real 3.5 second sleep then
        // gives any still-scheduled rotation step time to post. No message with what 0 may remain
        // on the activity's handler.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(3500);
        assertFalse(main.handler.hasMessages(0));
    }

    /** An advert answer that comes after the invest tab has left its activity changes nothing. */
    @Test
    public void lateAdvertAfterMainScreenClosedIsDropped() {
        // The banner advert answer waits on this latch, which is counted down only after the
        // activity is destroyed, so the answer arrives late.
        CountDownLatch closed = new CountDownLatch(1);
        server.on("Activity/GetAdverContent", req -> {
            if (req.p("code").equals("tmall_trade_banner")) {
                hold(closed);
            }
            return Req.ok(req.db.where("adverts", "code", req.p("code")));
        });
        ToolUtils.WriteConfigData(app, Constants.IS_FIRST_START, false);
        launch();
        Robolectric.buildActivity(CaiFuMainActivity.class, nextIntent()).setup().pause().stop().destroy();
        closed.countDown();
        settle();
        // Applying the late answer would make the app fetch the banner picture, so the missing
        // request shows the answer was dropped.
        assertFalse(server.requests.contains("GET /img/trade_banner.png"));
    }

    @Test
    public void newerVersionShowsUpdateDialogForcedWhenMandatory() {
        // The row is changed in place, so the second launch below still sees the raised version
        // code and the remark.
        java.util.Map<String, Object> config = server.db.table("appconfig").get(0);
        config.put("version_code", "6");
        config.put("version_remark", "修复若干问题");
        launchToMain();
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复若干问题", ((android.widget.TextView) dialog.findViewById(R.id.dlg_update_tipmsg)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_close).getVisibility());

        // Clearing the recorded dialog makes the next wait see only the dialog from the second
        // launch.
        ShadowAlertDialog.reset();
        config.put("mandatory", "1");
        launchToMain();
        waitFor("the forced update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.update_close).getVisibility());
    }

    @Test
    public void serverDownShowsConfigFailure() {
        // With the server stopped, the configuration load fails, and the entry screen reports it
        // with a toast.
        server.stop();
        launch();
        waitFor("the failure toast", () -> "所需基本配置加载失败，请退出重试！".equals(lastToast()));
    }
}
