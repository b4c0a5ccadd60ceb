/*
 * On each connectivity broadcast, reads the connection state through NetWorkUtils and only logs
 * when there is none. When any connection exists, it sends message 500 to a NoNetWorkActivity that
 * has been created, and that activity's handler then finishes it.
 */
package com.fenvivex.caifu.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.NetWorkUtils;

/**
 * 网络监听类
 */
public class MyNetWorkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetWorkUtils mNetWorkUtils = new NetWorkUtils(context);
        mNetWorkUtils.getConnectState();
        if (mNetWorkUtils.getConnectState() == NetWorkUtils.NetWorkState.NONE) {
            LogUtils.i("NETSTATETYPe网络不可用");
        } else {
            // instance is the static set in NoNetWorkActivity.onCreate; null means no such screen
            // has been created.
            if(NoNetWorkActivity.instance!=null){
                NoNetWorkActivity.instance.handler.sendEmptyMessage(500);
            }

        }
    }
}
