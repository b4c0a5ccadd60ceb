/*
 * Investment record requests against URLs the caller supplies: a paged list filtered by
 * investType, that list's header data, and a list selected by productType. Each request has its
 * own listener.
 */
package com.fenvivex.caifu.HRModel.MyCenter.ModelInterface;

import com.fenvivex.caifu.HRModel.MyCenter.ProjectRecordModel;

/**
 * 投资记录
 */
public interface IProjectRecordModel {
    void GetNormalInvestRecord(String url, int pageIndex, int investType, ProjectRecordModel.OnProjectRecordListener onProjectRecordListener);

    void GetNormalInvestRecordHead(String url, ProjectRecordModel.OnProjectRecordHeadListener onProjectRecordHeadListener);

    void getXinShouTuijian(String url, String productType, ProjectRecordModel.OnProjectRecordXinshouListener onProjectRecordXinshouListener);
}
