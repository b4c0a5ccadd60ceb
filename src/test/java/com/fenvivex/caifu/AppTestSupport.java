package com.fenvivex.caifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvivex.caifu.HRView.caifu.CaiFuMainActivity;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.ToolUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the server stand-in, started in-process for each test; the app finds it
 * through the caifu.server setting. Network replies arrive on the main looper, which the waits run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected StubServer server;
    protected Application app;
    /** The phone of the user the test logged in, or null. */
    private String loggedIn;

    @Before
    public void startServer() throws IOException {
        server = StubServer.start(0);
        System.setProperty("caifu.server", server.url());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        ToolUtils.SecretId = "";
        ToolUtils.hurongConfig = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            sleep(10);
        }
    }

    /** Runs the main looper until no request is under way and none has been for a moment. */
    protected void settle() {
        Dispatcher http = OkHttpUtils.getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 10000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 200) {
            shadowOf(Looper.getMainLooper()).idle();
            if (http.runningCallsCount() + http.queuedCallsCount() > 0) {
                quietSince = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() > end) {
                fail("requests still under way");
            }
            sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Holds a server answer until the test counts the latch down (10 s at most). */
    protected static void hold(CountDownLatch release) {
        try {
            release.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        T screen = controller.setup().get();
        // A later launch (PAGECODE 6) drops the stored session: the test's user logs in again on the main screen.
        if (loggedIn != null && screen instanceof CaiFuMainActivity && intent.getIntExtra("PAGECODE", 0) == 6) {
            login(loggedIn);
        }
        return screen;
    }

    /** Waits for the next screen the app starts, checks its class and starts it as Android would. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    protected Intent nextIntent() {
        final Intent[] found = new Intent[1];
        waitFor("a screen to start", () -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Logs the user in: the server gets a session, the app stores it as a login does. */
    protected void login(String phone) {
        Map<String, Object> user = server.db.find("users", "phone", phone);
        assertNotNull(phone, user);
        String sid = "sid-" + phone;
        user.put("secretId", sid);
        ToolUtils.WriteConfigData(app, Constants.SERCETID, sid);
        ToolUtils.SecretId = sid;
        loggedIn = phone;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text shown in a view tree. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of the last message bar the app showed (BaseActivity.showMyToast, a PopupWindow), or "". */
    protected static String lastMessageBar() {
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return bar == null ? "" : String.join(" ", texts(bar.getContentView()));
    }
}
