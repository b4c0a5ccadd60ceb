/*
 * Shows fund records by giving the shared record list screen a title and an endpoint path.
 */
package com.fenvivex.caifu.HRView.MyCenter;

/**
 * 我的账单：充值、提现、投资、回款与转让的资金流水。
 */
public class MyBillListActivity extends RecordListActivity {

    @Override
    protected String getTitleText() {
        return "我的账单";
    }

    @Override
    protected String getPath() {
        return "Trade/GetTradeRecord";
    }
}
