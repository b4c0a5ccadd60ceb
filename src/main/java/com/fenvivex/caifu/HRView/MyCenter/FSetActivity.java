/*
 * Settings page where every row click goes through onClick by view id. The gesture switch writes
 * ISCLOSESSPWD and reads its open state from ToolUtils.isCloseSsPwd and the ISGESTUREPWD flag, so
 * turning it back on skips setup when a gesture password already exists. The last row is login or
 * logout according to an asynchronous CheckLogin. Logging out asks for confirmation, calls
 * Users/LogOut, then clears the local session and finishes with 10043 whatever the server returns.
 * Going to login finishes with 10044.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvivex.caifu.HRView.SsPwd.GestureEditActivity;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.MyPostFormBuilder;
import com.fenvivex.caifu.utils.ToolUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 设置：手势密码开关、修改手势密码、密码管理、关于我们、登录/退出登录
 * 返回 10043 退出登录，10044 去登录(手势或账号)
 */
public class FSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result codes returned to the activity that opened this page.
     */
    private static final int LOGOUT_RESULT = 10043, GOTOLOGIN_RESULT = 10044;
    /**
     * Request code for gesture setup started from the switch; onActivityResult also expects result
     * code 902 back.
     */
    private static final int SET_OPEN_REQUEST = 902;
    private Context mContext;
    private HeadView set_head;
    private RelativeLayout set_sspwd_rl, set_update_sspwd_rl, set_pwd_rl, set_about_rl;
    private TextView set_sspwd_tv, set_logout;
    /**
     * Stays false until the CheckLogin callback runs, so a tap before that takes the login path.
     */
    private boolean isLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.f_set;
    }

    @Override
    protected void initValues() {
        mContext = this;
        set_head = (HeadView) findViewById(R.id.set_head);
        set_sspwd_rl = (RelativeLayout) findViewById(R.id.set_sspwd_rl);
        set_update_sspwd_rl = (RelativeLayout) findViewById(R.id.set_update_sspwd_rl);
        set_pwd_rl = (RelativeLayout) findViewById(R.id.set_pwd_rl);
        set_about_rl = (RelativeLayout) findViewById(R.id.set_about_rl);
        set_sspwd_tv = (TextView) findViewById(R.id.set_sspwd_tv);
        set_logout = (TextView) findViewById(R.id.set_logout);
    }

    @Override
    protected void initListener() {
        set_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {
            }
        });
        set_sspwd_rl.setOnClickListener(this);
        set_update_sspwd_rl.setOnClickListener(this);
        set_pwd_rl.setOnClickListener(this);
        set_about_rl.setOnClickListener(this);
        set_logout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showSsPwdState();
        ToolUtils.CheckLogin(mContext, new ToolUtils.CheckLoginListener() {
            @Override
            public void loginstate(boolean islogin) {
                isLogin = islogin;
                set_logout.setText(islogin ? "退出登录" : "登录");
            }
        });
    }

    private boolean isSsPwdOpen() {
        // Open only when a gesture password is stored and isCloseSsPwd is false.
        return !ToolUtils.isCloseSsPwd(mContext) && ToolUtils.ReadConfigBooleanData(mContext, Constants.ISGESTUREPWD, false);
    }

    private void showSsPwdState() {
        set_sspwd_tv.setText(isSsPwdOpen() ? "已开启" : "已关闭");
        // The change-gesture row is hidden while the switch is off.
        set_update_sspwd_rl.setVisibility(isSsPwdOpen() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_sspwd_rl:
                // Three cases: if open, write the close flag true; if a password is stored but
                // switched off, write it false and reopen without setup; if none is stored, start
                // setup.
                if (isSsPwdOpen()) {
                    ToolUtils.WriteConfigData(mContext, Constants.ISCLOSESSPWD, true);
                    showSsPwdState();
                } else if (ToolUtils.ReadConfigBooleanData(mContext, Constants.ISGESTUREPWD, false)) {
                    ToolUtils.WriteConfigData(mContext, Constants.ISCLOSESSPWD, false);
                    showSsPwdState();
                } else {
                    //没有设置过手势密码，先去设置
                    startGestureEdit("SET_OPEN", true);
                }
                break;
            case R.id.set_update_sspwd_rl:
                // Started without a result, so the shown state is not refreshed on return.
                startGestureEdit("SET", false);
                break;
            case R.id.set_pwd_rl:
                startActivity(new Intent(mContext, PwdManagerActivity.class));
                break;
            case R.id.set_about_rl:
                startActivity(new Intent(mContext, AboutUsActivity.class));
                break;
            case R.id.set_logout:
                if (isLogin) {
                    // Only the right button of the dialog logs out.
                    ShowChangeDialog("确定退出登录？", "取消", "确定", new OnClickChangeDialogListener() {
                        @Override
                        public void leftclick() {
                        }

                        @Override
                        public void rigclick() {
                            logOut();
                        }
                    });
                } else {
                    // The login flow starts before this page finishes with 10044, so this page is
                    // already gone when login completes.
                    ToolUtils.GoToLoginStyle((Activity) mContext, "FSET", null, false);
                    setResult(GOTOLOGIN_RESULT);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void startGestureEdit(String laiyuan, boolean forResult) {
        Intent intent = new Intent(mContext, GestureEditActivity.class);
        Bundle b = new Bundle();
        b.putString("LAIYUANTYPE", laiyuan);
        // OLDPWD is sent empty in both modes.
        b.putString("OLDPWD", "");
        intent.putExtras(b);
        if (forResult) {
            startActivityForResult(intent, SET_OPEN_REQUEST);
        } else {
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //手势密码设置成功，开启手势密码
        if (requestCode == SET_OPEN_REQUEST && resultCode == 902 && data != null && data.getBooleanExtra("STATE", false)) {
            // Reached only for request 902 with result 902 and STATE true. Any other return,
            // including back with no data, leaves the switch off.
            ToolUtils.WriteConfigData(mContext, Constants.ISCLOSESSPWD, false);
            showSsPwdState();
        }
    }

    /**
     * 退出登录：通知服务器，清除本地会话
     */
    private void logOut() {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        // Both callbacks call clearLogin, so a failed request still logs the user out locally.
        new MyPostFormBuilder(mContext).params(params).url(ToolUtils.getFullApiUrl(mContext, "Users/LogOut")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("接口异常Users/LogOut", e);
                clearLogin();
            }

            @Override
            public void onResponse(String response, int id) {
                clearLogin();
            }
        });
    }

    private void clearLogin() {
        // Clears the secret id both in config and in the static ToolUtils.SecretId, and resets
        // ISGESTUREPWD so isSsPwdOpen turns false. Cookies are synced only after both are cleared.
        ToolUtils.WriteConfigData(mContext, Constants.SERCETID, "");
        ToolUtils.SecretId = "";
        ToolUtils.WriteConfigData(mContext, Constants.ISGESTUREPWD, false);
        ToolUtils.syncCookie(mContext);
        setResult(LOGOUT_RESULT);
        finish();
    }
}
