/*
 * Shows whether the gesture password is on and lets the user toggle it or change it. Two config
 * flags drive this screen: ISGESTUREPWD means a gesture has been set, and ISCLOSESSPWD is read
 * through ToolUtils.isCloseSsPwd. The gesture counts as on only when it is set and not closed.
 * onClick writes the close flag and then either refreshes the labels through showState or leaves
 * for GestureEditActivity when no gesture exists yet.
 */
package com.fenvivex.caifu.HRView.MyCenter;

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
import com.fenvivex.caifu.utils.ToolUtils;

/**
 * 手势密码管理：开启/关闭手势密码，修改手势密码
 */
public class SsPwdManagerActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private HeadView sspwd_head;
    private RelativeLayout sspwd_open_rl, sspwd_update_rl;
    private TextView sspwd_open_tv;

    @Override
    protected int getLayoutId() {
        return R.layout.f_sspwd_manager;
    }

    @Override
    protected void initValues() {
        mContext = this;
        sspwd_head = (HeadView) findViewById(R.id.sspwd_head);
        sspwd_open_rl = (RelativeLayout) findViewById(R.id.sspwd_open_rl);
        sspwd_update_rl = (RelativeLayout) findViewById(R.id.sspwd_update_rl);
        sspwd_open_tv = (TextView) findViewById(R.id.sspwd_open_tv);
    }

    @Override
    protected void initListener() {
        sspwd_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {
            }
        });
        sspwd_open_rl.setOnClickListener(this);
        sspwd_update_rl.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showState();
    }

    /**
     * 手势密码开启：没有关闭并且设置过
     */
    private void showState() {
        // For example, a gesture that is set with the close flag false gives true; if no gesture
        // was ever set, the result is false whatever the close flag says.
        boolean isOpen = !ToolUtils.isCloseSsPwd(mContext) && ToolUtils.ReadConfigBooleanData(mContext, Constants.ISGESTUREPWD, false);
        sspwd_open_tv.setText(isOpen ? "已开启" : "已关闭");
        // Changing the gesture is offered only while it is on.
        sspwd_update_rl.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sspwd_open_rl:
                // Uses the same condition as showState, so a tap acts on what the label currently
                // shows; the two must change together.
                if (!ToolUtils.isCloseSsPwd(mContext) && ToolUtils.ReadConfigBooleanData(mContext, Constants.ISGESTUREPWD, false)) {
                    ToolUtils.WriteConfigData(mContext, Constants.ISCLOSESSPWD, true);
                    showState();
                } else {
                    // Turning on clears the close flag first, then refreshes if a gesture already
                    // exists, or otherwise goes to create one.
                    ToolUtils.WriteConfigData(mContext, Constants.ISCLOSESSPWD, false);
                    if (ToolUtils.ReadConfigBooleanData(mContext, Constants.ISGESTUREPWD, false)) {
                        showState();
                    } else {
                        gotoSetSsPwd();
                    }
                }
                break;
            case R.id.sspwd_update_rl:
                gotoSetSsPwd();
                break;
            default:
                break;
        }
    }

    /**
     * 设置成功后手势页面会重新打开本页面，所以这里关闭
     */
    private void gotoSetSsPwd() {
        Intent intent = new Intent(mContext, GestureEditActivity.class);
        Bundle b = new Bundle();
        b.putString("LAIYUANTYPE", "SSPwd_SET");
        // An empty OLDPWD is sent together with SSPwd_SET for both a first setup and a change
        // started from this screen.
        b.putString("OLDPWD", "");
        intent.putExtras(b);
        startActivity(intent);
        finish();
    }
}
