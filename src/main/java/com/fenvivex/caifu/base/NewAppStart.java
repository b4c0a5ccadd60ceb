/*
 * Launch screen that loads the startup configuration and then routes to either the first-run
 * SplashActivity or the main screen. On Android M and later it first requests storage, phone-state
 * and camera permissions, and calls getAppConfig only once they are granted; a denial asks again.
 * Earlier versions go straight to getAppConfig. The presenter reports back through loadFinsh or
 * loadFaile.
 */
package com.fenvivex.caifu.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.widget.Toast;

import com.fenvivex.caifu.HRPresenter.Main.AppstartPresenter;
import com.fenvivex.caifu.HRView.caifu.CaiFuMainActivity;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.PermissionHelper;
import com.fenvivex.caifu.utils.ToolUtils;

/**
 * 开机启动页
 */
public class NewAppStart extends Activity implements INewAppStartView,
        PermissionHelper.PermissionCallback {
    /**
     * Read from config with a default of true, so a missing entry counts as a first start.
     */
    private boolean is_friststart = true;
    private static final int RC_LOCATION_PERM = 227;
    private String[] permissions;
    private AppstartPresenter appstartPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.welcome);

        appstartPresenter = new AppstartPresenter(this, this);
        is_friststart = ToolUtils.ReadConfigBooleanData(this, Constants.IS_FIRST_START, true);

        ToolUtils.isShowGupic=true;

        appstartPresenter.getWenxinTishi();
        // 请求运行时权限
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};

        // Runtime permissions exist only from API 23; on older versions they are granted at
        // install, so the config can load at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initPermission();
        } else {
            appstartPresenter.getAppConfig();
        }
    }

    private void initPermission() {
        PermissionHelper
                .with(this)
                .addRequestCode(RC_LOCATION_PERM)
                .permissions(permissions)
                .rationale("未授予权限，会影响应用运行！")
                .request();
    }

    @Override
    public void loadFinsh() {
        LogUtils.i("CFFFF   loadFinsh");
        // A first start goes to the splash; otherwise the main screen opens with PAGECODE 6.
        // Either way this screen finishes, so back does not return to it.
        if (is_friststart) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        } else {
            Intent i = new Intent();
            i.setClass(this, CaiFuMainActivity.class);
            Bundle b = new Bundle();
            b.putInt("PAGECODE", 6);
            i.putExtras(b);
            startActivity(i);
            finish();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so PermissionHelper can report through the granted and denied
        // callbacks below.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onEasyPermissionGranted(int requestCode, String... perms) {
        appstartPresenter.getAppConfig();
    }

    @Override
    public void onEasyPermissionDenied(int requestCode, String... perms) {
        // A denial requests again with the rationale, so on M and later the config loads only
        // through the granted callback.
        initPermission();
    }

    @Override
    public void loadFaile() {
        // A failure only shows a toast and leaves the user on this screen.
        Toast.makeText(this, "所需基本配置加载失败，请退出重试！", Toast.LENGTH_LONG).show();
    }
}
