/*
 * First-run welcome screen whose only action is the start button.
 */
package com.fenvivex.caifu.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvivex.caifu.HRView.caifu.CaiFuMainActivity;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.ToolUtils;

/**
 * 第一次启动的欢迎页：点击"立即体验"进入首页（PAGECODE 5），以后启动不再显示
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.f_splash;
    }

    @Override
    protected void initValues() {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.splash_start_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared on the tap, not when the page is shown, so a user who leaves
                // without tapping sees the welcome page again.
                ToolUtils.WriteConfigData(SplashActivity.this, Constants.IS_FIRST_START, false);
                Intent intent = new Intent(SplashActivity.this, CaiFuMainActivity.class);
                Bundle b = new Bundle();
                b.putInt("PAGECODE", 5);
                intent.putExtras(b);
                startActivity(intent);
                // finish removes the welcome page, so pressing back on the main screen does not
                // return to it.
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }
}
