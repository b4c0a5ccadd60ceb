/*
 * Supplies RecordListActivity with the 随心买记录 title and the FreeBuy record-list API path its base
 * class asks for.
 */
package com.fenvivex.caifu.HRView.MyCenter;

/**
 * 随心买投资记录：每笔随心买的金额、利率、状态与加入时间。
 */
public class SxmRecordActivity extends RecordListActivity {

    @Override
    protected String getTitleText() {
        return "随心买记录";
    }

    @Override
    protected String getPath() {
        return "FreeBuy/GetMyNewFreeBuyRecordList";
    }
}
