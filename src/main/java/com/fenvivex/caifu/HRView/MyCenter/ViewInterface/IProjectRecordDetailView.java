/*
 * Detail contract for one investment record: a single ProjectRecordDetailInfo, loading toggles,
 * messages and a login redirect.
 */
package com.fenvivex.caifu.HRView.MyCenter.ViewInterface;

import com.fenvivex.caifu.bean.ProjectRecordDetailInfo;

/**
 * 投资记录详情界面
 */
public interface IProjectRecordDetailView {
    void loadData(ProjectRecordDetailInfo projectRecordDetailInfo);

    void showLoading();

    void hideLoading();

    void gotoLogin();

    void showMsg(String msg);
}
