/*
 * Supplies RecordListActivity with the 债权匹配 title and the FreeBuy match-list API path its base
 * class asks for.
 */
package com.fenvivex.caifu.HRView.MyCenter;

/**
 * 随心买债权匹配：持有中的随心买资金匹配到的借款项目。
 */
public class SxmPiPeiActivity extends RecordListActivity {

    @Override
    protected String getTitleText() {
        return "债权匹配";
    }

    @Override
    protected String getPath() {
        return "FreeBuy/GetMyNewFreeBuyMatchList";
    }
}
