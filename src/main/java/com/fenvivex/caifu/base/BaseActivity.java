/*
 * Base for the app's screens. After the subclass's setup it opens the no-network screen when
 * offline. It also offers top-bar messages, system toasts and a two-button dialog that delegates
 * to ToolUtils.
 */
package com.fenvivex.caifu.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.fenvivex.caifu.myview.MyToastView;
import com.fenvivex.caifu.utils.NetWorkUtils;
import com.fenvivex.caifu.utils.ToolUtils;

/**
 * 页面基类：onCreate 中依次 setContentView(getLayoutId())、initValues、initListener、initData
 */
public abstract class BaseActivity extends Activity {

    /**
     * 两个按钮的对话框的点击回调
     */
    public interface OnClickChangeDialogListener {
        void leftclick();

        void rigclick();
    }

    /**
     * 只有一个确定按钮的对话框的点击回调
     */
    public interface OnClickConfirmDialogListener {
        void onClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initValues, so subclasses can look up their views there.
        setContentView(getLayoutId());
        initValues();
        initListener();
        // initData runs even when offline, so requests may start before the no-network screen
        // covers the page.
        initData();
        // 打开页面时没有网络，显示无网络页面
        if (new NetWorkUtils(this).getConnectState() == NetWorkUtils.NetWorkState.NONE) {
            // The current page is not finished, so it stays underneath the no-network screen.
            startActivity(new Intent(this, NoNetWorkActivity.class));
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initValues();

    protected abstract void initListener();

    protected abstract void initData();

    public void showMyToast(String msg) {
        showCustomToast(msg, false);
    }

    /**
     * 页面顶部的提示条，isLong 为 true 时显示得久一些
     */
    public void showCustomToast(String msg, final boolean isLong) {
        // Each call creates a new MyToastView, and each one dismisses itself after its own delay.
        final MyToastView myToastView = new MyToastView(this);
        myToastView.setToastMsg(msg);
        final View decorView = getWindow().getDecorView();
        // 等页面窗口显示后再弹出
        decorView.post(new Runnable() {
            @Override
            public void run() {
                // The posted task can run after the page has started closing; in that case nothing
                // is shown.
                if (isFinishing()) {
                    return;
                }
                myToastView.showAtLocation(decorView, Gravity.TOP, 0, 0);
                // The delay is 3500 ms when isLong is true, otherwise 2000 ms, counted from when
                // the bar appears.
                decorView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myToastView.dismiss();
                    }
                }, isLong ? 3500 : 2000);
            }
        });
    }

    public void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 两个按钮的对话框：左边按钮 leftclick，右边按钮 rigclick，点击后对话框关闭
     */
    public void ShowChangeDialog(String msg, String lefttxt, String rigtxt, OnClickChangeDialogListener onClickChangeDialogListener) {
        ToolUtils.ShowChangeDialog(this, msg, lefttxt, rigtxt, onClickChangeDialogListener);
    }
}
