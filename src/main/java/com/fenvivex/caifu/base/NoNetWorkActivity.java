/*
 * Screen shown while offline, which closes itself when connectivity returns. It checks on each
 * resume, and MyNetWorkReceiver can also close it by sending message 500 through the public
 * handler. The static instance is how that receiver reaches it, and the solve button opens
 * NoNetWorkJieJueActivity.
 */
package com.fenvivex.caifu.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenvivex.caifu.R;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.utils.NetWorkUtils;

/**
 * 无网络页面
 */
public class NoNetWorkActivity extends Activity {
    private HeadView nonet_head;
    private TextView nonet_jiejue_btn;
    /**
     * Set in onCreate and not cleared in this class.
     */
    public static NoNetWorkActivity instance;
    private NetWorkUtils mNetWorkUtils;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.f_nonet_view);
        instance=this;
        nonet_head=(HeadView)findViewById(R.id.nonet_head);
        nonet_jiejue_btn=(TextView)findViewById(R.id.nonet_jiejue_btn);
        nonet_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {

            }
        });

        nonet_jiejue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NoNetWorkActivity.this,NoNetWorkJieJueActivity.class));
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        mNetWorkUtils = new NetWorkUtils(this);
        // Checking in onResume also covers a connection restored while the help screen was on top.
        if (mNetWorkUtils.getConnectState() != NetWorkUtils.NetWorkState.NONE) {
            finish();
        }
    }
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Dispatches on msg.what, which is what sendEmptyMessage(500) from the receiver sets.
            switch (msg.what) {
                case 500:
                    finish();
                    break;
            }
        }
    };

}
