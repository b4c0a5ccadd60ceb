/*
 * Shows an untitled dialog with a transparent window background, a progress layout and one message
 * line. Touches outside do not close it.
 */
package com.fenvivex.caifu.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.fenvivex.caifu.R;

/**
 * 加载中对话框：转圈加一行提示文字（默认“加载中...”）。点外面不消失，返回键可关闭。
 */
public class Myloading extends Dialog {

    public Myloading(Context context) {
        this(context, "加载中...");
    }

    public Myloading(Context context, String msg) {
        super(context);
        // The no-title feature has to be requested before setContentView, or the platform rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.views_loading);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.views_loading_msg)).setText(msg);
    }
}
