/*
 * Walks the app from its launcher screen through each screen it starts in turn, and prints each
 * screen's class name, visible texts and latest toast to standard output. Each screen is built
 * with Robolectric.buildActivity and setup. The main looper is idled between checks so that
 * network replies and handlers run before the texts are read.
 */
package com.fenvivex.caifu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fenvivex.caifu.base.NewAppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android's launcher would, against the server named by caifu.server (see README): NewAppStart with
 * the launcher intent, the permissions a user grants, the main looper running; prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before the first screen is built, so the app's startup
        // permission checks pass instead of prompting.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        Activity screen = Robolectric.buildActivity(NewAppStart.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        while (screen != null) {
            Intent next = null;
            // This makes up to 300 rounds of idle plus a 10 ms sleep, about 3 s of waiting per
            // screen, and stops at the first started intent.
            for (int i = 0; i < 300 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(app).getNextStartedActivity();
                Thread.sleep(10);
            }
            // Printing happens only after the wait, so texts filled in from server replies are
            // included.
            System.out.println("== " + screen.getClass().getSimpleName());
            for (String text : AppTestSupport.texts(screen.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
            // The latest toast is process-wide, so a toast from an earlier screen is printed again
            // under this one.
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("   [toast] " + ShadowToast.getTextOfLatestToast());
            }
            // When no intent was started the walk ends; otherwise the next activity is built from
            // the intent's component class name and receives that same intent.
            screen = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }
}
