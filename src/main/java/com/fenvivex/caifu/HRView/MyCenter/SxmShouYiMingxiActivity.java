/*
 * Supplies RecordListActivity with the 收益明细 title and the FreeBuy profit-list API path its base
 * class asks for.
 */
package com.fenvivex.caifu.HRView.MyCenter;

/**
 * 随心买收益明细：按日的收益。
 */
public class SxmShouYiMingxiActivity extends RecordListActivity {

    @Override
    protected String getTitleText() {
        return "收益明细";
    }

    @Override
    protected String getPath() {
        return "FreeBuy/GetMyNewFreeBuyProfitList";
    }
}
