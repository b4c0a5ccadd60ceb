/*
 * Static help page for a lost connection: it shows a fixed layout whose header back button
 * finishes it and whose other header action does nothing.
 */
package com.fenvivex.caifu.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;

import com.fenvivex.caifu.R;
import com.fenvivex.caifu.myview.HeadView;

/**
 * 无网络解决方法页面
 */
public class NoNetWorkJieJueActivity extends Activity {
    private HeadView nonet_jiejue_head;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.f_no_network_jiejue);
        nonet_jiejue_head=(HeadView) findViewById(R.id.nonet_jiejue_head);
        nonet_jiejue_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {

            }
        });
    }
}
