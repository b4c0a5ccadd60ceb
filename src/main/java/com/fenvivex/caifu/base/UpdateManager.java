/*
 * Downloads an installer on a background thread and writes it under Constants.SAVEPATH, named
 * after the last URL segment. It then starts the system package installer. Progress messages are
 * sent only when from is "main" and the main activity instance exists; otherwise the download runs
 * silently. Any failure is only logged, so the caller gets no error signal.
 */
package com.fenvivex.caifu.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.fenvivex.caifu.HRView.caifu.CaiFuMainActivity;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包并安装；从主页面（from 为 "main"）发起时，下载进度发给 CaiFuMainActivity.handler：
 * arg1 6000 进度（arg2 百分比），arg1 6001 下载完成
 */
public class UpdateManager {
    private Context mContext;
    private String apkUrl;
    private String from;

    public UpdateManager(Context context, String apkUrl, String from) {
        mContext = context;
        this.apkUrl = apkUrl;
        this.from = from;
    }

    public void downloadApk() {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                    conn.connect();
                    // This is -1 when the server sends no length; progress then stays at 0 until
                    // the completion message.
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    File saveFolder = new File(Constants.SAVEPATH);
                    if (!saveFolder.exists()) {
                        saveFolder.mkdirs();
                    }
                    // Example: a URL ending in "/app.apk" is saved as SAVEPATH + "app.apk",
                    // overwriting any file already there.
                    File apkFile = new File(Constants.SAVEPATH + apkUrl.substring(apkUrl.lastIndexOf("/") + 1));
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    byte[] buf = new byte[4096];
                    int count = 0;
                    int progress = -1;
                    for (int numread; (numread = is.read(buf)) > 0; ) {
                        fos.write(buf, 0, numread);
                        count += numread;
                        // count is widened to long before multiplying so large files do not
                        // overflow int. Example: 52,428,800 of 104,857,600 bytes gives 50.
                        int now = length > 0 ? (int) (count * 100L / length) : 0;
                        // Only changed percentages are sent, and they never decrease, so at most
                        // 101 progress messages reach the handler.
                        if (now != progress) {
                            progress = now;
                            sendMsg(6000, progress);
                        }
                    }
                    fos.close();
                    is.close();
                    // Sent after both streams are closed, so the file is complete when the main
                    // screen is told the download finished.
                    sendMsg(6001, 100);
                    installApk(apkFile);
                } catch (Exception e) {
                    LogUtils.e("downloadApk", e);
                }
            }
        }.start();
    }

    private void sendMsg(int arg1, int arg2) {
        if (from.equals("main") && CaiFuMainActivity.instance != null) {
            Message msg = new Message();
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            CaiFuMainActivity.instance.handler.sendMessage(msg);
        }
    }

    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start even when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
