/*
 * Supplies only two hooks to CaifuZRSaleListActivity, the API path prefix and the sale screen to
 * open; all list logic stays in the parent.
 */
package com.fenvivex.caifu.HRView.MyCenter;

/**
 * 我的债权--待转账（网贷版）。与 CaifuZRSaleListActivity 是同一个页面，只是接口在 Transfer/ 目录下，
 * “继续转让”打开 ZRSaleActivity。登录后按类名回到这里。
 */
public class ZRSaleListActivity extends CaifuZRSaleListActivity {

    @Override
    protected String getTransferPath() {
        return "Transfer/";
    }

    @Override
    protected Class<?> getSaleActivity() {
        return ZRSaleActivity.class;
    }
}
