/*
 * Supplies RecordListActivity with the 交易记录 title and the FreeBuy trade-list API path its base
 * class asks for.
 */
package com.fenvivex.caifu.HRView.MyCenter;

/**
 * 随心买交易记录：买入与退出。
 */
public class SxmJiaoYiJiLuActivity extends RecordListActivity {

    @Override
    protected String getTitleText() {
        return "交易记录";
    }

    @Override
    protected String getPath() {
        return "FreeBuy/GetFreeBuyListByUid";
    }
}
