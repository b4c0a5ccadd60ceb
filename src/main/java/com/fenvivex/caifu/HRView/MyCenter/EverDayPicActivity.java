/*
 * Reuses RecordListActivity with this title and the Users/GetShareByUser path.
 */
package com.fenvivex.caifu.HRView.MyCenter;

/**
 * 每日一图：按日期排列的分享图片。
 */
public class EverDayPicActivity extends RecordListActivity {

    @Override
    protected String getTitleText() {
        return "每日一图";
    }

    @Override
    protected String getPath() {
        return "Users/GetShareByUser";
    }
}
