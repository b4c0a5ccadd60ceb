/*
 * Each of the two record lists has its own load method taking the load type and total pages, and
 * its own show/hide pair for the empty view. The show half carries a XinshouTuiJianInfo and a
 * message. The header figures and the remaining hooks cover loading, messages and login.
 */
package com.fenvivex.caifu.HRView.MyCenter.ViewInterface;

import com.fenvivex.caifu.bean.ProjectRecordInfo;
import com.fenvivex.caifu.bean.XinshouTuiJianInfo;

import java.util.List;

/**
 * 投资记录界面：头部汇总、进行中与已结束两个列表，列表为空时显示新手推荐。
 */
public interface IProjectRecordView {
    void loadHeadData(String totalMoney, String addMoney, String benjin);

    void loadJinxinListData(List<ProjectRecordInfo> projectRecordInfos, int loadtype, int totpage);

    void loadendListData(List<ProjectRecordInfo> projectRecordInfos, int loadType, int totpage);

    void showLoading();

    void hideLoading();

    void showJinxingNomsgView(XinshouTuiJianInfo xinshouTuiJianInfo, String msg);

    void hideJinxingNomsgView();

    void showEndNomsgView(XinshouTuiJianInfo xinshouTuiJianInfo, String msg);

    void hideendNomsgView();

    void gotoLogin();

    void showMsg(String msg);
}
