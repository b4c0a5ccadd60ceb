package com.fenvivex.caifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenvivex.caifu.HRView.caifu.CaiFuMainActivity;
import com.fenvivex.caifu.base.NewAppStart;
import com.fenvivex.caifu.base.SplashActivity;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.ToolUtils;

import org.junit.Test;

public class LaunchTest extends AppTestSupport {

    private void launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        start(NewAppStart.class, intent);
    }

    @Test
    public void firstLaunchLoadsConfigAndShowsSplashThenMain() {
        launch();
        SplashActivity splash = next(SplashActivity.class);
        assertNotNull(ToolUtils.hurongConfig);
        assertEquals(server.url() + "/api/", ToolUtils.getApiUrl(app));
        assertTrue(ToolUtils.ReadConfigStringData(app, Constants.LISTCONFIG_CF, "").contains("tabbar"));
        splash.findViewById(R.id.splash_start_btn).performClick();
        Intent main = nextIntent();
        assertEquals(CaiFuMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(5, main.getExtras().getInt("PAGECODE"));
        assertFalse(ToolUtils.ReadConfigBooleanData(app, Constants.IS_FIRST_START, true));

        launch();
        Intent again = nextIntent();
        assertEquals(CaiFuMainActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(6, again.getExtras().getInt("PAGECODE"));
    }
}
