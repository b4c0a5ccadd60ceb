/*
 * Same loading dialog as its parent, showing the default message.
 */
package com.fenvivex.caifu.tools;

import android.content.Context;

/**
 * 主界面（首页、各 Tab）用的加载框，与 Myloading 相同。
 */
public class MainLoading extends Myloading {

    public MainLoading(Context context) {
        super(context);
    }
}
